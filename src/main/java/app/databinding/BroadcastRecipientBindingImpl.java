/*
 * Binds a broadcast recipient row from a selected flag and a recipient. The row has an avatar
 * image, a name text and a badge image. Each setter stores its value, ORs a bit into dirtyFlags
 * under the lock and requests a rebind. executeBindings later takes and clears those bits and
 * updates only the views they cover. Bit 0x1 is the selected flag, 0x2 the recipient and 0x4 a
 * full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.BindingAdapters;

import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.Map;

public class BroadcastRecipientBindingImpl extends BroadcastRecipientBinding {
	private static final IncludedLayouts includedLayouts = null;
	private static final SparseIntArray viewIdMap = null;

	private long dirtyFlags = -1L;

	private final LinearLayout rootLayout;

	private final ImageView avatarView;

	private final DsTextView nameText;

	private final ImageView badgeView;

	public BroadcastRecipientBindingImpl(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
		                                                         includedLayouts, viewIdMap
		));
	}

	@Override
	public void setSelected(boolean selected)
	{
		// Stored before the dirty bit is set, so the next executeBindings pass reads the new
		// value.
		active = selected;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		// 64 must match the id that setVariable routes to setSelected.
		notifyPropertyChanged(64);
		super.requestRebind();
	}

	@Override
	protected void executeBindings()
	{
		// Copying and zeroing under the lock means a setter that runs during this pass sets bits
		// for the next pass instead of having them wiped.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		boolean isCheckBoxIconOutlineVisible = this.active;
		DsApiBroadcastRecipient dsApiBroadcastRecipient = this.recipient;

		// These defaults stay when the recipient or its user is null: no name, no pictures and
		// user id 0.
		DsApiUserOverview dsApiUserOverview = null;
		String dsApiUserOverviewDisplayName = null;
		boolean hasProfilePic = false;
		String avatarImagePlacementType = "circle";
		String placeholderName = "drawable/ic_user";

		Map<String, DsApiImageInfo> dsApiUserOverviewProfilePictureImages = null;
		long dsApiUserOverviewUserId = 0;
		boolean boundUserId = false;
		boolean showAvatar = false;

		// Mask 0x6 is the recipient bit or the invalidate bit, so a change of the selected flag
		// alone skips the avatar and name work.
		if ((dirtyFlags & 0x6L) != 0) {
			if (dsApiBroadcastRecipient != null) {
				dsApiUserOverview = dsApiBroadcastRecipient.user;
			}
			if (dsApiUserOverview != null) {
				dsApiUserOverviewDisplayName = dsApiUserOverview.displayName;
				dsApiUserOverviewUserId = dsApiUserOverview.userId;

				dsApiUserOverviewProfilePictureImages = dsApiUserOverview
						.profilePictureImages;
			}
			// Only null counts as missing, so an empty map still sets hasProfilePic. Example: no
			// map and user id 42 gives boundUserId true and a visible avatar, while no map and id
			// 0 hides it.
			hasProfilePic = dsApiUserOverviewProfilePictureImages != null;

			if ((dirtyFlags & 0x6L) != 0) {
				if (hasProfilePic) {
					// These bits are set only in the local copy and mark which side of the
					// hasProfilePic choice applies.
					dirtyFlags |= 0x10L;
				}
				else {
					dirtyFlags |= 0x8L;
				}
			}
		}

		// the user id only counts when there are no profile pictures
		boundUserId = ((dirtyFlags & 0x8L) != 0) && (dsApiUserOverviewUserId != 0);
		if ((dirtyFlags & 0x6L) != 0) {
			showAvatar = (hasProfilePic) || (boundUserId);
		}
		if ((dirtyFlags & 0x6L) != 0) {
			BindingAdapters.setVisible(this.avatarView, showAvatar);
			BindingAdapters.loadPostImage(this.avatarView,
			                            dsApiUserOverviewProfilePictureImages,
			                            placeholderName,
			                            null,
			                            dsApiUserOverviewUserId,
			                            false,
			                            avatarImagePlacementType,
			                            0);
			TextViewBindingAdapter.setText(this.nameText, dsApiUserOverviewDisplayName);
			BindingAdapters.setTextOrHide(this.nameText, dsApiUserOverviewDisplayName);
		}
		// Mask 0x5 is the selected bit or the invalidate bit, so a recipient change alone leaves
		// the badge untouched.
		if ((dirtyFlags & 0x5L) != 0) {
			BindingAdapters.setVisible(this.badgeView, isCheckBoxIconOutlineVisible);
		}
	}

	@Override
	public void setRecipient(@Nullable
	                         DsApiBroadcastRecipient recipient)
	{
		this.recipient = recipient;
		synchronized (this) {
			dirtyFlags |= 0x2L;
		}
		// 63 is the id that setVariable routes to setRecipient.
		notifyPropertyChanged(63);
		super.requestRebind();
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
			// Assignment drops any earlier bits, but 0x4 alone passes both the 0x6 and 0x5 masks,
			// so every view is rebound.
			dirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable
			Object variable)
	{
		boolean variableSet = true;
		if (64 == variableId) {
			// The value is unboxed, so for id 64 it must be a non-null Boolean.
			setSelected((boolean) variable);
		}
		else if (63 == variableId) {
			setRecipient((DsApiBroadcastRecipient) variable);
		}
		else {
			// Unknown ids return false and change no variable.
			variableSet = false;
		}
		return variableSet;
	}

	private BroadcastRecipientBindingImpl(DataBindingComponent bindingComponent, View root,
	                                   Object[] bindings)
	{
		super(bindingComponent, root, 0
		);
		// Slots 0 to 3 follow the count of 4 given to mapBindings, and each view's tag is cleared
		// once it is held in a field.
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.avatarView = (ImageView) bindings[1];
		this.avatarView.setTag(null);
		this.nameText = (DsTextView) bindings[2];
		this.nameText.setTag(null);
		this.badgeView = (ImageView) bindings[3];
		this.badgeView.setTag(null);
		setRootTag(root);
		// Runs after every view field is assigned, so the first pass reaches all four views.
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{
		return false;
	}

}
