/*
 * Opens two seeded Projects posts of other kinds and checks what each shows. A link post gets a
 * ViewPostWebFragment whose WebView loads the post's cleanPermaLink. A gallery post, once its
 * picture is tapped, opens a list of its images, and a row of that list opens the pinch-to-zoom
 * screen. Expected values are read from the test server's store, so the tests follow the seed
 * data.
 */
package com.garlevio.android.voicestorm.viewpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** F8: a link post and an image-gallery post of the home feed (seed-infra.json, in Projects), opened. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ViewPostKindsTest extends ServerBacked {
    @Test
    public void aLinkPostOpensItsPageInTheWebView() {
        Activity post = start.openPostOfCategory(server, "Projects", "Workshop safety checklist");

        assertSame(ViewPostFullActivity.class, post.getClass());
        // The web view arrives with a fragment after the activity starts, so the test waits for it
        // before checking the fragment in the container.
        AppStart.runUntil(() -> post.findViewById(R.id.post_web_view) != null);
        assertNotNull(((FragmentActivity) post).getSupportFragmentManager().findFragmentById(R.id.container));
        assertSame(ViewPostWebFragment.class, ((FragmentActivity) post).getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        WebView web = post.findViewById(R.id.post_web_view);
        // The URL loaded last must equal the seed's cleanPermaLink for post p-9101.
        assertEquals(server.store.get("posts", "postId", "p-9101").get("cleanPermaLink").getAsString(),
                shadowOf(web).getLastLoadedUrl());
    }

    /** The gallery post opened from the feed, its picture tapped: the gallery's list of images. */
    private RecyclerView openGallery(Activity post) {
        assertNotNull(AppStart.waitForText(post, "Photos of the spring fair"));
        // The gallery's pictures sit in a ViewPager inside the media container. The test waits for
        // its first page, taps it, then waits for the image list to be added.
        ViewPager pager = AppStart.find(post.findViewById(R.id.post_media_container), ViewPager.class);
        AppStart.runUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        AppStart.runUntil(() -> post.findViewById(R.id.view_post_image_gallery_recycler) != null);
        return post.findViewById(R.id.view_post_image_gallery_recycler);
    }

    @Test
    public void aGalleryPostListsItsImagesWhenItsPictureIsTapped() {
        Activity post = start.openPostOfCategory(server, "Projects", "Photos of the spring fair");

        assertSame(ViewPostFullActivity.class, post.getClass());
        RecyclerView gallery = openGallery(post);
        AppStart.runUntil(() -> gallery.getChildCount() > 0);
        // The count goes through the adapter, not the laid-out children, and must match the seed's
        // imageGallery entries.
        assertEquals(server.store.get("posts", "postId", "p-9102").getAsJsonArray("imageGallery").size(),
                gallery.getAdapter().getItemCount());
    }

    /** An image of the list opens, zoomable, the image of its row (not another one of the gallery). */
    @Test
    public void anImageOfTheGalleryOpensToZoom() {
        Activity post = start.openPostOfCategory(server, "Projects", "Photos of the spring fair");
        RecyclerView gallery = openGallery(post);
        // At least two rows must be laid out, so child 1 exists. It is the second image only while
        // the list is at its top.
        AppStart.runUntil(() -> gallery.getChildCount() > 1);

        gallery.getChildAt(1).performClick();
        Activity zoom = start.follow(null);

        assertSame(PinchToZoomActivity.class, zoom.getClass());
        // The image at the size the list shows it: its address (the seed's path on the stand-in's host) with another Size.
        String second = server.store.get("posts", "postId", "p-9102").getAsJsonArray("imageGallery").get(1).getAsJsonObject().get("url").getAsString();
        String opened = zoom.getIntent().getStringExtra("com.garlevio.android.voicestorm.ImageUri");
        // Only the part before "?Size=" is compared, because the zoom screen asks for another
        // size. The seed's path is prefixed with the server host.
        assertEquals("http://" + server.host() + second.substring(0, second.indexOf("?Size=")), opened.substring(0, opened.indexOf("?Size=")));
    }
}
