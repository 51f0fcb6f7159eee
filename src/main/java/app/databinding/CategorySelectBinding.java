/*
 * Binds one category row: its name, text color, start padding, a checkbox's visibility and checked
 * state, and a listener that writes checkbox changes back into the view model. Each setter ORs one
 * bit into mDirtyFlags and requests a rebind. executeBindings reads the bits to decide which views
 * to refresh. The checked state comes from an ObservableBoolean that the view model returns per
 * category id. That observable is registered as local field 0, so changing it marks flag 0x1 and
 * refreshes only the checkbox. The checkbox listener reads the current fields on each change.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.ui.BindingAdapters;
import app.util.Utilities;
import app.viewmodel.SubmitCategoriesViewModel;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.intel.sharehub.R;

public class CategorySelectBinding extends SubmitManagerCategoryItemBinding implements app.callback.CheckedChangeListener.CheckedChangeHandler {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * With no ID map, mapBindings finds all 3 views through their binding tags: slot 0 is the root,
   * 1 the name text and 2 the checkbox.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  // listeners
  @Nullable
  private final android.widget.CompoundButton.OnCheckedChangeListener mCallback0;

  public CategorySelectBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private CategorySelectBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    this.checkBox.setTag(null);
    this.nameText.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback0 = new app.callback.CheckedChangeListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only flag 0x8 installs the checkbox listener, so the listener is attached on a full
        // invalidation and not on later variable changes.
        mDirtyFlags = 0x8L;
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
    // Id 11 takes the category overview and id 81 the view model. Any other id returns false and
    // changes nothing.
    if (11 == variableId) {
      setCategoryOverview((com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview) variable);
    }
    else if (81 == variableId) {
      setCategory((SubmitCategoriesViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setCategoryOverview(@Nullable com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview CategoryOverview) {
    this.mCategoryOverview = CategoryOverview;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  @Override
  public void setCategory(@Nullable SubmitCategoriesViewModel Category) {
    this.mCategory = Category;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(81);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the registered selection ObservableBoolean, is watched. Returning true
    // makes the base class schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeSelectable((androidx.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSelectable(androidx.databinding.ObservableBoolean Selectable, int fieldId) {
    // A fieldId of 0 means the whole observable changed, which is how ObservableBoolean reports a
    // new value. Other ids are ignored.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  /**
   * sourceId is not read. The fields are copied to locals so both null checks and the call use the
   * same pair of objects.
   */
  @Override
  public final void onCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0,
      boolean callbackArg_1) {
    // localize variables for thread safety
    // category
    SubmitCategoriesViewModel category = mCategory;
    // categoryOverview
    com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview categoryOverview = mCategoryOverview;
    // category != null
    boolean categoryJavaLangObjectNull = false;
    // category != null && categoryOverview != null
    boolean categoryJavaLangObjectNullCategoryOverviewJavaLangObjectNull = false;
    // categoryOverview != null
    boolean categoryOverviewJavaLangObjectNull = false;



    categoryJavaLangObjectNull = (category) != (null);
    categoryOverviewJavaLangObjectNull = (categoryOverview) != (null);
    categoryJavaLangObjectNullCategoryOverviewJavaLangObjectNull = (categoryJavaLangObjectNull) && (categoryOverviewJavaLangObjectNull);
    if (categoryJavaLangObjectNullCategoryOverviewJavaLangObjectNull) {


      // Passes the overview id and the new checked state. Nothing happens when either the view
      // model or the overview is still unset.
      category.setSelected(categoryOverview.id, callbackArg_1);
    }
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DsApiCategorySelectOverview categoryOverview = mCategoryOverview;
    SubmitCategoriesViewModel category = mCategory;
    boolean selectable = false;
    java.lang.String categoryOverviewName = null;
    boolean categoryOverviewIsUserSelectable = false;
    int nameTextColor = 0;
    int paddingStart = 0;

    // Mask 0xf means any change at all. The selection state is recomputed whenever the overview,
    // the view model or the observable changes, because it depends on all three.
    if ((dirtyFlags & 0xfL) != 0) {
      // Mask 0xa is a new overview or a full invalidation. Only then are name, color, padding and
      // checkbox visibility recomputed. With a null overview they stay false, null and 0.
      if ((dirtyFlags & 0xaL) != 0) {
        long categoryOverviewParentCategoryId = 0;
        if (categoryOverview != null) {
          // read categoryOverview.isUserSelectable
          categoryOverviewIsUserSelectable = categoryOverview.isUserSelectable;
          // read categoryOverview.name
          categoryOverviewName = categoryOverview.name;
          // read categoryOverview.parentCategoryId
          categoryOverviewParentCategoryId = categoryOverview.parentCategoryId;
        }
        if ((dirtyFlags & 0xaL) != 0) {
          if (categoryOverviewIsUserSelectable) {
            dirtyFlags |= 0x20L;
          }
          else {
            dirtyFlags |= 0x10L;
          }
        }
        // read categoryOverview.isUserSelectable ? @color/primary_black : @color/primary_gray
        nameTextColor = ViewDataBinding.getColorFromResource(nameText,
            categoryOverviewIsUserSelectable ? R.color.primary_black : R.color.primary_gray);
        // read categoryOverview.parentCategoryId > 0
        boolean categoryOverviewParentCategoryIdLong0L = (categoryOverviewParentCategoryId) > (0L);
        if ((dirtyFlags & 0xaL) != 0) {
          if (categoryOverviewParentCategoryIdLong0L) {
            dirtyFlags |= 0x80L;
          }
          else {
            dirtyFlags |= 0x40L;
          }
        }
        // A row with parentCategoryId above 0 gets 16 dp of start padding, converted by
        // Utilities.dpToPx. An id of 0 or less gives no padding, so child categories appear
        // indented under their parents.
        paddingStart = categoryOverviewParentCategoryIdLong0L ? Utilities.dpToPx(getRoot().getContext(), 16.0F) : 0;
      }
      // read categoryOverview.id
      long categoryOverviewId = categoryOverview != null ? categoryOverview.id : 0L;
      // read category.getSelectionState(categoryOverview.id)
      ObservableBoolean selectableBoolean = null;
      if (category != null) {
        selectableBoolean = category.getSelectionState(categoryOverviewId);
      }
      // Registering here swaps the watched observable. When the view model or overview changes,
      // the old one stops triggering rebinds and the new one starts. A null value leaves nothing
      // watched.
      updateRegistration(0, selectableBoolean);


      // With no view model, or no state for the id, the checkbox is shown unchecked.
      if (selectableBoolean != null) {
        // read Selectable
        selectable = selectableBoolean.get();
      }
    }
    if ((dirtyFlags & 0xfL) != 0) {

        CompoundButtonBindingAdapter.setChecked(this.checkBox, selectable);
    }
    // The checkbox is visible only for overviews marked user-selectable. Those names use the black
    // color resource and the others the gray one.
    if ((dirtyFlags & 0xaL) != 0) {

        BindingAdapters.setVisible(this.checkBox, categoryOverviewIsUserSelectable);
        TextViewBindingAdapter.setText(this.nameText, categoryOverviewName);
        this.nameText.setTextColor(nameTextColor);
        ViewBindingAdapter.setPaddingStart(this.mboundView0, paddingStart);
    }
    if ((dirtyFlags & 0x8L) != 0) {

        CompoundButtonBindingAdapter.setListeners(this.checkBox, mCallback0, null);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): category.getSelectionState(categoryOverview.id)
      flag 1 (0x2L): categoryOverview
      flag 2 (0x4L): category
      flag 3 (0x8L): null
      flag 4 (0x10L): categoryOverview.isUserSelectable ? @color/primary_black : @color/primary_gray
      flag 5 (0x20L): categoryOverview.isUserSelectable ? @color/primary_black : @color/primary_gray
      flag 6 (0x40L): categoryOverview.parentCategoryId > 0
      flag 7 (0x80L): categoryOverview.parentCategoryId > 0
    flag mapping end*/
}
