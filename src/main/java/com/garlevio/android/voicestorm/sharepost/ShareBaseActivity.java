/*
 * Base for share screens that makes sure the post named by the intent's PostId extra is in
 * DataCache before subclasses build their content in setupContent. On first creation it either
 * calls setupContent at once or loads the post through PostTaskFragment and calls setupContent
 * from the onLoadPost callback. When state is restored, neither branch runs, so setupContent is
 * not called again.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.os.Bundle;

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

public abstract class ShareBaseActivity
		extends HelperActivity {
	/**
	 * Reached by name through createCallback("onLoadPost") in onCreate, so the name must stay in
	 * step with that string.
	 */
	@CallbackKeep
	private void onLoadPost( DsApiResponse<DsApiPosts> response, List<String> pathParams ) {
		if ( DsApiUtilities.isSuccessWithResult( response ) ) {
			// Caching comes first because setupContent implementations read the post back from
			// DataCache.
			DataCache.cachePosts( response.result.posts );
			setupContent();
		}
		else if ( !handleApiErrors( true, getString( R.string.post_load_error_default ),
				null, response.error ) ) {
			// Runs only when handleApiErrors returns false; commitAllowingStateLoss avoids a throw
			// if the callback arrives after state was saved.
			getSupportFragmentManager().beginTransaction().replace( R.id.container,
					TextViewFragment.newInstanceWithResId( R.string.post_load_error_default ) )
					.commitAllowingStateLoss();
		}
	}

	protected abstract void setupContent();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Pairs with the slide-up entry in onCreate so the screen leaves by sliding down.
		overridePendingTransition( 0, R.anim.slide_down_exit );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// An expired session stops all setup here, including loading the post.
		if ( getLifecycleManager().restartIfSessionExpired() ) {
			return;
		}
		setNavigationIconWithTitle( R.drawable.ic_cross, R.string.close_image_description );
		overridePendingTransition( R.anim.slide_up_enter, R.anim.still_exit );
		// Skipped on recreation, so no second load or setupContent call happens.
		if ( savedInstanceState == null ) {
			String postId = getIntent().getExtras().getString(
					"com.garlevio.android.voicestorm.PostId" );
			if ( DataCache.getPost( postId ) == null ) {
				PostTaskFragment.obtain( getSupportFragmentManager() )
						.loadPost( postId, createCallback( "onLoadPost" ) );
			}
			else {
				setupContent();
			}
		}
	}

	@Override
	protected int getTitleResId() {
		return 0;
	}
}
