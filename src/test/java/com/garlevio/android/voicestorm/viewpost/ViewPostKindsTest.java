package com.garlevio.android.voicestorm.viewpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.intel.sharehub.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubserver.StandInServer;

/** F8: a link post and an image-gallery post of the home feed (seed-infra.json, in Projects), opened. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ViewPostKindsTest {
    private StandInServer server;
    private final AppStart start = new AppStart();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
    }

    @After
    public void tearDown() {
        start.closeAll();
        server.stop();
    }

    /** The signed-in start, the Projects category of the feed's row, then its post titled title. */
    private Activity openProjectPost(String title) {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        RecyclerView list = home.findViewById(R.id.feed_list);
        ((View) AppStart.findText(list, "Projects").getParent()).performClick();
        AppStart.runUntil(() -> AppStart.scrollToText(list, title) != null);
        AppStart.ancestor(AppStart.scrollToText(list, title), PostView.class)
                .findViewById(R.id.post_inner_view_container).performClick();
        return start.follow(null);
    }

    @Test
    public void aLinkPostOpensItsPageInTheWebView() {
        Activity post = openProjectPost("Workshop safety checklist");

        assertSame(ViewPostFullActivity.class, post.getClass());
        AppStart.runUntil(() -> post.findViewById(R.id.post_web_view) != null);
        assertNotNull(((FragmentActivity) post).getSupportFragmentManager().findFragmentById(R.id.container));
        assertSame(ViewPostWebFragment.class, ((FragmentActivity) post).getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        WebView web = post.findViewById(R.id.post_web_view);
        assertEquals(server.store.get("posts", "postId", "p-9101").get("cleanPermaLink").getAsString(),
                shadowOf(web).getLastLoadedUrl());
    }

    /** The gallery post opened from the feed, its picture tapped: the gallery's list of images. */
    private RecyclerView openGallery(Activity post) {
        assertNotNull(AppStart.waitForText(post, "Photos of the spring fair"));
        ViewPager pager = AppStart.find(post.findViewById(R.id.post_media_container), ViewPager.class);
        AppStart.runUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        AppStart.runUntil(() -> post.findViewById(R.id.view_post_image_gallery_recycler) != null);
        return post.findViewById(R.id.view_post_image_gallery_recycler);
    }

    @Test
    public void aGalleryPostListsItsImagesWhenItsPictureIsTapped() {
        Activity post = openProjectPost("Photos of the spring fair");

        assertSame(ViewPostFullActivity.class, post.getClass());
        RecyclerView gallery = openGallery(post);
        AppStart.runUntil(() -> gallery.getChildCount() > 0);
        assertEquals(server.store.get("posts", "postId", "p-9102").getAsJsonArray("imageGallery").size(),
                gallery.getAdapter().getItemCount());
    }

    /** An image of the list opens, zoomable, the image of its row (not another one of the gallery). */
    @Test
    public void anImageOfTheGalleryOpensToZoom() {
        Activity post = openProjectPost("Photos of the spring fair");
        RecyclerView gallery = openGallery(post);
        AppStart.runUntil(() -> gallery.getChildCount() > 1);

        gallery.getChildAt(1).performClick();
        Activity zoom = start.follow(null);

        assertSame(PinchToZoomActivity.class, zoom.getClass());
        // The image at the size the list shows it: its address with another Size.
        String second = server.store.get("posts", "postId", "p-9102").getAsJsonArray("imageGallery").get(1).getAsJsonObject().get("url").getAsString();
        String opened = zoom.getIntent().getStringExtra("com.garlevio.android.voicestorm.ImageUri");
        assertEquals(second.substring(0, second.indexOf("?Size=")), opened.substring(0, opened.indexOf("?Size=")));
    }
}
