/*
 * Identifies an event-logging session by an access token string and an application id, as a value
 * whose equality and hash cover both fields. Serialization goes through the nested
 * SerializedTokenKey proxy, which rebuilds the key through the two-argument constructor when read
 * back.
 */
package app.auth;

import com.facebook.AccessToken;

import com.facebook.FacebookSdk;
import com.facebook.internal.Utility;

import java.io.Serializable;

public class TokenKey implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String token;
    private final String applicationId;

    /**
     * Takes the token from the access token and the application id from the SDK's global
     * configuration.
     */
    public TokenKey(AccessToken accessToken) {
        this(accessToken.getToken(), FacebookSdk.getApplicationId());
    }

    public TokenKey(String token, String applicationId) {
        // Empty tokens become null, so keys built with "" and with null compare equal and hash
        // alike.
        this.token = (Utility.isNullOrEmpty(token) ? null : token);
        this.applicationId = applicationId;
    }

    /**
     * Writes the nested proxy in place of this object. Its readResolve calls the public
     * constructor, so the empty-to-null rule is applied again on deserialization.
     */
    private Object writeReplace() {
        return new SerializedTokenKey(this.token, this.applicationId);
    }

    static class SerializedTokenKey implements Serializable {
        private static final long serialVersionUID = -2488473066578201069L;
        private final String token;
        private final String applicationId;

        private SerializedTokenKey(String token, String applicationId) {
            this.token = token;
            this.applicationId = applicationId;
        }

        private Object readResolve() {
            return new TokenKey(this.token, this.applicationId);
        }
    }


    public String getToken() {
        return this.token;
    }

    public String getApplicationId() {
        return this.applicationId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TokenKey)) {
            return false;
        }
        TokenKey otherKey = (TokenKey) other;
        return (Utility.areObjectsEqual(otherKey.token, this.token) && (Utility.areObjectsEqual(otherKey.applicationId, this.applicationId)));
    }

    @Override
    public int hashCode() {
        // XOR of both field hashes, with 0 for a null field, over the same fields equals compares;
        // e.g. a null token and application id "a" hash to "a".hashCode().
        int result = ((this.token == null) ? 0 : this.token.hashCode());
        result = result ^ ((this.applicationId == null) ? 0 : this.applicationId.hashCode());
        return result;
    }
}
