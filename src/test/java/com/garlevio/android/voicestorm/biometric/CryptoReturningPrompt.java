/*
 * A Robolectric shadow for BiometricPrompt from API P that records the crypto object, callback and
 * executor of each authenticate call while still letting the parent shadow run its session. A test
 * then calls succeed, which delivers a success result carrying that same crypto object on the
 * recorded executor. succeed must come after the app has called authenticate. The fields are
 * static, so they hold the latest prompt's values whichever instance made the call.
 */
package com.garlevio.android.voicestorm.biometric;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.Executor;

/**
 * Robolectric's biometric prompt, which on success hands back the crypto object it was given, as
 * Android does (Robolectric's own hands back none).
 */
@Implements(value = BiometricPrompt.class, minSdk = Build.VERSION_CODES.P)
public class CryptoReturningPrompt extends ShadowBiometricPrompt {
    private static BiometricPrompt.CryptoObject crypto;
    private static BiometricPrompt.AuthenticationCallback callback;
    private static Executor executor;

    @Implementation
    @Override
    protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel, Executor executor,
                                BiometricPrompt.AuthenticationCallback callback) {
        // Calling super keeps the parent shadow's session state, which its static fail and error
        // helpers act on.
        super.authenticate(crypto, cancel, executor, callback);
        CryptoReturningPrompt.crypto = crypto;
        CryptoReturningPrompt.callback = callback;
        CryptoReturningPrompt.executor = executor;
    }

    /** The member's biometric is recognised. */
    static void succeed() {
        // AuthenticationResult has no public constructor, so it is built by reflection from the
        // saved crypto object and the biometric result type.
        BiometricPrompt.AuthenticationResult result = ReflectionHelpers.callConstructor(
                BiometricPrompt.AuthenticationResult.class,
                ClassParameter.from(BiometricPrompt.CryptoObject.class, crypto),
                ClassParameter.from(int.class, 2 /* AUTHENTICATION_RESULT_TYPE_BIOMETRIC */));
        // The callback runs on the executor the app supplied, as the platform's prompt would
        // deliver it.
        executor.execute(() -> callback.onAuthenticationSucceeded(result));
    }
}
