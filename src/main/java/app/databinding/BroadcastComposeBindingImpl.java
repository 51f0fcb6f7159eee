/*
 * Wires the broadcast compose screen's buttons and switch to a BroadcastComposeFragment through
 * data binding. setFragment stores the fragment, sets dirty bit 0x1 and requests a rebind;
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the lock, then
 * points seven reusable listener objects at the fragment and assigns them to eight views. A null
 * fragment clears every listener. Each listener class forwards its callback to a single fragment
 * method.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.broadcast.BroadcastComposeFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class BroadcastComposeBindingImpl extends BroadcastComposeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 9 to 14 are found by view ID only and are never tagged, so the constructor leaves
        // them alone; slots 0 to 8 come from binding tags.
        sViewsWithIds.put(R.id.priority, 9);
        sViewsWithIds.put(R.id.scrollable_content, 10);
        sViewsWithIds.put(R.id.headline, 11);
        sViewsWithIds.put(androidx.biometric.R.id.message, 12);
        sViewsWithIds.put(R.id.attachment_container, 13);
        sViewsWithIds.put(R.id.attach_item_container, 14);
    }

    @NonNull
    private final android.widget.LinearLayout rootLayout;

    // Reused listener instances bound to the current fragment
    private RequireAckListener requireAckListener;
    private AttachClickListener attachClickListener;
    private SendClickListener sendClickListener;
    private RecipientsClickListener recipientsClickListener;
    private RecipientsListener recipientsListener;
    private ScheduleClickListener scheduleClickListener;
    private CancelClickListener cancelClickListener;

    public BroadcastComposeBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 15 slots, one for each index used in sViewsWithIds or by a tagged
        // view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private BroadcastComposeBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[7], (android.widget.LinearLayout) bindings[14], (android.widget.ImageView) bindings[8], (android.widget.RelativeLayout) bindings[13], (android.widget.ImageButton) bindings[5], (android.widget.EditText) bindings[11], (android.widget.EditText) bindings[12], (DsTextView) bindings[9], (DsTextView) bindings[1], (androidx.appcompat.widget.SwitchCompat) bindings[6], (android.widget.LinearLayout) bindings[10], (android.widget.ImageButton) bindings[3], (android.widget.ImageButton) bindings[4], (android.widget.ImageButton) bindings[2]);
        // Clears the binding tags that mapBindings used to find these views, once the superclass
        // holds them.
        this.closeIcon.setTag(null);
        this.imageIcon.setTag(null);
        this.sendButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.charLimit.setTag(null);
        this.notifySwitch.setTag(null);
        this.pollButton.setTag(null);
        this.attachButton.setTag(null);
        this.emojiButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x1 means the fragment changed and bit 0x2 means a full invalidation. The -1 start value
     * is replaced in the constructor by invalidateAll.
     */
    private long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending 0x1 bit is folded into this full-rebind
            // state.
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ID 29 is the fragment; any other ID is rejected with false.
        if (29 == variableId) {
            setFragment((BroadcastComposeFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable BroadcastComposeFragment Fragment) {
        mFragment = Fragment;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers under the same ID 29 that setVariable accepts, then schedules
        // executeBindings.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        // Takes a snapshot and clears the flags in one locked step, so a setter that runs during
        // this pass sets a bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        BroadcastComposeFragment fragment = mFragment;

        // Keeps only the two bits this binding uses. After the constructor, for example, 0x2 & 0x3
        // gives 0x2, so the views are bound on the first pass.
        long dirtyFlags1 = dirtyFlagsLocal & 0x3L;
        CancelClickListener FragmentFragmentCancelAndroidViewViewOnClickListener = null;
        AttachClickListener FragmentFragmentAttachUIAndroidViewViewOnClickListener = null;
        RecipientsListener FragmentFragmentRecipientsAndroidViewViewOnClickListener = null;
        SendClickListener FragmentFragmentSendAndroidViewViewOnClickListener = null;
        RequireAckListener FragmentFragmentRequireAck = null;
        RecipientsClickListener FragmentFragmentScheduleAndroidViewViewOnClickListener = null;
        ScheduleClickListener FragmentFragmentScheduleRecipientsAndroidViewViewOnClickListener = null;
        // Each listener object is created once and then rebound to the current fragment. If the
        // fragment is null, every local stays null, so the view updates below remove the listeners
        // instead of keeping old ones.
        if (dirtyFlags1 != 0 && fragment != null) {
            RequireAckListener requireAck = requireAckListener;
            if (requireAck == null) {
                requireAck = new RequireAckListener();
                requireAckListener = requireAck;
            }
            FragmentFragmentRequireAck = requireAck.setFragment(fragment);
            AttachClickListener attach = attachClickListener;
            if (attach == null) {
                attach = new AttachClickListener();
                attachClickListener = attach;
            }
            FragmentFragmentAttachUIAndroidViewViewOnClickListener = attach.setFragment(fragment);
            SendClickListener send = sendClickListener;
            if (send == null) {
                send = new SendClickListener();
                sendClickListener = send;
            }
            FragmentFragmentSendAndroidViewViewOnClickListener = send.setFragment(fragment);
            RecipientsClickListener recipientsClick = recipientsClickListener;
            if (recipientsClick == null) {
                recipientsClick = new RecipientsClickListener();
                recipientsClickListener = recipientsClick;
            }
            FragmentFragmentScheduleAndroidViewViewOnClickListener = recipientsClick.setFragment(fragment);
            RecipientsListener recipients = recipientsListener;
            if (recipients == null) {
                recipients = new RecipientsListener();
                recipientsListener = recipients;
            }
            FragmentFragmentRecipientsAndroidViewViewOnClickListener = recipients.setFragment(fragment);
            ScheduleClickListener schedule = scheduleClickListener;
            if (schedule == null) {
                schedule = new ScheduleClickListener();
                scheduleClickListener = schedule;
            }
            FragmentFragmentScheduleRecipientsAndroidViewViewOnClickListener = schedule.setFragment(fragment);
            CancelClickListener cancel = cancelClickListener;
            if (cancel == null) {
                cancel = new CancelClickListener();
                cancelClickListener = cancel;
            }
            FragmentFragmentCancelAndroidViewViewOnClickListener = cancel.setFragment(fragment);
        }
        // Both closeIcon and imageIcon receive the listener that calls onAttachClick. sendButton
        // calls onRemoveAttachmentClick, charLimit calls onClickRecipients, pollButton calls
        // onNoOpClick, attachButton calls onPriorityClick and emojiButton calls onSenderClick.
        if ((dirtyFlags1 & 0x3L) != 0) {
            this.closeIcon.setOnClickListener(FragmentFragmentCancelAndroidViewViewOnClickListener);
            this.imageIcon.setOnClickListener(FragmentFragmentCancelAndroidViewViewOnClickListener);
            this.sendButton.setOnClickListener(FragmentFragmentAttachUIAndroidViewViewOnClickListener);
            this.charLimit.setOnClickListener(FragmentFragmentRecipientsAndroidViewViewOnClickListener);
            // Sets only the checked-change callback, which reaches onCheckChangedRequireAck; the
            // null InverseBindingListener means the switch state is not written back to any
            // variable.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.notifySwitch, FragmentFragmentRequireAck, (androidx.databinding.InverseBindingListener) null);
            this.pollButton.setOnClickListener(FragmentFragmentScheduleAndroidViewViewOnClickListener);
            this.attachButton.setOnClickListener(FragmentFragmentScheduleRecipientsAndroidViewViewOnClickListener);
            this.emojiButton.setOnClickListener(FragmentFragmentSendAndroidViewViewOnClickListener);
        }
    }
    /**
     * Every listener class here uses the same pattern. setFragment returns null for a null
     * fragment, so a view only ever holds a listener whose fragment is non-null, and onClick
     * relies on that.
     */
    public static class AttachClickListener implements android.view.View.OnClickListener {
        private BroadcastComposeFragment fragment;

        public AttachClickListener setFragment(BroadcastComposeFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onRemoveAttachmentClick(arg0);
        }
    }
    public static class CancelClickListener implements android.view.View.OnClickListener {
        private BroadcastComposeFragment fragment;

        public CancelClickListener setFragment(BroadcastComposeFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onAttachClick(arg0);
        }
    }
    public static class RecipientsClickListener implements android.view.View.OnClickListener {
        private BroadcastComposeFragment fragment;

        public RecipientsClickListener setFragment(BroadcastComposeFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onNoOpClick(arg0);
        }
    }
    public static class RecipientsListener implements android.view.View.OnClickListener {
        private BroadcastComposeFragment fragment;

        public RecipientsListener setFragment(BroadcastComposeFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onClickRecipients(arg0);
        }
    }
    /**
     * Forwards both the button and its new checked state to the fragment.
     */
    public static class RequireAckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
        private BroadcastComposeFragment fragment;

        public RequireAckListener setFragment(BroadcastComposeFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            this.fragment.onCheckChangedRequireAck(arg0, arg1);
        }
    }
    public static class ScheduleClickListener implements android.view.View.OnClickListener {
        private BroadcastComposeFragment fragment;

        public ScheduleClickListener setFragment(BroadcastComposeFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onPriorityClick(arg0);
        }
    }
    public static class SendClickListener implements android.view.View.OnClickListener {
        private BroadcastComposeFragment fragment;

        public SendClickListener setFragment(BroadcastComposeFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onSenderClick(arg0);
        }
    }
}
