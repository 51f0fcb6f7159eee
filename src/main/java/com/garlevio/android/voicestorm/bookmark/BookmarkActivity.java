package com.garlevio.android.voicestorm.bookmark;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

/**
 * The saved items screen (drawer "saved items"): hosts one BookmarkFragment in R.id.container.
 */
public class BookmarkActivity extends HelperActivity {

    @Override
    protected int getTitleResId() {
        return R.string.profile_community_drawer_item_saved_items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        String fragmentTag = BookmarkFragment.class.getName();
        // After recreation the fragment manager restores the fragment under this tag.
        if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
            fragmentManager.beginTransaction().add(R.id.container, new BookmarkFragment(), fragmentTag).commit();
        }
    }
}
