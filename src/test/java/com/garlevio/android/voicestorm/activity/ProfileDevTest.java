package com.garlevio.android.voicestorm.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.intel.sharehub.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import api.posts.LoginRequests;
import app.api.requests.ApiClient;
import app.api.requests.AppSettings;
import app.api.requests.UserApi;
import app.dsapi.DsApiHelper;
import stubserver.Reply;
import stubserver.StandInConfigSource;
import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileDevTest {
    private StandInServer server;
    private final AppStart start = new AppStart(a -> System.out.println("REACHED " + a.getClass().getName()));

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        server.web("GET", "logo.png", c -> new Reply(200, "image/png", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")));
        server.start();
        server.store.community().getAsJsonObject("theme").addProperty("squareLogoUrl", "http://" + server.host() + "/logo.png");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity home(String email, String password) {
        StandInConfigSource.install(server, null);
        DsApiHelper.logout(AppStart.app());
        DsApiResponse<DsApiAuthGetSphere> sphere = UserApi.search("riverside");
        AppSettings.getInstance().setSphere(sphere.result);
        AppSettings.getInstance().setDomain(sphere.result.hostName);
        DsApiResponse<DsApiLogin> login = ApiClient.Companion.sendBlocking(
                LoginRequests.INSTANCE.login(email, null, password, DsApiEnums.UserActivitySourceEnum.Android, null),
                ApiClient.instance.getClient(), ApiClient.instance.getCache());
        DsApiLogin l = login.result;
        try {
            assertTrue(java.util.concurrent.CompletableFuture.supplyAsync(() -> DsApiHelper.saveUser(AppStart.app(), l.token, l.expiration, l.refreshToken, l.deviceId, "EmailOrUserName").success).get());
        } catch (Exception e) { throw new AssertionError(e); }
        AppStart.installProviders();
        return null;
    }

    static void dump(View v, String indent) {
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? safeName(v) : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + (v.getVisibility() == View.VISIBLE ? "" : " (hidden " + v.getVisibility() + ")") + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    static String safeName(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); }
    }

    @Test
    public void profile() {
        Activity home = home("alex@riverside.test", "Maker-2024");
        System.out.println("HOME " + home);
        android.content.Intent i = ActivityNavigator.createIntent(AppStart.app(), ActivityNavigator.Destination.Profile, null, 0);
        i.putExtra("com.garlevio.android.voicestorm.UserId", 2L);
        Activity profile = start.follow(i);
        System.out.println("PROFILE " + profile);
        profile.findViewById(R.id.profile_profile_edit_profile).performClick();
        Activity edit = start.follow(null);
        System.out.println("EDIT " + edit);
        androidx.recyclerview.widget.RecyclerView rv = edit.findViewById(R.id.profile_field_recycler_view);
        AppStart.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dump(edit.getWindow().getDecorView(), "");
        View phoneRow = null;
        for (int k = 0; k < rv.getChildCount(); k++) {
            View row = rv.getChildAt(k);
            if (row.findViewById(R.id.label) != null && "Phone Number".contentEquals(((TextView) row.findViewById(R.id.label)).getText())) phoneRow = row;
        }
        ((TextView) phoneRow.findViewById(R.id.edit_text)).setText("+49 30 1234567");
        edit.findViewById(R.id.menu_profile_edit_save).performClick();
        AppStart.waitFor(edit::isFinishing);
        System.out.println("FINISHED " + edit.isFinishing() + " " + shadowOf(edit).getResultCode());
        System.out.println("SERVER " + server.store.user(2));
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult() == null ? edit.getIntent() : edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        start.follow(null);
        dump(profile.getWindow().getDecorView(), "");
    }

    Activity profileAndEdit() {
        home("alex@riverside.test", "Maker-2024");
        android.content.Intent i = ActivityNavigator.createIntent(AppStart.app(), ActivityNavigator.Destination.Profile, null, 0);
        i.putExtra("com.garlevio.android.voicestorm.UserId", 2L);
        Activity profile = start.follow(i);
        profile.findViewById(R.id.profile_profile_edit_profile).performClick();
        Activity edit = start.follow(null);
        androidx.recyclerview.widget.RecyclerView rv = edit.findViewById(R.id.profile_field_recycler_view);
        AppStart.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 9);
        frames();
        return edit;
    }

    static void frames() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    static View row(Activity a, int listId, int labelId, String text) {
        frames();
        androidx.recyclerview.widget.RecyclerView rv = a.findViewById(listId);
        for (int k = 0; k < rv.getChildCount(); k++) {
            View r = rv.getChildAt(k);
            TextView t = r.findViewById(labelId);
            if (t != null && t.getText().toString().contains(text)) return r;
        }
        dump(a.getWindow().getDecorView(), "");
        System.out.println("COUNT " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " h=" + rv.getHeight() + " lm=" + rv.getLayoutManager());
        System.out.println("FIELDS " + new androidx.lifecycle.ViewModelProvider((androidx.fragment.app.FragmentActivity) a).get(com.garlevio.android.voicestorm.profile.edit.ProfileEditViewModel.class).getProfileFields());
        throw new AssertionError("no row " + text);
    }

    @Test
    public void question() {
        Activity edit = profileAndEdit();
        row(edit, R.id.profile_field_recycler_view, R.id.label, "Favourite material").findViewById(R.id.edit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dump(edit.getWindow().getDecorView(), "");
        row(edit, R.id.recycler_view, R.id.text, "Metal").findViewById(R.id.checkbox).performClick();
        edit.findViewById(R.id.menu_profile_edit_save).performClick();
        AppStart.waitFor(() -> edit.findViewById(R.id.profile_field_recycler_view) != null);
        System.out.println("ANSWERS " + server.store.table("profileAnswers"));
        dump(edit.getWindow().getDecorView(), "");
        row(edit, R.id.profile_field_recycler_view, R.id.label, "Current project").findViewById(R.id.edit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((TextView) edit.findViewById(R.id.edit_text)).setText("A walnut chair");
        edit.findViewById(R.id.menu_profile_edit_save).performClick();
        AppStart.waitFor(() -> edit.findViewById(R.id.profile_field_recycler_view) != null);
        System.out.println("ANSWERS " + server.store.table("profileAnswers"));
        dump(edit.getWindow().getDecorView(), "");
    }

    @Test
    public void timeZone() {
        Activity edit = profileAndEdit();
        row(edit, R.id.profile_field_recycler_view, R.id.label, "Time zone").findViewById(R.id.edit).performClick();
        AppStart.waitFor(() -> edit.findViewById(R.id.recycler_view) != null && ((androidx.recyclerview.widget.RecyclerView) edit.findViewById(R.id.recycler_view)).getChildCount() > 0);
        dump(edit.getWindow().getDecorView(), "");
        row(edit, R.id.recycler_view, R.id.text, "Tokyo").findViewById(R.id.checkbox).performClick();
        edit.findViewById(R.id.menu_profile_edit_save).performClick();
        AppStart.waitFor(() -> edit.findViewById(R.id.profile_field_recycler_view) != null);
        System.out.println("USER " + server.store.user(2).get("timeZone"));
        dump(edit.getWindow().getDecorView(), "");
    }

    @Test
    public void targets() {
        Activity edit = profileAndEdit();
        row(edit, R.id.profile_field_recycler_view, R.id.label, "Interests").findViewById(R.id.edit).performClick();
        AppStart.waitFor(() -> edit.findViewById(R.id.recycler_view) != null && ((androidx.recyclerview.widget.RecyclerView) edit.findViewById(R.id.recycler_view)).getChildCount() > 0);
        dump(edit.getWindow().getDecorView(), "");
        row(edit, R.id.recycler_view, R.id.text, "Electronics").findViewById(R.id.checkbox).performClick();
        edit.findViewById(R.id.menu_profile_edit_save).performClick();
        AppStart.waitFor(() -> edit.findViewById(R.id.profile_field_recycler_view) != null);
        System.out.println("TARGETS " + server.store.table("userTargets"));
        dump(edit.getWindow().getDecorView(), "");
    }

    @Test
    public void divisions() {
        server.store.community().getAsJsonObject("settings").addProperty("enableDivisions", true);
        Activity edit = profileAndEdit();
        row(edit, R.id.profile_field_recycler_view, R.id.label, "Divisions").findViewById(R.id.edit).performClick();
        frames();
        AppStart.waitFor(() -> { frames(); View d = find(edit.getWindow().getDecorView(), com.garlevio.android.voicestorm.customviews.DivisionsView.class); return d != null && ((ViewGroup) d).getChildCount() > 0; });
        dump(edit.getWindow().getDecorView(), "");
        ViewGroup dv = find(edit.getWindow().getDecorView(), com.garlevio.android.voicestorm.customviews.DivisionsView.class);
        for (int k = 0; k < dv.getChildCount(); k++) if (find(dv.getChildAt(k), TextView.class).getText().toString().contains("South")) dv.getChildAt(k).performClick();
        frames();
        edit.findViewById(R.id.menu_divisions_edit).performClick();
        AppStart.waitFor(() -> { frames(); return edit.findViewById(R.id.profile_field_recycler_view) != null; });
        System.out.println("DIVISIONS " + server.store.user(2).get("divisions"));
        dump(edit.getWindow().getDecorView(), "");
    }

    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { T f = find(((ViewGroup) v).getChildAt(i), c); if (f != null) return f; }
        return null;
    }

    @Test
    public void photo() throws Exception {
        server.store.community().getAsJsonObject("settings").addProperty("enableEditProfileImage", true);
        home("alex@riverside.test", "Maker-2024");
        android.content.Intent i = ActivityNavigator.createIntent(AppStart.app(), ActivityNavigator.Destination.Profile, null, 0);
        Activity profile = start.follow(i);
        dump(profile.getWindow().getDecorView(), "");
        profile.findViewById(R.id.profile_header_edit).performClick();
        frames();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d);
        dump(d.getWindow().getDecorView(), "");
        // a picture in the app's files, as a gallery would hand it over
        java.io.File pic = new java.io.File(AppStart.app().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "walnut.jpg");
        pic.getParentFile().mkdirs();
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xFF8B5A2B);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(pic)) { bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out); }
        android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(AppStart.app(), "com.intel.sharehub.fileprovider", pic);
        System.out.println("URI " + uri);
        ViewGroup buttons = d.findViewById(R.id.branch_container);
        buttons.getChildAt(0).performClick();
        frames();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        System.out.println("PICK " + (pick == null ? null : pick.intent));
        System.out.println("DRAIN " + shadowOf(AppStart.app()).getNextStartedActivity());
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new android.content.Intent().setData(uri));
        Activity crop = start.follow(null);
        System.out.println("CROP " + crop);
        dump(crop.getWindow().getDecorView(), "");
        shadowOf(crop).clickMenuItem(R.id.menu_image_crop_use);
        System.out.println("CROP RESULT " + shadowOf(crop).getResultCode() + " " + shadowOf(crop).getResultIntent());
        shadowOf(profile).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        AppStart.waitFor(() -> server.store.user(2).getAsJsonObject("profilePictureImages").has("Original"));
        start.follow(null);
        System.out.println("SERVER " + server.store.user(2).get("profilePictureImages"));
        System.out.println("SESSION " + app.api.requests.CurrentUser.getInstance().getProfileImageUrl());

    }
}
