/*
 * Robolectric tests that send real HTTP calls through ApiClient's blocking and queued paths to a
 * local server and check how successes, error bodies, redirects and connection failures turn into
 * DsApiResponse values. setUp runs before each test: it starts the server, points the app's
 * settings at it and constructs an ApiClient, which the tests then reach only through
 * ApiClient.instance. tearDown stops the server and clears the access token, so no signed-in state
 * carries over to the next test.
 */
package app.api.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import api.posts.LoginRequests;
import api.posts.UserApi;
import config.AppConfig;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import stubserver.StandInConfigSource;
import stubserver.StandInServer;

/** Calls through ApiClient and NetworkClient to the stand-in server and back into DsApi types. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerCallTest {
    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = new StandInServer().start();
        StandInConfigSource.install(server, null);
        // As DsApiHelper sets them up from the app's configuration.
        AppSettings settings = AppSettings.getInstance();
        settings.setSubdomain(AppConfig.getDomain());
        settings.setUrlTemplate(AppConfig.getUrlTemplate());
        settings.setAuthServiceUrl(AppConfig.getLoginUrl());
        // Only the domain is set to the local server's host; the subdomain, url template and auth
        // url keep the app's configured values.
        settings.setDomain(server.host());
        new ApiClient(new Logger(), new NetworkClient(DsApiUtilities.createGson()));
    }

    @After
    public void tearDown() {
        server.stop();
        CurrentUser.getInstance().setAccessToken(null);
    }

    @Test
    public void signInThenLoadTheUserThroughTheQueue() throws Exception {
        // The lookup must resolve to the local server's own host, which is then stored as the
        // domain for the calls that follow.
        DsApiResponse<DsApiAuthGetSphere> sphere = app.api.requests.DirectorApi.search("riverside");
        assertEquals(server.host(), sphere.result.hostName);
        AppSettings.getInstance().setDomain(sphere.result.hostName);

        DsApiResponse<DsApiLogin> login = ApiClient.Companion.sendBlocking(
                LoginRequests.INSTANCE.login("alex@riverside.test", null, "Maker-2024", DsApiEnums.UserActivitySourceEnum.Android, null),
                ApiClient.instance.getClient(), ApiClient.instance.getCache());
        assertTrue(login.success);
        // Later calls carry this token until tearDown clears it.
        CurrentUser.getInstance().setAccessToken(login.result.token);

        AtomicReference<DsApiResponse<Object>> queued = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The callback may run on a different thread from the test, so the response is passed back
        // through an AtomicReference and the latch signals its arrival.
        ApiClient.Companion.enqueue(UserApi.INSTANCE.getCurrentUser(Collections.singletonList(DsApiEnums.UserIncludesEnum.Channels)), task -> {
            queued.set(task.getResponse());
            done.countDown();
            return Unit.INSTANCE;
        });
        // Runs any work already posted to Robolectric's paused main looper before the wait, in
        // case the callback is delivered there.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.await(10, TimeUnit.SECONDS));

        DsApiUser user = (DsApiUser) queued.get().result;
        assertEquals("Alex Kim", user.displayName);
        // Checks that the date is parsed to this exact instant, given in milliseconds since the
        // epoch.
        assertEquals(new Date(1706778000000L), user.createdDate);
        assertEquals(DsApiEnums.ChannelTypeEnum.Twitter, user.channels.get(0).getProvider());
        assertNull(user.profilePictureImages);
    }

    @Test
    public void serverErrorBodyBecomesTheResponseError() {
        DsApiResponse<DsApiLogin> login = ApiClient.Companion.sendBlocking(
                LoginRequests.INSTANCE.login("alex@riverside.test", null, "wrong", DsApiEnums.UserActivitySourceEnum.Android, null),
                ApiClient.instance.getClient(), ApiClient.instance.getCache());
        assertFalse(login.success);
        assertEquals("invalid_credentials", login.error.code);
        assertFalse(login.error.messages.isEmpty());
        // A rejected sign-in carries both the parsed error body and an IOException.
        assertTrue(login.exception instanceof IOException);
    }

    @Test
    public void nonJsonErrorBodyIsKeptAsText() {
        DsApiResponse<Object> response = ApiClient.Companion.sendBlocking(request("no/such/call"),
                ApiClient.instance.getClient(), ApiClient.instance.getCache());
        assertFalse(response.success);
        // A body that is not JSON cannot be parsed, so the error code holds the parser exception's
        // simple name and the first message holds the raw text, which here names the requested
        // path.
        assertEquals("JsonSyntaxException", response.error.code);
        assertTrue(response.error.messages.get(0).contains("no/such/call"));
    }

    @Test
    public void redirectToAnotherHostIsRefused() {
        // The server sends a call for another host name to its own, 127.0.0.1.
        AppSettings.getInstance().setAuthServiceUrl("http://localhost:" + server.port() + "/auth/v1");
        DsApiResponse<DsApiAuthGetSphere> response = app.api.requests.DirectorApi.search("riverside");
        assertFalse(response.success);
        assertEquals("unexpected_redirect", response.error.code);
    }

    @Test
    public void noNetworkGivesTheException() {
        // With the server stopped the connection fails; with no response body the error stays null
        // and the cause appears only in exception.
        server.stop();
        DsApiResponse<Object> response = ApiClient.Companion.sendBlocking(request("community"),
                ApiClient.instance.getClient(), ApiClient.instance.getCache());
        assertFalse(response.success);
        assertNull(response.error);
        assertNotNull(response.exception);
    }

    private ApiRequest request(String path) {
        // A plain GET for any path, expecting DsApiSuccess, for tests that look only at failures.
        return new ApiRequest.RequestBuilder(JvmClassMappingKt.getKotlinClass(DsApiSuccess.class), "GET", path, false).build();
    }
}
