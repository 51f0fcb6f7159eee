/*
 * Binds the live-stream waiting screen to one post. The constructor maps eight views out of the
 * tree, and setPost stores the post and sets bit 0x1. When the post changes or a full refresh
 * (0x2) is pending, executeBindings rewrites the avatar visibility, the attachment image and the
 * waiting text. It reads the post's event start date and image map: a set start date picks the
 * scheduled string, and a null or empty image map makes the avatar visible. Bits 0x4 to 0x20 only
 * record which branch each test took during one pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.BindingAdapters;

import com.intel.sharehub.R;

public class LiveStreamWaitingBinding extends LiveStreamWaitingRoomBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // These four views carry ids rather than binding tags, so mapBindings puts them in slots 4
        // to 7; slots 0 to 3 come from tags.
        viewIdMap.put(R.id.cross_button, 4);
        viewIdMap.put(R.id.live_stream_waiting_info, 5);
        viewIdMap.put(R.id.live_stream_waiting_time, 6);
        viewIdMap.put(R.id.live_stream_waiting_date, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;

    public LiveStreamWaitingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }
    private LiveStreamWaitingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's parameter order, not slot order; for
        // example, slot 7 (the view with the waiting-date id) goes second.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        // These three views were found by their tags, and each tag is cleared once the view is
        // captured, as is the root frame's below.
        this.postAvatarImage.setTag(null);
        this.postAttachmentImage.setTag(null);
        this.postDateText.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone matches the 0x3 mask that guards every view update, so the next pass
                // rewrites all views.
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
        // Only this id is handled; any other id returns false without touching the post.
        if (54 == variableId) {
            setPost((com.garlevio.dsapi.v1.type.DsApiPost) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPost(@Nullable com.garlevio.dsapi.v1.type.DsApiPost Post) {
        this.mPost = Post;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a setPost that runs during this pass sets a
            // new bit and schedules another pass.
            mDirtyFlags = 0;
        }
        com.garlevio.dsapi.v1.type.DsApiPost post = this.mPost;
        java.lang.Object postEventStartDate = null;
        boolean postEventStartDateNotNull = false;
        boolean postImagesIsNull = false;
        boolean postImagesIsEmpty = false;
        boolean postImagesMissing = false;
        java.util.Map<java.lang.String,com.garlevio.dsapi.v1.type.DsApiImageInfo> postImages = null;
        java.lang.String waitingText = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null post both reads are skipped and the start date and images stay null,
                // so the not-scheduled text shows and the avatar is visible.
                if (post != null) {
                    // read post.eventStartDate
                    postEventStartDate = post.eventStartDate;
                    // read post.images
                    postImages = post.images;
                }


                // read (post.eventStartDate) != (null)
                postEventStartDateNotNull = (postEventStartDate) != (null);
                // read (post.images) == (null)
                postImagesIsNull = (postImages) == (null);
            // 0x20 or 0x10 records whether a start date is set; the block below records in 0x8 or
            // 0x4 whether the image map is null.
            if((dirtyFlags & 0x3L) != 0) {
                if(postEventStartDateNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(postImagesIsNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // scheduled or not-scheduled text depending on whether a start date is set
                waitingText = this.postDateText.getResources().getString(postEventStartDateNotNull ? R.string.live_stream_waiting_scheduled : R.string.live_stream_waiting_not_scheduled);
        }
        // batch finished

        if ((dirtyFlags & 0x4L) != 0) {

                // Reached only through bit 0x4, which is set above when the map is not null; this
                // null check repeats that test.
                if (postImages != null) {
                    // read post.images.isEmpty()
                    postImagesIsEmpty = postImages.isEmpty();
                }
        }

        // Example: null images give true without calling isEmpty, and an empty map gives true
        // through bit 0x4. A map with one entry gives false, which hides the avatar.
        if ((dirtyFlags & 0x3L) != 0) {

                // read (post.images == null) ? (true) : (post.images.isEmpty())
                postImagesMissing = ((postImagesIsNull) ? (true) : (postImagesIsEmpty));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The avatar shows only when the post has no images; the attachment view's visibility
            // and its image are both driven by the same map.
            BindingAdapters.setVisible(this.postAvatarImage, postImagesMissing);
            BindingAdapters.setVisibleIfNotEmpty(this.postAttachmentImage, postImages);
            BindingAdapters.loadPostImage(this.postAttachmentImage, postImages, null, null, 0L, false, null, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postDateText, waitingText);
        }
    }
    // dirty flag
    private  long mDirtyFlags  = -1L;
}
