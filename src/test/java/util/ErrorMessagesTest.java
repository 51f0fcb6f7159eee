/*
 * Checks ErrorMessages' two helpers on DsApiError values, resolving real string resources through
 * the Robolectric application context.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.garlevio.dsapi.v1.DsApiError;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorMessagesTest {

    /** The server's own message wins; without one the screen's fallback; without that the generic error. */
    @Test
    public void messageForAnApiError() {
        Context context = ApplicationProvider.getApplicationContext();
        // An error carrying a code and one server message. That message is expected back word for
        // word.
        DsApiError withMessages = new DsApiError("bad_request", null, List.of("Title is required"), null);
        assertEquals("Title is required",
                ErrorMessages.getErrorMessage(context, R.string.post_load_error_default, withMessages));
        // The one-argument DsApiError carries only a code, so the text of the given fallback
        // resource is expected.
        assertEquals(context.getString(R.string.post_load_error_default),
                ErrorMessages.getErrorMessage(context, R.string.post_load_error_default, new DsApiError("server_error")));
        // A null fallback resource id falls through to R.string.error_default.
        assertEquals(context.getString(R.string.error_default),
                ErrorMessages.getErrorMessage(context, null, new DsApiError("server_error")));
    }

    /** A lost session stops retries; a server hiccup does not. */
    @Test
    public void sessionErrorsAreFatal() {
        assertTrue(ErrorMessages.isFatal(new DsApiError("access_token_expired")));
        assertFalse(ErrorMessages.isFatal(new DsApiError("server_error")));
    }
}
