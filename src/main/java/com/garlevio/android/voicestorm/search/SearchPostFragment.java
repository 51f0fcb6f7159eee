/*
 * Search screen for choosing a post. Typed text longer than one character is debounced by one
 * second through a single runnable posted on the root view. The search then runs through
 * SearchPostTaskFragment, using one of two requests chosen by managedSearch. Results come back to
 * onPostSearch through a callback bound by name, and are shown in ResultsAdapter. Tapping a row
 * fetches the full post, caches it and passes it to the target fragment, which createForTarget
 * requires to implement PostChoiceListener.
 */
package com.garlevio.android.voicestorm.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.databinding.BroadcastSearchPostBinding;
import app.databinding.BroadcastSearchPostsBinding;
import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.EndlessScrollAdapter;
import app.util.Utilities;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.intel.sharehub.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchPostFragment extends HelperFragment implements EndlessScrollAdapter.ScrollEndListener
{
    public static final String FRAGMENT_TAG = SearchPostFragment.class.getName() + "FRAGMENT_TAG";

    BroadcastSearchPostsBinding binding;
    ResultsAdapter adapter;
    SearchRunnable searchRunnable;
    /**
     * true routes searches to searchPostsTypeAhead, false to searchPosts.
     */
    boolean managedSearch;

    // supply a target fragment that implements Choose listener
    public static SearchPostFragment createForTarget( Fragment target )
    {
        // Fails at creation instead of silently dropping the chosen post later.
        if( !(target instanceof PostChoiceListener) )
        {
            throw new IllegalArgumentException( target + " must implement " + PostChoiceListener.class + " to properly get search result back." );
        }

        SearchPostFragment instance = new SearchPostFragment();
        // The request code is -1; the result goes back through onChoosePost, not through the
        // fragment result mechanism.
        instance.setTargetFragment( target, -1 );
        return instance;
    }

    @Override
    public void onStartReached()
    {

    }

    @Override
    public void onEndReached()
    {

    }

    public static SearchPostFragment createManaged( Boolean managedSearch, Fragment target )
    {
        SearchPostFragment instance = createForTarget( target );
        // Stores the flag in the arguments, where onCreateView reads it back under the same key.
        Bundle args = BundleBuilder.create().putBooleanObject( ".BUNDLE_DO_MANAGED_POST_SEARCH", managedSearch ).getBundle();
        instance.setArguments( args );
        return instance;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState )
    {
        super.onCreateView( inflater, parent, savedInstanceState );

        // Defaults to true when the key is absent, as for instances made by createForTarget alone.
        managedSearch = this.getSafeArguments().getBoolean( ".BUNDLE_DO_MANAGED_POST_SEARCH", true );

        binding = BroadcastSearchPostsBinding.inflate( inflater, parent, false );

        binding.postList.setLayoutManager( new LinearLayoutManager( getContext(), RecyclerView.VERTICAL, false ).setFixedSize( 10 ) );

        binding.postList.setAdapter( adapter = new ResultsAdapter() );
        adapter.setScrollEndListener( this );

        // One runnable is reused for every keystroke, so removeCallbacks can find and cancel the
        // pending search.
        searchRunnable = new SearchRunnable();
        // The callback is bound to the method name onPostSearch, which must keep that name and its
        // (String, ArrayList) parameters.
        searchRunnable.callback = callbackFor( "onPostSearch" );

        binding.searchInput.requestFocus();
        binding.searchInput.addTextChangedListener( new TextWatcher()
        {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after )
            {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count )
            {
                // Example: typing "ab" and then "abc" within a second removes the first post, so
                // only "abc" is searched, 1000 ms after the last change. At one character or
                // fewer, the pending search is cancelled and the list is cleared.
                if( s.length() > 1 )
                {
                    binding.getRoot().removeCallbacks( searchRunnable );
                    searchRunnable.query = s;
                    binding.getRoot().postDelayed( searchRunnable, 1000 );
                }
                else
                {
                    binding.getRoot().removeCallbacks( searchRunnable );
                    adapter.clearResults();
                }
            }

            @Override
            public void afterTextChanged( Editable s )
            {

            }
        } );

        // Starts idle: no message, no progress bar, list visible.
        showSearchState( null, false );

        return binding.getRoot();
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        getHostActivity().showKeyboard( binding.searchInput );
    }

    private void runSearch( String query, Callback callback )
    {
        showSearchState( "", true );
        if( managedSearch )
        {
            SearchPostTaskFragment.obtain( getFragmentManager() )
                    .searchPostsTypeAhead( query, callback );
        }
        else
        {
            SearchPostTaskFragment.obtain( getFragmentManager() )
                    .searchPosts( query, callback );
        }
    }

    /**
     * The list is visible only when the message is empty and loading is false. A non-empty message
     * hides the list and shows the text, and loading hides the list and shows the progress bar.
     */
    protected void showSearchState( String stateMessage, boolean loading )
    {
        boolean showList = false;

        if( !TextUtils.isEmpty( stateMessage ) )
        {
            binding.messageText.setText( stateMessage );
            binding.messageText.setVisibility( View.VISIBLE );
        }
        else
        {
            binding.messageText.setText( null );
            binding.messageText.setVisibility( View.GONE );
            showList = true;
        }

        binding.progressBar.setVisibility( loading ? View.VISIBLE : View.GONE );

        if( loading )
        {
            showList = false;
        }

        binding.postList.setVisibility( showList ? View.VISIBLE : View.GONE );
    }

    @CallbackKeep
    public void onPostSearch( String query, ArrayList<DsApiTypeAheadResult> results )
    {
        // Clears the loading state before deciding between results and the empty message.
        showSearchState( "", false );

        if( results == null || results.size() < 1 )
        {
            adapter.clearResults();

            // The no-results text appears only if the reply's query still matches the input, so a
            // reply for an earlier query does not label the current text.
            if( Utilities.objectsEqual( query, binding.searchInput.getText().toString() ) )
            {
                showSearchState( getString( R.string.search_no_results, query ), false );
            }
        }
        else
        {
            adapter.setResults( results );
        }
    }

    /**
     * Static entry point used by SearchRunnable to reach the private runSearch.
     */
    static void performSearch( SearchPostFragment fragment, String query, Callback callback )
    {
        fragment.runSearch( query, callback );
    }

    private class SearchRunnable implements Runnable
    {
        /**
         * Set from onTextChanged just before each post and converted to a String only when the
         * runnable runs.
         */
        CharSequence query;
        Callback callback;

        @Override
        public void run()
        {
            performSearch( SearchPostFragment.this, query.toString(), callback );
        }
    }

    public interface PostChoiceListener
    {
        void onChoosePost( int resultCode, DsApiPost post );
    }

    private class ResultsAdapter extends EndlessScrollAdapter
    {
        List items = Collections.emptyList();

        ResultsAdapter()
        {
            // Stable ids come from getItemId, which hashes each result's id.
            setHasStableIds( true );
        }

        public void clearResults()
        {
            items.clear();
            notifyDataSetChanged();
        }

        void setResults( List items )
        {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
        {
            super.onBindViewHolder( holder, position );

            if( holder instanceof ResultViewHolder )
            {
                ((ResultViewHolder) holder).bind( getResult( position ) );
            }
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        @Override
        public long getItemId( int position )
        {
            return ((DsApiTypeAheadResult) items.get( position )).id.hashCode();
        }

        public DsApiTypeAheadResult getResult( int position )
        {
            return (DsApiTypeAheadResult) items.get( position );
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
        {
            return new ResultViewHolder( BroadcastSearchPostBinding.inflate( LayoutInflater.from( parent.getContext() ), parent, false ) );
        }

        class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            BroadcastSearchPostBinding binding;

            ResultViewHolder( BroadcastSearchPostBinding binding )
            {
                super( binding.getRoot() );
                this.binding = binding;
                binding.getRoot().setOnClickListener( this );
            }

            public void bind( DsApiTypeAheadResult result )
            {
                this.binding.titleText.setText( result.name );

                // The image loads only when the result has a "Square80" entry. Otherwise the view
                // is made INVISIBLE, which keeps its space in the row layout.
                if( result.images != null && result.images.get( "Square80" ) != null )
                {
                    Glide.with( getContext() )
                            .load( result.images.get( "Square80" ).url )
                            .into( this.binding.imageView );
                    this.binding.imageView.setVisibility( View.VISIBLE );
                }
                else
                {
                    this.binding.imageView.setVisibility( View.INVISIBLE );
                }
            }

            @Override
            public void onClick( View v )
            {
                // The full post is fetched by this id and cached, then handed to the target with
                // RESULT_OK.
                final String resultId = getResult( getAdapterPosition() ).id;

                // A failed fetch leaves the screen unchanged, since onFailure does nothing.
                VoiceStormApp.instance.getJobManager().addJobInBackground( new ApiRequestBase( getContext() )
                {

                    @Override
                    protected void onSuccess()
                    {
                        DataCache.cachePost( (DsApiPost) getResponse().result );
                        // The target is checked again at delivery; if it is not a
                        // PostChoiceListener, the post is only cached.
                        Fragment target = getTargetFragment();
                        if( target instanceof PostChoiceListener )
                        {
                            ((PostChoiceListener) target).onChoosePost( Activity.RESULT_OK, (DsApiPost) getResponse().result );
                        }
                    }

                    @Override
                    protected void onFailure()
                    {

                    }

                    @Override
                    public DsApiResponse fetchResponse()
                    {
                        return ApiRequestsKt.fetchPost( resultId, 17, null );
                    }
                } );
            }
        }
    }
}
