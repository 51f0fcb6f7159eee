/*
 * Abstract binding for fragment_profile_edit that exposes the cover image, avatar, empty-state
 * container and list as final fields. It also declares setters for a fragment and a title.
 * Subclasses implement the setters and keep the values in mFragment and mTitle; only the title can
 * be read back here, through getTitle.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment;
import com.intel.sharehub.R;

public abstract class ProfileEditBinding extends ViewDataBinding {

    public final ImageView mCoverImage;
    public final ImageView mAvatarImage;
    public final FrameLayout mEmptyContainer;
    public final RecyclerView mList;

    // values
    protected ProfileEditFragment mFragment;

    protected String mTitle;



    /**
     * Subclasses must pass the cover image, avatar, empty container and list in this order.
     */
    protected ProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView mCoverImage
        , ImageView mAvatarImage
        , FrameLayout mEmptyContainer
        , RecyclerView mList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mCoverImage = mCoverImage;
        this.mAvatarImage = mAvatarImage;
        this.mEmptyContainer = mEmptyContainer;
        this.mList = mList;
    }

    public abstract void setFragment(@Nullable ProfileEditFragment Fragment);


    public abstract void setTitle(@Nullable String Title);

    @Nullable
    public String getTitle() {
        // Returns the title last stored by the subclass setter, or null if none has been stored.
        return mTitle;
    }

    @NonNull
    public static ProfileEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachChild) {
        // Delegates with the default binding component from DataBindingUtil.
        return inflateWithComponent(inflater, parent, attachChild, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProfileEditBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attachChild, Object component) {
        // The cast only succeeds when fragment_profile_edit's generated binding extends this
        // class.
        return (ProfileEditBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile_edit, parent, attachChild, component);
    }
}
