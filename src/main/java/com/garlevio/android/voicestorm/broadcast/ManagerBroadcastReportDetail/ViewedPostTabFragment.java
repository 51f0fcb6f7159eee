/*
 * Lists, one page at a time, the recipients of a broadcast for a report tab, using the third
 * filter value set to true in DataCache and in loadManagerBroadcastRecipients. onCreateView shows
 * a fresh cached list at once or asks for the first page; onViewedPostRecipients caches the result
 * and showRecipients attaches ViewedPostRecipientAdapter. Scrolling to the end shows a spinner and
 * requests the next page from loadedCount; onMoreViewedPostRecipients caches that page and
 * notifies the adapter of the new range. A failed first page is retried through
 * fetchViewedPostRecipients, while a failed later page is retried through
 * retryMoreViewedPostRecipients, which also shows the spinner again.
 */
package com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.intel.sharehub.R;

import java.util.Objects;

import app.ui.DataCache;
import app.ui.EndlessScrollAdapter;

import app.databinding.ManagerBroadcastReportStatsBinding;
import app.databinding.ItemBroadcastReportRecipientsBinding;

import app.util.Utilities;

/**
 * One tab view of broadcast report detail
 */
public class ViewedPostTabFragment extends HelperFragment {
    /**
     * Taken from the arguments bundle in onCreate, with 0 when the argument is absent; it keys
     * both the cache and the request.
     */
    private long broadcastId;
    /**
     * Set from the second parameter of newInstance and kept across recreation under
     * STATE_REPORT_ID; passed as the second value to formatPercent.
     */
    private long reportId;
    /**
     * Number of rows loaded so far, which is both the next request offset and the first index of
     * the next inserted range; it is static, so all instances share it.
     */
    private static int loadedCount;
    /**
     * Works out to 25 rows per request.
     */
    private static int pageSize = 10 * 2 + 5;

    /**
     * Created in onCreateView; callbacks and the adapter use it, so none of them may run before
     * the view exists.
     */
    private ManagerBroadcastReportStatsBinding binding;

    /**
     * Construction helper
     */
    public static ViewedPostTabFragment newInstance(Bundle args, long broadcastId) {
        ViewedPostTabFragment fragment = new ViewedPostTabFragment();
        fragment.setArguments(args);
        // The value passed in as broadcastId ends up in reportId; the broadcastId field comes from
        // the arguments bundle instead.
        fragment.reportId = broadcastId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        broadcastId = getSafeArguments().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
        if (savedInstanceState != null) {
            // A restored value wins over the one given to newInstance; with no saved value, the
            // current value stays.
            reportId = savedInstanceState.getLong(STATE_REPORT_ID, reportId);
        }
    }

    /**
     * The key is prefixed with the class name so it stays distinct from keys other code puts into
     * the same bundle.
     */
    private static final String STATE_REPORT_ID = "ViewedPostTabFragment.reportId";

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(STATE_REPORT_ID, reportId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ManagerBroadcastReportStatsBinding.inflate(inflater, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        // When the cache is not stale, the cached list is treated as a first-page result and no
        // request is sent.
        if (DataCache.isBroadcastRecipientsStale(broadcastId, null, null, true, null)) {
            fetchViewedPostRecipients(ND_FETCH_VIEW_POST_RECIPIENTS);
        } else {
            showRecipients(DataCache.getBroadcastRecipients(broadcastId, null, null, true, null), ND_FETCH_VIEW_POST_RECIPIENTS);
        }
        return binding.getRoot();
    }

    /**
     * On the first-page code, loadedCount becomes the list size and a new adapter replaces any old
     * one; on the more code, the spinner hides and the new rows are announced from index
     * loadedCount. For example, loadedCount 25 plus a page of 10 gives rows 25 to 34 reported
     * inserted and loadedCount 35.
     */
    private void showRecipients(DsApiBroadcastRecipientList recipientList, int source) {
        switch (source) {
            case ND_FETCH_VIEW_POST_RECIPIENTS_MORE:
                binding.progressBar.setVisibility(View.GONE);
                // Throws if no adapter has been attached yet, so a first-page result must arrive
                // before any more result.
                Objects.requireNonNull(binding.recyclerView.getAdapter())
                        .notifyItemRangeInserted(loadedCount, recipientList.recipients.size());
                loadedCount += recipientList.recipients.size();
                break;

            case ND_FETCH_VIEW_POST_RECIPIENTS:
                loadedCount = recipientList.recipients.size();
                binding.recyclerView.setAdapter(new ViewedPostRecipientAdapter());
                break;
        }
    }

    private static final int ND_FETCH_VIEW_POST_RECIPIENTS = 692216;

    @CallbackKeep
    private void onViewedPostRecipients(DsApiResponse<DsApiBroadcastRecipientList> recipientList) {
        // Caching comes first because the adapter reads its list from DataCache when it is built.
        if (DsApiUtilities.isSuccessWithResult(recipientList)) {
            DataCache.cacheBroadcastRecipients(broadcastId, null, null, true, null, recipientList.result);
            showRecipients(recipientList.result, ND_FETCH_VIEW_POST_RECIPIENTS);
        } else {
            // The retry names its target method by a string and passes the first-page code, so a
            // retry restarts from offset 0.
            handleApiError(true, null, callbackFor("fetchViewedPostRecipients").withArgs(ND_FETCH_VIEW_POST_RECIPIENTS), recipientList.error);
        }
    }

    @CallbackKeep
    private void retryMoreViewedPostRecipients() {
        binding.progressBar.setVisibility(View.VISIBLE);
        fetchViewedPostRecipients(ND_FETCH_VIEW_POST_RECIPIENTS_MORE);
    }

    /**
     * Request code for later pages; it is only compared in the switch statements.
     */
    private static final int ND_FETCH_VIEW_POST_RECIPIENTS_MORE = 132216;

    @CallbackKeep
    private void onMoreViewedPostRecipients(DsApiResponse<DsApiBroadcastRecipientList> recipientList) {
        if (DsApiUtilities.isSuccessWithResult(recipientList)) {
            DataCache.cacheBroadcastRecipients(broadcastId, null, null, true, null, recipientList.result);
            showRecipients(recipientList.result, ND_FETCH_VIEW_POST_RECIPIENTS_MORE);
        } else {
            // Hides the spinner before the error is handled, so a failed page does not leave it
            // visible.
            binding.progressBar.setVisibility(View.GONE);
            handleApiError(true, null, callbackFor("retryMoreViewedPostRecipients"), recipientList.error);
        }
    }

    @CallbackKeep
    private void fetchViewedPostRecipients(int source) {
        switch (source) {
            case ND_FETCH_VIEW_POST_RECIPIENTS_MORE:
                BroadcastComposeTaskFragment.obtain(getFragmentManager())
                        .loadManagerBroadcastRecipients(broadcastId, loadedCount, pageSize, null, null, true, null, callbackFor("onMoreViewedPostRecipients"));
                break;

            case ND_FETCH_VIEW_POST_RECIPIENTS:
                BroadcastComposeTaskFragment.obtain(getFragmentManager())
                        .loadManagerBroadcastRecipients(broadcastId, 0, pageSize, null, null, true, null, callbackFor("onViewedPostRecipients"));
                break;
        }
    }



    /**
     * Holds the recipient list taken from the cache when it is built, fills the subtitle, and
     * loads the next page when scrolling reaches the end.
     */
    class ViewedPostRecipientAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.ScrollEndListener {
        DsApiBroadcastRecipientList recipientList;

        public ViewedPostRecipientAdapter() {
            // This is a lookup rather than a request, so it relies on the cache entry written just
            // before showRecipients was called.
            this.recipientList = DataCache.getBroadcastRecipients(broadcastId, null, null, true, null);
            // The subtitle shows a percent computed from total and reportId next to a plural
            // count; total is cast to int to pick the plural form.
            binding.statsSubtitle.setText(getString(R.string.broadcast_stats_viewed_post_count,
                    Utilities.formatPercent(recipientList.total, reportId),
                    getResources().getQuantityString(R.plurals.broadcast_report_recipients_recipients_format, (int) recipientList.total, Utilities.formatCount(recipientList.total))));

            setScrollEndListener(this);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewedPostRecipientAdapter.RecipientHolder(ItemBroadcastReportRecipientsBinding.inflate(LayoutInflater.from(getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            RecipientHolder recipientHolder = (RecipientHolder) holder;
            DsApiBroadcastRecipient recipient = this.recipientList.recipients.get(position);
            // A null entry leaves the holder unbound.
            if (recipient != null) {
                recipientHolder.bind(recipient);
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows the size of the held list.
            return this.recipientList.recipients.size();
        }

        @Override
        public void onStartReached() {
        }

        @Override
        public void onEndReached() {
            // The spinner is made visible before the request and hidden again by showRecipients or
            // by the failure branch.
            binding.progressBar.setVisibility(View.VISIBLE);
            fetchViewedPostRecipients(ND_FETCH_VIEW_POST_RECIPIENTS_MORE);
        }

        class RecipientHolder extends RecyclerView.ViewHolder {
            ItemBroadcastReportRecipientsBinding binding;

            RecipientHolder(ItemBroadcastReportRecipientsBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            public void bind(DsApiBroadcastRecipient recipient) {
                binding.setUser(recipient.user);
                binding.nameText.setText(DsApiUtilities.overviewDisplayName(getContext(), recipient.user));
                // A click opens the profile of the recipient whose userId the holder captured.
                binding.rootLayout.setOnClickListener((view) -> onItemClick(recipient, view));
            }

            private void onItemClick(DsApiBroadcastRecipient recipient, View view) {
                ActivityNavigator.openUserProfile(getContext(), recipient.user.userId);
            }
        }
    }
}
