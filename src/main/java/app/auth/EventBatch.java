package app.auth;

import java.util.List;
import java.util.Set;

/**
 * Events kept per TokenKey, added to a TokenSessionCache in one go.
 */
interface EventBatch {
    Set<TokenKey> getKeys();

    List getEvents(TokenKey tokenKey);
}
