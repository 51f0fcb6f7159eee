/*
 * Share-more screen: once ShareBaseActivity has the post cached, it adds a ShareMoreFragment under
 * its tag, passing the intent extras as arguments.
 */
package com.garlevio.android.voicestorm.sharepost;

import androidx.fragment.app.Fragment;

import com.intel.sharehub.R;

public class ShareMoreActivity
		extends ShareBaseActivity {
	@Override
	protected void setupContent() {
		Fragment fragment = new ShareMoreFragment();
		fragment.setArguments( getIntent().getExtras() );
		getSupportFragmentManager().beginTransaction()
				.add( R.id.container, fragment, ShareMoreFragment.shareMoreTag )
				.commitAllowingStateLoss();
	}
}
