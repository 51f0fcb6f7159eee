/*
 * Binds a layout whose LinearLayout root holds an image and a label, and passes those two views to
 * its superclass. It declares no variables, so binding only tracks dirty flags. mapBindings fills
 * a three-slot array: the root goes in slot 0 and the two children go in the slots given by the
 * static id table. The private constructor casts each slot. Construction ends with invalidateAll,
 * whose rebind only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class BroadcastReportChartBinding extends BroadcastReportChartViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mBoundView;
    private long mDirtyFlags = -1L;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        // These slot numbers must match the indexes cast in the private constructor, or a view
        // lands in the wrong field.
        viewsWithIds.put(R.id.broadcast_report_chart_image, 1);
        sViewsWithIds.put(R.id.broadcast_report_chart_label, 2);
    }

    public BroadcastReportChartBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    private BroadcastReportChartBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (ImageView) bindings[1], (DsTextView) bindings[2]);
        LinearLayout boundView = (LinearLayout) bindings[0];
        this.mBoundView = boundView;
        boundView.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int changeId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Accepts every id, so setting any variable reports success even though nothing is stored.
        return true;
    }
}
