/*
 * Concrete binding for a share header layout: a LinearLayout root with a note text, an image and a
 * title text. The three ids map to slots 1 to 3, and those views go to the
 * ForegroundImageViewBinding constructor. Nothing is bound, so executeBindings only clears the
 * bits and setVariable accepts any id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.ForegroundImageView;
import com.intel.sharehub.R;

public class ShareHeaderBinding extends ForegroundImageViewBinding {
	private static final IncludedLayouts includedLayouts = null;
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.share_note, 1);
		viewIdMap.put(R.id.share_image, 2);
		viewIdMap.put(R.id.share_title, 3);
	}

	private long dirtyFlags = -1L;

	private final LinearLayout rootLayout;

	public ShareHeaderBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,
		                                                         4, includedLayouts, viewIdMap
		));
	}

	@Override
	protected void executeBindings()
	{
		synchronized (this) {
			// Clearing the bits lets hasPendingBindings return false after a pass.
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
			dirtyFlags = 1L;
		}
		requestRebind();
	}

	private ShareHeaderBinding(DataBindingComponent bindingComponent, View root,
	                           Object[] bindings)
	{
		// The order is image, note, title, which is slots 2, 1, 3. The two TextView arguments
		// share a type, so swapping them still compiles.
		super(bindingComponent, root, 0
				, (ForegroundImageView) bindings[2]
				, (TextView) bindings[1]
				, (TextView) bindings[3]
		);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		// Marks the binding dirty so that a first, empty pass runs.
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
