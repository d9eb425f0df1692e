/*
 * Checked exception that CdsBrowser.browse throws once the current media server has been removed.
 */
package com.dravovex.remote.integration.remotelibrary.upnp;

public class DeviceOfflineException extends Exception {
}
