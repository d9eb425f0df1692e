/*
 * Runs the network selection step. It opens a management connection to the speaker on a background
 * handler thread, asks the speaker which Wi-Fi networks it sees, and keeps the result as the list
 * the screen shows. The listener keeps only named, distinct networks and retries once on failure
 * before reporting that no networks were found. The view reports the chosen index and password
 * back, and isEnteredDataValid checks them before the step moves on. The thread and the setup
 * manager live as long as the presenter and are shut down by destroy.
 */
package com.dravovex.remote.onboarding.select_network;

import android.text.TextUtils;

import com.dravovex.remote.util.TextValidator;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.Network;
import com.dravovex.remote.onboarding.base.IBaseOnboardingView;
import com.dravovex.remote.onboarding.base.OnboardingBasePresenter;
import com.dravovex.remote.playback.player.management.DeviceSetupManager;
import com.dravovex.remote.playback.player.management.IDeviceOnboardingManager;
import com.dravovex.remote.playback.player.management.IDeviceSetupListener;
import com.dravovex.remote.playback.player.management.ManagementHandlerThread;
import com.dravovex.remote.playback.player.management.SimpleDeviceSetupListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.annimon.stream.Stream;

public class OnboardingSelectNetworkPresenter extends OnboardingBasePresenter<IOnboardingSelectNetworkView> {

    private final Logger logger = LoggerFactory.getLogger(OnboardingSelectNetworkPresenter.class);

    private IDeviceSetupListener setupListener = new NetworksListReceivedListener();

    private List<Network> networks = new ArrayList<>();

    private ManagementHandlerThread handlerThread;
    private IDeviceOnboardingManager deviceManager;

    /**
     * This flag is set after the first empty-password warning, so the next check with an empty
     * password is accepted and a network without a password can still be used.
     */
    private boolean passwordWarningShown;

    /**
     * Counts the scan attempts left before the error is shown. It starts at 2 and is reset to 2
     * only after that error.
     */
    private AtomicInteger remainingScans;

    public OnboardingSelectNetworkPresenter() {
        super();
        // the speaker's own address on its set-up Wi-Fi
        handlerThread = new ManagementHandlerThread(System.getProperty("remote.speaker_setup_address", "192.168.1.12"));
        handlerThread.start();
        handlerThread.initHandler();
        deviceManager = new DeviceSetupManager(handlerThread);
        // The listener is attached before any request, so every scan result reaches
        // NetworksListReceivedListener.
        deviceManager.setListener(setupListener);
        remainingScans = new AtomicInteger(2);
    }

    /**
     * Callers must check that the view is non-null first, because this dereferences getView()
     * directly.
     */
    private String getSsidPrefix() {
        return getView().getSsidPrefix();
    }

    private void showError(int errorMessage) {
        IBaseOnboardingView view = getView();
        if (view != null) {
            view.showToast(errorMessage);
        }
    }

    public boolean isEnteredDataValid() {
        logger.debug("Network Screen, check Entered Data Correctness");
        boolean isValid = false;

        IOnboardingSelectNetworkView view = getView();
        if (view != null) {
            if (validateNetwork(getSsidPrefix())) {
                int selectedIndex = view.getSelectedNetworkIndex();
                if (selectedIndex == -1) {
                    logger.warn("Network Screen, error, not chosen wifi network");
                    view.showToast(R.string.error_select_ssid);
                } else {
                    // Example: a valid network, index 0 and an empty password fail on the first
                    // call and show the warning, and the same input returns true on the next call.
                    // A password of only spaces counts as empty because it is trimmed.
                    String password = view.getPassword().trim();
                    if (TextUtils.isEmpty(password)) {
                        if (passwordWarningShown) {
                            logger.warn("Network Screen, wifi network without password");
                            isValid = true;
                        } else {
                            logger.warn("Network Screen, error empty wifi password");
                            passwordWarningShown = true;
                            view.showPasswordError();
                        }
                    } else {
                        isValid = true;
                    }
                }
            } else {
                logger.warn("Network Screen, error, not correct wifi network");
                view.showWrongNetworkError();
            }
        }
        return isValid;
    }

    public void closeConnection() {
        logger.debug("Network Screen close connection");
        handlerThread.quit();
        deviceManager.dispose();
    }

    public String[] getNetworkNames() {
        String[] names = new String[0];

        if (networks != null) {
            int i = 0;
            names = new String[networks.size()];
            // Names keep the list's order, so dialog row i names networks.get(i).
            for (Network network : networks) {
                names[i] = network.getSsid();
                i++;
            }
        }
        return names;
    }

    public Network getSelectedNetwork() {
        IOnboardingSelectNetworkView view = getView();
        if (view != null) {
            int selectedIndex = view.getSelectedNetworkIndex();
            // The upper bound guards against an index chosen from an older, longer list.
            if (selectedIndex != -1 && selectedIndex < networks.size()) {
                return networks.get(selectedIndex);
            }
        }
        return null;
    }

    public void requestNetworkScan() {
        logger.info("Validate selected network");
        IOnboardingSelectNetworkView view = getView();
        if (view != null) {
            // The speaker is asked only after validateNetwork accepts the current network against
            // the model's SSID prefix. Otherwise, the wrong-network error is shown instead of a
            // scan.
            if (validateNetwork(getSsidPrefix())) {
                logger.debug("Request visible networks from speaker...");
                // The visible networks come back in onNetworksFound.
                deviceManager.requestNetworkList();
                view.showProgressDialog(R.string.scanning_wifi_networks, false);
            } else {
                logger.warn("Network validation failed, not connected to speaker WIFI");
                view.showWrongNetworkError();
            }
        }
    }

    public boolean isSsidValid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            showError(R.string.onboarding_error_ssid_is_empty);
        } else {
            // An SSID of 255 characters passes this check, while one of 256 or more shows the
            // too-long error. With no view attached, each failure returns false without a toast.
            if (ssid.length() > 255) {
                showError(R.string.onboarding_error_ssid_is_more_256);
            } else {
                if (TextValidator.hasValidCharacters(ssid)) {
                    return true;
                }
                showError(R.string.onboarding_error_ssid_invalid_characters);
            }
        }
        return false;
    }

    @Override
    public void destroy() {
        closeConnection();
    }

    private class NetworksListReceivedListener extends SimpleDeviceSetupListener {
        @Override
        public void onNetworksFound(boolean success, List<Network> networksList) {
            logger.debug("Network Screen, network list received result: {}", success);
            IOnboardingSelectNetworkView view = getView();
            if (view != null) {
                view.hideProgress();
                // The old list is cleared in both branches, so after a failed scan
                // getSelectedNetwork finds nothing at the earlier index.
                networks.clear();

                if (success && networksList != null && networksList.size() > 0) {
                    logger.info("Request visible networks OK");
                    // Entries whose SSID is null or empty are dropped, and duplicates are removed
                    // using Network's equals.
                    networks.addAll(Stream
                            .of(networksList)
                            .filter(network -> hasName(network))
                            .distinct()
                            .toList());
                    view.showNetworks(networks);
                } else {
                    // Example: a first failure lowers the count from 2 to 1 and scans again, and a
                    // second failure lowers it to 0, shows the no-networks error and resets the
                    // count to 2. A retry may show the wrong-network error instead if the phone
                    // has left the speaker's Wi-Fi.
                    remainingScans.decrementAndGet();
                    logger.warn("Request visible networks FAILED, remaining tries: {}", remainingScans.get());
                    if (remainingScans.get() > 0) {
                        logger.debug("Scan again");
                        requestNetworkScan();
                    } else {
                        logger.debug("Show error in UI");
                        view.showNoNetworksError();
                        remainingScans = new AtomicInteger(2);
                    }
                }
            }
        }

        private boolean hasName(Network network) {
            return !TextUtils.isEmpty(network.getSsid());
        }
    }
}
