/*
 * Retained fragment with no view that runs post searches for SearchPostFragment, found or added by
 * obtain under FRAGMENT_TAG. Each method queues a request whose onSuccess and onFailure are empty.
 * Delivery happens in setLoading, which posts to MAIN_HANDLER a dispatch of the activity, the
 * query and the result list. searchPosts calls manageTypeahead and searchPostsTypeAhead calls
 * searchUsers, both asking for the Post request type.
 */
package com.garlevio.android.voicestorm.search;

import androidx.fragment.app.FragmentManager;

import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;

public class SearchPostTaskFragment extends TaskFragment
{
    public static final String FRAGMENT_TAG = SearchPostTaskFragment.class.getName() + ".FRAGMENT_TAG";

    public static SearchPostTaskFragment obtain( FragmentManager fragmentManager )
    {
        SearchPostTaskFragment instance = (SearchPostTaskFragment) fragmentManager.findFragmentByTag( FRAGMENT_TAG );
        if( instance == null )
        {
            instance = new SearchPostTaskFragment();
            instance.setRetainInstance( true );
            fragmentManager.beginTransaction().add( instance, FRAGMENT_TAG ).commit();
        }
        return instance;
    }

    /**
     * Reached from SearchPostFragment when managedSearch is false.
     */
    public void searchPosts( final String query, final Callback callback )
    {
        VoiceStormApp.instance.getJobManager().addJobInBackground( new ApiRequestBase( getContext() )
        {
            @Override
            protected void onFailure()
            {

            }

            @Override
            protected void onSuccess()
            {

            }

            @Override
            public DsApiResponse fetchResponse()
            {
                return ApiRequestsKt.manageTypeahead( null, query, DsApiEnums.SearchRequestType.Post, 25, null, null, null, null, null, 17, Boolean.FALSE );
            }

            @Override
            protected void setLoading( boolean isLoading )
            {
                super.setLoading( isLoading );
                // isLoading is not checked, so each setLoading call schedules one dispatch;
                // delivery runs on the main thread through MAIN_HANDLER.
                MAIN_HANDLER.post( () -> deliver( callback, query ) );
            }

            private void deliver( Callback callback, String query )
            {
                // A response with no result gives a null list, which onPostSearch treats like an
                // empty one.
                callback.dispatch( SearchPostTaskFragment.this.getActivity(), query, getResponse().result == null ? null : ((DsApiTypeAhead) getResponse().result).results );
            }
        } );
    }

    /**
     * Reached from SearchPostFragment when managedSearch is true. Delivery works exactly as in
     * searchPosts; only the request differs.
     */
    public void searchPostsTypeAhead( String query, Callback callback )
    {
        VoiceStormApp.instance.getJobManager().addJobInBackground( new ApiRequestBase( getContext() )
        {
            @Override
            protected void onFailure()
            {

            }

            @Override
            protected void onSuccess()
            {

            }

            @Override
            public DsApiResponse fetchResponse()
            {
                return ApiRequestsKt.searchUsers( query, DsApiEnums.SearchRequestType.Post, 25, null, null, null, null, null, 17, Boolean.FALSE );
            }

            @Override
            protected void setLoading( boolean isLoading )
            {
                super.setLoading( isLoading );
                // As in searchPosts, the dispatch is posted once per setLoading call, whatever the
                // value of isLoading.
                MAIN_HANDLER.post( () -> deliver( callback, query ) );
            }

            private void deliver( Callback callback, String query )
            {
                callback.dispatch( SearchPostTaskFragment.this.getActivity(), query, getResponse().result == null ? null : ((DsApiTypeAhead) getResponse().result).results );
            }
        } );
    }

}
