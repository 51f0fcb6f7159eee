package com.garlevio.android.voicestorm.applink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * L14: an app link to an article and the custom-scheme post link, for a signed-in member; a link
 * shared into the app opens the submit screen with the server's import of it, or says the server cannot read it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLinkTest extends ServerBacked {
    /**
     * A GUID-shaped post id, because the article link's path ends with the post's id.
     */
    private static final String GUID = "5b1f0c2e-7a4d-4e11-9c3a-2d8e6f4a9b10";

    @Before
    public void setUp() throws Exception {
        // Every test needs a signed-in session, so sign-in runs before each one.
        start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
    }

    private static String postId(Activity activity) {
        return activity.getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
    }

    @Test
    public void articleAppLinkOpensThePost() {
        // deepCopy lets the id and title change on a new row, so the seeded p-1002 post stays as
        // it was for the other tests' data.
        JsonObject post = server.store.find("posts", "postId", "p-1002").deepCopy();
        post.addProperty("postId", GUID);
        post.addProperty("title", "Lathe safety guide");
        server.store.table("posts").add(post);

        Activity reached = start.openLink("https://link.vendor.example/Link/4101/Article/Redirect/" + GUID);

        assertSame(ViewPostFullActivity.class, reached.getClass());
        assertEquals(GUID, postId(reached));
        assertNotNull(AppStart.waitForText(reached, "Lathe safety guide"));
    }

    @Test
    public void customSchemeLinkOpensThePost() {
        Activity reached = start.openLink("voicestorm://post?postId=p-1001&sphereId=4101");

        assertSame(ViewPostFullActivity.class, reached.getClass());
        assertEquals("p-1001", postId(reached));
        assertNotNull(AppStart.waitForText(reached, "New lathe in the wood shop"));
    }

    // A link whose sphereId is not a number counts as one without a sphere: Home opens.
    @Test
    public void customSchemeLinkWithAnUnreadableSphereIdOpensHome() {
        // The sphereId "riverside" is not a number, so the link is handled as one without a sphere
        // and lands on Home instead of the post.
        Activity reached = start.openLink("voicestorm://post?postId=p-1001&sphereId=riverside");

        assertSame(HomeActivity.class, reached.getClass());
    }

    // A page the server cannot read: the member is told, and no submit screen opens.
    @Test
    public void sharedLinkOpensTheSubmitScreenWithItsImport() {
        // setClassName sends the share intent to MainActivity explicitly, the activity that
        // receives shared text.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://riverside.example/blog/workbench")
                .setClassName(AppStart.app(), MainActivity.class.getName());

        // follow(send) starts the intent and returns the activity where the flow ends.
        Activity reached = start.follow(send);

        assertSame(com.garlevio.android.voicestorm.submit.SubmitPostActivity.class, reached.getClass());
        assertNotNull(AppStart.waitForText(reached, "Building a workbench in a weekend"));
    }

    @Test
    public void linkThatCannotBeReadShowsTheImportError() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://riverside.example/blog/missing")
                .setClassName(AppStart.app(), MainActivity.class.getName());

        Activity reached = start.follow(send);

        // On an import failure no new screen opens: MainActivity is still the last activity
        // reached and is finishing, and the toast shows the default import-error string.
        assertSame(MainActivity.class, reached.getClass());
        assertTrue(reached.isFinishing());
        assertEquals(reached.getString(com.intel.sharehub.R.string.submit_post_import_error_default),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
