/*
 * Concrete binding for a profile leaderboard layout with a LinearLayout root and two text views.
 * Its only work is applying the accent color to both texts on bit 0x1, which invalidateAll sets.
 * It has no variables, so setVariable accepts every id and changes nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.BindingAdapters;

import com.garlevio.dscore.ui.components.DsTextView;

public class ProfileLeaderboardBindingImpl extends ProfileLeaderboardBinding {
	private static final IncludedLayouts includedLayouts = null;
	private static final SparseIntArray viewIdMap = null;

	private long dirtyFlags = -1L;

	private final LinearLayout rootLayout;

	public ProfileLeaderboardBindingImpl(DataBindingComponent bindingComponent, View root)
	{
		// Three slots are found without an id map: the root at 0, the primary text at 1 and the
		// secondary text at 2.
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
		// Bit 0x1 is in the initial -1 and is set by invalidateAll, so both accents are applied on
		// the first pass and after each full invalidate.
		if ((dirtyFlags & 0x1L) != 0) {
			BindingAdapters.applyAccentColor(this.primaryText, true);
			BindingAdapters.applyAccentColor(this.secondaryText, true);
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

	private ProfileLeaderboardBindingImpl(DataBindingComponent bindingComponent, View root,
	                         Object[] bindings)
	{
		super(bindingComponent, root, 0
				, (DsTextView) bindings[1]
				, (DsTextView) bindings[2]
		);
		// The text fields exist only after super returns, so their tags are cleared here and not
		// earlier.
		this.primaryText.setTag(null);
		this.secondaryText.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{
		return false;
	}

}
