/*
 * True only for PermissionState.GRANTED; every other state, such as PENDING, gives false.
 */
package app.analytics

import app.permission.PermissionState

fun PermissionState.isGranted(): Boolean = this == PermissionState.GRANTED
