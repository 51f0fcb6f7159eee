/*
 * Binds a layout made of several root views. The first root is passed to TranslateViewBinding, and
 * mapBindings pulls seven views from all the roots: slots 0 to 4 by tag and slots 5 and 6 by id.
 * setProgress, or setVariable with id 1, stores an Integer color and sets flag 1, while
 * invalidateAll sets flag 2. executeBindings then applies that color, or a fallback resolved from
 * R.color.primary_text_light when it is null, to the status text and the submit button. On API 21
 * and later it also sets the progress bar's indeterminate tint.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;

import com.intel.sharehub.R;

/**
 * Tints the status text, submit button and progress bar with the color held in mProgress. The
 * layout has several root views, passed in as an array.
 */
public class ErrorBannerBinding extends TranslateViewBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Only slots 5 and 6 are located by id. mapBindings fills the other five slots from view tags,
     * which the constructor clears afterwards.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Flag 1 means the color changed and flag 2 means a full rebind. executeBindings acts when
     * either is set, which the mask 3 tests.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.error_label, 5);
        sViewsWithIds.put(R.id.error_close_button, 6);
    }

    public ErrorBannerBinding(
        DataBindingComponent bindingComponent,
        View[] root
    ) {
        this(
            bindingComponent,
            root,
            ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, sViewsWithIds)
        );
    }

    protected void executeBindings() {
        Integer primaryColor;
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a setProgress that arrives during
            // binding sets a fresh flag and gets its own rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        primaryColor = this.mProgress;
        // Mask 3 covers both the color flag (1) and the full-rebind flag (2).
        long dirtyFlagsChanged = dirtyFlags & 3L;
        int progressColor = 0;
        int localColorValue = 0;
        boolean isPrimaryColorNull = false;

        if (dirtyFlagsChanged != 0) {
            isPrimaryColorNull = primaryColor == null;
            if ((dirtyFlags & 3L) != 0) {
                dirtyFlags |= isPrimaryColorNull ? 8L | 32L : 4L | 16L;

                dirtyFlags |= isPrimaryColorNull ? 128L : 64L;
            }
        }

        // Without a color set, every view falls back to the default text color
        if ((dirtyFlags & 3L) != 0) {
            // Each view resolves the fallback from its own context. With mProgress null, all three
            // get the primary_text_light color; with a color set, that Integer is unboxed and
            // applied unchanged to all three.
            localColorValue = isPrimaryColorNull ? ViewDataBinding.getColorFromResource(this.statusText, R.color.primary_text_light) : primaryColor;
            progressColor = isPrimaryColorNull ? ViewDataBinding.getColorFromResource(this.submitButton, R.color.primary_text_light) : primaryColor;
            primaryColor = isPrimaryColorNull ? ViewDataBinding.getColorFromResource(this.progressBar, R.color.primary_text_light) : primaryColor;
        } else {
            // With neither flag set, nothing below is applied, because the next block tests the
            // same mask.
            primaryColor = 0;
        }

        if ((dirtyFlags & 3L) != 0) {
            this.statusText.setTextColor(localColorValue);
            this.submitButton.setTextColor(progressColor);
            // setIndeterminateTintList exists only from API 21, so on older devices the bar keeps
            // its default tint.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.progressBar.setIndeterminateTintList(Converters.convertColorToColorStateList(primaryColor));
            }
        }

    }

    @Override
    public void setProgress(Integer progress) {
        // The value is stored before the flag is raised, so the rebind scheduled below reads the
        // new color.
        this.mProgress = progress;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        // Notifies observers of property id 1, the same id setVariable accepts, and then schedules
        // executeBindings.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops a pending flag 1, but flag 2 alone still passes
            // the mask 3 test, so every view is recolored.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    private ErrorBannerBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // root[0] becomes the binding's root view. The slots are cast in the order
        // TranslateViewBinding's constructor takes them, not in slot order.
        super(
            bindingComponent,
            root[0],
            0,
            (ImageButton) bindings[6],
            (LinearLayout) bindings[4],
            (TextView) bindings[5],
            (LinearLayout) bindings[1],
            (TextView) bindings[3],
            (ProgressBar) bindings[2],
            (Button) bindings[0]
        );
        // Clears the marker tags mapBindings used to find these five views.
        this.contentContainer.setTag(null);
        this.actionPanel.setTag(null);
        this.statusText.setTag(null);
        this.progressBar.setTag(null);
        this.submitButton.setTag(null);
        // With an array, setRootTag links every root view back to this binding.
        this.setRootTag(root);
        this.invalidateAll();
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 1 is accepted. A value that is not an Integer throws ClassCastException, while
        // null is stored and leads to the fallback color.
        if (1 == variableId) {
            setProgress((Integer) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
