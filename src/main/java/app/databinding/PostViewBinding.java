/*
 * Concrete binding for the post layout. The static tables fill 43 slots: two included layouts at
 * slots 8 and 9 inside slot 3, and id-mapped views; the constructor passes the mapped views to
 * FeedItemBinding. It holds no variables, and its only direct binding widens the touch area of
 * shareButton and moreButton on a full refresh. linkPreview and reactionBar are child bindings:
 * invalidation, pending checks, the lifecycle owner and executeBindings are all forwarded to them.
 * Change callbacks for local fields 0 and 1 set dirty bits 0x1 and 0x2.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.ui.BindingAdapters;

import com.intel.sharehub.R;

public class PostViewBinding extends FeedItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Sized to the full slot count of 43 used by mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(43);
    // Places two include tags inside the view at slot 3 and binds them into slots 8 and 9 with the
    // matching layout ids. The three arrays are parallel by index.
    sIncludes.setIncludes(3, 
        new String[] {"include_internal_discussion_header", "include_share_view"},
        new int[] {8, 9},
        new int[] { com.intel.sharehub.R.layout.include_internal_discussion_header,
                    com.intel.sharehub.R.layout.include_share_view});
    // Id-mapped views take slot 6 and slots 10 to 42.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.note_view, 6);
    sViewsWithIds.put(R.id.post_view, 10);
    sViewsWithIds.put(R.id.dummy_anchor_view, 11);
    sViewsWithIds.put(R.id.post_creator_view, 12);
    sViewsWithIds.put(R.id.post_stream_banner, 13);
    sViewsWithIds.put(R.id.poll_view_container, 14);
    sViewsWithIds.put(R.id.post_image_quick_poll, 15);
    sViewsWithIds.put(R.id.post_quick_poll, 16);
    sViewsWithIds.put(R.id.post_title_alt, 17);
    sViewsWithIds.put(R.id.post_media_banner_container, 18);
    sViewsWithIds.put(R.id.post_media_container, 19);
    sViewsWithIds.put(R.id.live_stream_badge, 20);
    sViewsWithIds.put(R.id.post_points_banner, 21);
    sViewsWithIds.put(R.id.post_details, 22);
    sViewsWithIds.put(R.id.livestream_scheduled_date, 23);
    sViewsWithIds.put(R.id.livestream_scheduled_month, 24);
    sViewsWithIds.put(R.id.livestream_scheduled_day, 25);
    sViewsWithIds.put(R.id.post_title, 26);
    sViewsWithIds.put(R.id.post_subtitle, 27);
    sViewsWithIds.put(R.id.post_author, 28);
    sViewsWithIds.put(R.id.post_body, 29);
    sViewsWithIds.put(R.id.post_view_watch_live_button, 30);
    sViewsWithIds.put(R.id.social_reactions_view, 31);
    sViewsWithIds.put(R.id.post_lower_view_container, 32);
    sViewsWithIds.put(R.id.documents_view, 33);
    sViewsWithIds.put(R.id.post_permalink_view_count_container, 34);
    sViewsWithIds.put(R.id.post_permalink, 35);
    sViewsWithIds.put(R.id.post_view_translate_button, 36);
    sViewsWithIds.put(R.id.post_categories, 37);
    sViewsWithIds.put(R.id.post_lock, 38);
    sViewsWithIds.put(R.id.post_publish_date, 39);
    sViewsWithIds.put(R.id.post_view_count, 40);
    sViewsWithIds.put(R.id.post_pinned, 41);
    sViewsWithIds.put(R.id.menu_layout, 42);
  }
  @Nullable
  private final PostAuthorBinding extraViewBinding;

  public PostViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The slot count must match the IncludedLayouts size and the highest slot used, which is 42.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
  }
  private PostViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields: indexes 0 and 1 go through onFieldChange to the discussion-header and
    // share-view handlers.
    super(bindingComponent, root, 2
        , (android.widget.ImageButton) bindings[4]
        , (com.garlevio.android.voicestorm.customviews.DocumentsView) bindings[33]
        , (android.view.View) bindings[11]
        , (android.widget.FrameLayout) bindings[0]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[20]
        , (android.widget.LinearLayout) bindings[23]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[25]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[24]
        , (android.widget.LinearLayout) bindings[42]
        , (android.widget.ImageButton) bindings[5]
        , bindings[6] != null ? NoteViewBinding.bind((android.view.View) bindings[6]) : null
        , (android.widget.FrameLayout) bindings[14]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[28]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[29]
        , (android.widget.LinearLayout) bindings[3]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[37]
        , (com.garlevio.android.voicestorm.customviews.CreatorView) bindings[12]
        , (android.widget.LinearLayout) bindings[22]
        , (DiscussionSettingsBinding) bindings[8]
        , (com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView) bindings[15]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.ImageButton) bindings[38]
        , (android.widget.LinearLayout) bindings[32]
        , (android.widget.RelativeLayout) bindings[18]
        , (com.garlevio.android.voicestorm.customviews.MediaView) bindings[19]
        , (com.garlevio.android.voicestorm.customviews.LinkButton) bindings[35]
        , (android.widget.LinearLayout) bindings[34]
        , (android.widget.ImageView) bindings[41]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[21]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[39]
        , (com.garlevio.android.voicestorm.feed.QuickPollView) bindings[16]
        , (FeedShareBinding) bindings[9]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[13]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[27]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[26]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[17]
        , (android.widget.LinearLayout) bindings[1]
        , (com.garlevio.android.voicestorm.customviews.PostView) bindings[10]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[40]
        , (com.garlevio.android.voicestorm.customviews.TranslateView) bindings[36]
        , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[30]
        , (com.garlevio.android.voicestorm.customviews.SocialReactionsView) bindings[31]
        );
    // Clears the binding tags the layout left on these views once they have been mapped.
    this.shareButton.setTag(null);
    this.mediaContainer.setTag(null);
    this.extraViewBinding = bindings[7] != null ? PostAuthorBinding.bind((android.view.View) bindings[7]) : null;
    this.moreButton.setTag(null);
    this.reactionsRow.setTag(null);
    // Registers linkPreview as a child of this binding, so a rebind it requests goes through this
    // binding.
    setContainedBinding(this.linkPreview);
    this.quickPollRow.setTag(null);
    setContainedBinding(this.reactionBar);
    this.statusRow.setTag(null);
    setRootTag(root);
    // Runs last, after every field and child binding is in place, so the first pass covers all of
    // them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the full-refresh bit 0x4L. The children keep their own dirty flags, so they
        // are invalidated separately below.
        mDirtyFlags = 0x4L;
    }
    linkPreview.invalidateAll();
    reactionBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Reports pending work when either child has pending bindings, even if this binding's flags
    // are clear.
    if (linkPreview.hasPendingBindings()) {
        return true;
    }
    if (reactionBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      // Accepts any id without storing anything, because this layout declares no variables.
      return true;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // Passes the same lifecycle owner to both children, so their bindings follow this binding's
    // lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    linkPreview.setLifecycleOwner(lifecycleOwner);
    reactionBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Returning true tells the data-binding runtime that a rebind is needed.
        return onDiscussionHeaderChanged((DiscussionSettingsBinding) object, fieldId);
      case 1 :
        return onShareViewChanged((FeedShareBinding) object, fieldId);
    }
    return false;
  }
  private boolean onDiscussionHeaderChanged(DiscussionSettingsBinding TopView, int fieldId) {
    // Only fieldId 0 sets bit 0x1; any other property id is ignored and returns false.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
        return true;
      }
    }
    return false;
  }
  private boolean onShareViewChanged(FeedShareBinding ShareView, int fieldId) {
    // As for the header, only fieldId 0 counts, and it sets bit 0x2.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
        return true;
      }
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

    // Only invalidateAll sets 0x4. A pass triggered by 0x1 or 0x2 alone, for example dirtyFlags
    // 0x1 after a header change, skips the touch-area calls and still runs the children.
    if ((dirtyFlags & 0x4L) != 0) {

        // Both buttons get the same 20.0f expansion through BindingAdapters.expandTouchArea.
        BindingAdapters.expandTouchArea(this.shareButton, 20.0f);
        BindingAdapters.expandTouchArea(this.moreButton, 20.0f);
    }
    // The child bindings run on every pass, whichever dirty bits were set.
    executeBindingsOn(linkPreview);
    executeBindingsOn(reactionBar);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): linkPreview
      flag 1 (0x2L): reactionBar
      flag 2 (0x4L): null
    flag mapping end*/
}
