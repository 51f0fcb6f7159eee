/*
 * Shows a web page by hosting a WebFragment in the container. The fragment is built from the post
 * URL extra, and the title comes from another intent extra. The toolbar home button acts as back.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.intel.sharehub.R;

public class WebActivity extends HelperActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getIntent().getStringExtra("com.garlevio.android.voicestorm.WebActivityTitle"));

        // The fragment is added only if none has this tag yet, so a recreated activity reuses the
        // restored fragment instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentByTag("WebFragment") == null) {
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.container,
                    WebFragment.newInstance(getIntent().getStringExtra("com.garlevio.android.voicestorm.PostUrl"),
                            null),
                    "WebFragment").commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up button takes the same path as the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
