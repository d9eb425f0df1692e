/*
 * Runs the source selector bar: taps on its radio buttons pass through a debounced stream to the
 * presenter, and the checked button picks the content fragment shown below. Mode polling starts
 * once the view exists. The presenter reports modes back through showSourceMode, which checks the
 * matching button, swaps the content and notifies the host. onStart opens the tap stream and
 * onStop disposes it.
 */
package com.dravovex.remote.ui.source_bar;

import io.reactivex.disposables.Disposable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.arch.BaseFragment;
import com.dravovex.remote.main_screen.MainActivity;
import com.dravovex.remote.main_screen.no_speaker.PleasePowerOnSpeakerFragment;
import com.dravovex.remote.playback.player.management.SpeakerMode;
import com.dravovex.remote.ui.source_bar.playback_supposting.bluetooth_source.BtSourceFragment;
import com.dravovex.remote.ui.source_bar.playback_supposting.pc_source.PcSourceFragment;
import com.dravovex.remote.ui.source_bar.playback_supposting.wifi_source.WifiSourceFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import io.reactivex.subjects.PublishSubject;

public class SourceBarFragment extends BaseFragment<ISourceBarView, SourceBarPresenter> implements ISourceBarView {

	@BindView(R.id.radiogroup_mode)
	RadioGroup mRadioGroupMode;
	private Disposable modeSubscription;

	/**
	 * Carries each tapped mode; emissions while stopped have no subscriber and are dropped.
	 */
	private PublishSubject<Integer> modeSubject = PublishSubject.create();

	/**
	 * Maps a speaker mode to its radio button, with -1 meaning nothing checked. Modes 9 and 15
	 * both map to the bt button, and 0x80 maps to -1 quietly. Any other unlisted value, say 3,
	 * first raises an unknown-source dialog showing 3, then also maps to -1.
	 */
	private int modeToButtonId(int mode) {
		switch (mode) {
			case 9:
			case 15:
				return R.id.radio_mode_bt;
			case 10:
				return R.id.radio_mode_aux;
			case 11:
				return R.id.radio_mode_opt;
			case 12:
				return R.id.radio_mode_pc;
			case 2:
				return R.id.radio_mode_wifi;
			case 0x80:
				return -1;
			default:
				getMainActivity().showAlertDialog(R.string.unknown_source, String.format(getString(R.string.unknown_source_number), mode));
				return -1;
		}
	}

	private void checkModeButton(int mode) {
		int modeButton = modeToButtonId(mode);
		if (modeButton == -1) {
			mRadioGroupMode.clearCheck();
		} else {
			mRadioGroupMode.check(modeButton);
		}
	}

	private MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	@Override
	public void onPowerOffRequested() {
		getMainActivity().showPowerOffConfirm();
	}

	@Override
	public void onStart() {
		super.onStart();

		if (presenter.isSpeakerOn()) {
			showSourceMode(presenter.getCurrentMode(), presenter.getSpeakerName());
		}

		// selections are debounced so quick taps only send the last mode
		modeSubscription = modeSubject
				.doOnNext(this::prepareModeChange)
				.debounce(500, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::applySpeakerMode);
	}

	/**
	 * Runs on every tap before the debounce, so mode polling pauses at the first tap rather than
	 * after the 500 ms quiet period.
	 */
	private void prepareModeChange(Integer mode) throws Exception {
		presenter.pauseModePolling();
	}

	/**
	 * Receives only the last tap of a burst, moved to the main thread because debounce emits on
	 * its own timer thread.
	 */
	private void applySpeakerMode(Integer mode) throws Exception {
		presenter.applySpeakerMode(mode);
	}

	@Override
	public void onStop() {
		super.onStop();
		modeSubscription.dispose();
	}

	@Override
	public void onSpeakerReady() {
		getMainActivity().updateSpeakerState();
		getMainActivity().updatePlayerState();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		presenter.startModePolling();
	}

	@Override
	protected SourceBarPresenter createPresenter() {
		BaseActivity activity = (BaseActivity) getActivity();
		return new SourceBarPresenter(activity.getTcpService(), activity.getSpeakerPowerSwitcher());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_source_bar;
	}

	/**
	 * Shows the content fragment for the checked button, reusing one already registered under the
	 * button id as tag. With nothing checked (id -1), it shows the standby panel when network
	 * standby is supported, otherwise the please-power-on screen.
	 */
	private void showSourceFragment() {
		FragmentManager manager = getActivity().getSupportFragmentManager();
		int checkedItemId = mRadioGroupMode.getCheckedRadioButtonId();
		Fragment fragment = manager.findFragmentByTag(String.valueOf(checkedItemId));
		if (fragment == null) {
			switch (checkedItemId) {
				case R.id.radio_mode_wifi:
					fragment = new WifiSourceFragment();
					break;
				case R.id.radio_mode_bt:
					fragment = new BtSourceFragment();
					break;
				case R.id.radio_mode_aux:
					fragment = new AuxSourceFragment();
					break;
				case R.id.radio_mode_opt:
					fragment = new OptSourceFragment();
					break;
				case R.id.radio_mode_pc:
					fragment = new PcSourceFragment();
					break;
				case -1:
					if (presenter.isNetworkStandbySupported()) {
						fragment = new StandbyFragment();
					} else {
						fragment = new PleasePowerOnSpeakerFragment();
					}
					break;
			}
		}
		// Skips the transaction when that fragment is already showing; commitAllowingStateLoss
		// lets it run even after the activity has saved its state.
		if(!fragment.isVisible()) {
			manager.beginTransaction()
					.replace(R.id.frame_source_content, fragment, String.valueOf(checkedItemId))
					.commitAllowingStateLoss();
		}
	}

	@Override
	public void showSourceMode(int mode, String speakerName) {
		// Any mode whose high bit is set collapses to 0x80, which maps to no button, clears the
		// radio group and so selects the standby or please-power-on content.
		if (SpeakerMode.isHighBitSet(mode)) {
			mode = 0x80;
		}
		checkModeButton(mode);
		getMainActivity().onSourceModeUpdated();
		showSourceFragment();
		// Without network standby the presenter refuses to power a standby speaker on, so the host
		// is told the speaker is unavailable.
		if (!presenter.isNetworkStandbySupported() && mode == 0x80) {
			getMainActivity().onSpeakerUnavailable();
		}
	}

	@Override
	public void showCantPowerOn() {
		getMainActivity().showAlertDialog(R.string.title_cant_power_on, R.string.text_cant_power_on);
	}

	@Override
	public void showConnectionError() {
		getMainActivity().showMessage(R.string.connection_error, false);
	}

	@Override
	public void showPoweringOn() {
		getMainActivity().showSourceContentFragment(new PoweringOnFragment());
	}

	@Override
	public void showPleasePowerOn() {
		getMainActivity().showPleasePowerOnScreen();
	}

	@Override
	public void showPoweringOff() {
		mRadioGroupMode.clearCheck();
		getMainActivity().showSourceContentFragment(new PoweringOffFragment());
	}

	/**
	 * Tapping the source already active sends 0x80, a standby request: with current mode 10 and an
	 * aux tap, 10 equals 10, so 0x80 goes out. Both branches feed the debounced stream, not the
	 * presenter directly.
	 */
	@OnClick({R.id.radio_mode_wifi, R.id.radio_mode_bt, R.id.radio_mode_aux, R.id.radio_mode_opt})
	void onSpeakerModeSelected(View button) {
		int mode = buttonIdToMode(button.getId());
		if (presenter.getCurrentMode() != mode) {
			modeSubject.onNext(mode);
		} else {
			modeSubject.onNext(0x80);
		}
	}

	@OnClick(R.id.radio_mode_pc)
	@Optional
	void onPcModeSelected(View button) {
		onSpeakerModeSelected(button);
	}

	/**
	 * Inverse of modeToButtonId for the five buttons; any other id throws, since only these
	 * buttons reach the click handler.
	 */
	private int buttonIdToMode(int buttonId) {
		switch (buttonId) {
			case R.id.radio_mode_bt:
				return 9;
			case R.id.radio_mode_aux:
				return 10;
			case R.id.radio_mode_opt:
				return 11;
			case R.id.radio_mode_pc:
				return 12;
			case R.id.radio_mode_wifi:
				return 2;
			default:
				throw new RuntimeException("Unknown mode button");
		}
	}
}
