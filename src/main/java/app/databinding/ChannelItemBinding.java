/*
 * Concrete binding for a channel row whose root is a LinearLayout holding one ImageView. A
 * ChannelHolder given to setSharePost, or to setVariable with id 13, sets a dirty bit and requests
 * a rebind. executeBindings later reads the holder's channel, selection state and provider name.
 * It then loads the avatar, sets the image's content description, passes the selection to
 * setVisible for the root and wires a reusable click listener that forwards taps to the holder.
 * Dirty flags are only read and written while holding the binding's monitor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.BindingAdapters;

import com.garlevio.android.voicestorm.sharepost.ChannelHolder;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

public class ChannelItemBinding extends ChannelHorizontalItemBinding  {

    /**
     * No included layouts and no id-only views, so mapBindings finds both views through their
     * binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mRoot;
    // listeners
    private ChannelClickListener mListener;
    // all bits set: everything is dirty until the first rebind
    private long mDirtyFlags = -1L;

    /**
     * mapBindings collects two slots: index 0 is the root LinearLayout and index 1 the image
     * handed to the superclass.
     */
    public ChannelItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ChannelItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
        );
        // Binding tags are only needed while mapping, so they are cleared once the views are
        // captured.
        this.mImage.setTag(null);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind and replaces any pending bits instead of adding to
                // them; this is enough because the 0x3 mask in executeBindings includes 0x2.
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

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the sharePost variable id; any other id is reported back as not handled by
        // returning false.
        if (13 == variableId) {
            setSharePost((ChannelHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSharePost(@Nullable ChannelHolder SharePost) {
        this.mSharePost = SharePost;
        synchronized(this) {
            // Bit 0x1 marks sharePost as changed, and the notify call tells property observers of
            // this binding about the new value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and no field change can mark
        // this binding dirty.
        return false;
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter that runs during this pass sets
        // fresh bits and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChannelHolder sharePost = mSharePost;
        boolean selected = false;
        String providerName = null;
        DsApiUserChannel channel = null;
        DsApiEnums.ChannelTypeEnum provider = null;
        ChannelClickListener sharePostOnClick = null;

        // Mask 0x3 covers a sharePost change (0x1) and a full rebind (0x2); either one recomputes
        // every value.
        if ((dirtyFlags & 0x3L) != 0) {

                if (sharePost != null) {
                    // read sharePost.channel
                    channel = sharePost.channel;
                    // read sharePost::onClick
                    if (mListener == null) {
                        // A single listener is created lazily and then reused, with only its
                        // target holder swapped on each bind.
                        mListener = new ChannelClickListener();
                    }
                    // setItem returns null for a null holder, but the holder is non-null here, so
                    // the listener itself comes back.
                    sharePostOnClick = mListener.setItem(sharePost);
                    // read sharePost.isSelected()
                    selected = sharePost.isSelected();

                }


                // The null checks cascade: a missing holder, channel or provider leaves
                // providerName null, and that null is what the content description receives.
                if (channel != null) {
                    // read sharePost.channel.getProvider()
                    provider = channel.getProvider();
                }


                if (provider != null) {
                    // read sharePost.channel.getProvider().name()
                    providerName = provider.name();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // Content description requires API level 4 or later, hence the build SDK guard.
            if (getBuildSdkInt() >= 4) {
                    this.mImage.setContentDescription(providerName);
            }
            BindingAdapters.loadAvatar(this.mImage, channel);
            // selected stays false when the holder is null, and that false is what setVisible
            // receives for the root.
            BindingAdapters.setVisible(this.mRoot, selected);
            // A null listener drops any click handling left over from a previous holder.
            this.mRoot.setOnClickListener(sharePostOnClick);
        }
    }
    /**
     * Forwards a tap to whichever ChannelHolder was most recently passed to setItem.
     */
    public static class ChannelClickListener implements android.view.View.OnClickListener{
        private ChannelHolder mItem;
        public ChannelClickListener setItem(ChannelHolder value) {
            mItem = value;
            // Returning null for a null item lets the caller pass the result straight to
            // setOnClickListener and clear the handler.
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                mItem.onClick(arg0);
        }
    }
}
