/*
 * Keeps one AES key in the Android Keystore that needs biometric authentication for each use, and
 * hands out ciphers on it for the prompt. generateKey creates or replaces the key, and
 * createCryptoObject loads it into an encrypting cipher with the same block mode and padding.
 * hasKey and isBiometricAuthAvailable let callers check state first. A key invalidated by a new
 * biometric enrollment yields a null cipher rather than an exception, and one shared instance is
 * reached through Factory.getInstance.
 */
package com.garlevio.android.voicestorm.biometric

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Log
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt.CryptoObject
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

class BiometricHelper(private val context: Context) {
    /**
     * Obtained once, and each method below calls load(null) before reading it.
     */
    private var keyStore: KeyStore = try {
        KeyStore.getInstance("AndroidKeyStore")
    } catch (e: KeyStoreException) {
        throw RuntimeException("Failed to get an instance of KeyStore", e)
    }
    /**
     * May be null, so the availability check tests it before asking isDeviceSecure.
     */
    private val keyguardManager: KeyguardManager? = context.getSystemService(KeyguardManager::class.java)
    private val biometricManager: BiometricManager = BiometricManager.from(context)
    /**
     * Alias shared by generateKey, createCryptoObject and hasKey, so changing it leaves any key
     * made under the old name unused.
     */
    private val keyName = "voicestorm_biometric_key"

    /**
     * True only with a secure lock screen and biometrics that canAuthenticate reports as usable.
     */
    val isBiometricAuthAvailable: Boolean
        get() = keyguardManager != null && keyguardManager!!.isDeviceSecure && isBiometricAvailable


    /**
     * Any keystore load or lookup failure is logged and reported as no key.
     */
    private fun hasKeyAlias(keyAlias: String): Boolean {
        try {
            keyStore.load(null)
            return keyStore.containsAlias(keyAlias)
        } catch (e: KeyStoreException) {
            Log.e(TAG, "java.security.KeyStoreException", e)
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, "java.security.KeyStoreException", e)
        } catch (e: CertificateException) {
            Log.e(TAG, "java.security.KeyStoreException", e)
        } catch (e: IOException) {
            Log.e(TAG, "java.security.KeyStoreException", e)
        }
        return false
    }

    private val isBiometricAvailable: Boolean
        get() = biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS

    val hasKey: Boolean
        get() = hasKeyAlias(keyName)

    fun createCryptoObject(): CryptoObject? {
        var crypto: CryptoObject? = null
        try {
            keyStore.load(null)
            // Needs a key already made by generateKey under keyName.
            val key = keyStore.getKey(keyName, null) as SecretKey
            val cipher =
                Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7)
            // Encrypt mode lets the fragment test the unlocked cipher with doFinal on any input.
            cipher.init(Cipher.ENCRYPT_MODE, key)
            crypto = CryptoObject(cipher)
        } catch (e: KeyPermanentlyInvalidatedException) {
            Log.e(TAG, "createCryptoObject: KeyPermanentlyInvalidatedException or UnrecoverableKeyException", e)
        } catch (e: UnrecoverableKeyException) {
            Log.e(TAG, "createCryptoObject: KeyPermanentlyInvalidatedException or UnrecoverableKeyException", e)
        } catch (e: KeyStoreException) {
            Log.e(TAG, "createCryptoObject: KeyStoreException", e)
        } catch (e: NoSuchPaddingException) {
            // Setup failures other than an unusable key are rethrown as fatal.
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: InvalidKeyException) {
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: CertificateException) {
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: IOException) {
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("Failed to init Cipher", e)
        }
        return crypto
    }

    /**
     * Replaces the key by a new one (generateKey replaces any key under keyName): a cipher of the
     * old key no longer opens, and the next start's prompt unlocks the new key.
     */
    fun invalidateToken() {
        generateKey()
    }

    fun generateKey() {
        try {
            keyStore.load(null)
            val keyGenParams = KeyGenParameterSpec.Builder(
                keyName,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            // With no validity duration set, every use of the key needs its own biometric
            // authentication through a CryptoObject, which makes a successful doFinal proof of the
            // prompt.
            keyGenParams.setUserAuthenticationRequired(true)

            // Ensure future fingerprint doesn't allow access
            if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                keyGenParams.setInvalidatedByBiometricEnrollment(true)
            }
            // keyStore.type names the AndroidKeyStore provider, so the key is generated inside the
            // keystore under keyName.
            val keyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, keyStore.type)
            keyGenerator.init(keyGenParams.build())
            keyGenerator.generateKey()
        } catch (e: NoSuchProviderException) {
            throw RuntimeException(e)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidAlgorithmParameterException) {
            throw RuntimeException(e)
        } catch (e: CertificateException) {
            throw RuntimeException(e)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    companion object Factory {
        private const val TAG = "BiometricHelper"
        private var instance: BiometricHelper? = null

        /**
         * Keeps the application context of the first caller, so the helper holds no activity.
         * Contexts passed on later calls are ignored.
         */
        fun getInstance(context: Context): BiometricHelper {
            if (instance == null) {
                instance = BiometricHelper(context.applicationContext)
            }
            return instance!!
        }
    }
}
