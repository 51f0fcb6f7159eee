/*
 * Concrete binding for a title row with a see-all button: a LinearLayout root at slot 0, a title
 * text at slot 1 and a button at slot 2. All three views are passed to the
 * CustomPageTopPostsBinding constructor. No values are bound, so executeBindings only clears the
 * bits and setVariable accepts any id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.media.R;

import com.garlevio.dscore.ui.components.DsTextView;

public class TitleSeeAllBinding extends CustomPageTopPostsBinding {
	private static final IncludedLayouts includedLayouts = null;
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.title, 1);
		viewIdMap.put(com.intel.sharehub.R.id.see_all, 2);
	}

	private long dirtyFlags = -1L;

	public TitleSeeAllBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
		                                                         includedLayouts, viewIdMap
		));
	}

	@Override
	protected void executeBindings()
	{
		synchronized (this) {
			dirtyFlags = 0L;
		}

	}

	@Override
	public boolean hasPendingBindings()
	{
		synchronized (this) {
			if (dirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll()
	{
		synchronized (this) {
			// Uses assignment rather than OR, since this binding has only one bit.
			dirtyFlags = 1L;
		}
		requestRebind();
	}

	private TitleSeeAllBinding(DataBindingComponent bindingComponent, View root,
	                           Object[] bindings)
	{
		// The order is container, button, title, which is slots 0, 2, 1.
		super(bindingComponent, root, 0
				, (LinearLayout) bindings[0]
				, (Button) bindings[2]
				, (DsTextView) bindings[1]
		);
		// Only the root's tag is cleared; the other two views are located through viewIdMap.
		this.container.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable)
	{
		return true;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{
		return false;
	}

}
