/*
 * Hosts the post submission screen, which runs in one of two flows: a manager flow, where a
 * per-user post configuration is fetched before the manager fragment is added, and a regular flow,
 * where the fragment is added at once. On submit it gathers the post fields from the activity's
 * PostSubmitViewModel and the selections from several singleton caches, asks for confirmation
 * before uploading a video over 3G or LTE, and passes everything to SubmitPostCache while a
 * progress dialog is shown. Results come back through success and failure observers on
 * SubmitPostCache, registered in onCreate, and lead to a dialog and then to finishing, to opening
 * broadcast compose, or to a background upload retry. When the activity truly finishes, the shared
 * caches are cleared so the next submission starts empty.
 */
package com.garlevio.android.voicestorm.submit;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.analytics.CreatingPost;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeHelper;
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.OpenCategoryCache;
import com.garlevio.android.voicestorm.submit.cache.ManagedCategoryCache;
import com.garlevio.android.voicestorm.submit.cache.ImportLinkCache;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitPostCache;
import com.garlevio.android.voicestorm.submit.cache.TargetSelectCache;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.intel.sharehub.R;

import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;

import app.ui.BundleBuilder;
import app.ui.DataCache;

import video.VideoSource;

import app.threading.MainThreadExecutorImpl;

import app.analytics.AnalyticsDispatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.util.ConnectivityUtils;
import util.ErrorMessages;

import app.viewmodel.PostSubmitViewModel;

/**
 * Activity that hosts the submit post fragments.
 */
public class SubmitPostActivity extends HelperActivity implements GenericDialogFragment.DialogCallback {
    /**
     * Bundle key under which isManagerFlow is saved, so the flow survives recreation without being
     * recomputed from permissions and settings.
     */
    private static final String KEY_MANAGER_FLOW = "SubmitPostActivity.isManagerFlow";
    /**
     * Held per instance and kept in the saved state, so the flow choice survives recreation. It is
     * set on first creation and restored after recreation.
     */
    private boolean isManagerFlow;
    /**
     * Scoped to this activity through ViewModelProviders, so it outlives configuration changes; it
     * stays null when onCreate returns early on an expired session, which is why onDestroy checks
     * it.
     */
    private PostSubmitViewModel viewModel;
    /**
     * Set in startSubmit and read in onSuccess, so broadcast compose waits for a video only when
     * this submission actually attached one.
     */
    private boolean videoAttached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the session has expired the activity restarts and nothing below runs: no view
        // model, no observers and no fragment.
        if (getLifecycleManager().restartIfSessionExpired())
            return;
        viewModel = ViewModelProviders.of(this).get(PostSubmitViewModel.class);

        overridePendingTransition(R.anim.slide_up_enter, R.anim.still_exit);

        // Observers are tied to this lifecycle and receive every submit outcome, whichever call
        // started it; each outcome is cast to PostOutcome before it is dispatched.
        SubmitPostCache.getInstance().observeSuccess(getLifecycle(),
                postOutcome -> onPostCreated((SubmitPostUtils.PostOutcome) postOutcome));
        SubmitPostCache.getInstance().observeFailure(getLifecycle(),
                postOutcome -> onPostFailed((SubmitPostUtils.PostOutcome) postOutcome));

        // A restored state skips the fetch, so the fragment added earlier is not added again and
        // isManagerFlow is read back from the saved state.
        if (savedInstanceState == null) {
            // The manager flow needs both the user's editPost permission and the community
            // setting; if either is false, the regular flow is used.
            isManagerFlow = CurrentUser.getInstance().getPermissions().editPost
                    && AppSettings.getInstance().getCommunitySettings().enableMobileManagerContentCreation;
            // Only a fresh start fetches and adds a fragment, because after recreation the
            // fragment manager restores the fragment that was added earlier.
            fetchData();
        } else {
            isManagerFlow = savedInstanceState.getBoolean(KEY_MANAGER_FLOW);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_MANAGER_FLOW, isManagerFlow);
    }

    /**
     * Shared entry point for submitting; onPostFailed also uses it as the retry callback. Only
     * submissions with a selected video go through the connection check.
     */
    @CallbackKeep
    public void submitPost() {
        if (viewModel.getSelectedVideoSource() != null)
            checkConnectionAndSubmit();
        else
            startSubmit();
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the visible submit fragment first, so it can step back through its
        // own screens; the activity handles them only when no such fragment is visible.
        BaseSubmitFragment visibleFragment = getVisibleSubmitFragment();
        if (visibleFragment != null) {
            visibleFragment.navigateBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the first fragment, in the manager's order, that is both visible and a
     * BaseSubmitFragment, or null when there is none.
     */
    private BaseSubmitFragment getVisibleSubmitFragment() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager != null) {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment.isVisible() && fragment instanceof BaseSubmitFragment) {
                    return (BaseSubmitFragment) fragment;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing separates a real exit from a configuration change; clearing the singletons
        // on rotation would throw away the user's selections.
        if (isFinishing()) {
            ImportLinkCache.release();
            SubmitPostCache.reset();
            CategoryCache.getInstance().resetSelection();
            PostTagCache.getInstance().clearSelection();

            if (viewModel != null) {
                // Runs after the caches above are cleared, so the view model picks up the emptied
                // selections.
                viewModel.refreshSelections();
            }
        }
    }

    /* ui interaction */

    @CallbackKeep
    private void fetchData() {
        // The callbacks are looked up by method name, so these strings must match the methods
        // below. On success the manager fragment is added; on failure an error with a retry of
        // fetchData is shown.
        if (isManagerFlow) {
            PostSubmitRules.updateUserPostConfig(CurrentUser.getInstance().getUserId(), this,
                    createCallback("navigateToManagerFlow"),
                    createCallback("onFetchDataFailed"));
        } else {
            navigateToRegularFlow();
        }
    }

    /* actions */

    @CallbackKeep
    public void navigateToManagerFlow() {
        // Tags are reloaded only when the rules do not disable them. CategoryCache is not
        // refreshed here, since the manager flow reads its categories from the open and managed
        // category caches.
        if (PostSubmitRules.getTagOption() != DsApiEnums.AllowOrRequireEnum.Disabled)
            PostTagCache.getInstance().refresh();

        ManagerSubmitPostFragment managerFlowFragment = new ManagerSubmitPostFragment();
        // The launching intent's extras become the fragment's arguments, so whatever the caller
        // passed in reaches the fragment.
        managerFlowFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, managerFlowFragment, ManagerSubmitPostFragment.FRAGMENT_TAG)
                .commit();
    }

    @CallbackKeep
    public void navigateToRegularFlow() {
        if (PostSubmitRules.getTagOption() != DsApiEnums.AllowOrRequireEnum.Disabled)
            PostTagCache.getInstance().refresh();
        if (PostSubmitRules.getCategorizeOption() != DsApiEnums.AllowOrRequireEnum.Disabled)
            CategoryCache.getInstance().refresh();

        SubmitPostFragment submitPostFragment = new SubmitPostFragment();
        submitPostFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, submitPostFragment, SubmitPostFragment.FRAGMENT_TAG)
                .commit();
    }

    // fetching the post configuration failed, offer a retry
    @CallbackKeep
    public void onFetchDataFailed(DsApiError result) {
        // handleApiErrors gets fetchData as its retry callback, so a retry repeats the whole
        // configuration fetch and then adds the fragment.
        this.handleApiErrors(true, null, createCallback("fetchData"), result);
    }

    /* submit */

    private void checkConnectionAndSubmit() {
        DsApiEnums.LiveStreamConnectionType connectionType = ConnectivityUtils.getConnectionType(this);
        // A null connection type means no network; the message is shown and nothing is submitted.
        if (connectionType == null) {
            GenericDialogFragment.showMessage(this, getString(R.string.error_no_internet), false);
        } else if (connectionType == DsApiEnums.LiveStreamConnectionType._3G || connectionType == DsApiEnums.LiveStreamConnectionType.LTE) {
            showVideoUploadConfirm(createCallback("onConfirmVideoUpload"));
        } else {
            startSubmit();
        }
    }

    public void showVideoUploadConfirm(Callback callback) {
        new AlternativeDialogFragment.AlternativeDialogBuilder()
                .setMessage(R.string.submit_post_confirm_video_upload)
                .setPositiveButton(R.string.yes)
                .setNegativeButton(R.string.no)
                .setCallback(callback)
                .show(getSupportFragmentManager());
    }

    @CallbackKeep
    public void onConfirmVideoUpload(int which) {
        // which is the pressed dialog button; anything other than positive drops the submission
        // without a message.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            startSubmit();
        }
    }

    public void startSubmit() {
        // get post properties
        String title = viewModel.post.title;
        String description = viewModel.post.description;
        String content = viewModel.post.content;
        String creatorComments = viewModel.post.creatorComments;
        // Comments count as enabled only when they are allowed; for example, allowed false with
        // the toggle on still sends false.
        Boolean allowComments = viewModel.getAllowed().get() ? viewModel.getCommentsEnabled().get() : false;

        Uri coverImage = viewModel.getImageUri();
        Uri[] postImages = viewModel.getImageUris();
        DsApiPostImport importData = viewModel.getPostImport().get();
        List<DsApiPostTag> newTags;
        List targetIds;
        List categoryIds = new ArrayList<>();
        Boolean allowSharing = viewModel.getSharingEnabled().get();

        // Bundle.get returns null for a missing key, so activityId is null when the caller passed
        // no activity.
        Long activityId = (Long) HelperActivity.orEmptyBundle(getIntent().getExtras())
                .get("com.garlevio.android.voicestorm.ActivityId");

        VideoSource videoSource = viewModel.getSelectedVideoSource();
        // Recorded for every submission, so a retry without a video resets it to false.
        videoAttached = videoSource != null;
        Uri videoUri = videoSource != null ? videoSource.getUri() : null;
        Uri[] documents = viewModel.getDocumentUris();

        if (isManagerFlow) {
            // The manager flow merges the open and managed category selections into a single list
            // of ids.
            categoryIds.addAll((Collection) OpenCategoryCache.getInstance().getSelection().getValue());
            categoryIds.addAll((Collection) ManagedCategoryCache.getInstance().getSelection().getValue());
            // target audience is sent in place of tags
            if (SubmitPostUtils.usesTargetAudience()) {
                targetIds = new ArrayList<>();
                targetIds.addAll(TargetSelectCache.getInstance().getSelectedTargets());
                newTags = null;
            } else {
                newTags = new ArrayList<>();
                newTags.addAll(PostTagCache.getInstance().getSelectedTags());
                targetIds = null;
            }
        } else {
            // The regular flow sends the imported link's tags first and then the user-selected
            // tags; duplicates are not removed. It never sends target ids.
            newTags = new ArrayList<>();
            if (importData != null && importData.tags != null) {
                newTags.addAll(importData.tags);
            }
            newTags.addAll(PostTagCache.getInstance().getSelectedTags());
            categoryIds.addAll(CategoryCache.getInstance().getSelectedIds());
            targetIds = null;
        }

        // Shown before submit is called, so the dialog is already up when the call starts.
        final GenericDialogFragment progressDialog = GenericDialogFragment.showProgressDialog(this, getString(R.string.submit_post_progress), true);
        final LiveData<SubmitPostUtils.PostOutcome> liveData = SubmitPostCache.getInstance().submit(isManagerFlow,
                title, description, content, creatorComments, allowComments, newTags, categoryIds,
                targetIds, importData, activityId, coverImage, videoUri, postImages, documents, allowSharing);
        // This observer only closes the progress dialog; the outcome itself is handled by the
        // cache-level observers registered in onCreate.
        liveData.observe(this, postOutcome -> dismissProgressDialog(liveData, progressDialog, postOutcome));
    }

    private void dismissProgressDialog(LiveData<SubmitPostUtils.PostOutcome> liveData, GenericDialogFragment progressDialog,
                                       SubmitPostUtils.PostOutcome postOutcome) {
        // The observer is removed on the first emission, so later values on this LiveData do not
        // try to dismiss the same dialog again.
        liveData.removeObservers(this);
        progressDialog.dismiss();
    }

    private void onPostCreated(SubmitPostUtils.PostOutcome postOutcome) {
        // The outcome's result is cast to DsApiPost and cached before analytics run and the dialog
        // is shown.
        DsApiPost post = (DsApiPost) postOutcome.postResponse.result;
        DataCache.cachePost(post);
        // The analytics label tells the two flows apart: "MMCC" for the manager flow, "submitPost"
        // otherwise.
        String submitPostType = isManagerFlow ? "MMCC" : "submitPost";
        AnalyticsDispatcher.INSTANCE.onStateChanged(
                new CreatingPost("Creating Post",
                        DsApiUtilities.toMap("articleId", post.postId, "submitPostType", submitPostType)
                ));

        // onSuccess receives the post id and type given here, followed by the button the user
        // pressed.
        showOkDialog(createCallback("onSuccess").withArgs(post.postId, post.postType));

        // The stored outcome is cleared once it has been handled here.
        SubmitPostCache.getInstance().clearResult();
    }

    private void onPostFailed(SubmitPostUtils.PostOutcome postOutcome) {
        // When handleApiErrors reports the error as handled, nothing more is shown here; its retry
        // callback calls submitPost again.
        if (handleApiErrors(false, null, createCallback("submitPost"), postOutcome.error))
            return;

        // If the post was created but the outcome still counts as a failure, pressing OK calls
        // onFailed with the new post id; otherwise the dialog has no callback and the user stays
        // on the screen.
        Callback cb = postOutcome.postResponse.success ? createCallback("onFailed").withArgs(((DsApiPost) postOutcome.postResponse.result).postId) : null;
        AlternativeDialogFragment.AlternativeDialogBuilder builder = new AlternativeDialogFragment.AlternativeDialogBuilder()
                .setTitle("Failed")
                .setMessage(ErrorMessages.getErrorMessage(asContext(), null, "mmcc", postOutcome.error))
                .setPositiveButton(R.string.ok)
                .setCallback(cb);

        builder.show(getSupportFragmentManager());
    }

    @CallbackKeep
    private void onSuccess(String id, String type, int which) {
        // Only the positive button continues; any other button leaves the activity open.
        if (which != DialogInterface.BUTTON_POSITIVE)
            return;
        FragmentManager manager = getSupportFragmentManager();
        VideoSource videoSource = viewModel.getSelectedVideoSource();
        // A file-backed video is deleted once the post exists; other video sources are left alone.
        if (videoSource instanceof VideoSource.FileVideoSource) {
            ((VideoSource.FileVideoSource) videoSource).getFile().delete();
        }
        // The settings fragment may not exist; in that case broadcast compose is not opened and
        // the activity just finishes.
        SubmitSettingsFragment submitSettingsFragment = (SubmitSettingsFragment) manager.findFragmentByTag(SubmitSettingsFragment.FRAGMENT_TAG_KEY);

        if (submitSettingsFragment != null) {
            Boolean anonymous = submitSettingsFragment.getAnonymousChecked();
            // A null anonymous value is treated like false.
            if (anonymous != null && anonymous) {
                // WAIT_UNTIL_READY is true only when the post type is Video and this submission
                // attached a video; for example, a Video-type post submitted without a video gets
                // false.
                Bundle b = BundleBuilder.create()
                        .putString("com.garlevio.android.voicestorm.PostId", id)
                        .putBoolean(BroadcastComposeHelper.WAIT_UNTIL_READY_KEY,
                                DsApiEnums.ArticleTypeEnum.Video.name().equals(type) && videoAttached)
                        .getBundle();
                // Compose is launched through the main-thread executor rather than inline.
                MainThreadExecutorImpl.getInstance().execute(() -> openBroadcastCompose(b));
            }
        }

        finish();
    }

    private void openBroadcastCompose(Bundle bundle) {
        ActivityNavigator.launchWithBundle(asContext(),
                ActivityNavigator.Destination.BroadcastCompose, bundle);
    }

    @CallbackKeep
    private void onFailed(String postId) {
        // The post id goes to the upload task fragment, which starts a request for that post
        // before the activity finishes.
        UploadTaskFragment.findOrCreate(getSupportFragmentManager()).startRequest(postId);
        finish();
    }

    /* common dialogs */

    private void showOkDialog(Callback okCallback) {
        // The title and message come from PostSubmitRules, so the wording follows the current
        // submit configuration.
        AlternativeDialogFragment.AlternativeDialogBuilder builder = new AlternativeDialogFragment.AlternativeDialogBuilder()
                .setTitle(PostSubmitRules.getConfirmTitleRes())
                .setMessage(PostSubmitRules.getSubmitConfirmMessage(asContext()))
                .setPositiveButton(R.string.ok)
                .setCallback(okCallback);
        builder.show(getSupportFragmentManager());
    }

    /* options menu */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home/up item returns false here and skips the superclass handling for it.
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /* dialog callbacks */

    @Override
    public void onDialogButtonPressed(Bundle arguments) {
        // Only a positive button from a GenericDialogFragment starts the submit again; other
        // buttons do nothing.
        int button = arguments.getInt(GenericDialogFragment.BUTTON_WHICH_KEY);
        if (button == DialogInterface.BUTTON_POSITIVE) {
            startSubmit();
        }

    }
}
