package com.garlevio.android.voicestorm.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.debug.DebugActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextInput;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.intel.sharehub.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.Map;

import app.api.requests.AppSettings;
import app.dsapi.DsApiHelper;
import camerasource.CameraDevice;
import stubserver.StandInServer;

/**
 * The login jobs (L1-L9, L17) from a fresh install of the multi-community app: MainActivity finds
 * no account and opens the login screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandInServer server;
    private final AppStart start = new AppStart(a -> { });

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        // TEMP: until the seed community has its logo
        server.store.community().getAsJsonObject("theme").addProperty("squareLogoUrl", "http://" + server.host() + "/none.png");
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace(System.out));
        AppStart.configure(server, null);
    }

    @After
    public void tearDown() {
        start.closeAll();
        server.stop();
    }

    /** The app's start on a fresh install, up to the welcome page of the login screens. */
    private LoginActivity launch() {
        Activity reached = start.launch();
        assertSame(LoginActivity.class, reached.getClass());
        return (LoginActivity) reached;
    }

    /** Welcome, then "find your community" by code: the page that follows. */
    private LoginActivity findByCode(String code) {
        LoginActivity login = launch();
        AppStart.click(login, R.id.login_welcome_find_your_community);
        type(login, R.id.login_find_community_code_or_email, code);
        AppStart.click(login, R.id.login_find_community_button);
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        AppStart.waitFor(() -> activity.findViewById(id) != null);
        ((TextInput) activity.findViewById(id)).setText(text);
    }

    private static Fragment page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void waitForPage(FragmentActivity activity, Class<? extends Fragment> page) {
        AppStart.waitFor(() -> page.isInstance(page(activity)) && page(activity).getView() != null);
        assertTrue("on " + page(activity), page.isInstance(page(activity)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The member the app's session belongs to, as the server knows the session's token. */
    private JsonObject sessionUser() {
        String token = DsApiHelper.getInstance(AppStart.app()).getSession().getAccessToken();
        return server.store.userForAccessToken(token);
    }

    /** Fills in and sends the sign-in page. */
    private static void signIn(LoginActivity login, String email, String password) {
        waitForPage(login, LoginSignInFragment.class);
        type(login, R.id.login_sign_in_email_or_username, email);
        type(login, R.id.login_sign_in_password, password);
        AppStart.click(login, R.id.login_sign_in_button);
    }

    /** Turns on the community's single sign-on (next to the email and user name sign-in). */
    private void enableSso() {
        server.store.community().getAsJsonObject("settings").addProperty("enableSso", true);
    }

    // L1 + L5: the community code, then the member's email and password, lead to the home screen.
    @Test
    public void communityCodeAndPasswordSignInReachHome() {
        LoginActivity login = findByCode("riverside");
        waitForPage(login, LoginSignInFragment.class);
        assertEquals("Welcome to Riverside Makers", text(login, R.id.login_sign_in_title));

        signIn(login, "alex@riverside.test", "Maker-2024");
        Activity reached = start.followNext();

        assertSame(HomeActivity.class, reached.getClass());
        assertEquals(2, sessionUser().get("id").getAsLong());
    }

    // L2: the community found from a member's email address.
    @Test
    public void communityFoundByEmail() {
        LoginActivity login = launch();
        AppStart.click(login, R.id.login_welcome_find_your_community);
        AppStart.click(login, R.id.login_find_community_link);
        waitForPage(login, LoginFindCommunityByEmailFragment.class);
        type(login, R.id.login_find_community_code_or_email, "alex@riverside.test");
        AppStart.click(login, R.id.login_find_community_button);

        waitForPage(login, LoginSignInFragment.class);
        assertEquals(4101, AppSettings.getInstance().getSphereId());
        assertEquals("Welcome to Riverside Makers", text(login, R.id.login_sign_in_title));
    }

    // L3: the camera sees the community's QR code (its app link), the community is looked up by id.
    @Test
    public void communityFoundByQrCode() throws Exception {
        LoginActivity login = launch();
        AppStart.click(login, R.id.login_welcome_find_your_community);
        AppStart.click(login, R.id.login_scan_qr_code);
        Activity scanner = start.follow(null);
        assertSame(LoginQrCodeScanningActivity.class, scanner.getClass());

        // The display system hands the preview its surface; the camera starts and sees the code.
        SurfaceView surface = (SurfaceView) ((ViewGroup) scanner.findViewById(R.id.barcode_camera_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        CameraDevice.show(qrCode("https://link.vendor.example/Link/4101/member/downloads"));
        AppStart.waitFor(() -> text(scanner, R.id.barcode_prompt).equals(
                scanner.getString(R.string.activity_qr_scanning_prompt_scanning_complete)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(scanner.isFinishing());
        AppStart.returnResult(scanner, login);

        waitForPage(login, LoginSignInFragment.class);
        assertEquals(4101, AppSettings.getInstance().getSphereId());
    }

    // L3: the camera's picture (640x480, as cameras give it) stands upright on the phone held
    // upright: the preview fills the width at the picture's turned shape, 3 wide to 4 high.
    @Test
    public void theCameraPreviewKeepsItsShapeOnAnUprightPhone() {
        LoginActivity login = launch();
        AppStart.click(login, R.id.login_welcome_find_your_community);
        AppStart.click(login, R.id.login_scan_qr_code);
        Activity scanner = start.follow(null);
        SurfaceView surface = (SurfaceView) ((ViewGroup) scanner.findViewById(R.id.barcode_camera_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        AppStart.idleFor(100);

        assertEquals(surface.getWidth() * 640 / 480, surface.getHeight());
    }

    // L4: a community with SSO offers both methods; the email one leads to the sign-in page.
    @Test
    public void ssoCommunityOffersTheChoiceOfMethod() {
        enableSso();
        LoginActivity login = findByCode("riverside");
        waitForPage(login, LoginChooseMethodFragment.class);
        assertEquals("Sign in to Riverside Makers with SSO",
                ((PrimaryButton) login.findViewById(R.id.login_primary_button)).getText().toString());

        AppStart.click(login, R.id.login_secondary_button);

        waitForPage(login, LoginSignInFragment.class);
    }

    // L4: a community with SSO only offers that one method, with no second button.
    @Test
    public void ssoOnlyCommunityOffersOnlySso() {
        enableSso();
        JsonObject settings = server.store.community().getAsJsonObject("settings");
        settings.addProperty("enableEmailSignOn", false);
        settings.addProperty("enableUsernameSignOn", false);
        LoginActivity login = findByCode("riverside");
        waitForPage(login, LoginChooseMethodFragment.class);

        assertEquals("Sign in to Riverside Makers with SSO",
                ((PrimaryButton) login.findViewById(R.id.login_primary_button)).getText().toString());
        assertFalse(AppStart.inWindow(login.findViewById(R.id.login_secondary_button)));
    }

    // L6: the SSO sign-in runs in the login WebView and ends in the redirect with the token.
    @Test
    public void ssoSignInOnTheWebPageReachesHome() throws Exception {
        enableSso();
        LoginActivity login = findByCode("riverside");
        waitForPage(login, LoginChooseMethodFragment.class);
        AppStart.click(login, R.id.login_primary_button);

        WebView web = WebSignIn.webView(login);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/Auth/LogIn?fromMobile=true&activitySource=Android&start=SsoSignIn"));
        assertNull(WebSignIn.submit(web, Map.of("email", "alex@riverside.test", "password", "Maker-2024")));
        Activity reached = start.followNext();

        assertSame(HomeActivity.class, reached.getClass());
        assertEquals(2, sessionUser().get("id").getAsLong());
    }

    // L7: the recovery link of the mail opens the recovery page; the server mails the reset.
    @Test
    public void passwordRecoveryLinkSendsTheResetMail() {
        waitForPage(findByCode("riverside"), LoginSignInFragment.class);
        LoginActivity login = (LoginActivity) start.openLink("https://link.vendor.example/Link/4101/User/ForgotPassword");
        waitForPage(login, LoginRecoverFragment.class);

        type(login, R.id.login_recover_email, "sam@riverside.test");
        AppStart.click(login, R.id.login_recover_continue);

        waitForPage(login, LoginSignInFragment.class);
        JsonObject mail = server.store.find("outbox", "kind", "PasswordReset");
        assertNotNull(mail);
        assertEquals("sam@riverside.test", mail.get("to").getAsString());
    }

    // Recovery: a malformed address is refused on the page; an address no member has is answered
    // as sent (nothing tells who is a member) but no mail goes out.
    @Test
    public void recoveryRefusesAMalformedAddressAndMailsNoStranger() {
        waitForPage(findByCode("riverside"), LoginSignInFragment.class);
        LoginActivity login = (LoginActivity) start.openLink("https://link.vendor.example/Link/4101/User/ForgotPassword");
        waitForPage(login, LoginRecoverFragment.class);
        TextInput email = login.findViewById(R.id.login_recover_email);

        type(login, R.id.login_recover_email, "sam@riverside");
        AppStart.click(login, R.id.login_recover_continue);
        assertEquals(login.getString(R.string.login_recovery_error_email), email.getError().toString());

        type(login, R.id.login_recover_email, "robin@riverside.test");
        AppStart.click(login, R.id.login_recover_continue);
        waitForPage(login, LoginRecoverSentFragment.class);
        assertNull(server.store.find("outbox", "kind", "PasswordReset"));
    }

    // L8: a member whose profile is incomplete completes it on the web page, then reaches home.
    @Test
    public void incompleteProfileIsCompletedOnTheWebPage() throws Exception {
        LoginActivity login = findByCode("riverside");
        signIn(login, "jamie@riverside.test", "Glaze-2024");
        waitForPage(login, LoginCompleteRegistrationFragment.class);
        AppStart.click(login, R.id.login_complete_registration_button);

        WebView web = WebSignIn.webView(login);
        String page = WebSignIn.submit(web, Map.of("password", "Glaze-2024"));
        assertTrue(page, page.contains("Complete your profile"));
        assertNull(WebSignIn.submit(web, Map.of("password", "Glaze-2024", "firstName", "Jamie", "lastName", "Lee")));
        Activity reached = start.follow(null);

        assertSame(HomeActivity.class, reached.getClass());
        JsonObject jamie = server.store.user(41);
        assertTrue(jamie.get("profileCompleted").getAsBoolean());
        assertEquals("Jamie Lee", jamie.get("displayName").getAsString());
    }

    // L9: the invitation link carries the code into the web registration; the new member is in.
    @Test
    public void invitationLinkRegistersTheNewMember() throws Exception {
        enableSso();
        launch();
        LoginActivity login = (LoginActivity) start.openLink(
                "https://link.vendor.example/Link/4101/User/Register?email=casey%40riverside.test&verificationCode=RV4821");
        AppStart.click(login, R.id.login_welcome_find_your_community);
        type(login, R.id.login_find_community_code_or_email, "riverside");
        AppStart.click(login, R.id.login_find_community_button);
        waitForPage(login, LoginChooseMethodFragment.class);
        AppStart.click(login, R.id.login_create_account_link);

        WebView web = WebSignIn.webView(login);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&fromInvite=true&verificationCode=RV4821"));
        assertNull(WebSignIn.submit(web, Map.of("firstName", "Casey", "lastName", "Moss", "password", "Kiln-2024")));
        Activity reached = start.followNext();

        assertSame(HomeActivity.class, reached.getClass());
        JsonObject casey = server.store.userByLogin("casey@riverside.test");
        assertEquals(casey.get("id"), sessionUser().get("id"));
        assertTrue(server.store.find("invites", "email", "casey@riverside.test").has("_usedDate"));
    }

    // L17: three quick taps on the environment label open the debug screen; a new environment is kept.
    @Test
    public void debugScreenSwitchesTheEnvironment() {
        LoginActivity login = launch();
        AppStart.click(login, R.id.login_welcome_find_your_community);
        for (int i = 0; i < 3; i++) AppStart.click(login, R.id.login_switch_environment_button);
        Activity debug = start.follow(null);
        assertSame(DebugActivity.class, debug.getClass());

        TextView build = findTextIn(debug, "Build");
        build.performClick();
        shadowOf(debug).getOptionsMenu().findItem(R.id.menu_profile_edit_save).getActionView().performClick();
        assertTrue(debug.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(debug).getResultCode());
        AppStart.returnResult(debug, login);

        assertEquals("Build", AppStart.app().getSharedPreferences("debug_settings", Context.MODE_PRIVATE)
                .getString("environment", null));
    }

    // A wrong password: the page shows the server's refusal and no session starts.
    @Test
    public void wrongPasswordShowsTheRefusal() {
        LoginActivity login = findByCode("riverside");

        signIn(login, "alex@riverside.test", "maker-2024");
        TextInput password = login.findViewById(R.id.login_sign_in_password);
        AppStart.waitFor(() -> password.getError() != null && password.getError().length() > 0);

        assertEquals("The email, user name or password is wrong",
                ((TextInput) login.findViewById(R.id.login_sign_in_password)).getError().toString());
        assertTrue(login.findViewById(R.id.login_sign_in_button).isEnabled());
    }

    // Codes: a blank one is refused before any look-up, an unknown one by the director.
    @Test
    public void blankAndUnknownCommunityCodes() {
        LoginActivity login = findByCode("   ");
        TextInput code = login.findViewById(R.id.login_find_community_code_or_email);
        assertEquals(login.getString(R.string.login_email_or_code_invalid), code.getError().toString());

        code.setText("nowhere");
        AppStart.click(login, R.id.login_find_community_button);
        AppStart.waitFor(() -> code.getError() != null && code.getError().length() > 0 && code.isEnabled());

        assertEquals(login.getString(R.string.em_login_community_not_found_by_code), code.getError().toString());
        assertEquals(0, AppSettings.getInstance().getSphereId());
    }

    // An email address no community knows: the page says so and no community is chosen.
    @Test
    public void unknownEmailFindsNoCommunity() {
        LoginActivity login = launch();
        AppStart.click(login, R.id.login_welcome_find_your_community);
        AppStart.click(login, R.id.login_find_community_link);
        waitForPage(login, LoginFindCommunityByEmailFragment.class);
        TextInput email = login.findViewById(R.id.login_find_community_code_or_email);
        email.setText("robin@elsewhere.test");
        AppStart.click(login, R.id.login_find_community_button);
        AppStart.waitFor(() -> email.getError() != null && email.getError().length() > 0 && email.isEnabled());

        assertEquals(login.getString(R.string.em_login_community_not_found_by_email), email.getError().toString());
        assertEquals(0, AppSettings.getInstance().getSphereId());
    }

    private static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 320, 320);
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 320; y++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        return bitmap;
    }

    private static TextView findTextIn(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no " + text, !found.isEmpty());
        return (TextView) found.get(0);
    }
}
