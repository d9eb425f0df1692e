/*
 * Adds nothing to its base class, so it only carries the shared pinned position, which starts at
 * -1.
 */
package com.dravovex.remote.ui.adapters.provider;

public class QueueDataProvider extends BaseSwipeableDataProvider {
}
