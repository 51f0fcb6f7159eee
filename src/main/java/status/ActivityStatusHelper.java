package status;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.api.requests.ApiRequestsKt;
import app.api.requests.ResponseUtils;
import app.dsapi.AccountPersister;
import app.dsapi.DsApiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Keeps this device known to the server for the signed-in member: after start and sign-in it
 * registers the device with its push token, at sign-out it removes it.
 */
public final class ActivityStatusHelper {

    private static final String TAG = "ActivityStatusHelper";
    private static final Executor executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ActivityStatusHelper() {
    }

    /**
     * At the start of a session: registers the device; done (may be null) hears whether it was.
     */
    public static void setStatus(Activity activity, @Nullable Function1<Boolean, Unit> done) {
        registerPushToken(activity.getApplicationContext(), done);
    }

    /**
     * After a sign-in: registers the device.
     */
    public static void onLoggedIn(Context context) {
        registerPushToken(context.getApplicationContext(), null);
    }

    /**
     * Registers the device when a session is active and tells done the outcome; false when there
     * is no session, and done is not called.
     */
    public static boolean handle(Context context, @Nullable Function1<Boolean, Unit> done) {
        if (!DsApiHelper.getInstance(context).hasActiveSession()) {
            return false;
        }
        registerPushToken(context.getApplicationContext(), done);
        return true;
    }

    /**
     * Sends the device's push token to the server (in the background) and keeps it; done hears on
     * the main thread whether the server took it. Without a token (no push service) nothing is
     * sent.
     */
    public static void registerPushToken(Context context, @Nullable Function1<Boolean, Unit> done) {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                String token = task.isSuccessful() ? task.getResult() : null;
                executor.execute(() -> deliver(done, register(context, token)));
            });
        } catch (IllegalStateException e) {
            // No push service in this process: the token kept from before, if any, is sent again.
            Log.w(TAG, "registerPushToken: push service unavailable", e);
            executor.execute(() -> deliver(done, register(context, AccountPersister.getFcmRegistrationToken(context))));
        }
    }

    /**
     * Sends a token that the push service has just issued (onNewToken) to the server, in the
     * background, and keeps it.
     */
    public static void registerNewPushToken(Context context, String token) {
        executor.execute(() -> register(context, token));
    }

    private static boolean register(Context context, @Nullable String token) {
        if (token == null || !DsApiHelper.getInstance(context).hasActiveSession()) {
            return false;
        }
        DsApiResponse response = ApiRequestsKt.registerDevice(DsApiEnums.MobileDeviceTypeEnum.Android, token, context.getPackageName());
        DsApiUtilities.logResponse(TAG, "registerMobileDevice", response);
        boolean success = ResponseUtils.isSuccessful(response);
        if (success) {
            AccountPersister.setFcmRegistrationToken(context, token);
        }
        return success;
    }

    private static void deliver(@Nullable Function1<Boolean, Unit> done, boolean success) {
        if (done != null) {
            mainHandler.post(() -> done.invoke(success));
        }
    }

    /**
     * Removes this device from the server's list for the member (blocking) and forgets its token.
     */
    public static DsApiResponse unregisterMobileDeviceFromServer(Context context) {
        String token = AccountPersister.getFcmRegistrationToken(context);
        DsApiResponse response = ApiRequestsKt.removeDevice(DsApiEnums.MobileDeviceTypeEnum.Android, token, context.getPackageName());
        AccountPersister.setFcmRegistrationToken(context, null);
        return response;
    }

    /**
     * At sign-out: removes the device from the server.
     */
    public static void clearStatus(Context context) {
        DsApiUtilities.logResponse(TAG, "unregisterMobileDevice", unregisterMobileDeviceFromServer(context));
    }
}
