/*
 * Queues post searches on the app's job manager and reports each outcome to a FragmentCallback.
 * getOrCreate keeps one retained, headless instance per fragment manager, so the object that
 * delivers results survives configuration changes. Success and failure are both routed through
 * runOrQueue on this fragment. Both then hand the callback the current fragment manager, the query
 * and the request's result.
 */
package com.garlevio.android.voicestorm.feed;

import androidx.fragment.app.FragmentManager;

import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;

public class FeedTaskFragment extends TaskFragment {
  /**
   * Tag under which getOrCreate finds the existing instance before creating one.
   */
  public static final String FRAGMENT_TAG = FeedTaskFragment.class.getName() + ".FRAGMENT_TAG";

  /**
   * Get the TaskFragment associated with the specified fragment manager
   */
  public static FeedTaskFragment getOrCreate(FragmentManager fragmentManager) {
    FeedTaskFragment fragment = (FeedTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);

    // If the Fragment is nonexistent, create it and add it to the fragment manager,
    // with a call to setRetainInstance(true)
    if (null == fragment) {
      fragment = new FeedTaskFragment();

      fragment.setRetainInstance(true);

      // Added without a container view, so the fragment has no UI of its own.
      fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
    }

    return fragment;
  }

  /**
   * start and count are passed unchanged to the search request for paging.
   */
  public void searchPosts(final String query, final FragmentCallback callback, final int start, final int count) {

    VoiceStormApp.instance.getJobManager().addJob(new ApiRequestBase() {
      @Override
      protected void onSuccess() {
        // Delivery is handed to this fragment's runOrQueue instead of being made from the job
        // directly.
        FeedTaskFragment.this.runOrQueue(() -> notifySuccess(callback, query));
      }

      @Override
      protected void onFailure() {
        FeedTaskFragment.this.runOrQueue(() -> notifyFailure(callback, query));
      }

      private void notifySuccess(FragmentCallback target, String searchQuery) {
        // The fragment manager is read at delivery time, so the callback gets the one this
        // retained fragment is attached to at that moment.
        target.invokeOnFragment(FeedTaskFragment.this.getFragmentManager(), searchQuery, getResult());
      }

      private void notifyFailure(FragmentCallback target, String searchQuery) {
        target.invokeOnFragment(FeedTaskFragment.this.getFragmentManager(), searchQuery, getResult());
      }

      @Override
      public DsApiResponse fetchResponse() {
        // Searches posts only, sorted by relevance, and the last argument is passed through as
        // given.
        DsApiResponse response = ApiRequestsKt.searchArticles(
            query,
            DsApiEnums.SearchRequestType.Post,
            DsApiEnums.ArticleSearchSortModeEnum.Relevance,
            start,
            count,
            465);

        // Logs the response under this class and operation name before it is returned to the
        // request base.
        DsApiUtilities.logResponse("FeedTaskFragment", "postSearch", response);

        return response;
      }
    });
  }
}
