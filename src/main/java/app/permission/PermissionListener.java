/*
 * Callback that receives a permission's state before and after it changes.
 */
package app.permission;

public interface PermissionListener {

    void onPermissionChanged(PermissionState previousState, PermissionState currentState);
}
