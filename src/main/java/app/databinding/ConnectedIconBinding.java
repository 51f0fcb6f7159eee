/*
 * Concrete binding for a connected-channel layout with a RelativeLayout root, a title text and an
 * icon image. Its only work is to apply the accent color to the title. invalidateAll sets bit 0x1,
 * and executeBindings acts only on that bit. It declares no variables, so setVariable accepts
 * every id and ignores the value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.BindingAdapters;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class ConnectedIconBinding extends ConnectedChannelBinding {
	private static final IncludedLayouts includedLayouts = null;
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		// Only the icon is located by id, into slot 2; slots 0 and 1 are filled without this map.
		viewIdMap.put(R.id.share_connected_icon, 2);
	}

	private long dirtyFlags = -1L;

	public ConnectedIconBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
		                                                         includedLayouts, viewIdMap
		));
	}

	@Override
	protected void executeBindings()
	{
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// Bit 0x1 is in the initial -1 and is set by invalidateAll, so the accent is applied on
		// the first pass and after each full invalidate.
		if ((dirtyFlags & 0x1L) != 0) {
			BindingAdapters.applyAccentColor(this.titleText, true);
		}
	}

	@Override
	public boolean hasPendingBindings()
	{
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll()
	{
		synchronized (this) {
			dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable
			Object variable)
	{
		boolean variableSet = true;
		return variableSet;
	}

	private ConnectedIconBinding(DataBindingComponent bindingComponent, View root,
	                             Object[] bindings)
	{
		// Slot 2 goes in as the image and slot 1 as the title, because the argument order follows
		// the superclass constructor, not the slot numbers.
		super(bindingComponent, root, 0
				, (RelativeLayout) bindings[0]
				, (ImageView) bindings[2]
				, (DsTextView) bindings[1]
		);
		this.root.setTag(null);
		this.titleText.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{
		return false;
	}

}
