package com.garlevio.android.voicestorm.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.TextView;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StandInServer;

/** Invite by link (C5) from the member's signed-in start: the drawer's Invite item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class InviteTest {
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
    public void theInviteScreenShowsTheMembersInviteLink() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity invite = start.openDrawerItem(home, R.string.profile_community_drawer_item_invite);
        assertSame(InviteActivity.class, invite.getClass());

        String prefix = "http://" + server.host() + "/s/";
        AppStart.runUntil(() -> AppStart.findView(invite.getWindow().getDecorView(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().startsWith(prefix)) != null);
        TextView link = (TextView) AppStart.findView(invite.getWindow().getDecorView(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().startsWith(prefix));
        assertNotNull("no invite link shown", link);
        JsonObject stored = server.store.table("shortLinks").get(server.store.table("shortLinks").size() - 1).getAsJsonObject();
        assertEquals(prefix + stored.get("code").getAsString(), link.getText().toString());
        assertEquals(2, stored.get("_userId").getAsLong());
        // The screen asks for the link to the app download page.
        assertEquals("InviteDownloads", stored.get("type").getAsString());
    }
}
