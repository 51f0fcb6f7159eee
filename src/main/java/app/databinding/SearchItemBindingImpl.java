/*
 * Binds a search-result row built around a PostView, with an author header bound through
 * PostAuthorBinding and an included header bound as DiscussionSettingsBinding. It defines no
 * variables, and its one dirty bit sets a ripple background on the footer. Each binding pass,
 * pending check, invalidation and lifecycle-owner change is forwarded to the included binding, so
 * the two stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import app.util.ViewUtils;

public class SearchItemBindingImpl extends SearchItemBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    private final DiscussionSettingsBinding mIncludedBinding;
    private long mDirtyFlags = -1L;

    static {
        // Fourteen slots. View slot 1 (the PostView) contains the include, which inflates
        // include_internal_discussion_header, and the include's binding lands in slot 4.
        ViewDataBinding.IncludedLayouts layouts = new ViewDataBinding.IncludedLayouts(14);
        layouts.setIncludes(1, new String[]{"include_internal_discussion_header"}, new int[]{4}, new int[]{R.layout.include_internal_discussion_header});
        includedLayouts = layouts;
        SparseIntArray views = new SparseIntArray();
        views.put(R.id.post_title, 7);
        views.put(R.id.post_upper_view_container, 5);
        views.put(R.id.post_lock, 12);
        views.put(R.id.post_categories, 10);
        views.put(R.id.post_content_view_container, 6);
        views.put(R.id.post_author_view, 3);
        views.put(R.id.post_quick_poll, 9);
        views.put(R.id.social_reactions_view, 8);
        views.put(R.id.post_publish_date, 13);
        views.put(R.id.post_bottom_view_container, 11);
        sViewsWithIds = views;
    }

    public SearchItemBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 14, includedLayouts, sViewsWithIds));
    }

    private SearchItemBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] varargs) {
        // Slot 3 may be absent from the inflated view, and in that case the author binding passed
        // up is null.
        super(dataBindingComponent, view, 0
                , (FrameLayout) varargs[0], varargs[3] != null ? PostAuthorBinding.bind((View) varargs[3]) : null, (LinearLayout) varargs[11]
                , (DsTextView) varargs[10], (FrameLayout) varargs[6], (LinearLayout) varargs[2]
                , (ImageButton) varargs[12], (DsTextView) varargs[13], (QuickPollView) varargs[9]
                , (DsTextView) varargs[7], (FrameLayout) varargs[5], (PostView) varargs[1]
                , (SocialReactionsView) varargs[8]);
        feedContainer.setTag(null);
        // The include's binding was created by mapBindings. Registering it as a contained binding
        // routes its rebind requests through this binding.
        mIncludedBinding = (DiscussionSettingsBinding) varargs[4];
        setContainedBinding(mIncludedBinding);
        footerLayout.setTag(null);
        postView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Only invalidateAll sets bit 1, so a new ripple drawable is created once per full
        // invalidation rather than on every pass.
        if ((dirtyFlags & 1L) != 0) {
            ViewBindingAdapter.setBackground(footerLayout, ViewUtils.createRippleDrawable());
        }
        // Runs on every pass, whatever this binding's bit holds, because the included binding
        // tracks its own dirty flags.
        executeBindingsOn(mIncludedBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the included one still has work.
        if (mIncludedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // The include is invalidated before requestRebind, so the pass that follows finds it dirty
        // too.
        mIncludedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes the same lifecycle.
        mIncludedBinding.setLifecycleOwner(lifecycleOwner);
    }
}
