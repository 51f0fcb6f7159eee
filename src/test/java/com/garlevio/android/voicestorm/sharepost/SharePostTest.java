package com.garlevio.android.voicestorm.sharepost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

/** C3: share a post now from its card in the home feed, to the member's connected channel. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class SharePostTest {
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

    @Test
    public void sharingAPostNowFromTheFeedRecordsTheShare() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        RecyclerView list = home.findViewById(R.id.feed_list);
        AppStart.runUntil(() -> list.getAdapter().getItemCount() > 3);
        View row = AppStart.rowOf(AppStart.scrollToText(list, "New lathe in the wood shop"));
        row.findViewById(R.id.discussion_view_share_check_box).performClick();
        Activity share = start.follow(null);
        assertEquals(SharePostActivity.class, share.getClass());
        AppStart.runUntil(() -> share.findViewById(R.id.share_button) != null && share.findViewById(R.id.share_button).isEnabled());

        share.findViewById(R.id.share_button).performClick();
        AppStart.idleFor(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("no share options sheet", sheet);
        View now = AppStart.findText(sheet.getWindow().getDecorView(), share.getString(R.string.schedule_share_now));
        now.performClick();
        start.follow(null);

        JsonObject stored = server.store.table("shares").get(server.store.table("shares").size() - 1).getAsJsonObject();
        assertEquals("p-1001", stored.get("postId").getAsString());
        assertEquals(2, stored.get("userId").getAsLong());
        assertEquals(21, stored.getAsJsonArray("channels").get(0).getAsJsonObject().get("userChannelId").getAsLong());
        assertTrue(share.isFinishing());
    }
}
