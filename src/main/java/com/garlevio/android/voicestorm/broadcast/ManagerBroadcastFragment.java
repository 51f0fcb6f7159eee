/*
 * Shows the broadcasts sent by the manager as a paged list, with a floating compose button. The
 * first page of 15 is loaded through BroadcastComposeTaskFragment, stored in DataCache and shown
 * by BroadcastListAdapter, which reads the cached list. Reaching the list end fetches 50 more from
 * offset loadedCount, appends them to the cache and notifies the inserted range. Replies return by
 * method name through callbackFor, and failures go to handleApiError with a retry callback to
 * fetchManagerBroadcast carrying the same request code. Tapping a row opens its report, and when
 * the empty state has focus, D-pad keys move focus.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.ClickedComposeBroadcast;
import com.garlevio.android.voicestorm.submit.RetryPolicyTask;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.intel.sharehub.R;

import app.analytics.AnalyticsDispatcher;
import app.databinding.ManagerBroadcastBinding;
import app.databinding.ManagerBroadcastItemBinding;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.EndlessScrollAdapter;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.Utilities;
import app.util.ViewUtils;

import java.util.List;

public class ManagerBroadcastFragment extends ProgressFragment implements com.garlevio.android.voicestorm.activity.HelperActivity.ActivityEventListener {
    public static final String FRAGMENT_TAG = ManagerBroadcastFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * The two request codes pick which page fetchManagerBroadcast loads and travel as the retry
     * argument.
     */
    private static final int REQUEST_CODE_FETCH_MY_BROADCASTS = 131141;
    private static final int REQUEST_CODE_FETCH_ADDITIONAL_BROADCASTS = 218151;
    /**
     * Number of broadcasts shown so far. It is both the offset for the next page and the start of
     * the inserted range. Being static, it outlives this instance.
     */
    private static int loadedCount = 0;
    private ManagerBroadcastBinding binding;
    /**
     * Stays null until onCreateView runs. Until then interceptKeyUp ignores keys.
     */
    private FloatingActionButton composeFab;

    public static ManagerBroadcastFragment newInstance() {
        return new ManagerBroadcastFragment();
    }

    @CallbackKeep
    private void fetchManagerBroadcast(int retryAction) {
        switch (retryAction) {
            case REQUEST_CODE_FETCH_MY_BROADCASTS: {
                BroadcastComposeTaskFragment.obtain(getFragmentManager()).loadManagerBroadcasts
                        (callbackFor("onManagerBroadcasts"), 0, 15);
                break;
            }
            case REQUEST_CODE_FETCH_ADDITIONAL_BROADCASTS: {
                BroadcastComposeTaskFragment.obtain(getFragmentManager()).loadManagerBroadcasts
                        (callbackFor("onMoreBroadcasts"), loadedCount, 50);
                break;
            }
        }
    }

    @CallbackKeep
    private void onManagerBroadcasts(DsApiResponse<DsApiBroadcastInfoList> response) {
        // On an error, handleApiError gets a retry for the first page. The default error message
        // is shown only when it returns false.
        if (DsApiUtilities.isSuccessWithResult(response)) {
            List<DsApiBroadcastInfo> broadcasts = response.result.broadcasts;
            showBroadcasts(broadcasts, REQUEST_CODE_FETCH_MY_BROADCASTS);
        } else if (!handleApiError(false, null, callbackFor("fetchManagerBroadcast").withArgs(REQUEST_CODE_FETCH_MY_BROADCASTS), response.error)) {
            showMessage(getResources().getString(R.string.manager_broadcast_error_default), false);
        }
    }

    @CallbackKeep
    private void onMoreBroadcasts(DsApiResponse<DsApiBroadcastInfoList> response) {
        if (DsApiUtilities.isSuccessWithResult(response)) {
            // An empty page only hides the bottom spinner. The list and loadedCount stay as they
            // are.
            if (response.result.broadcasts.size() != 0) {
                showBroadcasts(response.result.broadcasts, REQUEST_CODE_FETCH_ADDITIONAL_BROADCASTS);
            } else {
                View lowerLoading = findContentViewById(R.id.lower_broadcast_loading);
                lowerLoading.setVisibility(View.GONE);
            }
        } else {
            // Errors on later pages pass true and the default message to handleApiError, along
            // with a retry for the next page.
            handleApiError(true, getString(R.string.manager_broadcast_error_default), callbackFor("fetchManagerBroadcast").withArgs
                    (REQUEST_CODE_FETCH_ADDITIONAL_BROADCASTS), response.error);
        }
    }

    private void showBroadcasts(List broadcastsToShow, int whichCall) {
        // An empty or null list shows the header and makes the list invisible; a non-empty list
        // does the reverse.
        binding.headerContainer.setVisibility((broadcastsToShow != null && !broadcastsToShow.isEmpty
                ()) ? View.GONE : View.VISIBLE);
        binding.messageSectionList.setVisibility((broadcastsToShow != null && !broadcastsToShow
                .isEmpty()) ? View.VISIBLE : View.INVISIBLE);

        switch (whichCall) {
            case REQUEST_CODE_FETCH_MY_BROADCASTS: {
                // The cache is filled before the adapter is built, because the adapter reads its
                // items from DataCache.getBroadcastList().
                DataCache.cacheBroadcastList(broadcastsToShow);
                showMessage(null, false);

                // A first page of 15 sets loadedCount to 15, and a null list sets it to 0.
                loadedCount = broadcastsToShow == null ? 0 : broadcastsToShow.size();

                // An adapter is built only for a non-empty list. Its constructor reads DataCache,
                // so the cache must be filled first.
                if (broadcastsToShow != null && !broadcastsToShow.isEmpty()) {
                    BroadcastListAdapter adapter =
                            new BroadcastListAdapter(getActivity());
                    binding.messageSectionList.setAdapter(adapter);
                }
                break;
            }
            case REQUEST_CODE_FETCH_ADDITIONAL_BROADCASTS: {
                DataCache.appendBroadcasts(broadcastsToShow);
                View lowerLoading = findContentViewById(R.id.lower_broadcast_loading);
                lowerLoading.setVisibility(View.GONE);
                // The range is notified before the count grows, so it starts at the old count.
                // With 15 shown, a 50-item page inserts positions 15 to 64 and loadedCount becomes
                // 65.
                binding.messageSectionList.getAdapter().notifyItemRangeInserted(loadedCount, broadcastsToShow.size());
                loadedCount = loadedCount + broadcastsToShow.size();
                break;
            }
        }
    }

    public void openCompose() {
        // Logs the compose click before opening the compose screen, passing along the
        // HomeUpActivity extra from this activity's intent.
        AnalyticsDispatcher.INSTANCE.onStateChanged(new ClickedComposeBroadcast());
        ActivityNavigator.launchWithBundle(getContext(), ActivityNavigator.Destination
                .BroadcastCompose, BundleBuilder.create().putString("com.garlevio.android.voicestorm.HomeUpActivity",
                getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.HomeUpActivity")).getBundle());
    }

    @Override
    public boolean interceptKeyUp(HelperActivity activity, int keyCode, KeyEvent event) {
        // Keys are left alone before the button exists or while the fragment is not resumed.
        if (composeFab == null || !isResumed()) {
            return false;
        }
        // Only the empty-state view's focus changes key handling; any other focus returns false.
        boolean emptyStateFocused = Utilities.objectsEqual(activity.getCurrentFocus(), binding
                .emptyState);
        if (emptyStateFocused) {
            // Down reveals the compose button and moves focus to it.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                composeFab.show();
                composeFab.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Instrumentation cannot inject key events from the main thread
                VoiceStormApp.instance.getJobManager().addJobInBackground(new RetryPolicyTask() {
                    @Override
                    public void onComplete() {
                        // A synthetic DPAD_UP down-and-up pair is sent from the background job.
                        // The current key-up is consumed by returning true.
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean interceptTouch(HelperActivity activity, MotionEvent event) {
        return false;
    }

    @Override
    protected void onStateStopped() {
        super.onStateStopped();
        getActivity().setTitle(getString(R.string.title_activity_manager_broadcast));
        getHostActivity().setInputInterceptor(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = ManagerBroadcastBinding.inflate(inflater, container, false);
        setContentView(binding.getRoot());

        setHasOptionsMenu(true);

        binding.setFragment(this);

        binding.setChannelId(VoiceStormApp.instance.getThemeColor());
        binding.messageSectionList.setLayoutManager(new com.garlevio.android.voicestorm.LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Inflated with the root only for layout parameters, not attached to it.
        composeFab = (FloatingActionButton) inflater.inflate(R.layout.include_fab, (ViewGroup)
                binding.getRoot(), false);
        composeFab.setBackgroundTintList(ViewUtils.createFocusColorStateList
                (VoiceStormApp.instance.getThemeColor()));
        // The button and the menu item both go through openCompose.
        composeFab.setOnClickListener(this::onFabClick);

        addSwipeChildView(composeFab);

        binding.messageSectionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down hides the button and scrolling up brings it back.
                // FloatingActionButton.hide ends in GONE, which is the state the show branch
                // checks.
                if (dy > 0 && composeFab.getVisibility() == View.VISIBLE) {
                    composeFab.hide();
                } else if (dy < 0 && composeFab.getVisibility() == View.GONE) {
                    composeFab.show();
                }
            }
        });

        // A stale cache shows a loading message and fetches the first page. Otherwise the cached
        // list is shown without a request.
        if (DataCache.isBroadcastListStale()) {
            showMessage(getResources().getString(R.string.manager_broadcast_loading_message),
                    true);
            fetchManagerBroadcast(REQUEST_CODE_FETCH_MY_BROADCASTS);
        } else {
            showBroadcasts(DataCache.getBroadcastList(), REQUEST_CODE_FETCH_MY_BROADCASTS);
        }

        return getRootView();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            // The compose menu item does the same as the floating button.
            case R.id.menu_manager_broadcast_compose: {
                openCompose();
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void onFabClick(View v) {
        openCompose();
    }

    private boolean isEmptyOverview(DsApiUserOverview userOverview) {
        // A null overview, or a userId of 0 or below, counts as no sender.
        return (userOverview == null || userOverview.userId <= 0L);
    }

    @Override
    public void onRefresh() {
        fetchManagerBroadcast(REQUEST_CODE_FETCH_MY_BROADCASTS);
    }

    /**
     * Items come from DataCache.getBroadcastList(). Reaching the list end triggers the next page load.
     */
    private class BroadcastListAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.ScrollEndListener {
        private final LayoutInflater inflater;
        /**
         * Taken from DataCache once in the constructor. getItemCount and onBindViewHolder both
         * read it.
         */
        private List broadcasts;

        public BroadcastListAdapter(Context context) {
            inflater = LayoutInflater.from(context);

            broadcasts = DataCache.getBroadcastList();

            setScrollEndListener(this);
        }

        public BroadcastListAdapter(int offsetPositionStart, int itemCount) {
            inflater = LayoutInflater.from(getContext());

            notifyItemRangeInserted(offsetPositionStart, itemCount);
        }

        @Override
        public void onStartReached() {
        }

        @Override
        public void onEndReached() {
            View lowerLoading = findContentViewById(R.id.lower_broadcast_loading);
            lowerLoading.setVisibility(View.VISIBLE);
            fetchManagerBroadcast(REQUEST_CODE_FETCH_ADDITIONAL_BROADCASTS);
        }

        @Override
        public int getItemCount() {
            return broadcasts.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                // View type 0 is the broadcast row.
                case 0: {
                    final ManagerBroadcastItemBinding binding =
                            ManagerBroadcastItemBinding.inflate(inflater);
                    // Inflated without a parent, the row gets its width and height from here.
                    binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    return new BroadcastViewHolder(binding);
                }
                default: {
                    return null;
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            switch (holder.getItemViewType()) {
                case 0: {
                    BroadcastViewHolder viewHolder = (BroadcastViewHolder) holder;
                    DsApiBroadcastInfo broadcast = (DsApiBroadcastInfo) broadcasts.get(position);
                    // Null entries in the cached list leave the row unbound.
                    if (broadcast != null) {
                        viewHolder.bind(broadcast);
                    }
                    break;
                }
            }
        }

        class BroadcastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ManagerBroadcastItemBinding binding;
            private long broadcastId;

            public BroadcastViewHolder(ManagerBroadcastItemBinding binding) {
                super(binding.getRoot());

                this.binding = binding;

                binding.actionsLayout.setOnClickListener(this);
            }

            private void bind(DsApiBroadcastInfo broadcastInfo) {
                // The id is kept for onClick, since the holder stores no other reference to the
                // broadcast.
                broadcastId = broadcastInfo.id;
                binding.setFragment(ManagerBroadcastFragment.this);
                binding.setBroadcastInfo(broadcastInfo);
                binding.setUserOverview(broadcastInfo.senderInfo);
                binding.setText(DateUtils.formatRelativeTime(getContext(),
                        broadcastInfo.sentDate.getTime()));

                // True when the broadcast has at least one survey id or one newsletter id. Because
                // && binds tighter than ||, each list is null-checked before its size is read.
                binding.setSelected(broadcastInfo.surveyIds != null && broadcastInfo.surveyIds
                        .size() > 0 || broadcastInfo.newsletterIds != null && broadcastInfo
                        .newsletterIds.size() > 0);

                bindSender(broadcastInfo);
                bindPriority(broadcastInfo);
            }

            private void bindSender(DsApiBroadcastInfo broadcastInfo) {
                if (isEmptyOverview(broadcastInfo.senderInfo)) {
                    ImageLoader.loadLocalPhoto(binding.icon);
                } else {
                    ImageLoader.loadUserOverview(binding.icon, broadcastInfo.senderInfo);
                }
            }

            private boolean bindPriority(DsApiBroadcastInfo broadcastInfo) {
                // Normal priority gets no icon. Any other priority looks up a drawable named
                // "ic_priority_" plus the lowercased priority text. A result of 0 or below falls
                // through to hiding the icon.
                int priorityIndicatorIconResId = broadcastInfo.getPriority() == DsApiEnums.UserNotificationPriorityEnum.Normal ? 0 :
                        Utilities.getResourceId(getContext(), "ic_priority_" + broadcastInfo.priority.toLowerCase(),
                                "drawable");
                if (priorityIndicatorIconResId > 0) {
                    binding.statusIcon.setVisibility(View.VISIBLE);
                    binding.statusIcon.setImageDrawable(Utilities.getDrawableSafe(getContext
                            (), priorityIndicatorIconResId));
                    return true;
                }

                // Clears the drawable so a recycled row does not keep the previous broadcast's
                // icon.
                binding.statusIcon.setImageDrawable(null);
                binding.statusIcon.setVisibility(View.GONE);
                return false;
            }

            @Override
            public void onClick(View v) {
                // Only a positive id opens the report. ManagerBroadcast is passed as the
                // HomeUpActivity target, so going up returns to this list.
                if (0L < broadcastId) {
                    ActivityNavigator.launchWithBundle(getContext(), ActivityNavigator.Destination.ManagerBroadcastReport, BundleBuilder.create().putLong("com.garlevio.android.voicestorm.BroadcastId",
                            broadcastId).putString("com.garlevio.android.voicestorm.HomeUpActivity",
                            ActivityNavigator.Destination.ManagerBroadcast.toString()).getBundle());
                }
            }
        }
    }
}
