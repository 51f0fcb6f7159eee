package com.garlevio.android.voicestorm.activity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

import stubserver.StandInServer;

/**
 * The README's start command (not part of the test run): starts the stand-in server, points the
 * app's settings at it and starts the app as Android does (the manifest's Application, then the
 * launcher activity), printing each activity reached and saving a picture of its screen under
 * target/start. Two starts: a fresh install of the single-community app (share host
 * start.shareHost, default share.riverside.test; empty for the multi-community app), then the
 * same after the member start.user (password start.password) signed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    private final File out = new File("target/start");
    private int shots;

    @Test
    public void start() throws IOException {
        String shareHost = System.getProperty("start.shareHost", "share.riverside.test");
        String user = System.getProperty("start.user", "alex@riverside.test");
        String password = System.getProperty("start.password", "Maker-2024");
        out.mkdirs();
        StandInServer server = new StandInServer().start();
        try {
            System.out.println("Stand-in server: " + server.apiUrl());
            AppStart.configure(server, shareHost.isEmpty() ? null : shareHost);

            System.out.println("Start without an account:");
            AppStart fresh = new AppStart(a -> show(a, ""));
            show(fresh.launch(), "-settled");
            fresh.closeAll();

            AppStart.signIn(user, password);
            System.out.println("Start with the stored account of " + user + ":");
            show(new AppStart(a -> show(a, "")).launch(), "-settled");
        } finally {
            server.stop();
        }
    }

    /** Prints the activity and saves a picture of its screen (suffix "-settled": once the start has settled). */
    private void show(Activity activity, String suffix) {
        File png = new File(out, String.format("%02d-%s%s.png", ++shots, activity.getClass().getSimpleName(), suffix));
        System.out.println("  " + activity.getClass().getName() + suffix.replace("-", " ") + " -> " + png.getPath());
        AppStart.saveScreen(activity.getWindow().getDecorView(), png);
    }
}
