/*
 * Binds a shares overview item with one variable, a ShareListType, which decides whether
 * contentText is shown. The item embeds an include_statistics_banner as footerBinding. Dirty bits
 * track three sources: 0x1 for a change reported by the footer, 0x2 for setPost and 0x4 for
 * invalidateAll. executeBindings recomputes visibility only for 0x2 or 0x4, then always runs the
 * footer's pending bindings. Pending state, invalidation and the lifecycle owner are all forwarded
 * to the footer, so both stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.social.sharing.ShareListType;
import app.ui.BindingAdapters;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class SharesOverviewBinding extends ShareOverviewListItemBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Uses four binding slots. The included banner fills slot 3 from layout
    // include_statistics_banner and is registered under the root at index 0.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, 
        new String[] {"include_statistics_banner"},
        new int[] {3},
        new int[] {R.layout.include_statistics_banner});
    sViewsWithIds = new SparseIntArray();
    // The author view goes to slot 2. Slot 1 holds the content text, which is found by its binding
    // tag.
    sViewsWithIds.put(R.id.item_shares_overview_list_author_view, 2);
  }
  
  private long mDirtyFlags = -1L;
  private final LinearLayout container;
  public SharesOverviewBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included banner has its own lifecycle owner only if it is forwarded here.
    footerBinding.setLifecycleOwner(lifecycleOwner);
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and clearing under the lock means a setter that runs during the pass sets a
        // fresh bit, which a later rebind picks up.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    ShareListType shareStatus = mShareStatus;
    boolean shareStatusSHARED = false;

    // 0x6 means setPost or invalidateAll, so a footer-only change (0x1) skips the visibility
    // update. For example, after setPost(SHARED), dirtyFlags is 0x2; 0x2 & 0x6 is nonzero, so
    // contentText becomes visible.
    if ((dirtyFlags & 0x6L) != 0) {
        shareStatusSHARED = shareStatus == ShareListType.SHARED;
    }
    if ((dirtyFlags & 0x6L) != 0) {
      BindingAdapters.setVisible(this.contentText, shareStatusSHARED);
    }
    // Runs whatever the flags are; the footer decides for itself whether it has work.
    executeBindingsOn(footerBinding);
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the footer counts as pending here too.
    if (footerBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any earlier bits with 0x4 alone, which is enough to trigger the visibility
        // update.
        mDirtyFlags = 4;
    }
    footerBinding.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the footer binding registered by setContainedBinding.
        return updateAuthor((PostStatisticsBinding) object, fieldId);
    }
    return false;
  }
  private boolean updateAuthor(PostStatisticsBinding Author, int fieldId) {
    switch (fieldId) {
      // Field id 0 marks the observed object as changed as a whole. Any other id is ignored and
      // returns false.
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch(variableId) {
      // Id 54 must carry a ShareListType or null. Any other type throws ClassCastException.
      case 54 :
        setPost((ShareListType) variable);
        break;
      default: variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPost(@Nullable ShareListType Status) {
    // null is accepted and hides contentText on the next pass, since null never equals SHARED.
    this.mShareStatus = Status;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }

  private SharesOverviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // localFieldCount 1 reserves the slot for the observed footer. The author binding is created
      // only if slot 2 was found.
      super(bindingComponent, root, 1
        , bindings[2] != null ? app.databinding.PostAuthorBinding.bind((View) bindings[2]) : null
        , (DsTextView) bindings[1]
        , (app.databinding.PostStatisticsBinding) bindings[3]
        );
    this.contentText.setTag(null);
    // Registers the footer so that its changes arrive in onFieldChange as local field 0.
    setContainedBinding(this.footerBinding);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    // Sets 0x4 and schedules the first pass, which applies visibility and runs the footer.
    invalidateAll();
  }

}
