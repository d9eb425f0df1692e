/*
 * Contract for something that reports whether it holds a permission.
 */
package com.dravovex.remote.support.permissionmanagment;

public interface IPermissionHandler {
    boolean hasPermission();
}
