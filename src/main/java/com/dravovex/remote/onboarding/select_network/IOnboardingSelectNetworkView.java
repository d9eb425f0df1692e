/*
 * Declares what the network selection presenter needs from its screen: error displays, the network
 * list, the SSID prefix, the typed password and the chosen list index.
 */
package com.dravovex.remote.onboarding.select_network;

import com.dravovex.remote.domain.Network;
import com.dravovex.remote.onboarding.base.IBaseOnboardingView;

import java.util.List;

public interface IOnboardingSelectNetworkView extends IBaseOnboardingView {

    void showNoNetworksError();

    void showNetworks(List<Network> networks);

    String getSsidPrefix();

    String getPassword();

    void showPasswordError();

    void showWrongNetworkError();

    int getSelectedNetworkIndex();
}
