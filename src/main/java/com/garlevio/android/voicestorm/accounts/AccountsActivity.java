/*
 * Hosts AccountsFragment, after giving the lifecycle manager a chance to restart an expired
 * session.
 */
package com.garlevio.android.voicestorm.accounts;

import android.os.Bundle;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

import app.dsapi.DsApiHelper;

public class AccountsActivity extends HelperActivity {

	@Override
	protected int getTitleResId() {
		return R.string.title_activity_accounts;
	}

	@Override
	protected void onCreate( final Bundle savedState ) {
		super.onCreate( savedState );

		if ( getLifecycleManager().restartIfSessionExpired() )
			return;

		// On recreation the fragment manager restores the existing fragment, so it is added only
		// on first creation.
		if ( savedState == null ) {
			getSupportFragmentManager().beginTransaction()
					.add( R.id.container, new AccountsFragment(), AccountsFragment.FRAGMENT_TAG )
					.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// Without an active session back does nothing, since super is not called.
		if ( DsApiHelper.getInstance( this ).hasActiveSession() )
			finish();
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		switch ( item.getItemId() ) {
			// Returning false lets the fragment's own handler deal with the home button.
			case android.R.id.home:
				return false;
		}
		return super.onOptionsItemSelected( item );
	}
}
