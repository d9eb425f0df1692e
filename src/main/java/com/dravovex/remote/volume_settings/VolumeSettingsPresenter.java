/*
 * Relays volume-limit, balance and hardware-key step edits from an IVolumeSettingsView to
 * SpeakerTcpService and Preferences, and shows the results through the VolumeLimitationCallback
 * and BalanceCallback methods. subscribe must run first: it registers both callbacks, draws the
 * service's cached values and the stored step, then asks the speaker for fresh values. Confirmed
 * or reported values are drawn as they arrive, and a failed change redraws the cached value, so
 * the view drops an edit the speaker refused. unsubscribe, which destroy also runs, removes both
 * registrations.
 */
package com.dravovex.remote.volume_settings;

import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.service.tcp.SpeakerTcpService;
import com.dravovex.remote.service.tcp.TcpCallbackInvoker;
import com.dravovex.remote.service.tcp.callbacks.BalanceCallback;
import com.dravovex.remote.service.tcp.callbacks.VolumeLimitationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Volume limit and balance of the speaker, and the step of the phone's volume keys (kept in the
 * preferences). Speaker values are shown from the TCP service's state first, then from the
 * speaker's replies.
 */
public class VolumeSettingsPresenter extends BasePresenter<IVolumeSettingsView> implements VolumeLimitationCallback, BalanceCallback {

    public static final int BALANCE_CENTRE = 30;
    public static final int BALANCE_MAX = 60;
    public static final int VOLUME_MAX = 100;
    public static final int VOLUME_STEP_MAX = 10;

    private final Logger logger = LoggerFactory.getLogger(VolumeSettingsPresenter.class);
    private final SpeakerTcpService tcpService;

    public VolumeSettingsPresenter(SpeakerTcpService tcpService) {
        this.tcpService = tcpService;
    }

    public void subscribe() {
        // Callbacks are registered before the requests below go out, so no reply can arrive while
        // this presenter is not yet listening.
        tcpService.addVolumeLimitCallback(this);
        tcpService.addBalanceCallback(this);
        showStoredVolumeLimit();
        showStoredBalance();
        // The view gets the preference as stored, which setVolumeStep writes as step - 1.
        notifyView(IVolumeSettingsView::showVolumeStep, Preferences.getVolumeStepForHardwareButtons());
        tcpService.requestVolumeLimit();
        tcpService.requestBalance();
    }

    public void unsubscribe() {
        // After this the service no longer calls back into this presenter; call it when the view
        // goes away.
        tcpService.removeVolumeLimitCallback(this);
        tcpService.removeBalanceCallback(this);
    }

    /**
     * Turns the limit on or off, keeping the limit value the speaker holds.
     */
    public void setVolumeLimitEnabled(boolean isEnabled) {
        logger.debug("setVolumeLimitEnabled {}", isEnabled);
        // The limit flag is sent with the limit the service holds.
        tcpService.setVolumeLimitEnabled(isEnabled);
    }

    /**
     * Sets a new limit, which turns the limit on.
     */
    public void setVolumeLimit(int limit) {
        logger.debug("setVolumeLimit {}", limit);
        tcpService.setVolumeLimit(limit);
    }

    public void setBalance(int balance) {
        logger.debug("setBalance {}", balance);
        tcpService.setBalance(balance);
    }

    /**
     * Takes the step itself (1 to VOLUME_STEP_MAX); Preferences stores a 0-based selection.
     */
    public void setVolumeStep(int step) {
        // Maps the 1..VOLUME_STEP_MAX range onto 0..9: step 4 is stored as 3. The view is then
        // refreshed from the preference, not from the argument.
        Preferences.setVolumeStepForHardwareButtons(step - 1);
        notifyView(IVolumeSettingsView::showVolumeStep, Preferences.getVolumeStepForHardwareButtons());
    }

    /**
     * Shows the last limit and on/off flag that the speaker reported.
     */
    private void showStoredVolumeLimit() {
        // The view is checked by hand because showVolumeLimit takes two values; with no view
        // attached nothing is drawn.
        final IVolumeSettingsView view = getView();
        if (view != null) {
            view.showVolumeLimit(tcpService.getVolumeLimit(), tcpService.isVolumeLimitEnabled());
        }
    }

    private void showStoredBalance() {
        notifyView(IVolumeSettingsView::showBalance, tcpService.getBalance());
    }

    @Override
    public void destroy() {
        // Dropping both registrations keeps the service from calling a destroyed presenter.
        unsubscribe();
    }

    // VolumeLimitationCallback

    @Override
    public void onVolumeLimitationReceived(int limit, boolean isEnabled) {
        final IVolumeSettingsView view = getView();
        if (view != null) {
            view.showVolumeLimit(limit, isEnabled);
        }
    }

    @Override
    public void onVolumeLimitationSet(int limit, boolean isEnabled) {
        // A confirmed change is drawn the same way as a value the speaker reported.
        onVolumeLimitationReceived(limit, isEnabled);
    }

    /**
     * A failed change goes back to the limit the speaker last reported.
     */
    @Override
    public void onVolumeLimitationFailed(TcpAction action) {
        logger.debug("volumeLimitationFailed");
        showStoredVolumeLimit();
    }

    // BalanceCallback

    @Override
    public void onBalanceReceived(int balance) {
        notifyView(IVolumeSettingsView::showBalance, balance);
    }

    @Override
    public void onBalanceSet(int balance) {
        notifyView(IVolumeSettingsView::showBalance, balance);
    }

    @Override
    public void onBalanceFailed(TcpAction action) {
        logger.debug("balanceFailed");
        // Redraws the balance the service currently holds, which undoes the view's failed change.
        showStoredBalance();
    }

    @Override
    public void onTcpAction(TcpAction action) {
        // Hands the action and this presenter to TcpCallbackInvoker, which chooses the callback
        // method to run.
        TcpCallbackInvoker.onTcpAction(this, action);
    }
}
