/*
 * Generated binding for the share post screen. setVariable and the typed setters store the
 * fragment and the post strings, mark bits in mDirtyFlags and schedule a rebind, and
 * executeBindings later turns the marked bits into view work. A full pass after invalidateAll
 * attaches ClickListener instances with ids 1 to 15, and onClick forwards each click to the
 * current ShareViewFragment. The post message, title and link reach three of the included
 * previews. Each of the four includes is invalidated, checked for pending work, given the
 * lifecycle owner and executed together with this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ui.BindingAdapters;

import com.intel.sharehub.R;

/**
 * Binds the share screen layout. It holds the root scroll view, fifteen click listeners routed
 * back through onClick, and four included preview bindings that receive the post text from
 * here. Each setter records a dirty bit, and executeBindings applies only the parts whose bits are
 * set.
 */
public class ShareViewBindingImpl extends SharePostBinding  implements app.callback.ClickListener.ClickHandler {

    /**
     * Slot 1, the LinearLayout passed to the superclass from bindings[1], holds the four included
     * preview layouts, and mapBindings stores their bindings in slots 17 to 20. The table size 54
     * matches the 54 slots passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(54);
        sIncludes.setIncludes(1, 
            new String[] {"share_post_preview_no_image", "share_post_preview_single_image", "share_post_preview_double_image", "share_post_preview_multi_image"},
            new int[] {17, 18, 19, 20},
            new int[] {R.layout.share_post_preview_no_image, R.layout.share_post_preview_single_image, R.layout.share_post_preview_double_image, R.layout.share_post_preview_multi_image});
        // Views that carry an id but no binding expression fill slots 21 to 53, which is 33 views.
        // Slots 0 to 16 hold the root and the sixteen other views whose tags the constructor
        // clears, and 17 to 20 hold the includes, so all 54 slots are used without gaps.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.share_channels_list, 21);
        sViewsWithIds.put(R.id.no_channel_helper_text, 22);
        sViewsWithIds.put(R.id.comment_layout_container, 23);
        sViewsWithIds.put(R.id.share_edit_text_container, 24);
        sViewsWithIds.put(R.id.twitter_comment_container, 25);
        sViewsWithIds.put(R.id.twitter_preview_image_container, 26);
        sViewsWithIds.put(R.id.twitter_preview_icon, 27);
        sViewsWithIds.put(R.id.twitter_images_count, 28);
        sViewsWithIds.put(R.id.twitter_comment_text, 29);
        sViewsWithIds.put(R.id.facebook_comment_container, 30);
        sViewsWithIds.put(R.id.facebook_preview_image_container, 31);
        sViewsWithIds.put(R.id.facebook_preview_icon, 32);
        sViewsWithIds.put(R.id.facebook_comment_text, 33);
        sViewsWithIds.put(R.id.other_comment_container, 34);
        sViewsWithIds.put(R.id.other_preview_image_container, 35);
        sViewsWithIds.put(R.id.preview_icon_list, 36);
        sViewsWithIds.put(R.id.other_comment_text, 37);
        sViewsWithIds.put(R.id.reaction_comment_container, 38);
        sViewsWithIds.put(R.id.share_reaction_edit, 39);
        sViewsWithIds.put(R.id.tool_tip_anchor_view, 40);
        sViewsWithIds.put(R.id.twitter_char_progress_view, 41);
        sViewsWithIds.put(R.id.bottom_layout_container, 42);
        sViewsWithIds.put(R.id.twitter_icon_container, 43);
        sViewsWithIds.put(R.id.facebook_icon_container, 44);
        sViewsWithIds.put(R.id.other_icon_container, 45);
        sViewsWithIds.put(R.id.extra_channel_text, 46);
        sViewsWithIds.put(R.id.share_progress, 47);
        sViewsWithIds.put(R.id.share_other_options, 48);
        sViewsWithIds.put(R.id.share_other_options_mediums, 49);
        sViewsWithIds.put(R.id.share_other_options_instagram_display_name, 50);
        sViewsWithIds.put(R.id.share_other_options_twitter_display_name, 51);
        sViewsWithIds.put(R.id.share_other_options_linkedin_display_name, 52);
        sViewsWithIds.put(R.id.share_other_options_xing_display_name, 53);
    }
    // views
    @NonNull
    private final android.widget.ScrollView rootScrollView;
    // listeners
    private final View.OnClickListener twitterButtonTwitterListener;
    /**
     * Each listener forwards to onClick with the id given in the constructor. The names do not
     * follow the views they are attached to in executeBindings, so follow the id, not the name.
     */
    private final View.OnClickListener previewClearLinkListener;
    private final View.OnClickListener linkTextListener;
    private final View.OnClickListener twitterBottomScheduleLayoutListener;
    private final View.OnClickListener twitterButtonOtherListener;
    private final View.OnClickListener submitButtonListener;
    private final View.OnClickListener twitterButtonTagListener;
    private final View.OnClickListener twitterBottomTagLayoutListener;
    private final View.OnClickListener twitterButtonXingListener;
    private final View.OnClickListener twitterPreviewRemoveIconListener;
    private final View.OnClickListener twitterButtonLocationListener;
    private final View.OnClickListener previewTextListener;
    private final View.OnClickListener twitterButtonFacebookListener;
    private final View.OnClickListener clearMessageButtonListener;
    private final View.OnClickListener twitterPreviewScreenNameListener;

    public ShareViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills the 54-entry array by tag, id and
        // include position. The private constructor then hands the typed entries to the
        // superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds));
    }
    private ShareViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 sizes the local field table that onFieldChange indexes as 0 double, 1 multi, 2
        // none and 3 single. Each cast below must match the view type in the layout at that slot,
        // or it throws ClassCastException here.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[23]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[46]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.EditText) bindings[33]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.ImageButton) bindings[32]
            , (android.widget.LinearLayout) bindings[31]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[22]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.EditText) bindings[37]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.HorizontalScrollView) bindings[35]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.FrameLayout) bindings[38]
            , (com.garlevio.dscore.ui.components.PrimaryButton) bindings[8]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[50]
            , (android.widget.LinearLayout) bindings[11]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[52]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[10]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[51]
            , (android.widget.LinearLayout) bindings[13]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[53]
            , (app.databinding.SharePostPreviewDoubleImageBinding) bindings[19]
            , (app.databinding.SharePostPreviewMultiImageBinding) bindings[20]
            , (app.databinding.SharePostPreviewNoImageBinding) bindings[17]
            , (app.databinding.SharePostPreviewSingleImageBinding) bindings[18]
            , (android.widget.ProgressBar) bindings[47]
            , (android.widget.EditText) bindings[39]
            , (android.view.View) bindings[40]
            , (com.garlevio.android.voicestorm.customviews.TwitterCharProgressView) bindings[41]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.EditText) bindings[29]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageButton) bindings[27]
            , (android.widget.LinearLayout) bindings[26]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            );
        // mapBindings has already found these views through their layout tags, so the tags are
        // cleared and left free for other use. setRootTag below then links the root view to this
        // binding.
        this.clearMessageButton.setTag(null);
        this.linkText.setTag(null);
        this.imageLayout.setTag(null);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.clearLinkButton.setTag(null);
        this.previewText.setTag(null);
        this.submitButton.setTag(null);
        this.scheduleLayout.setTag(null);
        this.tagLayout.setTag(null);
        this.mentionLayout.setTag(null);
        this.locationLayout.setTag(null);
        this.audienceLayout.setTag(null);
        this.characterCountLayout.setTag(null);
        this.characterCountContainer.setTag(null);
        this.mediaLayout.setTag(null);
        // Marks each include as contained in this binding, so a rebind an include requests is
        // routed through this one and runs in the same pass.
        setContainedBinding(this.twitterEmbeddedImageMulti);
        setContainedBinding(this.twitterEmbeddedImageNone);
        setContainedBinding(this.twitterEmbeddedImageSingle);
        setContainedBinding(this.twitterEmbeddedImageDouble);
        this.twitterClearButton.setTag(null);
        this.emojiText.setTag(null);
        setRootTag(root);
        // listeners; each id is dispatched in onClick
        twitterButtonTwitterListener = new app.callback.ClickListener(this, 10);
        previewClearLinkListener = new app.callback.ClickListener(this, 6);
        linkTextListener = new app.callback.ClickListener(this, 2);
        twitterBottomScheduleLayoutListener = new app.callback.ClickListener(this, 13);
        twitterButtonOtherListener = new app.callback.ClickListener(this, 11);
        submitButtonListener = new app.callback.ClickListener(this, 7);
        twitterButtonTagListener = new app.callback.ClickListener(this, 15);
        twitterBottomTagLayoutListener = new app.callback.ClickListener(this, 14);
        twitterButtonXingListener = new app.callback.ClickListener(this, 8);
        twitterPreviewRemoveIconListener = new app.callback.ClickListener(this, 4);
        twitterButtonLocationListener = new app.callback.ClickListener(this, 12);
        previewTextListener = new app.callback.ClickListener(this, 3);
        twitterButtonFacebookListener = new app.callback.ClickListener(this, 9);
        clearMessageButtonListener = new app.callback.ClickListener(this, 5);
        twitterPreviewScreenNameListener = new app.callback.ClickListener(this, 1);
        // Called last so the first pass sees the all-bindings bit and attaches the listeners built
        // just above; it replaces the field initializer's all-ones value with 0x200.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because bit 0x200 alone makes every block in
                // executeBindings run: each mask there, 0x200, 0x300, 0x220 and 0x280, includes
                // it.
                mDirtyFlags = 0x200L;
        }
        // The includes are invalidated too, because executeBindingsOn at the end of
        // executeBindings only runs work an include has pending.
        twitterEmbeddedImageSingle.invalidateAll();
        twitterEmbeddedImageDouble.invalidateAll();
        twitterEmbeddedImageMulti.invalidateAll();
        twitterEmbeddedImageNone.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // An include with pending work counts as pending here too, so anyone waiting on this
            // binding also waits on the previews.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (twitterEmbeddedImageSingle.hasPendingBindings()) {
            return true;
        }
        if (twitterEmbeddedImageDouble.hasPendingBindings()) {
            return true;
        }
        if (twitterEmbeddedImageMulti.hasPendingBindings()) {
            return true;
        }
        if (twitterEmbeddedImageNone.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids are 29 fragment, 57 title, 41 public, 35 link and 33 message. A value of the
        // wrong type throws ClassCastException at the cast. An unknown id returns false, so the
        // caller can tell this layout has no such variable.
        if (29 == variableId) {
            setShareViewFragment((com.garlevio.android.voicestorm.sharepost.ShareViewFragment) variable);
        }
        else if (57 == variableId) {
            setPostTitle((java.lang.String) variable);
        }
        else if (41 == variableId) {
            setPublic((java.lang.Boolean) variable);
        }
        else if (35 == variableId) {
            setPostLink((java.lang.String) variable);
        }
        else if (33 == variableId) {
            setPostMessage((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShareViewFragment(@Nullable com.garlevio.android.voicestorm.sharepost.ShareViewFragment ShareViewFragment) {
        // The fragment is only stored and flagged. executeBindings has no block for bit 0x10 (0x10
        // ANDed with each of its masks is 0), and onClick reads mShareViewFragment at click time,
        // so a new fragment takes effect on the next click without any view change.
        this.mShareViewFragment = ShareViewFragment;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of property 29, then schedules a rebind.
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setPublic(@Nullable java.lang.Boolean Public) {
        // Only stores the value. It sets no dirty bit, notifies no observer and schedules no
        // rebind, and executeBindings never reads mPublic, so calling it changes no view.
        this.mPublic = Public;
    }
    @Override
    public void setPostLink(@Nullable java.lang.String PostLink) {
        // Bit 0x80 matches only the 0x280 mask in executeBindings, so a new link reaches just the
        // no-image preview's description; null is passed on as is.
        this.mPostLink = PostLink;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setPostTitle(@Nullable java.lang.String PostTitle) {
        // Bit 0x20 selects the 0x220 block, which gives the title to the multi-image and no-image
        // previews. For example, flags 0x20 give 0x20 & 0x220 = 0x20, while 0x20 & 0x300 and 0x20
        // & 0x280 are both 0.
        this.mPostTitle = PostTitle;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    @Override
    public void setPostMessage(@Nullable java.lang.String PostMessage) {
        // Bit 0x100 selects the 0x300 block, which sets the message as subtitle on the multi-image
        // and double-image previews only.
        this.mPostMessage = PostMessage;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to each include, so the previews observe with the owner this
        // binding uses.
        super.setLifecycleOwner(lifecycleOwner);
        this.twitterEmbeddedImageSingle.setLifecycleOwner(lifecycleOwner);
        this.twitterEmbeddedImageDouble.setLifecycleOwner(lifecycleOwner);
        this.twitterEmbeddedImageMulti.setLifecycleOwner(lifecycleOwner);
        this.twitterEmbeddedImageNone.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 3 stand for the double, multi, no-image and single-image includes
        // in that order; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeTwitterEmbeddedImageDouble((app.databinding.SharePostPreviewDoubleImageBinding) object, fieldId);
            case 1 :
                return onChangeTwitterEmbeddedImageMulti((app.databinding.SharePostPreviewMultiImageBinding) object, fieldId);
            case 2 :
                return onChangeTwitterEmbeddedImageNone((app.databinding.SharePostPreviewNoImageBinding) object, fieldId);
            case 3 :
                return onChangeTwitterEmbeddedImageSingle((app.databinding.SharePostPreviewSingleImageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTwitterEmbeddedImageMulti(app.databinding.SharePostPreviewMultiImageBinding TwitterEmbeddedImageMulti, int fieldId) {
        // Field id 0 is BR._all, meaning the whole include changed. It sets bit 0x2 and returns
        // true so the base class schedules a rebind; other field ids are ignored.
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
    private boolean onChangeTwitterEmbeddedImageNone(app.databinding.SharePostPreviewNoImageBinding TwitterEmbeddedImageNone, int fieldId) {
        // Same rule for the no-image include, with bit 0x4.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTwitterEmbeddedImageSingle(app.databinding.SharePostPreviewSingleImageBinding TwitterEmbeddedImageSingle, int fieldId) {
        // Same rule for the single-image include, with bit 0x8.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTwitterEmbeddedImageDouble(app.databinding.SharePostPreviewDoubleImageBinding TwitterEmbeddedImageDouble, int fieldId) {
        // Same rule for the double-image include, with bit 0x1. Bits 0x1 to 0x8 match no mask in
        // executeBindings, so their only effect is the scheduled pass, in which executeBindingsOn
        // runs the include's own pending work.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass sets its
        // bit again and gets a later pass of its own, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String postTitle = mPostTitle;
        java.lang.String postLink = mPostLink;
        java.lang.String postMessage = mPostMessage;
        // Runs only on a full pass after invalidateAll, not when a single value changes, so
        // listeners and touch areas are not reattached on every text update.
        if ((dirtyFlags & 0x200L) != 0) {
            // The id inside each listener decides the handler, not the listener's name. For
            // example, mentionLayout gets id 11 and locationLayout gets id 8, and both end in the
            // fragment's onClick with that layout as the argument.
            this.clearMessageButton.setOnClickListener(clearMessageButtonListener);
            this.linkText.setOnClickListener(linkTextListener);
            // linkText, previewText and emojiText (ids 2, 3 and 1) are the views wired to
            // refreshSuggestedTexts, and each of them also goes through expandTouchArea with
            // 40.0F.
            BindingAdapters.expandTouchArea(this.linkText, 40.0F);
            this.clearLinkButton.setOnClickListener(previewClearLinkListener);
            this.previewText.setOnClickListener(previewTextListener);
            BindingAdapters.expandTouchArea(this.previewText, 40.0F);
            // submitButton and the eight layouts after it use ids 7 to 15, which all call the
            // fragment's onClick, so there the clicked view is the only thing that tells them
            // apart.
            this.submitButton.setOnClickListener(submitButtonListener);
            this.scheduleLayout.setOnClickListener(twitterBottomScheduleLayoutListener);
            this.tagLayout.setOnClickListener(twitterBottomTagLayoutListener);
            this.mentionLayout.setOnClickListener(twitterButtonOtherListener);
            this.locationLayout.setOnClickListener(twitterButtonXingListener);
            this.audienceLayout.setOnClickListener(twitterButtonTwitterListener);
            this.characterCountLayout.setOnClickListener(twitterButtonTagListener);
            this.characterCountContainer.setOnClickListener(twitterButtonFacebookListener);
            this.mediaLayout.setOnClickListener(twitterButtonLocationListener);
            // twitterClearButton (id 4) joins clearMessageButton (id 5) and clearLinkButton (id 6)
            // in calling onChannelIconClick with the clicked view.
            this.twitterClearButton.setOnClickListener(twitterPreviewRemoveIconListener);
            this.emojiText.setOnClickListener(twitterPreviewScreenNameListener);
            BindingAdapters.expandTouchArea(this.emojiText, 40.0F);
        }
        // Mask 0x300 means postMessage (0x100) or a full pass (0x200). On a full pass with no
        // message set, null goes to both previews.
        if ((dirtyFlags & 0x300L) != 0) {
            this.twitterEmbeddedImageMulti.setSubtitle(postMessage);
            this.twitterEmbeddedImageDouble.setSubtitle(postMessage);
        }
        // Mask 0x220 means title or full pass. The single-image and double-image previews get no
        // title from this binding.
        if ((dirtyFlags & 0x220L) != 0) {
            this.twitterEmbeddedImageMulti.setTitle(postTitle);
            this.twitterEmbeddedImageNone.setTitle(postTitle);
        }
        // Mask 0x280 means link or full pass, and only the no-image preview receives the link, as
        // its description.
        if ((dirtyFlags & 0x280L) != 0) {
            this.twitterEmbeddedImageNone.setDescription(postLink);
        }
        // Runs each include's pending bindings after the values above are set, so the previews
        // show the new text in this same pass; an include with nothing pending does nothing. The
        // single-image preview gets no value from this binding.
        executeBindingsOn(twitterEmbeddedImageSingle);
        executeBindingsOn(twitterEmbeddedImageDouble);
        executeBindingsOn(twitterEmbeddedImageMulti);
        executeBindingsOn(twitterEmbeddedImageNone);
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to the ClickListener. An id outside 1 to 15 matches no case,
        // and the click is dropped.
        switch(sourceId) {
            case 1: {
                // shareViewFragment != null
                boolean shareViewFragmentJavaLangObjectNull = false;
                // shareViewFragment
                com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;



                // With no fragment set, or with one set to null, this and every other case below
                // does nothing.
                shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
                if (shareViewFragmentJavaLangObjectNull) {




                    // Id 1 comes from emojiText. refreshSuggestedTexts takes no argument, so the
                    // clicked view is not passed on.
                    shareViewFragment.refreshSuggestedTexts();
                }
                break;
            }
            case 2: {
                // shareViewFragment != null
                boolean shareViewFragmentJavaLangObjectNull = false;
                // shareViewFragment
                com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;



                shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
                if (shareViewFragmentJavaLangObjectNull) {




                    // Id 2 comes from linkText.
                    shareViewFragment.refreshSuggestedTexts();
                }
                break;
            }
            case 3: {
                // shareViewFragment != null
                boolean shareViewFragmentJavaLangObjectNull = false;
                // shareViewFragment
                com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;



                shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
                if (shareViewFragmentJavaLangObjectNull) {




                    // Id 3 comes from previewText.
                    shareViewFragment.refreshSuggestedTexts();
                }
                break;
            }
            case 4: {
                // shareViewFragment != null
                boolean shareViewFragmentJavaLangObjectNull = false;
                // shareViewFragment
                com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;



                shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
                if (shareViewFragmentJavaLangObjectNull) {




                    // Id 4 comes from twitterClearButton. Ids 4 to 6 pass the clicked view, which
                    // is the only detail that differs between the three calls.
                    shareViewFragment.onChannelIconClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // shareViewFragment != null
                boolean shareViewFragmentJavaLangObjectNull = false;
                // shareViewFragment
                com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;



                shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
                if (shareViewFragmentJavaLangObjectNull) {




                    // Id 5 comes from clearMessageButton.
                    shareViewFragment.onChannelIconClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                // shareViewFragment != null
                boolean shareViewFragmentJavaLangObjectNull = false;
                // shareViewFragment
                com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;



                shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
                if (shareViewFragmentJavaLangObjectNull) {




                    // Id 6 comes from clearLinkButton.
                    shareViewFragment.onChannelIconClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                // shareViewFragment != null
                boolean shareViewFragmentJavaLangObjectNull = false;
                // shareViewFragment
                com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;



                shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
                if (shareViewFragmentJavaLangObjectNull) {




                    // Id 7 comes from submitButton, and it shares the fragment's onClick with ids
                    // 8 to 15.
                    shareViewFragment.onClick(callbackArg_0);
                }
                break;
            }
            case 8: {
                // shareViewFragment != null
                boolean shareViewFragmentJavaLangObjectNull = false;
                // shareViewFragment
                com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;



                shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
                if (shareViewFragmentJavaLangObjectNull) {




                    // Id 8 comes from locationLayout.
                    shareViewFragment.onClick(callbackArg_0);
                }
                break;
            }
            case 9: {
                // shareViewFragment != null
                boolean shareViewFragmentJavaLangObjectNull = false;
                // shareViewFragment
                com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;



                shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
                if (shareViewFragmentJavaLangObjectNull) {




                    // Id 9 comes from characterCountContainer.
                    shareViewFragment.onClick(callbackArg_0);
                }
                break;
            }
            case 10: {
                // shareViewFragment != null
                boolean shareViewFragmentJavaLangObjectNull = false;
                // shareViewFragment
                com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;



                shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
                if (shareViewFragmentJavaLangObjectNull) {




                    // Id 10 comes from audienceLayout.
                    shareViewFragment.onClick(callbackArg_0);
                }
                break;
            }
            case 11: {
                // shareViewFragment != null
                boolean shareViewFragmentJavaLangObjectNull = false;
                // shareViewFragment
                com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;



                shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
                if (shareViewFragmentJavaLangObjectNull) {




                    // Id 11 comes from mentionLayout.
                    shareViewFragment.onClick(callbackArg_0);
                }
                break;
            }
            case 12: {
                // shareViewFragment != null
                boolean shareViewFragmentJavaLangObjectNull = false;
                // shareViewFragment
                com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;



                shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
                if (shareViewFragmentJavaLangObjectNull) {




                    // Id 12 comes from mediaLayout.
                    shareViewFragment.onClick(callbackArg_0);
                }
                break;
            }
            case 13: {
                // shareViewFragment != null
                boolean shareViewFragmentJavaLangObjectNull = false;
                // shareViewFragment
                com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;



                shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
                if (shareViewFragmentJavaLangObjectNull) {




                    // Id 13 comes from scheduleLayout.
                    shareViewFragment.onClick(callbackArg_0);
                }
                break;
            }
            case 14: {
                // shareViewFragment != null
                boolean shareViewFragmentJavaLangObjectNull = false;
                // shareViewFragment
                com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;



                shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
                if (shareViewFragmentJavaLangObjectNull) {




                    // Id 14 comes from tagLayout.
                    shareViewFragment.onClick(callbackArg_0);
                }
                break;
            }
            case 15: {
                // shareViewFragment != null
                boolean shareViewFragmentJavaLangObjectNull = false;
                // shareViewFragment
                com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;



                shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
                if (shareViewFragmentJavaLangObjectNull) {




                    // Id 15 comes from characterCountLayout.
                    shareViewFragment.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): twitterEmbeddedImageDouble
        flag 1 (0x2L): twitterEmbeddedImageMulti
        flag 2 (0x4L): twitterEmbeddedImageNone
        flag 3 (0x8L): twitterEmbeddedImageSingle
        flag 4 (0x10L): shareViewFragment
        flag 5 (0x20L): postTitle
        flag 7 (0x80L): postLink
        flag 8 (0x100L): postMessage
        flag 9 (0x200L): all bindings
    flag mapping end*/
}
