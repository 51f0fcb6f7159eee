/*
 * Hosts a ShareViewFragment for the post named by the intent's PostId extra, loading the post
 * first when DataCache lacks it. The flow matches ShareBaseActivity but builds the fragment
 * directly. Activity results are offered first to the SharePostTaskFragment found by tag, for
 * Facebook sharing, before the default handling.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ui.DataCache;

import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.TextViewFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.intel.sharehub.R;

import java.util.List;

/**
 * Shared client wrapper for a ShareViewFragment.
 */

public class SharePostActivity
		extends HelperActivity {
	/**
	 * Reached by name through createCallback("onLoadPost"); the post is cached before the fragment
	 * is added so the fragment can read it from DataCache.
	 */
	@CallbackKeep
	private void onLoadPost( DsApiResponse<DsApiPosts> response,
							 List<String> pathParams ) {
		if ( DsApiUtilities.isSuccessWithResult( response ) ) {
			DataCache.cachePosts( response.result.posts );
			Fragment fragment = new ShareViewFragment();
			fragment.setArguments( getIntent().getExtras() );
			// commitAllowingStateLoss because the load callback can arrive after the activity
			// state was saved.
			getSupportFragmentManager().beginTransaction().add( R.id.container,
					fragment, ShareViewFragment.fragmentTag ).commitAllowingStateLoss();
		}
		else if ( !handleApiErrors( true, getString( R.string.post_load_error_default ),
				null, response.error ) ) {
			// Shown only when handleApiErrors returns false, replacing the container with the
			// default load-error text.
			getSupportFragmentManager().beginTransaction().replace( R.id.container,
					TextViewFragment.newInstanceWithResId(
							R.string.post_load_error_default ) )
					.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		SharePostTaskFragment fragment =
				( SharePostTaskFragment )getSupportFragmentManager().findFragmentByTag(
						SharePostTaskFragment.FRAGMENT_TAG );
		// If the task fragment exists and returns true, the result counts as handled and super is
		// skipped; otherwise the default handling runs.
		if ( fragment != null
				&& fragment.onFacebookActivityResult( requestCode, resultCode, data ) ) {
			return;
		}
		super.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition( 0, R.anim.slide_down_exit );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// An expired session stops setup before anything is loaded or added.
		if ( getLifecycleManager().restartIfSessionExpired() ) {
			return;
		}
		setNavigationIconWithTitle( R.drawable.ic_cross, R.string.close_image_description );
		overridePendingTransition( R.anim.slide_up_enter, R.anim.still_exit );
		// On recreation nothing is added again.
		if ( savedInstanceState == null ) {
			Bundle bundle = getIntent().getExtras();
			String postId = bundle.getString( "com.garlevio.android.voicestorm.PostId" );
			if ( DataCache.getPost( postId ) == null ) {
				PostTaskFragment.obtain( getSupportFragmentManager() )
						.loadPost( postId, createCallback( "onLoadPost" ) );
			}
			else {
				Fragment fragment = new ShareViewFragment();
				fragment.setArguments( bundle );
				// Runs synchronously inside onCreate, before any state is saved, so a plain commit
				// is used.
				getSupportFragmentManager().beginTransaction()
						.add( R.id.container, fragment, ShareViewFragment.fragmentTag )
						.commit();
			}
		}
	}

	@Override
	protected int getTitleResId() {
		return 0;
	}
}
