/*
 * Shows a WebView's fullscreen content view in its own activity, locked to a requested
 * orientation. launch starts the activity and stores weak references to the content view and the
 * WebView in static fields. onCreate, onPause and onResume read those fields. onCreate adds the
 * content view to the root layout, keeps the screen on and requests the orientation. A rotation
 * listener sends a back key press once the device leaves that orientation after having reached it,
 * and onDestroy clears both references.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

import app.ui.RotationOrientationListener;

import java.lang.ref.WeakReference;

public class FullscreenWebViewActivity extends HelperActivity implements RotationOrientationListener.RotationCallback {

    /**
     * Intent extra holding the requested orientation; onCreate defaults it to -1,
     * SCREEN_ORIENTATION_UNSPECIFIED.
     */
    public static String EXTRA_SCREEN_ORIENTATION = "BUNDLE_SCREEN_ORIENTATION";
    /**
     * Weak references, so these static fields do not keep the views reachable on their own.
     */
    public static WeakReference contentViewRef;
    public static WeakReference webViewRef;
    int screenOrientation;
    RotationOrientationListener orientationListener;
    /**
     * targetReached turns true once the requested rotation is seen; wasPaused marks a
     * non-finishing pause.
     */
    boolean targetReached, wasPaused;

    /**
     * Finishes the instance that HelperActivity.findActivity returns, and does nothing when that
     * is null.
     */
    public static void finishIfRunning() {
        FullscreenWebViewActivity activity = HelperActivity.findActivity(FullscreenWebViewActivity.class);
        if (activity != null) {
            activity.finish();
        }
    }

    public static void launch(Context context, WebView webView, View childView, int orientation) {
        context.startActivity(new Intent(context, FullscreenWebViewActivity.class).putExtra(EXTRA_SCREEN_ORIENTATION, orientation));
        contentViewRef = new WeakReference<>(childView);
        webViewRef = new WeakReference(webView);
    }

    @Override
    public void onRotationChanged(int rotation) {
        // leave once the device is rotated away from the requested orientation after reaching it
        if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            // Example: with landscape requested, the first matching rotation sets targetReached,
            // and a later different rotation triggers the exit.
            if (rotation != RotationOrientationListener.toRotation(screenOrientation) && targetReached) {
                // A down event followed by an up event makes one full back press; disabling the
                // listener stops the exit from firing again.
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                orientationListener.disable();
            } else if (rotation == RotationOrientationListener.toRotation(screenOrientation)) {
                targetReached = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Keeps the screen on and hides the status bar while this window shows.
        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        //noinspection deprecation
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_web_view);
        ViewGroup root = findViewById(R.id.full_screen_web_view_root);
        // The -1 and -1 are MATCH_PARENT, so the content view fills the root.
        root.addView((View) contentViewRef.get(), new ViewGroup.LayoutParams(-1, -1));
        // With the default of UNSPECIFIED, onRotationChanged skips its exit check entirely.
        screenOrientation = getIntent().getIntExtra(EXTRA_SCREEN_ORIENTATION, -1);
        setRequestedOrientation(screenOrientation);
        orientationListener = new RotationOrientationListener(asContext(), this);
        orientationListener.enable();
    }

    @Override
    protected int getTitleResId() {
        // 0 means no title resource.
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orientationListener.disable();
        // Clears the static references so a later launch starts fresh.
        contentViewRef = null;
        webViewRef = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView only when not finishing and flags it, so onResume resumes it exactly
        // once.
        if (!isFinishing()) {
            ((WebView) webViewRef.get()).onPause();
            wasPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wasPaused) {
            ((WebView) webViewRef.get()).onResume();
            wasPaused = false;
        }
    }
}
