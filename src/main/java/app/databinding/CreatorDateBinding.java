/*
 * Binds a posted date and a creator summary to a layout with several root views. setDate and
 * setCreator store the value, OR in their dirty bit, notify observers and schedule a rebind.
 * executeBindings later reads and clears the bits under the lock and updates only the views whose
 * inputs changed: the date drives the first text view, and the creator drives the avatar and the
 * subtitle. invalidateAll sets a separate full-rebind bit that both groups respond to.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.BindingAdapters;

import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import java.util.Date;
import java.util.Map;

public class CreatorDateBinding extends CreatorViewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  private final LinearLayout creatorContainer;

  private long mDirtyFlags = -1L;

  /**
   * The first root becomes the binding's root; four slots are filled from tagged views alone,
   * since no id table is given.
   */
  public CreatorDateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
  }
  private CreatorDateBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (DsTextView) bindings[3]
        , (ImageView) bindings[0]
        , (DsTextView) bindings[2]
        );
    // Tags on the bound views are cleared after mapBindings has read them.
    this.mName.setTag(null);
    this.mAvatar.setTag(null);
    this.mSubtitle.setTag(null);
    this.creatorContainer = (LinearLayout) bindings[1];
    this.creatorContainer.setTag(null);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 4 is the full-rebind bit; both masks in executeBindings (0x5 and 0x6) contain it, so a
        // full rebind refreshes every view group.
        mDirtyFlags = 4;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
      if (18 == variableId) {
          setDate((Date) variable);
      }
      else if (78 == variableId) {
          setCreator((DsApiUserOverview) variable);
      }
      else {
          variableSet = false;
      }
      return variableSet;
  }

  @Override
  public void setDate(@Nullable Date date) {
    this.mDate = date;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }
  @Override
  public void setCreator(@Nullable DsApiUserOverview creator) {
    this.mCreator = creator;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(78);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and zeroed in one locked step, so a setter that runs during this pass
    // leaves its bit for the next pass instead of losing it.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // 0x1: date changed, 0x2: creator changed, 0x4: full rebind
    Date date = mDate;
    DsApiUserOverview creator = mCreator;
    boolean dateIsNotNull = false;
    String postedDateText = null;
    boolean creatorProfilePictureImagesIsNotNull = false;
    String creatorDisplayName = null;
    long creatorUserId = 0;
    Map<String, DsApiImageInfo> creatorProfilePictureImages = null;

    // 0x5 means the date bit or a full rebind. Example: after only setCreator the flags are 0x2,
    // 0x2 & 0x5 is 0, and the date text is left alone.
    if ((dirtyFlags & 0x5L) != 0) {
      // The string is built even for a null date; the visibility step below uses dateIsNotNull to
      // handle that case.
      CharSequence formattedDate = CreatorView.formatDate(date);
      dateIsNotNull = (date) != (null);
      postedDateText = mName.getResources().getString(R.string.post_view_posted_date, formattedDate);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      // With a null creator the id stays 0 and both the image map and the name stay null, so the
      // views below get empty inputs.
      if (creator != null) {
        // read creator.userId
        creatorUserId = creator.userId;
        // read creator.profilePictureImages
        creatorProfilePictureImages = creator.profilePictureImages;
        // read creator.displayName
        creatorDisplayName = creator.displayName;
      }
      creatorProfilePictureImagesIsNotNull = (creatorProfilePictureImages) != (null);
      if((dirtyFlags & 0x6L) != 0) {
        if(creatorProfilePictureImagesIsNotNull) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }
    }

    boolean avatarVisible = false;
    if ((dirtyFlags & 0x6L) != 0) {
      // The avatar is shown when images exist or the user id is non-zero. Example: images null and
      // userId 42 gives true; images null and userId 0 gives false.
      avatarVisible = (creatorProfilePictureImagesIsNotNull) ? (true) : ((creatorUserId) != (0));
    }
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.mName, postedDateText);
      BindingAdapters.setVisible(this.mName, dateIsNotNull);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      BindingAdapters.setVisible(this.mAvatar, avatarVisible);
      BindingAdapters.loadPostImage(this.mAvatar, creatorProfilePictureImages, "drawable/ic_user", null, creatorUserId, false, "circle", 0);
      // The name may be null here when the creator is null; setTextOrHide receives the same value
      // right after.
      TextViewBindingAdapter.setText(this.mSubtitle, creatorDisplayName);
      BindingAdapters.setTextOrHide(this.mSubtitle, creatorDisplayName);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
