/*
 * Concrete binding for a comment row that pushes three variables into the views declared by
 * DiscussionItemBinding. The variables are an action listener item, an int position and an untyped
 * data object. Each setter records a bit in mDirtyFlags and asks for a rebind. On the next pass,
 * executeBindings reads and clears the bits under the object's lock and refreshes only the view
 * groups whose bits are set. Click handling goes through four small listener classes that are
 * created once, rebound to each new item and forward clicks to its like, user, reply and
 * show-replies callbacks.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.ProgressView;
import com.garlevio.android.voicestorm.discussions.CommentViewHolder;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class CommentItemBinding extends DiscussionItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_comment_commenter_image, 6);
        sViewsWithIds.put(R.id.internal_discussion_user_comment_date_actions, 7);
        sViewsWithIds.put(R.id.item_comment_commenter_and_comment_text, 8);
        sViewsWithIds.put(R.id.item_comment_like_progress_view, 9);
        sViewsWithIds.put(R.id.item_comment_dot_reply, 10);
        sViewsWithIds.put(R.id.item_comment_like_image, 11);
        sViewsWithIds.put(R.id.item_comment_dot_edited, 12);
        sViewsWithIds.put(R.id.item_comment_edited, 13);
        sViewsWithIds.put(R.id.item_comment_dot_date, 14);
        sViewsWithIds.put(R.id.item_comment_date, 15);
        sViewsWithIds.put(R.id.alt_text_border_top, 16);
        sViewsWithIds.put(R.id.alt_text, 17);
        sViewsWithIds.put(R.id.alt_text_border_bottom, 18);
        sViewsWithIds.put(R.id.item_comment_replies_container, 19);
    }
    /**
     * Each listener is created lazily on the first rebind with a non-null item and then reused
     * through bind, so later rebinds allocate no new listener objects.
     */
    private LikeClickListener cachedLikeClickListener;
    private UserClickListener cachedUserClickListener;
    private ShowRepliesClickListener cachedShowRepliesClickListener;
    private ReplyClickListener cachedReplyClickListener;

    /**
     * mapBindings fills a 20-slot array with one view per slot, and the private constructor casts
     * and forwards those views.
     */
    public CommentItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private CommentItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root,
            @NonNull final Object[] bindings) {
        // The slot indexes follow the order of the superclass constructor's parameters. Each index
        // must match the slot mapBindings gave that view, otherwise the wrong view is passed or
        // the cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (DsTextView) bindings[12]
            , (View) bindings[18]
            , (View) bindings[16]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[7]
            , (DsTextView) bindings[2]
            , (ImageView) bindings[6]
            , (DsTextView) bindings[4]
            , (DsTextView) bindings[10]
            , (DsTextView) bindings[5]
            , (DsTextView) bindings[1]
            , (DsTextView) bindings[13]
            , (DsTextView) bindings[15]
            , (LinearLayout) bindings[0]
            , (DsTextView) bindings[8]
            , (ImageButton) bindings[11]
            , (ProgressView) bindings[9]
            , (FrameLayout) bindings[19]
            , (DsTextView) bindings[14]
            , (DsTextView) bindings[17]
            );
        // Resets the tags on the six tag-located views. executeBindings later stores the data
        // object in the tags of four of them.
        this.mStatsLayout.setTag(null);
        this.mLikeLabel.setTag(null);
        this.mBadgeLabel.setTag(null);
        this.mActionsLayout.setTag(null);
        this.mBodyLabel.setTag(null);
        this.mFooterLabel.setTag(null);
        setRootTag(root);
        // Marks a full rebind, so the first executeBindings sets tags, colors and listeners even
        // before any variable has been set.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because bit 0x8 alone reaches every block in
                // executeBindings: the masks 0xc, 0xa and 0x9 all contain it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters use, so a bit set on another thread is
        // seen here.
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
        // Ids 28, 1 and 71 go to setItem, setPosition and setData, and any other id returns false.
        // The value for id 1 is unboxed from Integer, so passing null throws NullPointerException.
        if (28 == variableId) {
            setItem((CommentViewHolder.CommentActionListener) variable);
        }
        else if (1 == variableId) {
            setPosition((Integer) variable);
        }
        else if (71 == variableId) {
            setData(variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable final CommentViewHolder.CommentActionListener Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 marks the item. setPosition and setData use 0x2 and 0x4 in the same way, and
            // each announces the same id that setVariable accepts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setPosition(final int Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable final Object Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A setter that runs after this point sets
        // a fresh bit, which the next rebind picks up.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Takes one snapshot of the variables so every block below sees the same values.
        CommentViewHolder.CommentActionListener item = mItem;
        int position = mPosition;
        Object data = mData;

        // 0xc is the data bit 0x4 plus the full bit 0x8. For example, after only setData the flags
        // are 0x4: this block runs, while the color block (0xa) and the listener block (0x9) are
        // skipped.
        if ((dirtyFlags & 0xcL) != 0) {
                this.mLikeLabel.setTag(data);
                this.mActionsLayout.setTag(data);
                this.mBodyLabel.setTag(data);
                this.mFooterLabel.setTag(data);
        }
        if ((dirtyFlags & 0xaL) != 0) {
                // the position variable carries the text color
                this.mLikeLabel.setTextColor(position);
                this.mBadgeLabel.setTextColor(position);
                this.mBodyLabel.setTextColor(position);
                this.mFooterLabel.setTextColor(position);
        }
        if ((dirtyFlags & 0x9L) != 0) {
                // listeners are reused between rebinds and stay null without an item
                this.mLikeLabel.setOnClickListener(((View.OnClickListener) ((((item == null) ? (null) : (((cachedLikeClickListener == null) ? (cachedLikeClickListener = new LikeClickListener()) : cachedLikeClickListener).bind(item)))))));
                this.mActionsLayout.setOnClickListener(((View.OnClickListener) ((((item == null) ? (null) : (((cachedUserClickListener == null) ? (cachedUserClickListener = new UserClickListener()) : cachedUserClickListener).bind(item)))))));
                // The body label (Reply) triggers onReply and the footer label (more replies) onShowReplies.
                this.mBodyLabel.setOnClickListener(((View.OnClickListener) ((((item == null) ? (null) : (((cachedReplyClickListener == null) ? (cachedReplyClickListener = new ReplyClickListener()) : cachedReplyClickListener).bind(item)))))));
                this.mFooterLabel.setOnClickListener(((View.OnClickListener) ((((item == null) ? (null) : (((cachedShowRepliesClickListener == null) ? (cachedShowRepliesClickListener = new ShowRepliesClickListener()) : cachedShowRepliesClickListener).bind(item)))))));
        }
    }
    /**
     * bind returns null when given null and returns itself otherwise, so the result can be passed
     * straight to setOnClickListener. The value field keeps the latest item for onClick.
     */
    public static class LikeClickListener implements View.OnClickListener{
        private CommentViewHolder.CommentActionListener value;
        public LikeClickListener bind(CommentViewHolder.CommentActionListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Dereferences value without a check. executeBindings only attaches this listener
            // after binding a non-null item.
            this.value.onLikeClick(arg0); 
        }
    }
    /**
     * Same bind-and-forward pattern as LikeClickListener. This one is attached to the actions
     * layout.
     */
    public static class UserClickListener implements View.OnClickListener{
        private CommentViewHolder.CommentActionListener value;
        public UserClickListener bind(CommentViewHolder.CommentActionListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onUserClick(arg0); 
        }
    }
    /**
     * Same pattern, attached to the footer label.
     */
    public static class ShowRepliesClickListener implements View.OnClickListener{
        private CommentViewHolder.CommentActionListener value;
        public ShowRepliesClickListener bind(CommentViewHolder.CommentActionListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onShowReplies(arg0); 
        }
    }
    /**
     * Same pattern, attached to the body label.
     */
    public static class ReplyClickListener implements View.OnClickListener{
        private CommentViewHolder.CommentActionListener value;
        public ReplyClickListener bind(CommentViewHolder.CommentActionListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onReply(arg0); 
        }
    }
    // one bit per variable, 0x8 requests a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
