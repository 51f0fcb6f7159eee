/*
 * Binds one leaderboard row. The constructor maps the row, title, rank and image views out of the
 * inflated tree. Each setter stores its variable, sets a dirty bit and requests a rebind.
 * executeBindings then snapshots and clears the bits under the instance lock and writes only the
 * views whose inputs changed: a click listener that forwards to the fragment, the title and id
 * tag, the rank text and a ripple background. Bits 0x1, 0x2 and 0x4 mark fragment, member and
 * leaderboard, and 0x8 marks a full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.ViewUtils;

public class LeaderboardRowBinding extends AllLeaderboardItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // The image view carries an id rather than a binding tag, so mapBindings places it by this
        // map into slot 3 of the four-slot array.
        viewIdMap.put(R.id.image, 3);
    }
    // views
    @NonNull
    private final android.widget.TableRow rowView;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView titleText;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView rankText;
    // variables
    @Nullable
    private LeaderboardRowBinding.FragmentClickListener clickListener;

    public LeaderboardRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills four slots: 0 to 2 from binding tags (row, title, rank)
        // and 3 from the id map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }
    private LeaderboardRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            );
        this.rowView = (android.widget.TableRow) bindings[0];
        // The tags used to locate these views are cleared once each view is captured; setRootTag
        // then links root to this binding.
        this.rowView.setTag(null);
        this.titleText = (com.garlevio.dscore.ui.components.DsTextView) bindings[1];
        this.titleText.setTag(null);
        this.rankText = (com.garlevio.dscore.ui.components.DsTextView) bindings[2];
        this.rankText.setTag(null);
        setRootTag(root);
        // Sets only the full-refresh bit, so the first executeBindings writes every view,
        // including the background that no setter triggers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone already satisfies every mask tested
                // in executeBindings: 0x9, 0xa, 0xc and 0x8.
                mDirtyFlags = 0x8L;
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
        // Any id other than these three returns false and changes nothing. A value of the wrong
        // type for a known id throws ClassCastException.
        boolean variableSet = true;
        if (29 == variableId) {
            setFragment((com.garlevio.android.voicestorm.leaderboard.LeaderBoardListFragment) variable);
        }
        else if (46 == variableId) {
            setLeaderboardMember((com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember) variable);
        }
        else if (42 == variableId) {
            setLeaderboard((com.garlevio.dsapi.v1.type.DsApiLeaderboard) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.garlevio.android.voicestorm.leaderboard.LeaderBoardListFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The id passed here is the same one setVariable uses to route to this setter; the other
        // two setters follow the same pattern.
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setLeaderboardMember(@Nullable com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember LeaderboardMember) {
        this.mLeaderboardMember = LeaderboardMember;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setLeaderboard(@Nullable com.garlevio.dsapi.v1.type.DsApiLeaderboard Leaderboard) {
        this.mLeaderboard = Leaderboard;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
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
        // Copying and zeroing under the lock means a setter that runs during this pass sets fresh
        // bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlevio.android.voicestorm.leaderboard.LeaderBoardListFragment fragment = this.mFragment;
        com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember leaderboardMember = this.mLeaderboardMember;
        com.garlevio.dsapi.v1.type.DsApiLeaderboard leaderboard = this.mLeaderboard;
        java.lang.String leaderboardTitle = null;
        app.databinding.LeaderboardRowBinding.FragmentClickListener fragmentClickListener = null;
        boolean leaderboardMemberIsNull = false;
        long leaderboardLeaderboardId = 0;
        java.lang.String rankConcat = null;
        java.lang.String rankDisplayText = null;

        // 0x9 means the fragment changed or a full refresh is pending. With a null fragment the
        // listener variable stays null, so the row's click listener is cleared below.
        if ((dirtyFlags & 0x9L) != 0) {
                if (fragment != null) {
                    // reuse the click listener, creating it on first use
                    fragmentClickListener = (((this.clickListener == null) ? (this.clickListener = new app.databinding.LeaderboardRowBinding.FragmentClickListener()) : this.clickListener).setValueWithFragment(fragment));
                }
        }

        // 0xa means the member changed or a full refresh is pending. The null test then picks bit
        // 0x20 for a null member or 0x10 for a present one, and only 0x10 lets the rank string be
        // built.
        if ((dirtyFlags & 0xaL) != 0) {
                // read leaderboardMember == null
                leaderboardMemberIsNull = (leaderboardMember) == (null);
            if((dirtyFlags & 0xaL) != 0) {
                if(leaderboardMemberIsNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        // 0xc means the leaderboard changed or a full refresh is pending; a null leaderboard
        // leaves the title null and the id at 0.
        if ((dirtyFlags & 0xcL) != 0) {
                if (leaderboard != null) {
                    // read leaderboard.title
                    leaderboardTitle = leaderboard.title;
                    // read leaderboard.leaderboardId
                    leaderboardLeaderboardId = leaderboard.leaderboardId;
                }
        }
        // batch finished

        if ((dirtyFlags & 0x10L) != 0) {
                // read ("#") + (leaderboardMember.rank)
                rankConcat = ("#") + ((leaderboardMember != null) ? (leaderboardMember.rank) : (0L));
        }

        // Example: a member with rank 7 sets 0x10, which gives rankConcat "#7" and that text. A
        // null member sets 0x20 and gives null text, which clears the rank view.
        if ((dirtyFlags & 0xaL) != 0) {
                // read (leaderboardMember == null) ? (null) : (("#") + (leaderboardMember.rank))
                rankDisplayText = ((leaderboardMemberIsNull) ? (null) : (rankConcat));
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.rowView.setOnClickListener(fragmentClickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The row's tag becomes the leaderboard id boxed as a Long, or 0 when no leaderboard
            // is set.
            this.rowView.setTag(leaderboardLeaderboardId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, leaderboardTitle);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Only the full-refresh bit reaches this line, so each invalidateAll builds a new
            // ripple drawable for the row.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rowView, ViewUtils.createRippleDrawable());
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rankText, rankDisplayText);
        }
    }
    // Listener Stub Implementations
    public static class FragmentClickListener implements android.view.View.OnClickListener{
        /**
         * Reassigned on each rebind, so one listener instance per row serves every fragment
         * change.
         */
        private com.garlevio.android.voicestorm.leaderboard.LeaderBoardListFragment value;
        @Override
        public void onClick(android.view.View view) {
            // value is non-null here, because executeBindings installs this listener only after
            // setValueWithFragment received a non-null fragment.
            value.onRankClick(view); 
        }
        public app.databinding.LeaderboardRowBinding.FragmentClickListener setValueWithFragment(com.garlevio.android.voicestorm.leaderboard.LeaderBoardListFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the caller pass the result straight to
            // setOnClickListener to remove the listener.
            return value == null ? null : this;
        }
    }
    // dirty flag
    private  long mDirtyFlags  = -1L;
}
