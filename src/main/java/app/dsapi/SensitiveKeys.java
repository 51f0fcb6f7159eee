package app.dsapi;

import java.util.List;

/**
 * The preference keys whose values SecureConfigStore keeps per account (encrypted inside the
 * account list) and reads from the current account when they are not stored at the top level.
 */
final class SensitiveKeys {

    static final List<String> KEYS = AccountPersister.accountKeys;

    private SensitiveKeys() {
    }
}
