/*
 * Lists the user's scheduled shares and lets each be shared now, rescheduled or deleted. Data
 * arrives from ScheduledSharesViewModel through LiveData. Item actions from SharesAdapter open
 * either a bottom sheet, whose choice comes back to onBottomSheetBuild, or
 * ScheduledOptionsDialogFragment, whose reply comes back to onDialogButtonPressed. Confirming a
 * new date sets refreshPending. The next successful load then shows the share_scheduled snackbar,
 * which is followed by a points snackbar when dismissed. A load error clears the flag instead.
 */
package com.garlevio.android.voicestorm.shares;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.google.android.material.snackbar.Snackbar;
import com.intel.sharehub.R;

import app.dsapi.DsApiHelper;
import app.social.sharing.ScheduledSharesViewModel;
import app.social.sharing.ShareListType;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.util.DateUtils;

import java.util.Date;
import java.util.List;

public class ScheduledPostFragment extends ProgressFragment
        implements SharesAdapter.ShareActionListener, GenericDialogFragment.DialogCallback {

    public static final String TAG = ScheduledPostFragment.class.getName() + ".TAG";
    /**
     * Request code put into the dialog's arguments and read back in onDialogButtonPressed to
     * recognize the schedule dialog's reply.
     */
    private static final String REQUEST_CODE_KEY = TAG + ".BUNDLE_REQUEST_CODE";
    private static final String NO_CONFIRMATION_KEY = TAG + "NO_CONFIRMATION";
    private static final String ORIGINAL_DATE_KEY = TAG + ".ORIGINAL_SCHEDULED_DATE";
    private RecyclerView recyclerView;
    private SharesAdapter adapter;
    private ScheduledSharesViewModel viewModel;
    /**
     * Set when a new date is confirmed and cleared by the next load or load error. A load shows
     * the snackbars only while this is set.
     */
    private boolean refreshPending;

    private Snackbar snackbar;
    /**
     * Kept so the previous callback can be removed before a new one is added, leaving this
     * fragment with at most one points snackbar per dismissal.
     */
    private PointsSnackbarCallback pointsCallback;

    /**
     * Receives the bottom sheet choice. The key is the branch id added in onEditScheduledShare (0,
     * 1 or 2), and the tag is the first share's id written with String.valueOf, which Long.valueOf
     * parses back. The method is named by a string in callbackFor there, so renaming it means
     * changing that string too.
     */
    @CallbackKeep
    private void onBottomSheetBuild(int key, String tag) {

        long shareId = Long.valueOf(tag);

        String postId = viewModel.getShare(shareId).postId;
        viewModel.getPostTitle(postId);

        switch (key) {
            // Sharing now reuses applyShareChanges with the current time. It does not set
            // refreshPending, so no snackbar follows the reload.
            case 0://schedule share now
                {
                    showMessage(null, true);
                    long[] shareIds = {shareId};
                    viewModel.applyShareChanges(shareIds, DateUtils.getCalendar().getTime());
                }
                break;
            case 1://edit share
                // Editing covers every share id the view model groups with this one, and the
                // dialog starts at this share's next date in milliseconds.
                long[] shareIds = viewModel.getShareIds(shareId);
                showScheduleOptions(shareIds, viewModel.getShare(shareId).nextShareDate.getTime());
                break;
            case 2://delete share
                viewModel.deleteShare(shareId);

                break;
            default:
        }
    }

    @Override
    public void onReactToPost(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        Bundle args = BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType)
                .build();

        Intent intent = ActivityNavigator.createSharePostIntent(getContext(), args);

        // 11446 pairs with the check in onActivityResult.
        this.startActivityForResult(intent, 11446);
    }

    @Override
    public void onViewPost(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType) {

        Bundle args = BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putString("com.garlevio.android.voicestorm.Title", DataCache.getCurrentSphereId())
                .putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", false)
                .putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType)
                .build();

        ActivityNavigator.launchWithBundle(getActivity(), ActivityNavigator.Destination.ViewPostFull, args);
    }


    @Override
    public void onRescheduleShare(DsApiScheduledShares scheduledShare) {

        long[] ids = viewModel.toIdArray(scheduledShare);
        // The dialog opens at the first share's next date, and the change applies to all ids of
        // the group.
        showScheduleOptions(ids, scheduledShare.shares.get(0).nextShareDate.getTime());

    }

    @Override
    public void onEditScheduledShare(DsApiScheduledShares scheduledShare) {

        BottomSheetFragment.Builder builder = BottomSheetFragment.builder();
        builder.addBranchResource(R.string.schedule_share_now, 0);
        builder.addBranchResource(R.string.shares_scheduled_edit, 1);
        builder.addBranchResource(R.string.shares_scheduled_delete, 2);
        builder.setCallback(callbackFor("onBottomSheetBuild"));
        builder.setTag(String.valueOf(scheduledShare.shares.get(0).id));
        builder.show(getFragmentManager());


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // One Snackbar is created once the view exists and reused on each refresh.
        // onScheduledPostsLoaded attaches the points callback to it and shows it.
        snackbar = Snackbar.make(getView(), getString(R.string.share_scheduled), Snackbar.LENGTH_LONG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the share-post activity shows its result, then reloads the shares behind
        // a loading message.
        if (requestCode == 11446) {
            SharePostV8Fragment.showResultFromIntent(resultCode, data, getFragmentManager());
            showMessage(getString(R.string.progress_bar_loading), true);
            viewModel.refreshShares();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(ScheduledSharesViewModel.class);
        long userId = DsApiHelper.getInstance(getActivity()).getSession().getUserId();
        boolean existingSharedCreated = viewModel.init(userId);
        if (!existingSharedCreated) {
            viewModel.resetSharesRefresh();
        }

        // These observers are bound to the fragment's lifecycle, so LiveData delivers only after
        // the fragment has started. By then onCreateView has built the adapter that the callbacks
        // use.
        viewModel.getScheduledShares().observe(this, this::onScheduledPostsLoaded);
        viewModel.getMergedLiveData().observe(this, this::onLoadError);
    }

    private void onScheduledPostsLoaded(List<DsApiScheduledShares> scheduledShares) {
        showMessage(null, false);
        adapter.setScheduledItems(scheduledShares);
        adapter.setCaptions(viewModel.getPostTitles(scheduledShares));
        adapter.notifyDataSetChanged();

        if (refreshPending) {
            // Points come from the view model's selected post. The earlier callback is detached
            // before the new one is attached, so one dismissal never triggers two points
            // snackbars.
            int sharePoints = viewModel.getSharePoints(viewModel.getSelectedPostId());
            snackbar.removeCallback(pointsCallback);
            pointsCallback = new PointsSnackbarCallback(this, sharePoints);
            snackbar.addCallback(pointsCallback);
            snackbar.show();
            refreshPending = false;
        }
    }

    private void onLoadError(DsApiError error) {
        handleApiError(true, getString(R.string.shares_load_error_default), null, error);
        showMessage(null, false);
        // Clearing the flag keeps a later successful load from announcing a change after an error.
        refreshPending = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayoutRes(R.layout.scheduled_post_fragment);
        View parentView = getRootView();

        recyclerView = (RecyclerView) findContentViewById(R.id.scheduled_post_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        adapter = new SharesAdapter(getContext(), ShareListType.SCHEDULED);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        showMessage(getString(R.string.progress_bar_loading), true);

        // Pull-to-refresh from ProgressFragment is turned off for this list.
        swipeRefreshLayout.setEnabled(false);
        return parentView;
    }

    public static ScheduledPostFragment newInstance() {
        return new ScheduledPostFragment();
    }

    private void showScheduleOptions(long[] shareIds, long scheduledTime) {
        // The start time is stored twice: SCHEDULED_DATE_KEY seeds the dialog, and
        // ORIGINAL_DATE_KEY keeps the starting value beside it. SHARE_IDS carries the ids through
        // to onDialogButtonPressed.
        Bundle dialogArgs = BundleBuilder.create()
                .putLong(ScheduledOptionsDialogFragment.SCHEDULED_DATE_KEY, scheduledTime)
                .putLong(ORIGINAL_DATE_KEY, scheduledTime)
                .putLongArray("SHARE_IDS", shareIds)
                .putBoolean(NO_CONFIRMATION_KEY, true)
                .build();

        ScheduledOptionsDialogFragment fragment = new ScheduledOptionsDialogFragment();
        dialogArgs.putInt(REQUEST_CODE_KEY, 2929);
        fragment.setArguments(dialogArgs);

        // This fragment receives the dialog's button presses in onDialogButtonPressed.
        fragment.setDialogCallback(this, this);
        fragment.show(getFragmentManager(), ScheduledOptionsDialogFragment.FRAGMENT_TAG);

    }

    @Override
    public void onDialogButtonPressed(Bundle args) {
        int requestCode = args.getInt(REQUEST_CODE_KEY);
        int whichButton = args.getInt(GenericDialogFragment.BUTTON_WHICH_KEY);

        //positive button
        if ((requestCode == 2929)
                && (whichButton == DialogInterface.BUTTON_POSITIVE)) {
            Date scheduledDate = ScheduledOptionsDialogFragment.getScheduledDate(args);
            long[] shareIds = args.getLongArray("SHARE_IDS");
            viewModel.applyShareChanges(shareIds, scheduledDate);
            refreshPending = true;
        }
    }


}
