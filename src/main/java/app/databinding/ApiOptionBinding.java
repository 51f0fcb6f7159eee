/*
 * Binds a DsApiOption to an image view and a text view. setOption, also reached through
 * setVariable with id 51, stores the option, sets dirty bit 0x1 and requests a rebind.
 * executeBindings later reads the option's images map and text, shows the image only when that map
 * is non-null, loads the images and sets the text. Dirty flags are read and written only under
 * synchronized(this).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.BindingAdapters;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.Map;

public class ApiOptionBinding extends OptionItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final ImageView optionImage;
  @NonNull
  private final DsTextView optionText;

  public ApiOptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
    // mapBindings fills a two-slot array with the layout's tagged views. Neither table lists any
    // includes or id-mapped views, so slots 0 and 1 are the image and the text.
    this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
  }
  private ApiOptionBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // Zero local fields: nothing here is observed, which matches onFieldChange always returning
    // false.
    super(bindingComponent, roots[0]
        , 0
    );
    this.optionImage = (ImageView) bindings[0];
    // Clearing the tags removes the binding markers the layout left on the mapped views.
    this.optionImage.setTag(null);
    this.optionText = (DsTextView) bindings[1];
    this.optionText.setTag(null);
    setRootTag(roots);
    // Runs last, after both views are assigned, so the first executeBindings pushes the initial
    // null option into them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2L is the full-refresh bit. Assigning instead of OR-ing drops any pending 0x1, but
        // executeBindings tests the mask 0x3, so all views are still updated.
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
    // Only id 51 belongs to this layout. Any other id returns false, which tells the caller the
    // variable was not set here.
    if (51 == variableId) {
      setOption((com.garlevio.dsapi.v1.type.DsApiOption) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setOption(@Nullable com.garlevio.dsapi.v1.type.DsApiOption Option) {
    this.mOption = Option;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Notifies observers of this binding that the option property changed, before the rebind is
    // scheduled.
    notifyPropertyChanged(51);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared in one locked step, so bits set while binding runs are kept
    // for the next pass and not lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    DsApiOption Option = mOption;
    java.lang.String OptionText = null;
    boolean optionImagesPresent = false;
    Map<String, DsApiImageInfo> optionImageImages = null;

    // 0x3 combines the option bit and the full-refresh bit, so either one makes this pass re-read
    // the option.
    if ((dirtyFlags & 0x3L) != 0) {

                // With a null option, images and text both stay null, so optionImagesPresent is
                // false and the text adapters receive null.
                if (Option != null) {
                    // read Option.images
                    optionImageImages = Option.images;
                    // read Option.text
                    OptionText = Option.text;
                }

                // read Option.images != null
                optionImagesPresent = (optionImageImages)!=null;
    }

    if ((dirtyFlags & 0x3L) != 0) {

        BindingAdapters.setVisible(this.optionImage, optionImagesPresent);
        BindingAdapters.loadPostImage(this.optionImage, optionImageImages, null, null, 0L, false, null, 0);
        TextViewBindingAdapter.setText(this.optionText, OptionText);
        BindingAdapters.setTextOrHide(this.optionText, OptionText);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): Option
      flag 1 (0x2L): null
    flag mapping end*/
}
