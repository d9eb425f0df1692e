/*
 * Gives screens the network checker that the host activity owns.
 */
package com.dravovex.remote.ui;

import com.dravovex.remote.support.connectivity.INetworkChecker;

/**
 * Hands out the network checker of the host activity.
 */
public interface INetworkCheckerProvider {

    INetworkChecker getNetworkChecker();
}
