/*
 * Shows one broadcast, named by the required BroadcastId argument, and handles its
 * acknowledgement, survey, share, document and post actions. updateBroadcastView reads the
 * broadcast from DataCache; when it is missing or the cache is stale it starts fetchBroadcastInfo,
 * whose response comes back through onBroadcastInfo and calls updateBroadcastView again. With data
 * present it builds or rebinds the ArticleBroadcast, waits for survey broadcasts to have their
 * survey in SurveyViewModel, binds the view and marks the broadcast viewed. The survey and share
 * screens are started for results with request codes 107 and 11446. Server replies reach the
 * @CallbackKeep methods through callbackFor, which is given their names as strings.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostTaskFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.android.voicestorm.viewpost.PostMediaInfo;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.intel.sharehub.R;

import livestream.LiveStreamNavigator;

import app.analytics.AnalyticsDispatcher;
import app.api.requests.ApiRequestsKt;
import app.databinding.ViewBroadcastDetailBinding;
import app.survey.BooleanArrays;
import app.survey.SurveyViewModel;
import app.ui.ApiRequestBase;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.PostMediaHelper;
import app.ui.PostUtils;

import java.util.Date;

public class ViewBroadcastDetailFragment extends ProgressFragment implements
        GenericDialogFragment.DialogCallback,
        BroadcastDetailView.BroadcastActionListener,
        DocumentsView.EventListener,
        DataCache.PostObserver {

    public static final String FRAGMENT_TAG = "com.garlevio.android.voicestorm.broadcast.ViewBroadcastDetailFragment";

    private ViewBroadcastDetailBinding binding;
    /**
     * Null when the fragment was opened without a notification id; the delayed notification calls
     * run only when it is set.
     */
    Long notificationId;
    /**
     * Read from the arguments in onCreateView; newInstance makes sure the key exists.
     */
    Long broadcastId;
    BroadcastDetailView broadcastDetailView;
    /**
     * Built on the first render and rebound on later ones, so state such as acknowledgementSent
     * carries over across refreshes.
     */
    ArticleBroadcast article;
    private SurveyViewModel surveyViewModel;

    /**
     * Set by refreshSurvey so that the next survey emission shows the completion message once and
     * then clears the flag.
     */
    private boolean surveyPending;

    /**
     * Kept so onActivityResult can hand it the results of screens it started.
     */
    private LiveStreamNavigator liveStreamLauncher;

    private void sendNotificationAction() {
        NotificationTaskFragment.markNotificationRead(getContext(), DataCache.getNotification(notificationId), DsApiEnums.NotificationActionSource.Default, 0);
    }

    private void sendNotificationAcknowledge() {
        NotificationTaskFragment.confirmNotificationRead(getContext(), DataCache.getNotification(notificationId), 0);
    }

    /**
     * Runs on each emission of the survey LiveData. Each call re-renders, which lets a render that
     * stopped for lack of the survey try again. Only when refreshSurvey asked for a reload does it
     * also mark the cache refreshing, render once more and show the completed-survey message.
     */
    private void showSurvey(DsApiSurveyWithAnswers survey) {

        updateBroadcastView(); // force to update ui right away

        if (surveyPending) {
            DataCache.setRefreshing(true);

            updateBroadcastView(); // force to update ui right after survey returned from server

            BooleanArrays.INSTANCE.showSurveyCompleted(survey, getView());
            surveyPending = false;
        }
    }

    /**
     * args must contain the broadcast id key, otherwise IllegalArgumentException is thrown; a null
     * bundle fails on containsKey.
     */
    public static ViewBroadcastDetailFragment newInstance(Bundle args) {
        if (!args.containsKey("com.garlevio.android.voicestorm.BroadcastId")) {
            throw new IllegalArgumentException(ViewBroadcastDetailFragment.class.getName() +
                    " needs broadcast id");
        }

        ViewBroadcastDetailFragment fragment = new ViewBroadcastDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showExcludedPostDialog(DsApiPost post) {

        new AlternativeDialogFragment.AlternativeDialogBuilder()
                .setTitle(R.string.broadcast_excluded_post_dialog_title)
                .setMessage(R.string.broadcast_excluded_post_dialog_message)
                .setPositiveButton(android.R.string.ok)
                .show(getFragmentManager());
    }

    /**
     * Runs after every finished render but returns early once the server has confirmed the view,
     * so the request is repeated on later renders until one succeeds; onMarkBroadcastAsViewed
     * names this method as its retry. When a notification id is present, the notification read
     * call is posted on the root view 1 second later.
     */
    @CallbackKeep
    private void markBroadcastAsViewed() {
        if (article.isAcknowledgementSent()) return;
        NotificationTaskFragment.markBroadcastViewed(getHostActivity(), article.getBroadcastInfo(), callbackFor("onMarkBroadcastAsViewed"));
        if (notificationId != null) {
            binding.getRoot().postDelayed(this::sendNotificationAction, 1000L);

        }
    }

    /**
     * On success the broadcast is cached and rendered again. On failure handleApiError gets
     * fetchBroadcastInfo as its retry callback, and the default error message is shown when it
     * does not handle the error.
     */
    @CallbackKeep
    private void onBroadcastInfo(DsApiResponse<DsApiBroadcastInfo> response) {

        if (DsApiUtilities.isSuccessWithResult(response)) {
            DataCache.addBroadcastInfo(response.result);
            updateBroadcastView();

        } else if (!handleApiError(false, null, callbackFor("fetchBroadcastInfo"), response.error)) {
            showMessage(getResources().getString(R.string.broadcast_error_default), false);
        }
    }

    /**
     * Ids of zero or below are ignored. The loaded survey arrives through the LiveData observed in
     * observeSurvey, which then calls showSurvey.
     */
    @CallbackKeep
    private void refreshSurvey(long surveyId) {

        // request invokes update
        if (0L < surveyId) {
            surveyPending = true;
            surveyViewModel.loadSurvey(surveyId);
        }
    }

    /**
     * Called with INVISIBLE from onPause and VISIBLE from onResume, so the detail view is told
     * about visibility changes.
     */
    private void setDisplayHint(int mode) {

        View detailView = binding.detailBinding.detailView;
        if (null != detailView) {
            detailView.dispatchDisplayHint(mode);
        }
    }

    /**
     * Tags are tried in this order: survey, then a broadcast that needs acknowledgement, then a
     * post that can be shared, and otherwise the attachment handler. The survey branch reads its
     * id from the article field, not from the tag.
     */
    @Override
    public void onCtaClick(View v) {
        if (v.getTag() instanceof ArticleBroadcast.SurveyArticleBroadcast) {

            // open survey
            Bundle b = BundleBuilder.create()
                    .putLong("com.garlevio.android.voicestorm.SurveyId", ((ArticleBroadcast.SurveyArticleBroadcast)article).getSurveyId())
                    .getBundle();

            // Request code 107 returns to onActivityResult, which reloads the survey on RESULT_OK.
            startActivityForResult(ActivityNavigator.createIntent(getContext(), ActivityNavigator.Destination.SurveyQuestion, b, Intent.FLAG_ACTIVITY_CLEAR_TOP), 107);
        }
        else if( v.getTag() instanceof ArticleBroadcast) {

            // check if need acknowledgement
            if (((ArticleBroadcast) v.getTag()).needsAcknowledgement()) {
                GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(
                        getString(R.string.broadcast_dialog_confirm_title_ack),
                        getString(R.string.broadcast_dialog_confirm_message_ack),
                        null);
                dialogFragment.setPositiveButtonText(getString(R.string.broadcast_dialog_confirm_positive_button_text));
                dialogFragment.setNegativeButtonText(getString(R.string.cancel));
                // The user's choice comes back through onDialogButtonPressed.
                dialogFragment.setDialogCallback(this, this);
                dialogFragment.show(getFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
            }
            else if (v.getTag() instanceof ArticleBroadcast.PostArticleBroadcast && ((ArticleBroadcast.PostArticleBroadcast)v.getTag()).canShare()) {
                String postId = ((ArticleBroadcast.PostArticleBroadcast) v.getTag()).getPost().postId;
                openPostWithShareDialog(postId);
            }
            else {
                onAttachmentClick(v);
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Reason and ActivityId are copied from this fragment's arguments; a missing ActivityId is
     * passed as 0, the default Bundle.getLong returns.
     */
    public void openPost(String postId, boolean openShareDialog) {

        // open post
        Bundle b = BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putString("com.garlevio.android.voicestorm.Reason", getSafeArguments().getString("com.garlevio.android.voicestorm.Reason"))
                .putLong("com.garlevio.android.voicestorm.ActivityId", getSafeArguments().getLong("com.garlevio.android.voicestorm.ActivityId"))
                // Tells the post detail activity where to navigate up to
                .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString())
                .putBoolean("com.garlevio.android.voicestorm.OpenShareDialog", openShareDialog)
                .getBundle();

        ActivityNavigator.navigate(getContext(), ActivityNavigator.Destination.ViewPostFull, b, null);
    }

    /**
     * When openDocument returns false, the document is downloaded through PostTaskFragment; when
     * it returns true, a download event with the Organic reason is recorded.
     */
    @Override
    public void onDocumentClick(DocumentsView documentsView, DsApiDocumentInfo doc){
        if (!DocumentsView.openDocument(getContext(), doc)) {
            PostTaskFragment.obtain(getFragmentManager()).downloadDocument(doc);
        } else {
            AnalyticsDispatcher.INSTANCE.onStateChanged(new DocumentDownloadTrack(doc.id, DsApiEnums.UserActivityReasonEnum.Organic, null));
        }
    }

    @Override
    public void onTitleClick(DocumentsView v) {

    }

    /**
     * Passes only the response error to handleApiError, with no retry callback.
     */
    @Override
    public void onPostResponse(DsApiResponse response, int requestId, Object data) {
        handleApiError(false, null, null, response.error);
    }

    /**
     * The local article is the clicked view's tag and shadows the field. Only post broadcasts that
     * are not surveys are handled, using the first post of the broadcast info; posts.get(0) throws
     * if that list is empty. An excluded post shows a dialog, a live stream goes to
     * LiveStreamNavigator, and any other post opens without the share dialog.
     */
    @Override
    public void onAttachmentClick(View v) {

        if (v.getTag() instanceof ArticleBroadcast) {
            ArticleBroadcast article = (ArticleBroadcast) v.getTag();

            // if clicking on post
            if (!(article instanceof ArticleBroadcast.SurveyArticleBroadcast) && article instanceof ArticleBroadcast.PostArticleBroadcast) {
                ArticleBroadcast.PostArticleBroadcast postArticle = (ArticleBroadcast.PostArticleBroadcast)article;
                DsApiPost post = postArticle.getBroadcastInfo().posts.get(0);

                if (null != post && !TextUtils.isEmpty(post.postId)) {

                    if (post.getApprovalState() == DsApiEnums.ApprovalStateEnum.Excluded) {
                        showExcludedPostDialog(post);

                    } else if(post.isLiveStream) {
                        liveStreamLauncher = new LiveStreamNavigator(getActivity());
                        liveStreamLauncher.handleState(post);

                    } else {
                        openPost(post.postId, false);
                    }
                }
            }
        }
    }

    /**
     * On success the cached broadcast gets the current time as its read confirmation date and is
     * rendered again from the cache. On failure the call-to-action button that
     * onDialogButtonPressed disabled is enabled again.
     */
    @CallbackKeep
    public void onAcknowledgeBroadcast(DsApiResponse apiResponse) {
        // set to acknowledged
        if (DsApiUtilities.isSuccessWithResult(apiResponse)) {
            DsApiBroadcastInfo broadcastInfo = DataCache.getBroadcastInfo(broadcastId);
            broadcastInfo.readConfirmationDate = new Date();
            updateBroadcastView();

        } else {

            // enable again
            broadcastDetailView.setCtaEnabled(true);
        }
    }

    /**
     * Code 107 is the survey screen and 11446 the share screen. After the switch, the live stream
     * launcher, when one exists, gets every result, and super only sees results it does not
     * handle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch(requestCode) {
            case 107:
                if (resultCode == Activity.RESULT_OK) {
                    // The cast assumes the current article is still a survey broadcast.
                    refreshSurvey(((ArticleBroadcast.SurveyArticleBroadcast)article).getSurveyId());
                }
                break;

            case 11446:
                SharePostV8Fragment.showResultFromIntent(resultCode, data, getFragmentManager());
                break;
        }

        if (liveStreamLauncher == null || !liveStreamLauncher.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so this instance and its survey state are shared with that
        // activity's other fragments and outlive a recreation of this fragment.
        surveyViewModel = ViewModelProviders.of(getActivity()).get(SurveyViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        binding = ViewBroadcastDetailBinding.inflate(inflater, container, false);
        broadcastDetailView = binding.detailBinding.getRoot();
        setContentView(binding.getRoot());
        showMessage(getString(R.string.progress_bar_loading), true);

        // A missing notification id stays null.
        notificationId = getSafeArguments().containsKey("com.garlevio.android.voicestorm.NotificationId") ? getSafeArguments().getLong("com.garlevio.android.voicestorm.NotificationId") : null;
        broadcastId = getSafeArguments().getLong("com.garlevio.android.voicestorm.BroadcastId");

        // Observing before the first render lets survey emissions start renders;
        // updateBroadcastView then either fetches the broadcast or draws it.
        observeSurvey();
        updateBroadcastView();

        return getRootView();
    }

    /**
     * Undoes the observer registration that updateBroadcastView makes for post broadcasts; the
     * null and isRegistered checks cover a view destroyed before any post was bound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (article instanceof ArticleBroadcast.PostArticleBroadcast) {
            DataCache.PostObservable observable = DataCache.getPostObservable((((ArticleBroadcast.PostArticleBroadcast) article).getPost()).postId);
            if (observable != null && observable.isRegistered(this)) {
                observable.unregisterObserver(this);
            }
        }
    }

    /**
     * Only the positive button sends the read confirmation, with onAcknowledgeBroadcast as its
     * callback, plus a notification acknowledgement 1 second later when a notification id is set.
     * Every button press dismisses the dialog found by its tag.
     */
    @Override
    public void onDialogButtonPressed(Bundle bundle) {
        if (bundle.getInt(GenericDialogFragment.BUTTON_WHICH_KEY) == DialogInterface.BUTTON_POSITIVE) {
            NotificationTaskFragment.confirmBroadcastRead(getHostActivity(), article.getBroadcastInfo().id, callbackFor("onAcknowledgeBroadcast"));
            if (notificationId != null) {
                broadcastDetailView.postDelayed(this::sendNotificationAcknowledge, 1000L);
            }

            // disable the button while the request runs
            broadcastDetailView.setCtaEnabled(false);
        }
        final GenericDialogFragment dialogFragment =
                (GenericDialogFragment) getFragmentManager().findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG);
        if (null != dialogFragment) {
            dialogFragment.dismiss();
        }
    }

    @CallbackKeep
    public void onMarkBroadcastAsViewed(DsApiResponse<DsApiSuccess> response) {
        // On failure the retry callback is markBroadcastAsViewed. On success, later
        // markBroadcastAsViewed calls return early.
        if (!DsApiUtilities.isSuccessWithResult(response)) {
            handleApiError(false, null, callbackFor("markBroadcastAsViewed"), response.error);

        } else {
            article.setAcknowledgementSent(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        setDisplayHint(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        setDisplayHint(View.VISIBLE);
    }

    /**
     * Only post broadcasts react. When shareViaTwitter returns true nothing more is done;
     * otherwise the share screen starts with request code 11446, whose result onActivityResult
     * displays.
     */
    @Override
    public void onReactionSelected(View v, DsApiEnums.ProviderReactionTypeEnum item) {

        if (!(article instanceof ArticleBroadcast.PostArticleBroadcast)) return;

        ArticleBroadcast.PostArticleBroadcast postArticleBroadcast = (ArticleBroadcast.PostArticleBroadcast)article;

        if (SharePostTaskFragment.shareViaTwitter(getHostActivity(), postArticleBroadcast.getPost(), item)) {

        } else {

            Bundle args = BundleBuilder.create()
                    .putString("com.garlevio.android.voicestorm.PostId", postArticleBroadcast.getPost().postId)
                    .putEnum("com.garlevio.android.voicestorm.ReactionType", item)
                    .putString("com.garlevio.android.voicestorm.PostId", postArticleBroadcast.getPost().postId)
                    .getBundle();

            startActivityForResult(ActivityNavigator.createSharePostIntent(getContext(), args), 11446);
        }
    }

    @Override
    public void onPostUpdated(DsApiPost post) {

    }

    @Override
    public void onPostChanged(DsApiPost post) {

    }

    @Override
    public void onSurveyResults(DsApiPost post, DsApiSurveyResults surveyResults) {

    }

    @Override
    public void onPostViewed() {

    }

    @Override
    public void onPostEvent(DsApiPost post, int actionCode, Object... extras) {
    }

    /**
     * Can run many times: from onCreateView, from onBroadcastInfo, from showSurvey and after
     * acknowledgement. Back is disabled only for an urgent broadcast that still needs
     * acknowledgement, and the host must be a ViewBroadcastDetailActivity for that cast.
     */
    public void updateBroadcastView() {

        // Responses and LiveData emissions can arrive while the fragment is detached.
        if (null == getActivity()) {
            // No activity attached
            return;
        }

        DsApiBroadcastInfo broadcastInfo = DataCache.getBroadcastInfo(broadcastId);
        // A missing or stale broadcast triggers a fetch; onBroadcastInfo calls this method again
        // with the fresh data.
        if (null == broadcastInfo || DataCache.isBroadcastListStale()) {
            fetchBroadcastInfo();

        } else {

            if (article == null) {
                article = ArticleBroadcast.create(getContext(), broadcastInfo);
            } else {
                article.bind(broadcastInfo);
            }

            if (article instanceof ArticleBroadcast.SurveyArticleBroadcast) {

                // populate survey for broadcast view
                ArticleBroadcast.SurveyArticleBroadcast surveyArticle = (ArticleBroadcast.SurveyArticleBroadcast)article;

                long surveyId = surveyArticle.getSurveyId();
                DsApiSurveyWithAnswers survey = surveyViewModel.getSurvey(surveyId);
                // A survey not yet in the view model stops the render here and the loading message
                // stays; when the survey LiveData next emits, showSurvey calls this method again.
                if (survey == null) {
                    return;
                }
                surveyArticle.setSurvey(survey);
            }

            ((ViewBroadcastDetailActivity)getActivity()).setBackEnabled(!article.needsAcknowledgement() || broadcastInfo.getPriority() != DsApiEnums.UserNotificationPriorityEnum.Urgent);

            // The estimated width picks the cached image and also sizes the video info below.
            int width = getHostActivity().estimateViewWidth(broadcastDetailView, binding.getRoot());
            PostMediaInfo imageInfo = new PostMediaInfo();
            imageInfo.image = DsApiUtilities.cachedImageForWidth(article.getImages(), width);
            imageInfo.width = width;
            if (article instanceof ArticleBroadcast.PostArticleBroadcast) {
                DsApiPost post = ((ArticleBroadcast.PostArticleBroadcast) article).getPost();
                PostMediaHelper.populateVideoInfo(post, width, imageInfo);
                if (PostUtils.isMultiImageGallery(post)) {
                    // A multi-image gallery is scaled to the screen width and half the screen
                    // height; clearing image leaves the gallery as the media to show.
                    imageInfo.gallery = DsApiUtilities.scaleImageInfos(post.imageGallery, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels / 2);
                    imageInfo.image = null;

                    // for gallery like thing, we dont expect height to grow with aspect ratio since height is limited
                    binding.detailBinding.detailView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageInfo.maxHeight));

                } else if (imageInfo.image == null) {
                    // Fallback used when no cached article image fits the width.
                    imageInfo.image = DsApiUtilities.postImageForWidth(post, width);
                }

                // The post is cached before its observable is requested, so getPostObservable is
                // expected to return one.
                if (DataCache.getPost(post.postId) == null) {
                    DataCache.cachePost(post);
                }

                DataCache.PostObservable observable = DataCache.getPostObservable(post.postId);
                // The isRegistered check keeps repeated renders from registering this fragment
                // more than once.
                if (!observable.isRegistered(this)) {
                    observable.registerObserver(this);
                }
            }
            broadcastDetailView.bindBroadcast(article, imageInfo);
            broadcastDetailView.setDocumentEventListener(this);
            broadcastDetailView.setEventListener(this);
            broadcastDetailView.setTag(article);

            // mark the shown broadcast as viewed
            markBroadcastAsViewed();

            // Clears the loading message set in onCreateView, and pull-to-refresh stays off on
            // this screen.
            showMessage(null, false);
            swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Bound to the view lifecycle, so emissions stop after onDestroyView.
     */
    private void observeSurvey() {

        surveyViewModel.getSurveyLiveData().observe(getViewLifecycleOwner(), survey -> {
            showSurvey(survey);
        });
    }

    /**
     * Used as the retry callback name in onBroadcastInfo. getBroadcast for broadcastId runs as a
     * background job. The response is delivered from setLoading, not from onSuccess or onFailure,
     * which are empty. Each setLoading call posts a delivery to MAIN_HANDLER, which passes the
     * response on to onBroadcastInfo.
     */
    @CallbackKeep
    private void fetchBroadcastInfo() {

        ApiRequestBase apiRequest = new ApiRequestBase(getContext()) {
            @Override
            protected void setLoading(boolean isLoading) {
                super.setLoading(isLoading);

                MAIN_HANDLER.post(() -> dispatchSuccess());
            }

            private void dispatchSuccess() {
                deliverBroadcastInfo(ViewBroadcastDetailFragment.this, getResponse());
            }

            @Override
            public DsApiResponse fetchResponse() {
                return ApiRequestsKt.getBroadcast(ViewBroadcastDetailFragment.this.broadcastId);
            }

            @Override
            protected void onSuccess() {
            }

            @Override
            protected void onFailure() {
            }
        };
        VoiceStormApp.instance.getJobManager().addJobInBackground(apiRequest);
    }

    /**
     * Static bridge from the anonymous request to the fragment's private onBroadcastInfo.
     */
    static void deliverBroadcastInfo(ViewBroadcastDetailFragment fragment, DsApiResponse response) {
        fragment.onBroadcastInfo(response);
    }

    public void openPostWithShareDialog(String postId) {
        openPost(postId, true);


    }
}
