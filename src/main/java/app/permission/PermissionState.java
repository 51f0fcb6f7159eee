/*
 * Possible permission states, including a pending state before any answer.
 */
package app.permission;

public enum PermissionState {

    GRANTED,
    NOT_GRANTED,
    PENDING
}
