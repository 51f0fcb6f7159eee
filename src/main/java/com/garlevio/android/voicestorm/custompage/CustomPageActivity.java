/*
 * Hosts one CustomPageFragment as a full-screen page. onCreate sets the title from the intent and
 * copies the public-feed flag into a static field that getPublicFeed exposes. It adds the fragment
 * under its fixed tag only when no fragment with that tag is already attached, so a recreated
 * activity keeps the restored fragment instead of stacking a second one. Up goes Home only when
 * isTopActivity reports this class; otherwise the superclass handles it.
 */
package com.garlevio.android.voicestorm.custompage;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

public class CustomPageActivity extends HelperActivity {
    /**
     * Static, so it is shared by every instance and holds the flag from the most recently created
     * one; it is false when the extra is absent.
     */
    private static boolean isPublicFeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String customPageTitle = intent.getStringExtra("com.garlevio.android.voicestorm.CustomPageName");
        setTitle(customPageTitle);
        isPublicFeed = getIntent().getBooleanExtra("com.garlevio.android.voicestorm.PublicFeed", false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        String fragmentTag = CustomPageFragment.fragmentTag;
        Fragment tagFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (tagFragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new CustomPageFragment(), fragmentTag).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                if (isTopActivity(getClass())) {
                    ActivityNavigator.navigateUp(this, ActivityNavigator.Destination.Home, null);
                    overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                    return true;
                }
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public static boolean getPublicFeed(){
        return isPublicFeed;
    }

}
