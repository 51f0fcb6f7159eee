/*
 * Callers first build a 64-byte index with createCacheIndex and keep it. Each later encrypt or
 * decrypt call is given that same index and the device id, and rebuilds the AES key from them, so
 * no key object is held between calls. isCacheIndexValid checks a stored index before it is used,
 * because a different index or device id yields a different key and decryption then fails. The
 * only shared state is the SecureRandom that supplies secrets and IVs.
 */
package app.dsapi;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encryption of SecureConfigStore. The cache index holds a random secret followed by the
 * SHA-256 of that secret and the device id, so an index copied to another device (or corrupted)
 * fails validation. Values are sealed with AES-GCM under a key derived from the secret and the
 * device id; the text form is Base64 of IV followed by ciphertext.
 */
final class CryptoUtils {

    /**
     * Both lengths are 32 bytes: the random secret, and a SHA-256 output, which also serves
     * directly as a 256-bit AES key.
     */
    private static final int SECRET_LENGTH = 32;
    private static final int DIGEST_LENGTH = 32;
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom random = new SecureRandom();

    private CryptoUtils() {
    }

    static byte[] createCacheIndex(String deviceId) {
        byte[] secret = new byte[SECRET_LENGTH];
        random.nextBytes(secret);
        // Layout: bytes 0 to 31 hold the secret, and bytes 32 to 63 hold the digest of the secret
        // plus the device id.
        return ByteBuffer.allocate(SECRET_LENGTH + DIGEST_LENGTH)
                .put(secret)
                .put(digest(secret, deviceId))
                .array();
    }

    static boolean isCacheIndexValid(byte[] index, String deviceId) {
        // Any length other than exactly 64 bytes is rejected before the array is sliced.
        if (index == null || index.length != SECRET_LENGTH + DIGEST_LENGTH) {
            return false;
        }
        byte[] secret = Arrays.copyOfRange(index, 0, SECRET_LENGTH);
        byte[] check = Arrays.copyOfRange(index, SECRET_LENGTH, index.length);
        // The stored check bytes must equal a fresh digest over the same secret and device id, so
        // a different device id fails here.
        return MessageDigest.isEqual(check, digest(secret, deviceId));
    }

    static String encryptValue(String value, byte[] index, String deviceId) {
        try {
            // A fresh 12-byte IV is drawn for each call, so sealing the same value twice under one
            // key gives different output.
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(index, deviceId), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Example: "abc" is 3 bytes, sealed to 3 plus 16 tag bytes; with the IV that makes 31
            // bytes, or 44 Base64 characters.
            byte[] out = ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decryptValue(String value, byte[] index, String deviceId) {
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is read from the first 12 bytes, and the rest is ciphertext plus tag. A wrong
            // key or altered bytes fail the tag check in doFinal and surface as
            // IllegalStateException.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(index, deviceId), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String encryptConfig(String json, byte[] index, String deviceId) {
        return encryptValue(json, index, deviceId);
    }

    static String decryptConfig(String sealed, byte[] index, String deviceId) {
        return decryptValue(sealed, index, deviceId);
    }

    private static SecretKeySpec secretKey(byte[] index, String deviceId) {
        // The "key:" prefix makes the key a different digest from the check value stored in the
        // index, so the stored check bytes are not the key itself.
        return new SecretKeySpec(digest(Arrays.copyOfRange(index, 0, SECRET_LENGTH), "key:" + deviceId), "AES");
    }

    private static byte[] digest(byte[] secret, String deviceId) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(secret);
            // String.valueOf turns a null device id into the text "null", so a null id is still
            // hashed instead of throwing.
            sha.update(String.valueOf(deviceId).getBytes(StandardCharsets.UTF_8));
            return sha.digest();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
