package com.garlevio.android.voicestorm.shares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.AppProcessRunner;
import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.intel.sharehub.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

/** C4: the member's scheduled shares from the drawer; a share is deleted from its sheet. */
@RunWith(AppProcessRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ScheduledSharesTest {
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
    public void aScheduledShareIsListedAndDeleted() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity shares = start.openDrawerItem(home, R.string.profile_community_drawer_item_scheduled_shares);
        assertSame(SharesViewActivity.class, shares.getClass());
        RecyclerView list = shares.findViewById(R.id.scheduled_post_recycler);
        AppStart.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertNotNull(AppStart.findText(list, "New lathe in the wood shop"));

        list.getChildAt(0).findViewById(R.id.shares_overview_item_schedule_edit).performClick();
        AppStart.idleFor(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppStart.findText(sheet.getWindow().getDecorView(), shares.getString(R.string.shares_scheduled_delete)).performClick();
        AppStart.runUntil(() -> list.getAdapter().getItemCount() == 0);

        assertEquals(0, server.store.table("scheduledShares").size());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
