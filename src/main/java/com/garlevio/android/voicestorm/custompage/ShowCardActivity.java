/*
 * Presents a ShowCardFragment on a screen that slides up. A cross icon serves as navigation, and
 * pressing it slides the screen down and finishes it.
 */
package com.garlevio.android.voicestorm.custompage;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

public class ShowCardActivity extends HelperActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_up_enter, R.anim.still_exit);

        setNavigationIconWithTitle(R.drawable.ic_cross, R.string.close_image_description);

        Fragment fragment = new ShowCardFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is consumed here; every other item falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home: {
                overridePendingTransition(0, R.anim.slide_down_exit);
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected int getTitleResId() {
        return -1;
    }
}
