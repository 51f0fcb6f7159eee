/*
 * Adds a SharePostV8Fragment under its tag, with the intent extras as arguments, once
 * ShareBaseActivity has the post cached.
 */
package com.garlevio.android.voicestorm.sharepost;

import androidx.fragment.app.Fragment;

import com.intel.sharehub.R;

public class SharePostV8Activity
		extends ShareBaseActivity {
	@Override
	protected void setupContent() {
		Fragment fragment = new SharePostV8Fragment();
		fragment.setArguments( getIntent().getExtras() );
		getSupportFragmentManager().beginTransaction()
				.add( R.id.container, fragment, SharePostV8Fragment.FRAGMENT_TAG ).commitAllowingStateLoss();
	}
}
