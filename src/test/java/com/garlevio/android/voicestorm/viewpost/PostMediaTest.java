/*
 * Opens seeded Projects posts and follows their media to the next screen. A picture opens the
 * pinch-to-zoom screen, a native video opens the full-screen player and comes back, and an
 * embedded web video opens the full-screen web view. Each test opens a post with openPost and taps
 * a view once it has loaded. start.follow then picks up the activity the tap started. Checks
 * compare the started intents' extras and views with the seeded post data on the test server.
 */
package com.garlevio.android.voicestorm.viewpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** F9: a post's picture to zoom, its video and its web video full screen. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class PostMediaTest extends ServerBacked {
    /**
     * Every test begins from the full post screen, which this asserts before returning it.
     */
    private Activity openPost(String title) {
        Activity post = start.openPostOfCategory(server, "Projects", title);
        assertSame(ViewPostFullActivity.class, post.getClass());
        return post;
    }

    @Test
    public void tappingThePostPictureOpensItToZoom() {
        Activity post = openPost("Garden bench from offcuts");

        // The picture shows once the server has sent it.
        AppStart.shown(post, R.id.view_media_image).performClick();
        Activity zoom = start.follow(null);

        assertSame(PinchToZoomActivity.class, zoom.getClass());
        // The image address is built from the test server's host, so the zoom screen receives an
        // absolute URL.
        assertEquals("http://" + server.host() + "/images/bench-photo.png",
                zoom.getIntent().getStringExtra("com.garlevio.android.voicestorm.ImageUri"));
        // The zoom screen shows the picture the server sent.
        ImageView zoomed = zoom.findViewById(R.id.pinch_to_zoom_image_view);
        // The picture loads asynchronously, so its size is read only once a drawable is set.
        AppStart.runUntil(() -> zoomed.getDrawable() != null);
        // (600 x 400, scaled to the screen)
        assertEquals(1.5, zoomed.getDrawable().getIntrinsicWidth() / (double) zoomed.getDrawable().getIntrinsicHeight(), 0.01);
    }

    @Test
    public void tappingTheZoomedPictureClosesIt() {
        AppStart.shown(openPost("Garden bench from offcuts"), R.id.view_media_image).performClick();
        Activity zoom = start.follow(null);
        ImageView zoomed = zoom.findViewById(R.id.pinch_to_zoom_image_view);
        // The view must also be in the window, so it has a position for the touch to aim at.
        AppStart.runUntil(() -> zoomed.getDrawable() != null && AppStart.inWindow(zoomed));

        // One finger goes down on the picture and lifts where it went down.
        int[] at = new int[2];
        zoomed.getLocationInWindow(at);
        // Window coordinates: the view's top-left corner plus half its width and height gives its
        // centre.
        float x = at[0] + zoomed.getWidth() / 2f, y = at[1] + zoomed.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time. UP follows 50 ms later at the same point, which
        // makes a short tap with no movement.
        zoom.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 100 ms lets the tap be handled before the screen is checked for finishing.
        AppStart.idleFor(100);

        assertTrue(zoom.isFinishing());
    }

    @Test
    public void thePlayersFullScreenButtonOpensThePostsVideoFullScreen() {
        Activity post = openPost("Sharpening a chisel, on video");

        // The cover shows first (tapping it plays inline, it does not zoom); the player's own
        // full-screen button.
        AppStart.shown(post, R.id.view_media_image).performClick();
        // The full-screen button sits inside the inline player view, so it is looked up under
        // view_media_native_video.
        AppStart.shown(post, R.id.view_media_native_video).findViewById(R.id.fullscreen_enter).performClick();
        Activity video = start.follow(null);

        assertSame(FullscreenVideoActivity.class, video.getClass());
        // The video's address, its MIME type and the post id are handed to the full-screen screen
        // as intent extras.
        assertEquals("https://cdn.riverside.test/v/chisel.mp4", video.getIntent().getStringExtra("com.garlevio.android.voicestorm.VideoUrl"));
        assertEquals("video/mp4", video.getIntent().getStringExtra("com.garlevio.android.voicestorm.VideoMime"));
        assertEquals("p-6002", video.getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));
        assertTrue(video.findViewById(R.id.fullscreen_video).isShown());
    }

    @Test
    public void leavingTheFullScreenVideoReturnsToThePost() {
        Activity post = openPost("Sharpening a chisel, on video");
        AppStart.shown(post, R.id.view_media_image).performClick();
        View inline = AppStart.shown(post, R.id.view_media_native_video);
        inline.findViewById(R.id.fullscreen_enter).performClick();
        Activity video = start.follow(null);
        assertSame(FullscreenVideoActivity.class, video.getClass());

        // The full-screen player offers only the way back.
        assertTrue(AppStart.shown(video, R.id.fullscreen_exit).isShown());
        video.findViewById(R.id.fullscreen_exit).performClick();
        // follow returns to the post screen once the full-screen screen finishes.
        start.follow(null);

        assertTrue(video.isDestroyed());
        assertTrue(!post.isDestroyed() && post.findViewById(R.id.post_media_container).isShown());
        // The inline player is back in its normal state: enter is visible again and exit is not.
        assertTrue(inline.findViewById(R.id.fullscreen_enter).getVisibility() == View.VISIBLE);
        assertTrue(inline.findViewById(R.id.fullscreen_exit).getVisibility() != View.VISIBLE);
    }

    /** A YouTube post names its author (the seed's author) in the author area, not its own title again. */
    @Test
    public void aYouTubePostShowsItsAuthorAboveIt() {
        Activity post = openPost("Joinery talk from the open day");

        TextView author = (TextView) AppStart.shown(post, R.id.post_title);
        // The expected text is read from the seeded post's author.author field, not written into
        // the test.
        assertEquals(server.store.get("posts", "postId", "p-6003").getAsJsonObject("author").get("author").getAsString(),
                author.getText().toString());
    }

    @Test
    public void aWebVideoGoingFullScreenOpensTheFullScreenWebView() {
        Activity post = openPost("Joinery talk from the open day");

        // The cover shows first; tapping it loads the embedded player.
        AppStart.shown(post, R.id.view_media_image).performClick();
        WebView web = (WebView) AppStart.shown(post, R.id.view_media_web_video);
        // Handles both ways of loading a WebView: loadDataWithBaseURL keeps the HTML as given,
        // while loadData data is decoded from Base64 here.
        String html = shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data
                : new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT));
        // The HTML is passed as the assertion message, so a failure shows the page that was
        // loaded.
        assertTrue(html, html.contains("youtube-nocookie.com/embed/rvs-joinery"));
        // The page's own full-screen button: the web view hands its full-screen view to the app.
        FrameLayout pageView = new FrameLayout(post);
        // The test calls onShowCustomView itself, as the page would, with an empty FrameLayout and
        // a do-nothing callback. assertSame then proves this exact view is moved into the
        // full-screen screen.
        shadowOf(web).getWebChromeClient().onShowCustomView(pageView, () -> { });
        Activity fullScreen = start.follow(null);

        assertSame(FullscreenWebViewActivity.class, fullScreen.getClass());
        assertSame(pageView, ((ViewGroup) fullScreen.findViewById(R.id.full_screen_web_view_root)).getChildAt(0));
        // A video wider than tall turns the screen sideways.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, fullScreen.getRequestedOrientation());
    }
}
