/*
 * Covers a post's translation and its documents. Translation is toggled on the full post and in a
 * feed row, and a refused translation is shown and dismissed. Document rows download through the
 * system DownloadManager, open a downloaded file, open a link, or report a document the server no
 * longer has. Some tests edit the server store before opening a post to change the seed, and one
 * edits it afterwards so only the later tap sees the change. Robolectric shadows record the web
 * content, toasts, dialogs and download requests for the checks.
 */
package com.garlevio.android.voicestorm.viewpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** F8: a post's translation and its documents. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class TranslateAndDocumentsTest extends ServerBacked {
    /**
     * Title of the seeded post p-6001, which most of these tests open.
     */
    private static final String BENCH = "Garden bench from offcuts";

    private static Button translateButton(Activity post) {
        // The translate control is the Button found inside post_translation_view, which has to be
        // shown first.
        return AppStart.find(AppStart.shown(post, R.id.post_translation_view), Button.class);
    }

    private static String body(Activity post) {
        ViewGroup body = post.findViewById(R.id.post_web_content_container);
        // The body is the first child of the content container, a WebView filled with loadData.
        // Its data is Base64 text, so it is decoded before comparing.
        return new String(Base64.decode(shadowOf((WebView) body.getChildAt(0)).getLastLoadData().data, Base64.DEFAULT));
    }

    private JsonArray downloads() {
        // The store records each download of document d-601 in its _downloads array.
        return server.store.get("documents", "id", "d-601").getAsJsonArray("_downloads");
    }

    private static View documentRow(Activity post, String name) {
        // rowOf climbs from the document's name text to the row that takes the click.
        return AppStart.rowOf(AppStart.findText(AppStart.shown(post, R.id.documents_view), name));
    }

    @Test
    public void seeTranslationShowsThePostInTheMembersLanguage() {
        Activity post = start.openPostOfCategory(server, "Projects", BENCH);

        translateButton(post).performClick();

        assertNotNull(AppStart.waitForText(post, "Garden bench from offcuts, translated"));
        // Both the title and the body are replaced by the translation.
        assertTrue(body(post).contains("A bench made from offcuts, in English."));
        // The button now offers the post as written, which comes back without asking the server.
        assertEquals(post.getString(R.string.translation_original), translateButton(post).getText().toString());
        translateButton(post).performClick();
        // The original title comes back.
        assertNotNull(AppStart.waitForText(post, BENCH));
        assertEquals(post.getString(R.string.translation_see), translateButton(post).getText().toString());
    }

    @Test
    public void aPostOfTheFeedIsTranslatedInItsRow() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        RecyclerView list = home.findViewById(R.id.feed_list);
        AppStart.runUntil(() -> AppStart.findText(list, "Projects") != null);
        ((View) AppStart.findText(list, "Projects").getParent()).performClick();
        AppStart.runUntil(() -> AppStart.scrollToText(list, BENCH) != null);
        // The PostView ancestor scopes the later lookups to this one row of the feed.
        PostView row = AppStart.ancestor(AppStart.scrollToText(list, BENCH), PostView.class);

        // The row has its own translate button, separate from the full post's.
        AppStart.find(row.findViewById(R.id.post_view_translate_button), Button.class).performClick();

        AppStart.runUntil(() -> AppStart.findText(row, "Garden bench from offcuts, translated") != null);
        assertNotNull(AppStart.findText(row, "Garden bench from offcuts, translated"));
        assertEquals(home.getString(R.string.translation_original),
                AppStart.find(row.findViewById(R.id.post_view_translate_button), Button.class).getText().toString());
    }

    @Test
    public void aRefusedTranslationShowsTheErrorUntilClosed() {
        // The server has no translation of the post into the member's language.
        server.store.get("posts", "postId", "p-6001").remove("_translations");
        Activity post = start.openPostOfCategory(server, "Projects", BENCH);

        translateButton(post).performClick();

        // The refusal shows translation_error in the error label.
        assertEquals(post.getString(R.string.translation_error),
                ((TextView) AppStart.shown(post, R.id.error_label)).getText().toString());
        // The post keeps its original title while the error shows.
        assertNotNull(AppStart.findText(post.getWindow().getDecorView(), BENCH));
        AppStart.click(post, R.id.error_close_button);
        assertFalse(post.findViewById(R.id.error_label).isShown());
        assertTrue(translateButton(post).isShown());
        // After the error is closed, the button again offers to see the translation.
        assertEquals(post.getString(R.string.translation_see), translateButton(post).getText().toString());
    }

    @Test
    public void tappingADocumentDownloadsItThenOpensIt() throws Exception {
        Activity post = start.openPostOfCategory(server, "Projects", BENCH);

        documentRow(post, "bench-plans.pdf").performClick();
        // The tap first registers the download with the server, which the store records.
        AppStart.runUntil(() -> downloads().size() > 0);

        assertEquals(post.getString(R.string.document_downloaded), ShadowToast.getTextOfLatestToast());
        // The recorded download belongs to the signed-in member, user 2.
        assertEquals(2, downloads().get(0).getAsJsonObject().get("userId").getAsLong());
        DownloadManager manager = (DownloadManager) post.getSystemService(Context.DOWNLOAD_SERVICE);
        // The DownloadManager request comes after the server call, so the test waits for it.
        AppStart.runUntil(() -> shadowOf(manager).getRequestCount() > 0);
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        // The file address is built from the document id and file name under /files/documents on
        // the test server.
        assertEquals("http://" + server.host() + "/files/documents/d-601/bench-plans.pdf", shadowOf(request).getUri().toString());
        assertEquals("application/pdf", shadowOf(request).getMimeType());

        // Once the download manager has written the file, the next tap opens it in a viewer.
        File file = new File(shadowOf(request).getDestination().getPath());
        // The shadow download manager only records requests, so the test writes the file at the
        // request's destination itself.
        Files.write(file.toPath(), "%PDF-1.4 bench plans".getBytes(StandardCharsets.UTF_8));
        documentRow(post, "bench-plans.pdf").performClick();
        // The second tap starts a viewer activity, which the test waits to see queued.
        AppStart.runUntil(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        try (InputStream in = post.getContentResolver().openInputStream(opened.getData())) {
            // The content URI in the intent reads back the exact bytes written to the file.
            assertEquals("%PDF-1.4 bench plans", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Still one request, so the second tap opened the existing file and did not download it
        // again.
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void aDocumentThatIsALinkOpensTheLinkWithoutDownloading() {
        // A document with a url, and no file behind it, is added to the post's documents before
        // the post opens.
        JsonObject link = new JsonObject();
        link.addProperty("id", "d-602");
        link.addProperty("fileName", "Timber suppliers");
        link.addProperty("url", "https://riverside.example/suppliers");
        server.store.get("posts", "postId", "p-6001").getAsJsonArray("documents").add(link);
        Activity post = start.openPostOfCategory(server, "Projects", BENCH);

        documentRow(post, "Timber suppliers").performClick();
        AppStart.idleFor(100);

        // No browser on this device: the app's own web screen shows the link.
        Intent opened = shadowOf(AppStart.app()).getNextStartedActivity();
        assertNotNull(opened);
        // The link travels in the PostUrl extra of the started intent.
        assertEquals("https://riverside.example/suppliers", opened.getStringExtra("com.garlevio.android.voicestorm.PostUrl"));
        // Nothing was recorded for d-601, the post's file document, either.
        assertEquals(0, downloads().size());
        DownloadManager manager = (DownloadManager) post.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());
    }

    @Test
    public void aDocumentTheServerNoLongerHasIsReportedAndNotDownloaded() {
        Activity post = start.openPostOfCategory(server, "Projects", BENCH);
        // The document is removed only after the post has loaded, so the row still shows but the
        // server lacks it when tapped.
        server.store.table("documents").remove(server.store.get("documents", "id", "d-601"));

        documentRow(post, "bench-plans.pdf").performClick();
        // An alert dialog reports the missing document, and no download request is made.
        AppStart.runUntil(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());

        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        DownloadManager manager = (DownloadManager) post.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());
    }
}
