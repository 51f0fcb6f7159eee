/*
 * Binds a layout whose one variable, a nullable text color, is painted as the background of the
 * frame view. setTextColor stores the value, sets flag 0x1 and requests a rebind. executeBindings
 * then reads and clears the flags under the object's lock and applies the color. invalidateAll,
 * the setter and executeBindings share the mDirtyFlags field, always under that lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.intel.sharehub.R;

public class AboutCommunityBinding extends AboutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Gives views that carry no binding tag their slots in the bindings array, 2 to 5. Slots 0 and 1
   * are the tagged root and frame.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.about_community_logo_image, 2);
    sViewsWithIds.put(R.id.about_community_name, 3);
    sViewsWithIds.put(R.id.about_page, 4);
    sViewsWithIds.put(R.id.about_app, 5);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.FrameLayout mboundView1;

  public AboutCommunityBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings returns 6 views, one per slot. The private constructor casts them and passes
    // slots 5, 2, 3 and 4 to the superclass in that order.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private AboutCommunityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
        , (android.widget.ImageView) bindings[2]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.FrameLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any pending flags with 0x2. executeBindings masks with 0x3, so a full
        // invalidation repaints exactly as a color change does.
        mDirtyFlags = 0x2L;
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
    // Only id 73 is accepted, and every other id returns false.
    if (73 == variableId) {
      setTextColor((java.lang.Integer) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setTextColor(@Nullable java.lang.Integer TextColor) {
    this.mTextColor = TextColor;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(73);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and then zeroing under the lock means a setter running during this pass marks work
      // for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Integer textColor = mTextColor;
    boolean textColorNull = false;
    int backgroundColor = 0;

    if ((dirtyFlags & 0x3L) != 0) {
      // read textColor == null
      textColorNull = (textColor) == (null);
      if ((dirtyFlags & 0x3L) != 0) {
        if (textColorNull) {
          dirtyFlags |= 0x8L;
        }
        else {
          dirtyFlags |= 0x4L;
        }
      }
    }
    // A null textColor falls back to the primary color resource. A value such as 0xFF336699 is
    // used as it is, wrapped in a ColorDrawable for the frame background.
    if ((dirtyFlags & 0x3L) != 0) {
        // read textColor == null ? @color/primary : textColor
        backgroundColor = ((textColorNull) ? (ViewDataBinding.getColorFromResource(mboundView1, R.color.primary)) : (textColor.intValue()));
    }
    if ((dirtyFlags & 0x3L) != 0) {

        ViewBindingAdapter.setBackground(this.mboundView1, Converters.convertColorToDrawable(backgroundColor));
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): textColor
      flag 1 (0x2L): null
      flag 2 (0x4L): textColor == null ? @color/primary : textColor
      flag 3 (0x8L): textColor == null ? @color/primary : textColor
    flag mapping end*/
}
