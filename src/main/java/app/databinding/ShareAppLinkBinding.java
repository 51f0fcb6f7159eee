/*
 * Binds an invite screen (an image, a button, a label, a subtitle text and a group) driven by one
 * InviteFragment variable. Two ClickListener objects carry ids 1 and 2 and route taps back into
 * onClick. onClick reads the fragment at tap time and calls shareInviteLink for id 1 or
 * inviteContacts for id 2. executeBindings attaches the listeners only on a full invalidation, and
 * setFragment just stores the fragment for later taps.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickListener;

import com.garlevio.android.voicestorm.contacts.InviteActivity;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class ShareAppLinkBinding extends InviteActivityBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout mRoot;
    private final View.OnClickListener mInviteClickListener;
    private final View.OnClickListener mShareClickListener;
    private long mDirtyFlags = -1L;

    static {
        SparseIntArray views = new SparseIntArray();
        views.put(R.id.share_app_link_label, 4);
        views.put(R.id.image_invite, 3);
        views.put(R.id.share_app_link_group, 5);
        sViewsWithIds = views;
    }

    public ShareAppLinkBinding(DataBindingComponent dataBindingComponent, View view) {
        // Six slots: 0 is the root ConstraintLayout, 1 and 2 are the tagged subtitle text and
        // button, and 3 to 5 come from the ids above.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 6, includedLayouts, sViewsWithIds));
    }

    private ShareAppLinkBinding(DataBindingComponent dataBindingComponent, View view, Object[] varargs) {
        super(dataBindingComponent, view, 0
                , (ImageView) varargs[3], (DsButton) varargs[2], (Group) varargs[5]
                , (DsTextView) varargs[4], (DsTextView) varargs[1]);
        inviteButton.setTag(null);
        mRoot = (ConstraintLayout) varargs[0];
        mRoot.setTag(null);
        subtitleText.setTag(null);
        setRootTag(view);
        // The ids passed here are the ones onClick switches on.
        mInviteClickListener = new ClickListener(this, 1);
        mShareClickListener = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void onClick(int viewID, View ignored) {
        switch (viewID) {
            case 1: {
                // The field is read on each tap, so a fragment set after binding is used, and a
                // null fragment makes the tap do nothing.
                InviteActivity.InviteFragment fragment = this.mFragment;
                boolean hasFragment = fragment != null;
                if (hasFragment) {
                    fragment.shareInviteLink();
                }
            }
            break;
            case 2: {
                InviteActivity.InviteFragment fragment = this.mFragment;
                boolean hasFragment = fragment != null;
                if (hasFragment) {
                    fragment.inviteContacts();
                }
            }
            break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Only invalidateAll sets bit 2. setFragment's bit 1 is not checked here, because the
        // listeners read mFragment when clicked rather than capturing it.
        if ((dirtyFlags & 2L) != 0) {
            // The button gets the id-2 listener (inviteContacts), and the subtitle gets the id-1
            // listener (shareInviteLink).
            inviteButton.setOnClickListener(mShareClickListener);
            subtitleText.setOnClickListener(mInviteClickListener);
        }
    }

    @Override
    public void setFragment(InviteActivity.InviteFragment Fragment) {
        mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // 29 is the id that setVariable maps to setFragment, so the two must change together.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean result = true;
        // Any other id returns false and leaves the binding unchanged.
        if (29 == variableId) {
            setFragment((InviteActivity.InviteFragment) variable);
        } else {
            result = false;
        }
        return result;
    }
}
