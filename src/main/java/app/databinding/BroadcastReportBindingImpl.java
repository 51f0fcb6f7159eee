/*
 * Binds a broadcast report layout to four variables: broadcast details, the owning fragment, a
 * title and a user overview. Each setter stores its value, sets one bit in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits under the lock and updates
 * only the views whose inputs changed. The fragment builds the recipients text, formats text, sets
 * the priority icon and renders HTML, and it also receives the refresh listener and both click
 * callbacks, which arrive through onClick with the source id given to each ClickListener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callback.ClickListener;
import app.ui.BindingAdapters;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportFragment;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipients;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import java.util.List;

public class BroadcastReportBindingImpl extends BroadcastReportBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each listed view id to its slot in the array built by mapBindings; slots 10 to 16 are
     * filled from these ids.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created once in the constructor with source ids 1 and 2; onClick branches on that id.
     */
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback12;
    private final LinearLayout attachmentContainer;
    private final DsTextView headlineText;
    private final DsTextView messageText;
    /**
     * Pending-change bits: 1 details, 2 fragment, 4 title, 8 user, 0x10 full rebind.
     * executeBindings also adds 0x20 or 0x40 to its local copy to record whether divisions were
     * null.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.broadcast_attachment, 10);
        sViewsWithIds.put(R.id.broadcast_report_scroll, 11);
        sViewsWithIds.put(R.id.broadcast_creator_container, 12);
        sViewsWithIds.put(R.id.broadcast_creator_image, 13);
        sViewsWithIds.put(R.id.documents_view, 14);
        sViewsWithIds.put(R.id.broadcast_stats, 15);
        sViewsWithIds.put(R.id.stats_navigator, 16);
    }

    public BroadcastReportBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seventeen slots, indices 0 to 16, one for each index read in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private BroadcastReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 10 is wrapped as an attachment binding only when that view exists; otherwise the
        // attachment argument is null.
        super(bindingComponent, root, 0, (DsTextView) bindings[8], (BroadcastAttachmentBinding) (bindings[10] != null ? BroadcastAttachmentBinding.bind((View) bindings[10]) : null), (LinearLayout) bindings[12], (DsTextView) bindings[7], (ImageView) bindings[13], (DsTextView) bindings[3], (LinearLayout) bindings[9], (DsTextView) bindings[4], (ImageView) bindings[2], (SwipeRefreshLayout) bindings[0], (NestedScrollView) bindings[11], (LinearLayout) bindings[15], (DocumentsView) bindings[14], (LinearLayout) bindings[16]);
        // All bits are set until invalidateAll below narrows the value to the full-rebind bit.
        this.mDirtyFlags = -1L;
        // Clears the tags the layout used to mark bound views once mapping is done.
        this.mTitleView.setTag(null);
        this.mSubtitleView.setTag(null);
        this.mCountView.setTag(null);
        this.mStatsLayout.setTag(null);
        this.mStatusView.setTag(null);
        this.mRefreshIcon.setTag(null);
        this.mRefreshLayout.setTag(null);
        this.attachmentContainer = (LinearLayout) bindings[1];
        this.attachmentContainer.setTag(null);
        this.headlineText = (DsTextView) bindings[5];
        this.headlineText.setTag(null);
        this.messageText = (DsTextView) bindings[6];
        this.messageText.setTag(null);
        setRootTag(root);
        this.mCallback11 = new ClickListener(this, 1);
        this.mCallback12 = new ClickListener(this, 2);
        // Schedules the first bind with 0x10 set, so every branch of executeBindings runs,
        // including attaching the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x10 is set, and any earlier pending bits are overwritten. Every mask tested in
            // executeBindings includes 0x10, so a full rebind still updates all views.
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // These ids match the ones each setter passes to notifyPropertyChanged. An unknown id
        // returns false, and a value of the wrong type throws ClassCastException.
        if (19 == variableId) {
            setDetails((DsApiBroadcastDetails) variable);
            return true;
        } else if (29 == variableId) {
            setFragment((ManagerBroadcastReportFragment) variable);
            return true;
        } else if (74 == variableId) {
            setTitle((CharSequence) variable);
            return true;
        } else if (78 != variableId) {
            return false;
        } else {
            setUser((DsApiUserOverview) variable);
            return true;
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The value is stored outside the lock; only the dirty bit is changed under it.
        this.mTitle = title;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    public void setDetails(DsApiBroadcastDetails details) {
        this.mDetails = details;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setFragment(ManagerBroadcastReportFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setUser(DsApiUserOverview user) {
        this.mUser = user;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the field count passed up is 0), so field changes
        // never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Because the bits are copied and cleared under the lock, a setter that runs during
            // binding sets fresh bits and gets its own rebind.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        DsApiBroadcastDetails details = this.mDetails;
        ManagerBroadcastReportFragment fragment = this.mFragment;
        CharSequence summary = this.mTitle;
        DsApiUserOverview overview = this.mUser;
        boolean hasDivisions;
        DsApiUserOverview orgHierarchyManager;
        String recipientsText;
        DsApiEnums.UserNotificationPriorityEnum priority;
        String formattedMessage;
        String formattedHeadline;
        // 0x13 covers a details change, a fragment change or a full rebind; recipient data is read
        // only in those cases.
        if ((dirtyFlags & 0x13L) != 0L) {
            List<DsApiDivision> divisions;
            DsApiBroadcastRecipients recipients;
            if (details != null) {
                divisions = details.divisions;
                recipients = details.recipients;
            } else {
                recipients = null;
                divisions = null;
            }
            if ((dirtyFlags & 0x11L) != 0L) {
                hasDivisions = divisions != null;
                // Records which branch the recipients visibility below depends on
                if (hasDivisions) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            } else {
                hasDivisions = false;
            }
            DsApiEnums.OrganizationalSearchTypeEnum orgHierarchyType;
            if (recipients != null) {
                orgHierarchyManager = recipients.orgHierarchyManager;
                orgHierarchyType = recipients.getOrgHierarchyType();
            } else {
                orgHierarchyType = null;
                orgHierarchyManager = null;
            }
            String managerName = orgHierarchyManager != null ? orgHierarchyManager.displayName : null;
            // This text is recomputed even when only the fragment changed, because the fragment
            // builds it; a null fragment leaves the status view's text null.
            recipientsText = fragment != null ? fragment.buildRecipientsText(divisions, managerName, orgHierarchyType) : null;
            if ((dirtyFlags & 0x11L) != 0L) {
                String customMessage;
                String headline;
                if (details != null) {
                    customMessage = details.customMessage;
                    headline = details.headline;
                    priority = details.getPriority();
                } else {
                    priority = null;
                    customMessage = null;
                    headline = null;
                }
                formattedMessage = ManagerBroadcastReportFragment.formatText(customMessage);
                formattedHeadline = ManagerBroadcastReportFragment.formatText(headline);
            } else {
                priority = null;
                formattedMessage = null;
                formattedHeadline = null;
            }
        } else {
            hasDivisions = false;
            priority = null;
            recipientsText = null;
            orgHierarchyManager = null;
            formattedMessage = null;
            formattedHeadline = null;
        }
        // Example: after setTitle alone the bits are 0x4, so summaryDirty is nonzero, userDirty
        // and detailsDirty are zero, and only the subtitle is updated.
        long summaryDirty = dirtyFlags & 0x14L;
        boolean hasSummary = summaryDirty != 0L && summary != null;
        long userDirty = dirtyFlags & 0x18L;
        String displayName;
        if (userDirty != 0L && overview != null) {
            displayName = overview.displayName;
        } else {
            displayName = null;
        }
        long detailsDirty = dirtyFlags & 0x11L;
        // The recipients view shows when divisions exist, or when divisions are null but a manager
        // is present. Null details give null divisions and a null manager, so 0x20 is set and the
        // view is hidden.
        boolean showRecipients = detailsDirty != 0L
                && (hasDivisions || ((dirtyFlags & 0x20L) != 0L && orgHierarchyManager != null));
        // Listeners are attached only on a full rebind; they read mFragment when clicked, so a
        // later setFragment needs no reattachment.
        if ((dirtyFlags & 0x10L) != 0L) {
            this.mTitleView.setOnClickListener(this.mCallback11);
            this.mStatsLayout.setOnClickListener(this.mCallback12);
        }
        if (summaryDirty != 0L) {
            TextViewBindingAdapter.setText(this.mSubtitleView, summary);
            // A null title makes hasSummary false and hides the subtitle.
            BindingAdapters.setVisible(this.mSubtitleView, hasSummary);
        }
        if (userDirty != 0L) {
            TextViewBindingAdapter.setText(this.mCountView, displayName);
            BindingAdapters.setTextOrHide(this.mCountView, displayName);
        }
        if (detailsDirty != 0L) {
            BindingAdapters.setVisible(this.mStatusView, showRecipients);
            ManagerBroadcastReportFragment.setPriorityIcon(this.mRefreshIcon, priority);
            ManagerBroadcastReportFragment.setHtmlText(this.headlineText, formattedHeadline);
            BindingAdapters.setTextOrHide(this.headlineText, formattedHeadline);
            ManagerBroadcastReportFragment.setHtmlText(this.messageText, formattedMessage);
            BindingAdapters.setTextOrHide(this.messageText, formattedMessage);
        }
        if ((dirtyFlags & 0x13L) != 0L) {
            TextViewBindingAdapter.setText(this.mStatusView, recipientsText);
        }
        // 0x12 means the refresh listener follows the fragment, so a null fragment sets a null
        // listener.
        if ((dirtyFlags & 0x12L) != 0L) {
            this.mRefreshLayout.setOnRefreshListener(fragment);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Details and fragment are read at click time, not when the listener was attached; with a
        // null fragment the click does nothing.
        DsApiBroadcastDetails details = this.mDetails;
        boolean fragmentNotNull;
        ManagerBroadcastReportFragment fragment;
        if (sourceId == 1) {
            fragment = this.mFragment;
            fragmentNotNull = fragment != null;
            if (fragmentNotNull) {
                fragment.showDocuments(details);
            }
        } else if (sourceId == 2) {
            fragment = this.mFragment;
            fragmentNotNull = fragment != null;
            if (fragmentNotNull) {
                fragment.openStats();
            }
        }
    }
}
