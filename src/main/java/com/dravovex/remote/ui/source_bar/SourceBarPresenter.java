/*
 * Drives the source bar from the speaker's mode reports. It registers as the TCP service's mode
 * callback, shows each polled or set mode on the view and reschedules polling after every result
 * or failure. Polling through this path waits for an EQ profile after attachView. User requests go
 * through applySpeakerMode, which may reject a power switch or start one, recording it on the
 * shared power switcher so mode reports are ignored until the speaker reaches that power state.
 */
package com.dravovex.remote.ui.source_bar;

import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.playback.player.management.SpeakerMode;
import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.service.tcp.SpeakerTcpService;
import com.dravovex.remote.service.tcp.callbacks.SpeakerModeCallback;
import com.dravovex.remote.support.SpeakerPowerSwitcher;

import io.reactivex.disposables.Disposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SourceBarPresenter extends BasePresenter<ISourceBarView> implements SpeakerModeCallback {
	private SpeakerTcpService tcpService;
	/**
	 * Set by the first EQ profile and cleared as polling starts, so that path starts polling only
	 * once per set.
	 */
	private boolean pollingReady = false;
	private SpeakerPowerSwitcher powerSwitcher;
	private Disposable modeSubscription;
	private Logger logger;

	public SourceBarPresenter(SpeakerTcpService tcpService, SpeakerPowerSwitcher powerSwitcher) {
		this.tcpService = tcpService;
		this.powerSwitcher = powerSwitcher;

		logger = LoggerFactory.getLogger(SourceBarPresenter.class.getSimpleName());
	}

	private void startModePollingIfReady() {
		if (isPollingReady()) {
			logger.debug("begin to poll equalizer mode, we're ready");
			pollingReady = false;
			schedulePoll(0);
		}
	}

	private boolean isPollingReady() {
		return pollingReady;
	}

	private boolean isModePollingIdle() {
		return tcpService.isModePollingIdle();
	}

	/**
	 * On the first EQ profile, stop listening, then start polling with no delay.
	 */
	private void onProfileLoaded(EqSettingsProfile eqSettingsProfile) throws Exception {
		modeSubscription.dispose();
		pollingReady = true;
		startModePollingIfReady();
	}

	@Override
	public void onAutoStandbyNotReceived() {
		executeOnView(ISourceBarView::onPowerOffRequested);
	}

	@Override
	public void attachView(ISourceBarView view) {
		super.attachView(view);

		logger.debug("attachView()");
		tcpService.addSpeakerModeCallback(this);
		// A failed EQ request ends the wait; the EQ screen reports it.
		modeSubscription = tcpService.observeEqProfiles()
				.subscribe(this::onProfileLoaded, error -> { });
	}

	/**
	 * Any mode with the high bit set reads as 0x80; otherwise only the low four bits count, so
	 * 0x1A reads as 10.
	 */
	public int getCurrentMode() {
		if (SpeakerMode.isHighBitSet(tcpService.getSpeakerMode())) {
			return 0x80;
		} else {
			// only the low four bits carry the source
			return tcpService.getSpeakerMode() & 0xf;
		}
	}

	private void schedulePoll(int initialDelay) {
		tcpService.resumeModePolling(initialDelay);
	}

	public String getSpeakerName() {
		return Preferences.getSpeakerName();
	}

	/**
	 * Any mode other than 16 counts as on, standby values included.
	 */
	public boolean isSpeakerOn() {
		return tcpService.getSpeakerMode() != 16;
	}

	/**
	 * Ignored while a power switch is pending. Values above 0x80 clamp to 0x80, for example 0x8A.
	 * The next poll comes after 10 when in standby without network standby, else after 5.
	 */
	@Override
	public void onSpeakerModeReceived(int mode) {
		if (powerSwitcher.isAnyRequested()) {
			return;
		}
		if (mode > 0x80) {
			mode = 0x80;
		}
		if (getView() != null) {
			getView().showSourceMode(mode, getSpeakerName());
		}
		if (mode == 0x80 && !tcpService.isNetworkStandbySupported()) {
			schedulePoll(10);
		} else {
			schedulePoll(5);
		}
	}

	void pauseModePolling() {
		tcpService.pauseModePolling();
	}

	/**
	 * Rejection runs first, so the power paths run only when network standby is supported; a plain
	 * source change reaches setSpeakerMode only when neither path applies.
	 */
	void applySpeakerMode(int mode) {
		if (tryRejectPowerSwitch(mode)) {
			return;
		}
		if (tryPowerSwitch(mode)) {
			return;
		}
		tcpService.setSpeakerMode(mode);
	}

	/**
	 * 0x80 takes the standby path. A source request while in standby takes the power-on path.
	 * Both set the pending flag before sending, so onSpeakerModeReceived ignores stale reports.
	 */
	private boolean tryPowerSwitch(int mode) {
		if (mode == 0x80) {
			powerSwitcher.setStandbyRequested(true);
			// Restarts polling at once, with period 0x01, to watch for the state change.
			resumeModePolling(0, 0x01);
			getView().showPoweringOff();
			getView().onSpeakerReady();
			tcpService.setSpeakerMode(mode);
			return true;
		}
		if (isInStandby()) {
			powerSwitcher.setPowerRequested(true);
			resumeModePolling(0, 0x01);
			// Shows the requested source before the powering-on notice, so its radio button
			// reflects the choice.
			getView().showSourceMode(mode, getSpeakerName());
			getView().showPoweringOn();
			getView().onSpeakerReady();
			tcpService.setSpeakerMode(mode);
			return true;
		}
		return false;
	}

	/**
	 * Only without network standby: a standby request gets the please-power-on screen, and a
	 * source request from standby gets the can't-power-on dialog.
	 */
	private boolean tryRejectPowerSwitch(int mode) {
		if (!tcpService.isNetworkStandbySupported()) {
			if (mode == 0x80) {
				getView().showPleasePowerOn();
				return true;
			} else if (isInStandby()) {
				getView().showCantPowerOn();
				return true;
			}
		}
		return false;
	}

	private void resumeModePolling(int initialDelay, int pollingPeriod) {
		tcpService.resumeModePolling(initialDelay, pollingPeriod);
	}

	private boolean isInStandby() {
		return SpeakerMode.isHighBitSet(tcpService.getSpeakerMode());
	}

	public boolean isNetworkStandbySupported() {
		return tcpService.isNetworkStandbySupported();
	}

	public void startModePolling() {
		logger.debug("start mode polling");
		schedulePoll(10);
	}

	/**
	 * While a power switch is pending, reports not yet in the target state are dropped. Once one
	 * matches, the flag clears, polling resumes after 5 and the method re-runs itself with the
	 * flag clear to take the plain path. The outer call then carries on past that block as well.
	 */
	@Override
	public void onSpeakerModeSet(int mode) {
		if (powerSwitcher.getStandbyRequested()) {
			if (!SpeakerMode.isHighBitSet(mode)) {
				return;
			}
			powerSwitcher.setStandbyRequested(false);
			schedulePoll(5);
			onSpeakerModeSet(mode);
		}
		if (powerSwitcher.getPowerRequested()) {
			if (SpeakerMode.isHighBitSet(mode)) {
				return;
			}
			powerSwitcher.setPowerRequested(false);
			schedulePoll(5);
			onSpeakerModeSet(mode);
		}
		// A plain source change paused the mode poll (pauseModePolling); it resumes here, as after a
		// power change, so the bar shows the new source and follows the speaker again.
		schedulePoll(5);
		if (!isModePollingIdle()) {
			if (getView() != null) {
				getView().showSourceMode(mode, getSpeakerName());
			}
		}
	}

	@Override
	public void onSpeakerModeNotReceived(TcpAction action) {
		// A missed report retries with no delay.
		schedulePoll(0);
	}

	@Override
	public void onAutoStandbyReceived(int autoStandby) {
	}

	@Override
	public void onAutoStandbySet(int autoStandby) {
	}

	@Override
	public void onMasterSpeakerReceived(int masterSpeaker) {
	}

	@Override
	public void onMasterSpeakerChanged(int masterSpeaker) {
	}

	@Override
	public void onTcpAction(TcpAction action) {
	}

	@Override
	public void destroy() {
		tcpService.removeSpeakerModeCallback(this);
		pauseModePolling();
	}

	@Override
	public void onSpeakerModeNotSet(TcpAction action) {
		// Reports the failure, then polls at once so the bar follows the speaker's reported mode
		// again.
		executeOnView(ISourceBarView::showConnectionError);
		schedulePoll(0);
	}
}
