package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import api.posts.LoginRequests;
import app.api.requests.ApiClient;
import app.api.requests.AppSettings;
import app.api.requests.UserApi;
import app.dsapi.DsApiHelper;
import stubserver.StandInConfigSource;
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
            StandInConfigSource.install(server, shareHost.isEmpty() ? null : shareHost);
            DsApiHelper.logout(AppStart.app());

            System.out.println("Start without an account:");
            show(new AppStart(this::show).launch());

            signIn(user, password);
            System.out.println("Start with the stored account of " + user + ":");
            show(new AppStart(this::show).launch());
        } finally {
            server.stop();
        }
    }

    private void signIn(String email, String password) {
        DsApiResponse<DsApiAuthGetSphere> sphere = UserApi.search("riverside");
        AppSettings.getInstance().setSphere(sphere.result);
        AppSettings.getInstance().setDomain(sphere.result.hostName);
        DsApiResponse<DsApiLogin> login = ApiClient.Companion.sendBlocking(
                LoginRequests.INSTANCE.login(email, null, password, DsApiEnums.UserActivitySourceEnum.Android, null),
                ApiClient.instance.getClient(), ApiClient.instance.getCache());
        DsApiLogin l = login.result;
        DsApiHelper.saveUser(AppStart.app(), l.token, l.expiration, l.refreshToken, l.deviceId, "EmailOrUserName");
        DsApiHelper.logout(AppStart.app());
    }

    private void show(Activity activity) {
        File png = new File(out, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        System.out.println("  " + activity.getClass().getName() + " -> " + png.getPath());
        View root = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
