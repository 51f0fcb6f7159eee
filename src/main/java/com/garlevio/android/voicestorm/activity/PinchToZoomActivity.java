/*
 * Shows one image full screen so it can be pinch-zoomed, opened either directly or when a second
 * finger lands on a media image in another HelperActivity. The launcher puts the calling
 * activity's class, the image URI and, on the scene-transition path, a start rectangle into the
 * intent. onCreate reads these, loads the image with Glide and registers this activity as the
 * caller's input interceptor. While it is registered, touches the caller receives are replayed
 * here, so a pinch that began on the caller's screen can drive the zoom view. onDestroy removes
 * the interceptor, and tapping the image closes the screen with a fade.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.customviews.PinchToZoomImageView;
import com.intel.sharehub.R;

public class PinchToZoomActivity extends HelperActivity implements HelperActivity.ActivityEventListener {
    /**
     * Live instance of the launching activity, looked up by class in onCreate. It can be null, and
     * then no interceptor is set or cleared.
     */
    private HelperActivity callingActivity;
    private PinchToZoomImageView imageView;

    /**
     * Uses targetView as the shared element named "transitionParentCommentView". The start
     * rectangle keeps the view's left, right and height but is centred vertically within the
     * window's visible frame height. For example, a 400 px tall view in an 1800 px tall frame gets
     * top (1800-400)/2 = 700 and bottom (1800+400)/2 = 1100, wherever it sat on screen.
     */
    public static void startWithSceneTransition(HelperActivity context, View targetView, String imageUri) {
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(context, targetView, "transitionParentCommentView");
        Bundle bundle = options.toBundle();

        Intent i = new Intent(context, PinchToZoomActivity.class);
        i.putExtra("com.garlevio.android.voicestorm.CallingActivity", context.getClass());
        i.putExtra("com.garlevio.android.voicestorm.ImageUri", imageUri);
        Rect initialPos = new Rect();
        targetView.getGlobalVisibleRect(initialPos);
        Rect currentWindowPos = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(currentWindowPos);

        int height = initialPos.bottom - initialPos.top;
        int windowHeight = currentWindowPos.bottom - currentWindowPos.top;
        initialPos.top = (windowHeight - height) / 2;
        initialPos.bottom = (windowHeight + height) / 2;
        i.putExtra("BUNDLE_IMAGE_INITIAL_POS", initialPos);

        // The new screen fades in, and the exit value of 0 gives the calling screen no exit
        // animation.
        ContextCompat.startActivity(context, i, bundle);
        context.overridePendingTransition(android.R.anim.fade_in, 0);
    }

    /**
     * Plain launch with no shared element and no start rectangle. onCreate then reads a null
     * rectangle and passes it to setInitialPosition.
     */
    public static void start(HelperActivity context, String imageUri) {
        Intent i = new Intent(context, PinchToZoomActivity.class);
        i.putExtra("com.garlevio.android.voicestorm.CallingActivity", context.getClass());
        i.putExtra("com.garlevio.android.voicestorm.ImageUri", imageUri);
        context.startActivity(i);
        context.overridePendingTransition(android.R.anim.fade_in, 0);
    }

    @Override
    public int getThemeResId() {
        return R.style.PinchTransparentTheme;
    }

    @Override
    protected int getTitleResId() {
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        // getAction() keeps the pointer index bits, so ACTION_POINTER_UP matches only when pointer
        // 0 lifts. Up events go on to the views like the others, so a tap reaches the image's click
        // listener, which closes the viewer.
        switch (eventAction) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                return super.dispatchTouchEvent(event);
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public void finish() {
        // Every close fades this screen out, including the tap-to-close path.
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pinch_to_zoom);

        imageView = (PinchToZoomImageView)findViewById(R.id.pinch_to_zoom_image_view);

        // The extra holds only a Class, so the running instance is found through
        // HelperActivity.findActivity and may be null.
        callingActivity = (HelperActivity)HelperActivity.findActivity((Class) getIntent().getSerializableExtra("com.garlevio.android.voicestorm.CallingActivity"));
        String imageUri = getIntent().getStringExtra("com.garlevio.android.voicestorm.ImageUri");
        Rect startPos = getIntent().getParcelableExtra("BUNDLE_IMAGE_INITIAL_POS");

        if (callingActivity != null) {
            callingActivity.setInputInterceptor(this);
        }

        imageView.setInitialPosition(startPos);
        imageView.setOnClickListener((v) -> onImageClicked(v));
        Glide.with(this)
                .load(imageUri)
                .into(imageView);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so the caller stops routing touches into a destroyed activity.
        if (callingActivity != null) {
            callingActivity.setInputInterceptor(null);
        }

        super.onDestroy();
    }

    @Override
    public boolean interceptTouch(HelperActivity sourceActivity, MotionEvent event) {
        // Takes only events from the registered caller. They go straight to the image view and
        // then through this activity's own dispatch, and true reports them consumed. Events from
        // any other activity return false.
        if (sourceActivity == callingActivity) {
            imageView.onTouchEvent(event);
            dispatchTouchEvent(event);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean interceptKeyUp(HelperActivity sourceActivity, int keyCode, KeyEvent event) {
        // Declines every key release.
        return false;
    }

    /**
     * Installs the listener on currentView and returns it. It reacts only on a view whose id is
     * view_media_image, and that view's context must be a HelperActivity for the cast in the
     * launch call.
     */
    public static View.OnTouchListener attachZoomTouchListener(View currentView, final String imageUri) {
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.view_media_image) {
                    int eventAction = event.getAction();
                    // getAction() keeps the pointer index bits, so these two cases match a new
                    // pointer at index 0 or 1. A third finger at index 2 falls through to the
                    // view.
                    switch (eventAction) {
                        case MotionEvent.ACTION_POINTER_DOWN:
                        case MotionEvent.ACTION_POINTER_2_DOWN:
                            // another finger going down launches the zoom screen
                            PinchToZoomActivity.startWithSceneTransition((HelperActivity)v.getContext(), v, imageUri);
                            return true;
                    }
                }
                // Every other event goes to the view's own onTouchEvent, and its result is
                // returned, so taps and clicks on the image still work.
                return v.onTouchEvent(event);
            }
        };
        currentView.setOnTouchListener(touchListener);
        return touchListener;
    }

    private void onImageClicked(View v) {
        finish();
    }
}
