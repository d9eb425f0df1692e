/*
 * One method returns the content directory browser for screens to browse with.
 */
package com.dravovex.remote.ui;

import com.dravovex.remote.integration.remotelibrary.upnp.ICdsBrowser;

/**
 * Hands out the content directory browser of the host activity.
 */
public interface ICdsBrowserProvider {

    ICdsBrowser getCdsBrowser();
}
