/*
 * Package-private abstract base for CdsUtils.Callback implementations; it declares no members
 * itself.
 */
package com.dravovex.remote.ui.presenters;

import com.dravovex.remote.integration.remotelibrary.upnp.CdsUtils;

abstract class BrowseCallback implements CdsUtils.Callback {
}
