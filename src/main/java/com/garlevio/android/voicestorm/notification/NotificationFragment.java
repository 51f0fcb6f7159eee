/*
 * Shows the current user's notification list in a RecyclerView whose rows are notification ids
 * held in the shared DataCache. Requests go out through NotificationTaskFragment, each tagged with
 * a sequence id. The adapter registers with DataCache as the notification observer, and its
 * callbacks decide, by that sequence id, whether a result replaces the cache (first page), is
 * appended (paging) or is reported as an error. The list view is built lazily in initContent and
 * released in onDestroyView. When the activity was started from a push notification,
 * handleNotificationIntent finds the matching cached notification, launches its screen through
 * ActivityNavigator using the static bundle builders, and marks it read.
 */
package com.garlevio.android.voicestorm.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.BroadcastViewed;
import com.garlevio.android.voicestorm.analytics.DiscussionViewed;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionCommentLikesActivity;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.google.android.material.tabs.TabLayout;
import com.intel.sharehub.R;

import app.analytics.AnalyticsDispatcher;
import app.databinding.ItemNotificationBinding;
import app.databinding.NotificationBinding;
import app.survey.SurveyRepository;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.EndlessScrollAdapter;
import app.ui.SpannableBuilder;
import app.util.DateUtils;
import util.ErrorMessages;
import app.util.ImageLoader;
import app.util.Utilities;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * This is the fragment that shows the current user's notifications.
 */
public class NotificationFragment extends ProgressFragment implements
        Notification.NavigationListener, TabLayout.OnTabSelectedListener {
    /**
     * Built from the fully qualified class name, so it cannot collide with tags made the same way
     * by other fragment classes.
     */
    public static final String FRAGMENT_TAG = NotificationFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Log tag for the error branch in onResponse that covers mark-read and summary failures.
     */
    private static final String TAG = "NotificationCenter";

    /**
     * Sequence id of a first-page fetch. onNotificationsLoaded replaces the cached list for it,
     * and onResponse retries through fetchNotifications.
     */
    private static final int FETCH_USER_NOTIFICATION_ID = 713242;
    /**
     * Sequence id of a paging fetch. Its results are appended to the cached list, and the footer
     * loading indicator is hidden again when the result or the error arrives.
     */
    private static final int BACKGROUND_FETCH_ID = 7142421;
    /**
     * Sequence id sent with mark-read requests, so their failures reach the logging branch of
     * onResponse and not the list error handling.
     */
    private static final int MARK_NOTIFICATION_READ_ID = 580452;
    /**
     * Page size of a first-page fetch.
     */
    private static final int USER_NOTIFICATION_FETCH_COUNT = 15;
    /**
     * Page size of each paging fetch, larger than the first page, so scrolling loads 50 older
     * items at a time.
     */
    private static final int USER_NOTIFICATION_FETCH_COUNT_BACKGROUND = 50;

    /**
     * Null until initContent inflates it and again after releaseBinding. Any use has to be guarded
     * by viewInitialized.
     */
    private NotificationBinding binding;
    /**
     * True only between initContent and onDestroyView. It keeps initContent from inflating twice
     * and guards every access to binding.
     */
    private boolean viewInitialized;
    /**
     * Empty FrameLayout from onCreateView that the list layout is inflated into later. It is
     * cleared in onDestroyView and rebuilt on the next onCreateView.
     */
    private ViewGroup container;

    /**
     * Loads the next, older page using the before-id cursor saved by the last load. Nothing is
     * requested when no cursors are cached or beforeId is 0 or less; for example, after a last
     * page that returned beforeId 0, reaching the end does nothing. onResponse names this method
     * in a string passed to callbackFor, so that string must change with the method's name.
     */
    @CallbackKeep
    public void fetchMoreNotifications() {
        DsApiCursors nextCursors = DataCache.getCursors();
        if (nextCursors != null) {
            if (nextCursors.beforeId > 0) {
                // Footer spinner. It is hidden in onNotificationsLoaded or onResponse under
                // BACKGROUND_FETCH_ID.
                binding.loadingIndicator.setVisibility(View.VISIBLE);
                NotificationTaskFragment.fetchUserNotifications(getContext(), nextCursors.beforeId, BACKGROUND_FETCH_ID, USER_NOTIFICATION_FETCH_COUNT_BACKGROUND);
            }
        }
    }

    /**
     * Requests the first page with no cursor. onResponse names this method as a string for its
     * retry callback, so the name and the string must stay in step.
     */
    @CallbackKeep
    public void fetchNotifications() {
        NotificationTaskFragment.fetchUserNotifications(getContext(), null, FETCH_USER_NOTIFICATION_ID, USER_NOTIFICATION_FETCH_COUNT);
        // Clears the refreshing flag as soon as the request is issued, not when it completes.
        // onRefresh calls this method first and then sets the flag to true, so after a
        // pull-to-refresh the flag ends up true.
        DataCache.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.container = new FrameLayout(this.getHostActivity());
        this.enableOptionsMenu();

        ((NavigationActivity) this.getHostActivity()).addTabSelectedListener(this);

        // Hands the container to the ProgressFragment base, which supplies the root view returned
        // below.
        setContentView(this.container);

        return getRootView();
    }

    /**
     * Unregisters the adapter from DataCache before the binding is dropped. The adapter's
     * callbacks read the fragment's binding field, which becomes null here, so a later callback
     * would otherwise dereference null.
     */
    private void releaseBinding() {
        DataCache.unregisterNotificationObserver(binding.getNotificationAdapter());
        binding.unbind();
        binding = null;
    }

    @Override
    public void onDestroyView() {
        // The binding exists only if initContent ran, so releasing it without this check would
        // fail on a null binding.
        if (viewInitialized) {
            releaseBinding();
            viewInitialized = false;
        }

        ((NavigationActivity) this.getHostActivity()).removeTabSelectedListener(this);

        // Dropped so the next onCreateView builds a fresh container and initContent inflates into
        // it.
        container = null;

        super.onDestroyView();
    }

    @Override
    protected void onStateStopped() {
        super.onStateStopped();

        initContent();
        this.getHostActivity().setTitle(this.getString(R.string.fragment_title_notification_list));
        if (viewInitialized && binding.getNotificationAdapter() != null) {
            DataCache.setUnreadCount(0);
        }
    }

    /**
     * Runs at most once per view. The adapter is attached before viewInitialized is set, and
     * viewInitialized is set before any fetch, so callbacks that check it find a complete binding.
     * The adapter is registered as the DataCache observer last.
     */
    private void initContent() {
        if (viewInitialized) {
            return;
        }

        // Attached directly to the container (attach flag true), so the returned binding's root is
        // already part of the fragment's view.
        binding = NotificationBinding.inflate(LayoutInflater.from(getContext()), container, true);

        // The adapter's constructor also makes sure the DataCache notification cache exists before
        // the list first asks for its size.
        binding.setNotificationAdapter(new NotificationAdapter(getContext()));

        viewInitialized = true;

        // When a refresh is due, a pending push intent is handled later by onNotificationsLoaded
        // after the first page arrives. Otherwise it is handled now against the already cached
        // list.
        if (DataCache.shouldRefreshNotifications()) {
            this.showProgressMessage(this.getString(R.string.progress_bar_loading), true);
            fetchNotifications();
        } else {
            handleNotificationIntent();
        }

        DataCache.registerNotificationObserver(binding.getNotificationAdapter());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting this fragment's own tab scrolls the list back to the top. The viewInitialized
     * check keeps it from touching a null binding before the list exists.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if ((NavigationActivity.isTabForFragment(tab, this)) && viewInitialized) {
            binding.notificationList.scrollToPosition(0);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Non-static inner class, so it can use the fragment's binding, sequence ids and error
     * handling. Its data is the DataCache list of notification ids; each row looks up the full
     * notification by id when it is bound.
     */
    public class NotificationAdapter extends EndlessScrollAdapter implements
            DataCache.NotificationObserver, EndlessScrollAdapter.ScrollEndListener {

        /**
         * Context captured from the fragment at construction. View holders use it to build
         * Notification wrappers and load images.
         */
        private Context context;

        /**
         * Makes sure the cache exists before any count or id lookup. Stable ids are safe because
         * getItemId returns the notification id itself.
         */
        public NotificationAdapter(Context context) {
            DataCache.ensureNotificationCache();

            this.context = context;
            this.setHasStableIds(true);
            this.setScrollEndListener(this);
        }

        /**
         * The end of the list triggers the paging fetch.
         */
        @Override
        public void onEndReached() {
            fetchMoreNotifications();
        }

        /**
         * Left empty: newer items come from onSummaryChanged and refreshes, not from scrolling
         * upward.
         */
        @Override
        public void onStartReached() {
        }

        /**
         * Each entry of the cached list is a boxed notification id. That id is unboxed and used as
         * the stable item id.
         */
        @Override
        public long getItemId(int position) {
            return (Long) DataCache.getNotificationList().get(position);
        }

        @Override
        public int getItemCount() {
            // With no cached list the adapter reports zero rows, not an error.
            return DataCache.getNotificationList() != null ? DataCache.getNotificationList().size() :
                    0;
        }

        /**
         * Boxed id handed to the view holder's bind.
         */
        public Long getItemKey(int position) {
            return (Long) DataCache.getNotificationList().get(position);
        }

        /**
         * A summary with unread notifications triggers a full first-page reload. A null summary,
         * or an unread count of 0, changes nothing.
         */
        @Override
        public void onSummaryChanged(DataCache.NotificationSummary summary,
                                   int sequence) {
            /*
             * We have a new summary that has a positive unread count, which means we have some new
             * notifications to show.
             */
            if (summary != null && summary.unreadCount > 0) {
                fetchNotifications();
            }
        }

        /**
         * Only the two fetch sequence ids are handled, and only they update the saved cursors.
         * Results carrying other ids leave both the list and the cursors untouched.
         */
        @Override
        public void onNotificationsLoaded(List datums, DsApiCursors cursors, int sequenceId) {
            boolean cursorsUpdated = false;
            if (sequenceId == FETCH_USER_NOTIFICATION_ID) {
                cursorsUpdated = true;
                // Resets the endless-scroll position so reaching the end of the new first page can
                // trigger paging again.
                resetEndPosition();
                DataCache.cacheUserNotifications(datums);
                if (datums.size() == 0) {
                    // An empty first page shows the empty-list message in the progress area
                    // instead of a list.
                    showFragmentProgress(NotificationFragment.this, getString(R.string.notification_empty), false);
                } else {
                    showFragmentProgress(NotificationFragment.this, null, false);
                    // Once items are cached, a pending push intent can be matched against them.
                    openFromIntent(NotificationFragment.this);
                    notifyDataSetChanged();
                }

            } else if (sequenceId == BACKGROUND_FETCH_ID) {
                cursorsUpdated = true;
                DataCache.appendNotifications(datums);
                binding.loadingIndicator.setVisibility(View.GONE);
                // The insertion starts where the list ended before the append. For example, 15
                // cached items plus 50 appended gives a size of 65, so 50 items are inserted from
                // position 15.
                notifyItemRangeInserted(DataCache.getNotificationList().size() - datums.size(),
                        datums.size());
            }
            if (cursorsUpdated) {
                DataCache.setCursorsState(cursors);
            }
        }

        /**
         * The position is looked up before the switch. A negative value means the notification is
         * not in the cached list, and those rows are left alone. Status values that are not listed
         * fall through to default and change nothing.
         */
        @Override
        public void onNotificationChanged(DsApiUserNotification notification, int status, Bundle data) {
            int position = DataCache.indexOfNotification(notification);

            switch (status) {
                case 0:
                case 1:
                case 3:
                    if (0 <= position) {
                        notifyItemChanged(position);
                    }
                    break;
                case 4:
                    // Removing by int index returns the removed id. The adapter is notified only
                    // when an entry was actually taken out.
                    if (0 <= position && DataCache.getNotificationList().remove(position) != null) {
                        notifyItemRemoved(position);
                    }
                    break;
                case 5:
                    // The insert position comes with the event.
                    position = data.getInt("com.garlevio.android.voicestorm.Position", -1);

                    // The default of -1 means an event without a position inserts nothing.
                    if (position > -1) {
                        DataCache.getNotificationList().add(position,
                                DataCache.getNotificationId(notification));
                        notifyItemInserted(position);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Handles error responses by sequence id. handleApiError runs first with a retry callback.
         * When it returns false, the first page shows a default error message in the progress
         * area, and a paging fetch shows a toast instead.
         */
        @Override
        public void onResponse(DsApiResponse response, int sequenceId, Object tag) {
            switch (sequenceId) {
                case FETCH_USER_NOTIFICATION_ID:
                    if (!handleApiError(false, null, callbackFor("fetchNotifications"),
                            response.error)) {
                        showFragmentProgress(NotificationFragment.this, getResources().getString(R.string.get_notification_default_error), false);
                    }
                    break;
                case BACKGROUND_FETCH_ID:
                    // Hidden before the error is handled, so a failed page load does not leave the
                    // footer spinner showing.
                    binding.loadingIndicator.setVisibility(View.GONE);
                    if (!handleApiError(false, null, callbackFor("fetchMoreNotifications"),
                            response.error)){
                        ViewUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getContext(), R.string.get_notification_default_error, response.error));
                    }
                    break;
                case MARK_NOTIFICATION_READ_ID:
                // Two further literal sequence ids share this branch. Their errors are logged and
                // handed to handleApiError with no retry callback.
                case 893565:
                case 5252714:
                    Log.i(TAG, ErrorMessages.getErrorMessage(getContext(), "Error loading notification summary or marking all notification as read", response.error));
                    NotificationFragment.this.handleApiError(false, null, null, response.error);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The base class binds first, then the row is filled from the notification id at this
            // position.
            super.onBindViewHolder(holder, position);

            ((NotificationViewHolder) holder).bind(this.getItemKey(position));
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Hands the row's Notification wrapper back through Notification.recycle when the view
            // is reused.
            super.onViewRecycled(holder);

            ((NotificationViewHolder) holder).recycle();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent; RecyclerView attaches the view itself.
            ItemNotificationBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext())
                    , R.layout.item_notification, parent, false);
            return new NotificationViewHolder(itemBinding);
        }

        /**
         * Each bind helper sets one part of the row. Only bindAward's return value is read, and it
         * decides whether the sender photo loads.
         */
        private class NotificationViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {

            /**
             * Reused for every bind of this holder and reset at the start of bindTitle.
             */
            SpannableBuilder textBuilder = new SpannableBuilder();

            private final ItemNotificationBinding binding;

            /**
             * Replaced on each successful bind. bind returns early, without replacing it, when the
             * notification is not yet cached.
             */
            private Notification notification;

            NotificationViewHolder(ItemNotificationBinding binding) {
                super(binding.getRoot());
                this.binding = binding;

                // The whole row opens the notification. The action text is wired to the same
                // handler when it is shown.
                binding.mContainer.setOnClickListener(this);
                binding.mActionText.setTextColor(VoiceStormApp.instance.getThemeColor());
            }

            /**
             * Builds the title as an optional priority icon, a separating space, and then the
             * notification title. The bounds are set to the icon's intrinsic size because
             * ImageSpan draws a drawable at its bounds, and a drawable with empty bounds would
             * draw nothing.
             */
            private boolean bindTitle() {

                textBuilder.reset();

                Drawable priorityIcon = Utilities
                        .getPriorityDrawable(this.getItemContext(),
                                this.notification.getPriority());

                if (priorityIcon != null) {
                    priorityIcon.setBounds(0, 0, priorityIcon.getIntrinsicWidth(), priorityIcon
                            .getIntrinsicHeight());
                    // The image span covers a single placeholder space, which it replaces with the
                    // icon. Exclusive-exclusive flags keep text appended afterwards out of the
                    // span.
                    textBuilder.pushSpanWithFlags(
                            new ImageSpan(priorityIcon, DynamicDrawableSpan.ALIGN_BASELINE), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            .appendString(" ")
                            .closeSpan();
                    textBuilder.appendString(" ");
                }

                textBuilder.appendCharSequence(this.notification.getTitle());
                binding.mSubtitle.setText(textBuilder.build());
                return true;
            }

            private boolean bindDescription() {
                // TextUtils.isEmpty treats null and "" alike, so either one hides the field.
                if (!TextUtils.isEmpty(this.notification.getDescription())) {
                    binding.mMeta.setVisibility(View.VISIBLE);
                    binding.mMeta.setText(this.notification.getDescription());
                    return true;
                }
                binding.mMeta.setVisibility(View.GONE);
                return false;
            }

            private boolean bindTimestamp() {
                // The created time, formatted by DateUtils, goes into the mDescription view.
                binding.mDescription
                        .setText(DateUtils.formatTimestamp(this.getItemContext(),
                                this.notification.getCreatedTime()));
                return true;
            }

            private boolean bindReadState() {
                // Read rows get no background and unread rows a fixed light fill. Both branches
                // set the background, so a reused row never keeps the previous item's state.
                if (this.notification.isRead()) {
                    binding.mBackground.setBackground(null);
                } else {
                    binding.mBackground.setBackgroundColor(Color.parseColor("#f9f9f9"));
                }
                return false;
            }

            private boolean bindActionText() {
                // When there is no action text, it is cleared as well as hidden, so a reused
                // holder cannot show the previous row's text.
                if (!TextUtils.isEmpty(this.notification.getActionText())) {
                    binding.mActionText.setText(this.notification.getActionText());
                    binding.mActionText.setVisibility(View.VISIBLE);
                    binding.mActionText.setOnClickListener(this);
                    return true;
                } else {
                    binding.mActionText.setText(null);
                    binding.mActionText.setVisibility(View.GONE);
                }
                return false;
            }

            private boolean bindSenderPhoto() {
                // Senders that Notification reports as unknown get the local placeholder photo;
                // all others load the sender's overview image.
                if (Notification.isUnknownUser(this.notification.getSender())) {
                    ImageLoader.loadLocalPhoto(binding.mSenderImage);
                } else {
                    ImageLoader.loadUserOverview(binding.mSenderImage,
                            this.notification.getSender());
                }
                return true;
            }

            /**
             * Award rows show the award icon and hide the sender image. bind loads a user photo only
             * when this returns false.
             */
            private boolean bindAward() {
                boolean isAward = false;

                if (this.notification instanceof Notification.AwardEarnedNotification) {
                    binding.mAwardIcon.setAwardEarned(this.notification.getNotification().awardEarned);
                    isAward = true;
                } else if (this.notification instanceof Notification.AwardAvailableNotification) {
                    binding.mAwardIcon.setGranted(false);
                    isAward = true;
                }

                // Both visibilities are set on every bind, because a holder that last showed an
                // award row may now show a normal row.
                binding.mSenderImage.setVisibility(isAward ? View.GONE : View.VISIBLE);
                binding.mAwardIcon.setVisibility(isAward ? View.VISIBLE : View.GONE);

                return isAward;
            }

            private boolean bindNewIndicator() {
                // The badge shows only for urgent unread notifications. It is set on every bind so
                // that reused rows are reset.
                binding.mBadge.setVisibility(this.notification.isUrgentUnread() ? View.VISIBLE :
                        View.GONE);
                return false;
            }

            /**
             * Uses the Default origin, so markNotificationRead sends a request only when the
             * notification has no grouped read date yet. Already read rows are not marked again.
             */
            private void markRead(DsApiUserNotification notification) {
                markNotificationReadFor(NotificationFragment.this, notification, DsApiEnums.NotificationActionSource.Default,
                        this.getBindingAdapterPosition());
            }

            void bind(Long notificationId) {
                DsApiUserNotification userNotification = DataCache.getNotification(notificationId);

                // A missing notification triggers a single fetch by id with sequence 0. The row is
                // made INVISIBLE rather than GONE, so it keeps its space while the data loads.
                if (userNotification == null) {
                    NotificationTaskFragment.fetchUserNotification(getItemContext(), notificationId, 0);

                    binding.getRoot().setVisibility(View.INVISIBLE);
                    return;
                }

                binding.getRoot().setVisibility(View.VISIBLE);

                // A new wrapper is built for each bind. bindAward's instanceof checks rely on the
                // subclass that create returns. The fragment is set as listener, so opening the
                // notification reaches onAction.
                this.notification = Notification.create(getItemContext(), userNotification);
                this.notification.setListener(NotificationFragment.this);

                this.bindTitle();
                this.bindDescription();
                this.bindReadState();
                this.bindTimestamp();
                this.bindActionText();
                // Award rows hide the sender image, so the photo is loaded only for rows that are
                // not awards.
                if (!this.bindAward()) {
                    this.bindSenderPhoto();
                }
                this.bindNewIndicator();
            }

            public void recycle() {
                Notification.recycle(this.notification);
            }

            public Context getItemContext() {
                return context;
            }

            /**
             * Opens first, records a broadcast view for post, birthday and anniversary
             * notifications, and marks the item read 1000 ms later. The delayed task uses the
             * captured data, not the holder's field, so it marks the clicked notification even if
             * the holder has been rebound to another item in the meantime.
             */
            @Override
            public void onClick(View view) {
                this.notification.open();

                final DsApiUserNotification data = this.notification.getNotification();
                final DsApiEnums.NotificationEventType type = data.getNotificationType();

                if (type == DsApiEnums.NotificationEventType.PostAutoNotification
                        || type == DsApiEnums.NotificationEventType.Birthday
                        || type == DsApiEnums.NotificationEventType.WorkAnniversary) {
                    AnalyticsDispatcher.INSTANCE.onStateChanged(new BroadcastViewed(data.broadcast.broadcastId, (r) -> this.ignoreResult(r)));
                }

                binding.getRoot().postDelayed(
                        () -> NotificationViewHolder.this.markRead(data), 1000);
            }

            /**
             * Result callback for the analytics event. It discards the result and returns Unit to
             * satisfy the Kotlin function type.
             */
            private Unit ignoreResult(Boolean r) {
                return Unit.INSTANCE;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first fetch is handled by initContent, so this refreshes only a list that already
        // exists and only when DataCache says it is due.
        if (viewInitialized && DataCache.shouldRefreshNotifications()) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        fetchNotifications();
        SurveyRepository.INSTANCE.refresh();
        DataCache.clearNotificationCache();
        DataCache.setRefreshing(true);
    }

    @Override
    public void onAction(ActivityNavigator.Destination destination, Bundle state) {
        ActivityNavigator.launchWithBundle(getActivity(), destination, state);
    }

    private void handleNotificationIntent() {
        // Acts only when the activity's intent carries a notification id and is not a navigation
        // intent. It also needs at least one cached notification; otherwise it returns early and
        // leaves the intent untouched for a later call.
        if (!DsApiFcmListenerService.hasNotificationId(getActivity().getIntent()) ||
                DsApiFcmListenerService.isNavigationIntent(getActivity().getIntent())) {
            return;
        }

        final int notificationCount = DataCache.getNotificationList().size();
        if (notificationCount < 1) {
            return;
        }
        final List<DsApiUserNotification> notificationsToSearch = new ArrayList<>();
        // Ids whose notification is not cached add null entries. The matching loop skips them, so
        // indices still line up with list positions for scrolling.
        for (Long notificationId : (List<Long>) DataCache.getNotificationList()) {
            notificationsToSearch.add(DataCache.getNotification(notificationId));
        }

        // open the push notification or article specified.
        final Intent pushNotificationIntent = getActivity().getIntent();
        // Absent extras fall back to -1 (or 0 for the content type), and -1 never matches a
        // comment id in the mention check below.
        final Long applicationNotificationId = pushNotificationIntent.getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1L);
        final String title = pushNotificationIntent.getStringExtra("com.garlevio.android.voicestorm.Title");
        final String postId = pushNotificationIntent.getStringExtra("com.garlevio.android.voicestorm.PostId");
        final String notificationTypeName = pushNotificationIntent.getStringExtra("com.garlevio.android.voicestorm.NotificationType");
        final Long parentCommentId = pushNotificationIntent.getLongExtra("com.garlevio.android.voicestorm.ParentCommentId", -1L);
        final int notificationContentType = pushNotificationIntent.getIntExtra("com.garlevio.android.voicestorm.NotificationContentType", 0);

        // Clear the intent extras.
        pushNotificationIntent.replaceExtras((Bundle) null);

        // Type names are compared ignoring case. A name that matches none of them leaves every
        // flag false, so the loop finds nothing and the fallback dialog appears.
        boolean isArticle = "Article".equalsIgnoreCase(notificationTypeName);
        boolean isMention = "Mention".equalsIgnoreCase(notificationTypeName);
        boolean isConversation = "Conversation".equalsIgnoreCase(notificationTypeName);
        boolean isPostAutoNotification = "PostAutoNotification".equalsIgnoreCase(notificationTypeName);
        boolean isMilestone = ("BirthdayMilestone".equalsIgnoreCase(notificationTypeName) ||
                "WorkAnniversaryMilestone".equalsIgnoreCase(notificationTypeName));
        // Workflow pushes are grouped with award pushes and are matched the same way.
        boolean isAward = "AwardEarned".equalsIgnoreCase(notificationTypeName)
                || "AwardAvailable".equalsIgnoreCase(notificationTypeName)
                || "Workflow".equalsIgnoreCase(notificationTypeName);

        // check to see if we got a match, and if we did, open it, if we didn't show an error.
        for (int index = 0; index < notificationsToSearch.size(); index++) {
            DsApiUserNotification userNotification = notificationsToSearch.get(index);
            if (userNotification == null) {
                continue;
            }

            if (isPostAutoNotification &&
                    userNotification.broadcast != null &&
                    userNotification.broadcast.applicationNotificationId == applicationNotificationId) {

                // The full post opens only when the broadcast has a post, with the broadcast id as
                // the activity id. The notification is marked read either way.
                if (userNotification.broadcast.post != null) {
                    binding.notificationList.scrollToPosition(index);
                    onAction(ActivityNavigator.Destination.ViewPostFull, buildPostBundle
                            (userNotification.broadcast.post.postId,
                                    DsApiEnums.UserActivityReasonEnum.PostAutoNotification,
                                    userNotification.broadcast.broadcastId));
                    AnalyticsDispatcher.INSTANCE.onStateChanged(new BroadcastViewed(userNotification.broadcast.broadcastId, (r) -> ignoreResult(r)));
                }
                markNotificationReadFor(NotificationFragment.this, userNotification,
                        DsApiEnums.NotificationActionSource.NotificationBar, index);
                return;
            }

            if (isArticle && userNotification.broadcast != null && userNotification.broadcast
                    .applicationNotificationId == applicationNotificationId) {

                // Newsletter broadcasts are checked first, then surveys, then plain broadcasts;
                // each has its own destination and bundle.
                if (userNotification.broadcast.newsletter != null) {
                    binding.notificationList.scrollToPosition(index);
                    onAction(ActivityNavigator.Destination.ViewNewsletter, buildNewsletterBundle
                            (userNotification));
                } else if (userNotification.broadcast.survey != null) {
                    binding.notificationList.scrollToPosition(index);
                    onAction(ActivityNavigator.Destination.ViewBroadcastDetail,
                            buildSurveyBundle(userNotification));
                } else {
                    // If the broadcast has a post, open it only when its postId matches the intent's.
                    if (!TextUtils.isEmpty(postId)) {
                        if (userNotification.broadcast.post != null) {

                            // When the post ids differ, the mismatch is only logged. Nothing
                            // opens, but the notification is still marked read below.
                            if (userNotification.broadcast.post.postId.equals(postId)) {
                                binding.notificationList.scrollToPosition(index);
                                onAction(ActivityNavigator.Destination.ViewBroadcastDetail,
                                        buildBroadcastBundle(userNotification));
                            } else {
                                Log.d("NotificationFragment", "postId from the Intent didn't match postId from " +
                                        "Caches");
                            }
                        } else {
                            binding.notificationList.scrollToPosition(index);
                            onAction(ActivityNavigator.Destination.ViewBroadcastDetail,
                                    buildBroadcastBundle(userNotification));
                        }
                    } else {
                        binding.notificationList.scrollToPosition(index);
                        onAction(ActivityNavigator.Destination.ViewBroadcastDetail,
                                buildBroadcastBundle(userNotification));
                    }
                }
                markNotificationReadFor(NotificationFragment.this, userNotification,
                        DsApiEnums.NotificationActionSource.NotificationBar, index);
                return;
            }

            // Mentions match on the comment id from the intent, not on the application
            // notification id. A missing extra gives -1, which the greater-than-zero check
            // rejects.
            if (isMention && userNotification.mention != null && parentCommentId > 0) {
                if (userNotification.mention.originalComment.commentId == parentCommentId) {
                    // The intent's post id must also equal the original comment's post id.
                    // Otherwise the mismatch is only logged, but the notification is still marked
                    // read.
                    if (!TextUtils.isEmpty(postId)
                            && postId.equals(userNotification.mention.originalComment.postId)) {
                        binding.notificationList.scrollToPosition(index);
                        onAction(ActivityNavigator.Destination.ViewPostFull, buildMentionBundle
                                (postId, null, userNotification.mention.originalComment));
                        AnalyticsDispatcher.INSTANCE.onStateChanged(new DiscussionViewed(postId, DsApiEnums.UserActivityReasonEnum.UserMention, String.valueOf(applicationNotificationId)));
                    } else {
                        Log.d("NotificationFragment", "postId from the Intent didn't match postId from Caches");
                    }
                    markNotificationReadFor(NotificationFragment.this, userNotification,
                            DsApiEnums.NotificationActionSource.NotificationBar, index);
                    return;
                }
            }

            // Birthday and work-anniversary milestones match by application notification id and
            // open the broadcast detail.
            if (isMilestone && userNotification.broadcast != null &&
                    userNotification.broadcast.applicationNotificationId == applicationNotificationId) {
                binding.notificationList.scrollToPosition(index);

                onAction(ActivityNavigator.Destination.ViewBroadcastDetail, buildBroadcastBundle(userNotification));

                markNotificationReadFor(NotificationFragment.this, userNotification,
                        DsApiEnums.NotificationActionSource.NotificationBar, index);
                return;
            }

            // Award and workflow pushes match the first cached notification that has either an
            // earned award or a workflow display, without comparing ids. For example, with
            // matching entries at indices 3 and 7, index 3 is opened.
            if (isAward &&
                    (userNotification.awardEarned != null || userNotification.workflowNotificationDisplay != null)) {
                binding.notificationList.scrollToPosition(index);

                // Only earned awards navigate, to the profile. Workflow matches are scrolled to
                // and marked read without opening anything.
                if (userNotification.awardEarned != null) {
                     onAction(ActivityNavigator.Destination.Profile, buildAwardBundle(userNotification));
                }

                markNotificationReadFor(NotificationFragment.this, userNotification,
                        DsApiEnums.NotificationActionSource.NotificationBar, index);
                return;
            }
        }
        // Reached only when no cached notification matched. The push's title, which may be null if
        // the extra was absent, is shown in a dialog.
        GenericDialogFragment.showMessage(this.getHostActivity(), title, false);
    }

    /**
     * Uses the first id in notificationIds, so the list must not be empty, and the broadcast must
     * be present. The broadcast id is also the activity id, and up-navigation returns to
     * Notifications.
     */
    static Bundle buildBroadcastBundle(DsApiUserNotification userNotification) {
        return BundleBuilder.create()
                .putLongObject("com.garlevio.android.voicestorm.NotificationId", userNotification.notificationIds.get(0))
                .putLong("com.garlevio.android.voicestorm.BroadcastId", userNotification.broadcast.broadcastId)
                .putEnum("com.garlevio.android.voicestorm.Reason",
                        DsApiEnums.UserActivityReasonEnum.Broadcast)
                .putLong("com.garlevio.android.voicestorm.ActivityId", userNotification.broadcast.broadcastId)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity",
                        ActivityNavigator.Destination.Notifications.toString())
                .getBundle();
    }

    /**
     * Same keys as the broadcast bundle plus the newsletter id, under a key without the package
     * prefix. The broadcast must have a newsletter.
     */
    static Bundle buildNewsletterBundle(DsApiUserNotification userNotification) {
        return BundleBuilder.create()
                .putLongObject("com.garlevio.android.voicestorm.NotificationId", userNotification.notificationIds.get(0))
                .putLong("com.garlevio.android.voicestorm.BroadcastId", userNotification.broadcast.broadcastId)
                .putEnum("com.garlevio.android.voicestorm.Reason",
                        DsApiEnums.UserActivityReasonEnum.Broadcast)
                .putLong("com.garlevio.android.voicestorm.ActivityId", userNotification.broadcast.broadcastId)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity",
                        ActivityNavigator.Destination.Notifications.toString())
                .putString("BUNDLE_NEWSLETTER_ID", userNotification.broadcast.newsletter.newsletterId)
                .getBundle();
    }

    /**
     * The comment ids are nested in their own bundle under the likes screen's argument key. A null
     * activity id is stored as 0.
     */
    static Bundle buildCommentLikesBundle(String postId,
                                          Long activityId,
                                          DsApiDiscussionComment comment) {

        Bundle args = BundleBuilder.create()
                .putLong("com.garlevio.android.voicestorm.ParentCommentId", comment.parentCommentId)
                .putLong("com.garlevio.android.voicestorm.CurrentCommentId", comment.commentId)
                .getBundle();

        return BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putEnum("com.garlevio.android.voicestorm.Reason",
                        DsApiEnums.UserActivityReasonEnum.Notification)
                .putLong("com.garlevio.android.voicestorm.ActivityId", activityId != null ? activityId.longValue() : 0)
                .putBoolean("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", true)
                .putBoolean("com.garlevio.android.voicestorm.OpenDiscussionCommentLike", true)
                .putBundle(ViewDiscussionCommentLikesActivity.BUNDLE_ARGS_KEY, args)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity",
                        ActivityNavigator.Destination.Notifications.toString())
                .getBundle();
    }

    /**
     * The reason comes from the caller. handleNotificationIntent passes the post-auto-notification
     * reason with the broadcast id as the activity id.
     */
    static Bundle buildPostBundle(String postId, DsApiEnums.UserActivityReasonEnum reason, Long activityId) {
        return BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putEnum("com.garlevio.android.voicestorm.Reason", reason)
                .putLong("com.garlevio.android.voicestorm.ActivityId", activityId != null ? activityId.longValue() : 0)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity",
                        ActivityNavigator.Destination.Notifications.toString())
                .getBundle();
    }

    /**
     * A null activity id, which handleNotificationIntent always passes, is stored as 0. The parent
     * comment and the mentioning comment ids let the discussion open at that comment.
     */
    static Bundle buildMentionBundle(String postId, Long activityId, DsApiDiscussionComment comment) {
        return BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification)
                .putLong("com.garlevio.android.voicestorm.ActivityId", activityId != null ? activityId : 0)
                .putBoolean("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", true)
                .putLong("com.garlevio.android.voicestorm.ParentCommentId", comment.parentCommentId)
                .putLong("com.garlevio.android.voicestorm.NotificationForCommentId", comment.commentId)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString())
                .getBundle();
    }

    /**
     * Carries only the first notification id and the reason; no broadcast fields are read, so it
     * works for award notifications without a broadcast.
     */
    static Bundle buildAwardBundle(DsApiUserNotification userNotification) {
        return BundleBuilder.create()
                .putLongObject("com.garlevio.android.voicestorm.NotificationId", userNotification.notificationIds.get(0))
                .putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification)
                .getBundle();
    }

    /**
     * Requires a broadcast with a survey, because the survey id is read from it.
     */
    public static Bundle buildSurveyBundle(DsApiUserNotification userNotification) {
        return BundleBuilder.create()
                .putLongObject("com.garlevio.android.voicestorm.NotificationId", userNotification.notificationIds.get(0))
                .putLong("com.garlevio.android.voicestorm.BroadcastId", userNotification.broadcast.broadcastId)
                .putEnum("com.garlevio.android.voicestorm.Reason",
                        DsApiEnums.UserActivityReasonEnum.Notification)
                .putLong("com.garlevio.android.voicestorm.SurveyId", userNotification.broadcast.survey.surveyId)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity",
                        ActivityNavigator.Destination.Notifications.toString())
                .getBundle();
    }

    /**
     * Forwards to the private instance method. It is used by the view holder's markRead and by
     * handleNotificationIntent.
     */
    static void markNotificationReadFor(NotificationFragment fragment, DsApiUserNotification notification,
                                        DsApiEnums.NotificationActionSource origin, int position) {
        fragment.markNotificationRead(notification, origin, position);
    }

    private void markNotificationRead(DsApiUserNotification notification,
                                      DsApiEnums.NotificationActionSource origin, int position) {
        /*
         * If the notification is unread, or the user is opening the notification from the notification bar,
         * then we should toggle it to read.
         */
        if (notification.groupedReadDate == null || origin == DsApiEnums.NotificationActionSource.NotificationBar) {
            // Example: a notification that already has a grouped read date is re-sent only when
            // opened from the notification bar. Clicked from the list with the Default origin, it
            // is skipped.
            NotificationTaskFragment.markNotificationRead(this.getContext(), notification, origin,
                    MARK_NOTIFICATION_READ_ID);
        }
    }

    /**
     * Returns null before initContent has run and after onDestroyView.
     */
    static NotificationBinding getBinding(NotificationFragment fragment) {
        return fragment.binding;
    }

    /**
     * Lets the adapter trigger push-intent handling once the first page has been cached.
     */
    static void openFromIntent(NotificationFragment notificationFragment) {
        notificationFragment.handleNotificationIntent();
    }

    /**
     * Forwards to the private wrapper around ProgressFragment.showMessage. The adapter passes a
     * null message with the spinner off once items exist.
     */
    static void showFragmentProgress(NotificationFragment notificationFragment, String message, boolean showProgress) {
        notificationFragment.showProgressMessage(message, showProgress);
    }

    private void showProgressMessage(String message, boolean showProgress) {
        super.showMessage(message, showProgress);
    }

    /**
     * Result callback for the BroadcastViewed event sent from handleNotificationIntent. It ignores
     * the result and returns Unit for the Kotlin function type.
     */
    private static Unit ignoreResult(Boolean r) {
        return Unit.INSTANCE;
    }
}
