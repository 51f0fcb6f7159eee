/*
 * Binds a user row with five variables: subtitle, extras, title, userId and an avatar resource
 * held in mPosition. Each setter stores its value, sets its own dirty bit (0x1, 0x2, 0x4, 0x8,
 * 0x10) and requests a rebind, while invalidateAll sets 0x20. executeBindings then updates only
 * the views whose inputs changed, and all three on a full invalidate. The name text follows title,
 * the avatar image follows extras, userId and position, and the bio text follows subtitle.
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

import com.garlevio.dscore.ui.components.DsTextView;

import java.util.Map;

public class UserInfoBinding extends UserItemBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  
  /**
   * -1 marks every bit pending until the constructor's invalidateAll resets it to 0x20.
   */
  private long mDirtyFlags = -1L;
  private final LinearLayout container;
  public UserInfoBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Read and cleared under the lock, so bits that a setter sets during the pass wait for the
        // next one.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    String subTitle = mSubtitle;
    Map extras = mExtras;
    String title = mTitle;
    long userId = mUserId;
    int position = mPosition;
    boolean titleNotNull = false;

    if ((dirtyFlags & 0x24L) != 0) {

        // Computed only when the name text will be updated, since nothing else uses it.
        titleNotNull = title != null;
    }
    if ((dirtyFlags & 0x24L) != 0) {

        // A null title also hides nameText. For example, setTitle(null) sets 0x4; 0x4 & 0x24 is
        // nonzero, so the text becomes null and visibility false.
        TextViewBindingAdapter.setText(this.nameText, title);
        BindingAdapters.setVisible(this.nameText, titleNotNull);
    }
    if ((dirtyFlags & 0x3aL) != 0) {

        // 0x3a covers extras (0x2), userId (0x8), position (0x10) and invalidate (0x20). For
        // example, setUserId(7) sets 0x8; 0x8 & 0x3a is 0x8, so the image reloads. Meanwhile 0x8 &
        // 0x24 and 0x8 & 0x21 are both 0, so the two texts stay unchanged.
        BindingAdapters.loadPostImage(this.avatarImage, extras, "drawable/ic_user", null, userId, false, "circle", position);
    }
    if ((dirtyFlags & 0x21L) != 0) {

        // 0x21 means subtitle or invalidate.
        TextViewBindingAdapter.setText(this.bioText, subTitle);
    }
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
  public void invalidateAll() {
    synchronized(this) {
        // 32 is 0x20, a bit that no setter uses. Every branch in executeBindings includes it, so
        // all views refresh.
        mDirtyFlags = 32;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {

    // A value of the wrong type throws ClassCastException. A null for id 77 or 17 throws
    // NullPointerException when unboxed to long or int. Unknown ids return false.
    boolean variableSet = true;
    if (49 == variableId) {
      setSubtitle((String) variable);
    }
    else if (36 == variableId) {
      setExtras((Map) variable);
    }
    else if (74 == variableId) {
      setTitle((String) variable);
    }
    else if (77 == variableId) {
      setUserId((Long) variable);
    }
    else if (17 == variableId) {
      setAvatarResource((Integer) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setSubtitle(@Nullable String Subtitle) {
    this.mSubtitle = Subtitle;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Notifies observers of property 49, the same id that setVariable uses for subtitle.
    notifyPropertyChanged(49);
    super.requestRebind();
  }
  @Override
  public void setExtras(@Nullable Map Extras) {
    this.mExtras = Extras;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(36);
    super.requestRebind();
  }
  @Override
  public void setTitle(@Nullable String Title) {
    this.mTitle = Title;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(74);
    super.requestRebind();
  }
  @Override
  public void setUserId(long UserId) {
    this.mUserId = UserId;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(77);
    super.requestRebind();
  }
  @Override
  public void setAvatarResource(int Position) {
    this.mPosition = Position;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  private UserInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot 0 is the root container. Slots 3, 1 and 2 go to the superclass in its constructor's
      // parameter order, and localFieldCount is 0 because nothing is observed.
      super(bindingComponent, root, 0
        , (DsTextView) bindings[3]
        , (ImageView) bindings[1]
        , (DsTextView) bindings[2]
        );
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    this.nameText.setTag(null);
    this.avatarImage.setTag(null);
    this.bioText.setTag(null);
    setRootTag(root);
    // Sets 0x20 and schedules the first pass, which fills all three views.
    invalidateAll();
  }

}
