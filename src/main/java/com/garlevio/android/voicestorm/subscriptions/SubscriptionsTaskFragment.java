/*
 * Runs subscription API requests as background jobs owned by a headless fragment that is retained
 * across activity recreation. findOrCreate reuses the fragment registered under FRAGMENT_TAG or
 * adds a new retained one. Each fetch method queues an ApiRequestBase job. The job's fetchResponse
 * makes the API call, and its success and failure hooks pass the response, together with the
 * fragment's current activity, to the given callback through runOrQueue.
 */
package com.garlevio.android.voicestorm.subscriptions;

import androidx.fragment.app.FragmentManager;

import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;

public class SubscriptionsTaskFragment extends TaskFragment {

    public static final String FRAGMENT_TAG = SubscriptionsTaskFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Looking up by tag lets repeated calls share one instance. commitAllowingStateLoss lets the
     * add go through even after the host's state is saved.
     */
    public static SubscriptionsTaskFragment findOrCreate(FragmentManager fm) {
        SubscriptionsTaskFragment fragment = (SubscriptionsTaskFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new SubscriptionsTaskFragment();
            // Keeps this instance, and the jobs it started, when the activity is recreated.
            fragment.setRetainInstance(true);
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    public void fetchCategories(Callback callback) {
        VoiceStormApp.instance.getJobManager().addJob(new ApiRequestBase() {
            @Override
            protected void onSuccess() {
                runOrQueue(() -> dispatchSuccess(callback));
            }

            @Override
            protected void onFailure() {
                runOrQueue(() -> dispatchFailure(callback));
            }

            @Override
            public DsApiResponse fetchResponse() {
                // Categories are read from the categories response.
                DsApiResponse response = ApiRequestsKt.getCategories(Boolean.FALSE);
                // Logs the response before returning it to the job.
                DsApiUtilities.logResponse("ManageFeedSubscriptionFragment", "getCategories", response);
                return response;
            }

            private void dispatchSuccess(Callback callback) {
                // getActivity() is evaluated when this runs, so the callback gets the activity
                // present at delivery rather than at request time.
                callback.dispatch(SubscriptionsTaskFragment.this.getActivity(), response);
            }

            private void dispatchFailure(Callback callback) {
                callback.dispatch(SubscriptionsTaskFragment.this.getActivity(), response);
            }
        });
    }

    /**
     * The paging and filter arguments go to getCategoryPosts unchanged. The result is delivered
     * the same way as in fetchCategories.
     */
    public void fetchPostCategories(Callback callback, long communityId, int start, Boolean ascending, Integer numDays, Integer numPosts) {
        VoiceStormApp.instance.getJobManager().addJob(new ApiRequestBase() {
            @Override
            protected void onSuccess() {
                runOrQueue(() -> dispatchSuccess(callback));
            }

            @Override
            protected void onFailure() {
                runOrQueue(() -> dispatchFailure(callback));
            }

            @Override
            public DsApiResponse fetchResponse() {
                DsApiResponse response = ApiRequestsKt.getCategoryPosts(communityId, start, ascending, numDays, numPosts, Boolean.FALSE);
                DsApiUtilities.logResponse("SubscriptionTaskFragment", "getPostsCategories", response);
                return response;
            }

            private void dispatchSuccess(Callback callback) {
                callback.dispatch(SubscriptionsTaskFragment.this.getActivity(), response);
            }

            private void dispatchFailure(Callback callback) {
                callback.dispatch(SubscriptionsTaskFragment.this.getActivity(), response);
            }
        });
    }


}
