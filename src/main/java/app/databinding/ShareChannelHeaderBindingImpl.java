/*
 * Generated binding for a channel header row made of a root LinearLayout, a channel name text view
 * and a channel image. A full pass after invalidateAll attaches two ClickListener instances with
 * ids 1 and 2 to the root and the name. onClick sends either id to the current ShareViewFragment's
 * onClickChannelList. setVariable with id 29, or setShareViewFragment, stores that fragment and
 * schedules a rebind, but the fragment is only read when a click arrives.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class ShareChannelHeaderBindingImpl extends ItemAddChannelHorizontalBinding  implements app.callback.ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only channel_image is found by id, in slot 2. Slots 0 and 1 are the root layout and the
        // channel name, found through their layout tags, which the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.channel_image, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    private final View.OnClickListener rootLayoutListener;
    private final View.OnClickListener channelNameListener;

    public ShareChannelHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 3-entry array, one entry per slot, before the private constructor
        // casts the entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShareChannelHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange returns
        // false. The image comes from slot 2 and the name from slot 1, and a cast throws
        // ClassCastException if the layout holds another view type.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            );
        this.channelName.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // listeners; each id is dispatched in onClick
        rootLayoutListener = new app.callback.ClickListener(this, 1);
        // Both ids reach the same call in onClick, so clicking the root row and clicking the name
        // act the same.
        channelNameListener = new app.callback.ClickListener(this, 2);
        // Runs after the listeners exist, so the first pass, driven by bit 0x2, can attach them;
        // it replaces the field's all-ones start value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 0x2 instead of ORing it, which drops a pending 0x1; executeBindings
                // would not act on that bit anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the fragment bit 0x1 alone, even though
            // that bit causes no view work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (29 == variableId) {
            setShareViewFragment((com.garlevio.android.voicestorm.sharepost.ShareViewFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShareViewFragment(@Nullable com.garlevio.android.voicestorm.sharepost.ShareViewFragment ShareViewFragment) {
        this.mShareViewFragment = ShareViewFragment;
        synchronized(this) {
            // The next executeBindings clears bit 0x1 without touching a view. The click handlers
            // still see the new fragment because onClick reads mShareViewFragment on every click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field because no local fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a bit set during this pass survives for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full pass attaches the listeners. With flags 0x1, the test 0x1 & 0x2 gives 0 and
        // nothing runs.
        if ((dirtyFlags & 0x2L) != 0) {
            this.channelName.setOnClickListener(channelNameListener);
            this.rootLayout.setOnClickListener(rootLayoutListener);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // An id other than 1 or 2 matches no case, and the click is dropped.
        switch(sourceId) {
            case 1: {
                // shareViewFragment != null
                boolean shareViewFragmentJavaLangObjectNull = false;
                // shareViewFragment
                com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;



                // With no fragment set, or with one set to null, a click on the root row does
                // nothing.
                shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
                if (shareViewFragmentJavaLangObjectNull) {




                    shareViewFragment.onClickChannelList();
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




                    // Id 2, from the channel name, does the same as id 1 from the root layout.
                    shareViewFragment.onClickChannelList();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shareViewFragment
        flag 1 (0x2L): all bindings
    flag mapping end*/
}
