/*
 * Shows broadcast notifications one at a time as a dialog in an otherwise empty window, and
 * finishes once nothing is left to show. onCreate passes the intent's id to showNotification.
 * showNotification first refreshes notification preferences if they are stale, by way of
 * fetchPreferences and onPreferencesFetched. It then stops if the UrgentBroadcastMobile preference
 * is disabled, and otherwise reads the notification from DataCache. On a cache miss it starts a
 * fetch whose outcome returns through onNotificationChanged or onResponse. Ids that arrive through
 * onNewIntent wait in a static queue, and onDismiss and showNextOrFinish take them from it in
 * turn. isPopupActive decides whether onPause schedules a check that brings the popup back to the
 * top of the activity stack.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityCallback;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder;
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsPrioritySummary;
import com.intel.sharehub.R;

import app.api.requests.ApiRequestsKt;
import app.api.requests.CurrentUser;

import app.databinding.CallToActionBaseBinding;

import app.ui.ApiRequestBase;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.SpannableBuilder;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import util.ErrorMessages;
import app.util.Utilities;
import app.util.ViewUtils;

public class BroadcastPopupActivity extends HelperActivity implements DataCache.NotificationObserver, View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Also passed to DsApiUtilities.logResponse through getTag, and prefixes
     * UNSUPPORTED_BROADCAST_KEY.
     */
    private static final String TAG = BroadcastPopupActivity.class.getName();
    /**
     * Compared against the error code of a failed fetch in onResponse, to drop broadcasts
     * this screen cannot show.
     */
    public static final String UNSUPPORTED_BROADCAST_KEY = TAG + "unsupported_broadcast";

    /**
     * The id being shown or fetched, or -1 when the intent lacks the extra. It is boxed, so
     * onNewIntent and onNotificationChanged compare it with equals.
     */
    Long notificationId;
    /**
     * Null until showNotification gets a cache hit. onClick and isAcknowledgementRequired
     * dereference it directly; they are reached only after the dialog has been built from it.
     */
    DsApiUserNotification notification;
    /**
     * Reused for every notification shown; reset at the start of each headline build.
     */
    SpannableBuilder headlineBuilder;
    /**
     * True from onCreate until finish, a fatal fetch error or the action button clears it. While
     * it is true, onPause schedules restartActivityLater.
     */
    boolean isPopupActive;
    /**
     * Static, so it is shared by every instance and outlives a restart. Created with capacity 2 on
     * the first queued id, and set back to null once drained. It is a raw queue holding Long
     * values, cast on removal.
     */
    private static Queue pendingNotificationIds;
    /**
     * The dialog now on screen. onDismiss, finish and onClick null it so it is not dismissed
     * twice.
     */
    private AlertDialog dialog;
    /**
     * Inflated once and reused as the dialog's view for each notification in turn.
     */
    CallToActionBaseBinding popupBinding;

    @Override
    public int getThemeResId() {
        return R.style.TransparentTheme;
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_activity_broadcast_popup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On an expired session nothing is set up and no observer is registered. Clearing the flag
        // keeps onPause from scheduling a restart.
        if (getLifecycleManager().restartIfSessionExpired()) {
            isPopupActive = false;
            return;
        }

        // The window content is only an empty frame. The popup itself is popupBinding's root, hosted
        // by the dialog, which is why it is inflated without a parent.
        setContentView(new FrameLayout(asContext()));
        popupBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_broadcast_popup, null, false);
        // The default of -1 marks a missing extra; showNotification logs negative ids and moves
        // on.
        notificationId = getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1);
        headlineBuilder = new SpannableBuilder();

        // Set before anything is shown, so a pause while loading still brings the popup back.
        isPopupActive = true;

        // Registered before the first fetch can start, so its result reaches
        // onNotificationChanged; unregistered in onDestroy.
        DataCache.registerNotificationObserver(this);
        showNotificationById(getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new id does not replace the one on screen; it is queued unless it is negative, already
        // showing or already queued. Example: while 7 is shown, intents with 7, 9, 9 and no extra
        // leave the queue as [9].
        Long newNotificationId = intent.getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1);
        if (newNotificationId < 0) {
            return;
        }
        if (newNotificationId.equals(notificationId)) {
            return;
        }
        if (pendingNotificationIds == null) {
            pendingNotificationIds = new ArrayDeque(2);
        }
        if (pendingNotificationIds.contains(newNotificationId)) {
            return;
        }

        pendingNotificationIds.add(newNotificationId);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Something covered the activity while the popup should still show; restartActivityLater
        // checks a second later whether it must come back to the front.
        if (isPopupActive) {
            restartActivityLater();
        }
    }

    static String getTag() {
        return TAG;
    }

    private void restartActivityLater() {
        // After 1000 ms it scans getActivityStack for the last BroadcastPopupActivity. If that
        // instance is not the top entry, it finishes it and starts it again with its own intent.
        // Example: in the stack [Home, Popup, Settings], position 1 is not 2, so the popup
        // restarts above Settings. If no popup is found, nothing happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<AppCompatActivity> currentStack = getActivityStack();

                int thisPosition = -1;
                AppCompatActivity thisActivity = null;
                for (int i = 0; i< currentStack.size(); i++) {
                    if (currentStack.get(i).getClass().equals(BroadcastPopupActivity.class)){
                        thisPosition = i;
                        thisActivity = currentStack.get(i);
                    }
                }

                if (thisPosition != currentStack.size() -1 && thisActivity != null) {
                    thisActivity.finish();
                    thisActivity.startActivity(thisActivity.getIntent());
                }
            }
        }, 1000L);
    }

    private void showNotificationById(long notificationId) {
        // The id is stored first, because the fetch and the observer filter both read the field.
        this.notificationId = notificationId;
        showNotification();
    }

    /**
     * Also called by name as the retry callback in onResponse. 2343454 is the call id
     * that onResponse filters on, so the two must stay equal.
     */
    @CallbackKeep
    private void fetchNotification() {
        // The progress bar stays visible until onResponse or onNotificationChanged hides it.
        setLoadingVisible(true);
        NotificationTaskFragment.fetchUserNotification(this, this.notificationId, 2343454);
    }

    private void setLoadingVisible(boolean visible) {
        popupBinding.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showNotification() {
        // onPreferencesFetched calls back into this method once preferences are cached, so it can
        // run twice for one id.
        if (DataCache.isNotificationPreferencesStale()) {
            fetchPreferences();
            return;
        } else {
        // just to make sure it hasn't been disabled
            List<DsApiUserNotificationPreference> list = (List<DsApiUserNotificationPreference>) DataCache.getNotificationPreferences().mobilePreferences;
            // Only a disabled UrgentBroadcastMobile entry stops the popup, and it finishes without
            // draining the queue. An enabled or absent entry lets it continue.
            for (DsApiUserNotificationPreference pref : list) {
                if (pref.id.equals("UrgentBroadcastMobile")) {
                    if (pref.enabled) {
                        break;
                    }
                    finish();
                    return;
                }
            }
        }

        // A cache miss with an id of 0 or more starts a fetch. Its result arrives through
        // onNotificationChanged or onResponse.
        notification = DataCache.getNotification(notificationId);
        if (notification == null) {
            if (notificationId >= 0) {
                fetchNotification();
            } else {
                Log.e(TAG, "onCreate: no notificationId: " + getIntent().getExtras() );
                showNextOrFinish();
            }
            return;
        }

        // The same root view is reused for every dialog, and an Android view may have only one
        // parent. It is detached from the previous dialog's container before setView, which would
        // otherwise throw IllegalStateException.
        if (popupBinding.getRoot().getParent() instanceof ViewGroup) {
            ((ViewGroup) popupBinding.getRoot().getParent()).removeAllViews();
        }

        setLoadingVisible(false);

        headlineBuilder.reset();
        // The icon is scaled to the height of the headline's first glyph, so the headline needs at
        // least one character. Example: with a glyph height of 30 and a 60×40 icon, ratio is 0.75
        // and the bounds become 45×30.
        Drawable pIcon = Utilities.getPriorityDrawable(asContext(), notification.getPriority());
        if (pIcon != null) {
            Rect previewBounds = new Rect();
            popupBinding.titleView.getPaint().getTextBounds(notification.broadcast.headline, 0, 1, previewBounds);
            float h = previewBounds.height();
            float ratio = h / (float) pIcon.getIntrinsicHeight();
            pIcon.setBounds(0, 0, (int) (pIcon.getIntrinsicWidth() * ratio), (int) h);
            // The image span covers a one-space placeholder; the second space separates the icon
            // from the text.
            headlineBuilder.pushSpanWithFlags(new ImageSpan(pIcon, DynamicDrawableSpan.ALIGN_BASELINE),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).appendString(" ").closeSpan();
            headlineBuilder.appendString(" ");
        }
        // The headline is HTML and is converted to text only here; the glyph measurement above
        // used the raw string.
        headlineBuilder.appendString(Utilities.fromHtmlToText(notification.broadcast.headline));

        popupBinding.titleView.setText(headlineBuilder.build());
        ViewUtils.setTextOrHide(popupBinding.bodyText, notification.broadcast.customMessage);
        popupBinding.actionButton.setOnClickListener(this);
        // isAcknowledgementRequired sets both the button label and whether back or an outside
        // touch can cancel the dialog.
        popupBinding.actionButton.setText(getString(isAcknowledgementRequired() ? R.string.broadcast_cta_urgent_popup_acknowledge : R.string.broadcast_cta_view));

        // Any dismissal, by the button or by cancelling, runs onDismiss, which shows the next
        // queued id or finishes.
        dialog = new ThemedAlertDialogBuilder(asContext())
                .setView(popupBinding.getRoot())
                .setCancelable(!isAcknowledgementRequired())
                .setOnDismissListener(this)
                .show();
    }

    @Override
    public void onNotificationChanged(DsApiUserNotification notification, int errorReason, Bundle extra) {
        // DataCache reports changes to every notification; all but the current id are ignored.
        // Reason 0 moves on. Reason 1 moves on unless read confirmation was requested. Reasons 4
        // and 5 are ignored. Any other reason rebuilds the popup from the cache.
        if (!DataCache.getNotificationId(notification).equals(notificationId)) {
            return;
        }

        setLoadingVisible(false);
        switch (errorReason) {
            case 0:
                showNextOrFinish();
                break;
            case 1:
                if (!notification.readConfirmationRequested) {
                    showNextOrFinish();
                }
                break;
            case 4:
            case 5:
                break;
            default:
                showNotificationById(notificationId);
                break;
        }
    }

    @CallbackKeep
    private void onPreferencesFetched(NotificationTaskFragment.PreferenceGroups preferenceGroups) {
        if (DsApiUtilities.isSuccessWithResult(preferenceGroups.response)) {
            DataCache.setNotificationPreferences(preferenceGroups);
            showNotification();
        } else {
            handleApiErrors(true, null, createCallback("fetchPreferences"), preferenceGroups.response.error);
        }
    }

    public boolean isAcknowledgementRequired() {
        // True only until a read confirmation date exists; after that the popup behaves like an
        // ordinary one.
        return notification.readConfirmationRequested && notification.readConfirmationDate == null;
    }

    private void fetchPreferences() {
        // The request runs on the app's JobManager. Its response is split by splitPreferences and
        // wrapped, so onPreferencesFetched always receives a PreferenceGroups.
        final ActivityCallback activityCallback = new ActivityCallback("onPreferencesFetched");
        VoiceStormApp.instance.getJobManager().addJobInBackground(new ApiRequestBase(){
            @Override
            public DsApiResponse fetchResponse() {
                DsApiResponse response = ApiRequestsKt.getNotificationPreferences(CurrentUser.getInstance().getUserId());
                DsApiUtilities.logResponse(BroadcastPopupActivity.getTag(), "getUserNotificationsPreferences", response);
                return new DsApiResponse<>(NotificationTaskFragment.splitPreferences(response));
            }
            @Override
            protected void onSuccess() {
                if (activityCallback != null) {
                    activityCallback.dispatch(BroadcastPopupActivity.this, getResponse().result);
                }
            }
            @Override
            protected void onFailure() {
                if (activityCallback != null) {
                    activityCallback.dispatch(BroadcastPopupActivity.this, getResponse().result);
                }
            }
        });
    }

    /**
     * Summary and list loads do not affect a single popup, so these observer callbacks do nothing.
     */
    @Override
    public void onSummaryChanged(DataCache.NotificationSummary summary, int count) {
    }

    @Override
    public void onNotificationsLoaded(List userNotifications, DsApiCursors cursors, int apiCallId) {
    }

    @Override
    public void onResponse(DsApiResponse response, int apiCallId, Object tag) {
        // A fatal error clears isPopupActive so onPause will not restart the activity. Only the
        // notification fetch's call id is handled past this point.
        setLoadingVisible(false);

        if (ErrorMessages.isFatal(response.error)) {
            isPopupActive = false;
        }
        if (apiCallId == 2343454) {
            // An unsupported broadcast is removed from the cached summary bucket whose priority
            // matches the result's priority, and then the activity finishes. remove returns true
            // only if the id was present, so the summary is saved and the toast shown only then.
            if (UNSUPPORTED_BROADCAST_KEY.equals(response.error.code)) {
                DataCache.NotificationSummary summary  = DataCache.getNotificationSummary();
                for (DsApiUserNotificationsPrioritySummary prioritySummary: summary.summary.notifications) {
                    if (prioritySummary.getPriority().equals(((DsApiUserNotification)response.result).getPriority())) {
                        if (prioritySummary.ids.remove(notificationId)) {
                            DataCache.cacheNotificationSummaryObject(summary);
                            ViewUtils.showToast(getApplicationContext(), getString(R.string.broadcast_popup_unsupported_broadcast));
                        }
                    }
                }
                finish();
            } else if (!handleApiErrors(false, null, createCallback("fetchNotification"), response.error)) {
                ViewUtils.showToast(this, ErrorMessages.getErrorMessage(getApplicationContext(), null, response.error));
                finish();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared first so a later finish does not dismiss this dialog again.
        this.dialog = null;
        showNextOrFinish();
    }

    private void showNextOrFinish() {
        // Queued ids are shown first in, first out. The queue is nulled when empty so the next
        // onNewIntent creates a fresh one.
        if (pendingNotificationIds != null && pendingNotificationIds.size() > 0) {
            showNotificationById((Long) pendingNotificationIds.remove());
            if (pendingNotificationIds.size() < 1) {
                pendingNotificationIds = null;
            }
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        Log.i(TAG, "onFinish");
        // Clearing isPopupActive before super.finish stops the following onPause from scheduling a
        // restart.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        isPopupActive = false;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy " + String.valueOf(isPopupActive));
        DataCache.unregisterNotificationObserver(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored only while a requested read confirmation is still missing, matching the
        // dialog's cancelable flag.
        if (notification != null && notification.readConfirmationRequested) {
            if (notification.readConfirmationDate != null) {
                // ack read already; can't dismiss anymore
                super.onBackPressed();
            }
        } else {
            // no ack required
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Dismissing here still fires the dialog's dismiss listener, so onDismiss then shows the
        // next queued id or finishes. isPopupActive is cleared before the launch so this
        // activity's onPause does not pull the popup back over the new screen.
        if (view.getId() == R.id.call_to_action) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            isPopupActive = false;

            // A broadcast with a newsletter opens the newsletter screen with Notifications as its
            // up target; any other opens broadcast detail. Both pass the first notification id and
            // use broadcastId as the activity id.
            if (notification.broadcast.newsletter != null) {
                ActivityNavigator.launchWithBundle(
                        asContext(),
                        ActivityNavigator.Destination.ViewNewsletter,
                        BundleBuilder.create()
                                .putLongObject("com.garlevio.android.voicestorm.NotificationId", notification.notificationIds.get(0))
                                .putLong("com.garlevio.android.voicestorm.BroadcastId", notification.broadcast.broadcastId)
                                .putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification)
                                .putLong("com.garlevio.android.voicestorm.ActivityId", notification.broadcast.broadcastId)
                                .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString())
                                .putString("BUNDLE_NEWSLETTER_ID", notification.broadcast.newsletter.newsletterId)
                                .getBundle()
                );
            } else {
                ActivityNavigator.launchWithBundle(
                        asContext(),
                        ActivityNavigator.Destination.ViewBroadcastDetail,
                        BundleBuilder.create()
                                .putLongObject("com.garlevio.android.voicestorm.NotificationId", notification.notificationIds.get(0))
                                .putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Broadcast)
                                .putLong("com.garlevio.android.voicestorm.ActivityId", notification.broadcast.broadcastId)
                                .putLong("com.garlevio.android.voicestorm.BroadcastId", notification.broadcast.broadcastId)
                                .getBundle()
                );
            }

        }
    }
}
