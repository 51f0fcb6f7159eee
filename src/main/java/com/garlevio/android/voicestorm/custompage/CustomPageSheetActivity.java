/*
 * Shows CustomPageFragment as a bottom sheet over a transparent theme. onCreate builds a
 * full-screen root frame holding a wrap-content container pinned to the bottom. On a fresh start
 * it adds the fragment with the sheet argument, which turns on the fragment's toolbar and its
 * closing on outside taps. onAttachFragment bottom-aligns and wraps the fragment's content. The
 * screen fades in on a fresh start and fades out on finish, and the public-feed flag is kept in a
 * static field read through getPublicFeed.
 */
package com.garlevio.android.voicestorm.custompage;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

public class CustomPageSheetActivity extends HelperActivity {
    private static boolean isPublicFeed;

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the closing sheet fades out instead of using the default exit
        // animation.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // This also runs for fragments restored after recreation, so they keep the bottom gravity
        // and wrap-content height.
        if (fragment instanceof CustomPageFragment) {
            CustomPageFragment customPageFragment = ((CustomPageFragment)fragment);
            customPageFragment.setContentGravity(Gravity.BOTTOM);
            customPageFragment.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built on every start; the fragment is added only on a fresh start. The static
        // isPublicFeed is read from the intent each time.
        if (savedInstanceState == null) {
            overridePendingTransition(android.R.anim.fade_in, 0);
        }
        FrameLayout rootView = new FrameLayout(asContext());
        setContentView(rootView);
        rootView.setForegroundGravity(Gravity.BOTTOM);
        FrameLayout fragmentView = new FrameLayout(asContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        fragmentView.setLayoutParams(layoutParams);
        // The container gets the id the fragment transaction below adds into.
        fragmentView.setId(R.id.container);
        rootView.addView(fragmentView, layoutParams);
        isPublicFeed = getIntent().getBooleanExtra("com.garlevio.android.voicestorm.PublicFeed",false);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("com.garlevio.android.voicestorm.CustomPageSheet", true);

            Fragment fragment = new CustomPageFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_up_enter, R.anim.still_exit)
                .add(R.id.container, fragment)
                .commit();
        }
    }

    public static boolean getPublicFeed(){
        return isPublicFeed;
    }

    @Override
    public int getThemeResId() {
        return R.style.TransparentTheme;
    }
}
