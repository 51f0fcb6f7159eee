/*
 * Binds a DsApiCategory to a category layout under a FrameLayout root, passing five mapped views
 * to ParentCategoryBinding. setVariable sends id 11 to setCategory and id 1 to setPosition.
 * setCategory sets dirty bit 0x1 and rebinds, and executeBindings then writes the category name
 * into countText. setPosition only stores its value into mCategoryIndex: it sets no dirty bit and
 * asks for no rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.intel.sharehub.R;

public class SubscriptionCategoryBinding extends ParentCategoryBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps ids to slots 2 to 5. Slot 1 has no id entry, and slot 0 is the root FrameLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.parent_category_layout, 2);
    sViewsWithIds.put(R.id.parent_category_description, 3);
    sViewsWithIds.put(R.id.subscription_state_parent, 4);
    sViewsWithIds.put(R.id.sub_category_layout, 5);
  }
  // views
  @NonNull
  private final FrameLayout rootLayout;

  public SubscriptionCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root, the text view at slot 1 and the four id-mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private SubscriptionCategoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent constructor's parameter order: slot 3, 2, 1, 5, then 4.
    super(bindingComponent, root, 0
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (android.widget.LinearLayout) bindings[2]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
        , (android.widget.LinearLayout) bindings[5]
        , (com.garlevio.android.voicestorm.customviews.SubscriptionButton) bindings[4]
        );
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Clears the binding tag on the text view that sits at slot 1 without an id entry.
    this.countText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4L is the full-refresh bit; bit 0x2 is not used by this binding.
        mDirtyFlags = 0x4L;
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
    // Id 11 is the category variable and id 1 the position; any other id returns false.
    if (11 == variableId) {
      setCategory((com.garlevio.dsapi.v1.type.DsApiCategory) variable);
    }
    else if (1 == variableId) {
      setPosition((java.lang.Integer) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCategory(@Nullable com.garlevio.dsapi.v1.type.DsApiCategory Category) {
    this.mCategory = Category;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  /**
   * Stores the value only. This class reads mCategoryIndex nowhere, so no view changes when it is
   * set.
   */
  public void setPosition(@Nullable java.lang.Integer Position) {
    this.mCategoryIndex = Position;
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
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    com.garlevio.dsapi.v1.type.DsApiCategory category = mCategory;
    java.lang.String categoryName = null;

    // 0x5 combines the category bit (0x1) and the full-refresh bit (0x4), so either one re-reads
    // the name.
    if ((dirtyFlags & 0x5L) != 0) {

                // With a null category, categoryName stays null and countText is set to null.
                if (category != null) {
                    // read category.name
                    categoryName = category.name;
                }
    }

    if ((dirtyFlags & 0x5L) != 0) {

        TextViewBindingAdapter.setText(this.countText, categoryName);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): category
      flag 2 (0x4L): null
    flag mapping end*/
}
