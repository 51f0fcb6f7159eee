package com.garlevio.android.voicestorm.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.feed.AvatarTextView;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.intel.sharehub.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StandInServer;

/** Submitting a post (C1) from the member's signed-in start: the feed's create bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class SubmitPostTest {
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
    public void withoutATitleTheNextStepIsDisabled() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        AppStart.runUntil(() -> AppStart.find(home.getWindow().getDecorView(), AvatarTextView.class) != null);
        AppStart.find(home.getWindow().getDecorView(), AvatarTextView.class).getTextFrame().performClick();
        Activity submit = start.follow(null);
        assertSame(SubmitPostActivity.class, submit.getClass());
        int posts = server.store.table("posts").size();

        View next = submit.findViewById(R.id.activity_appbar).findViewById(R.id.menu_submit_next);
        assertTrue(next.isShown());
        assertFalse(next.isEnabled());
        assertEquals(posts, server.store.table("posts").size());
    }
}
