/*
 * Shows a volume seek bar, a value label, and volume and mute toggle buttons, and passes user
 * input to a VolumePresenter built from the host activity's TCP service. Button presses call the
 * presenter directly. Seek bar drags update the label and auto-hide timer at once, and the
 * debounced final value goes to setVolumeWithLimit. The presenter writes back through the
 * IVolumeView methods, which set the seek bar, label and toggles. onViewCreated wires the
 * listeners, onStart and onStop start and stop the presenter's listening, and onDestroyView ends
 * the seek bar stream.
 */
package com.dravovex.remote.ui.volume;

import com.jakewharton.rxbinding2.widget.RxSeekBar;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.arch.BaseFragment;
import com.dravovex.remote.ui.widgets.ToggleImageButton;
import com.dravovex.remote.util.TransitionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.BackpressureStrategy;

import java.util.concurrent.TimeUnit;

public class VolumeFragment extends BaseFragment<IVolumeView, VolumePresenter> implements IVolumeView {

    /**
     * Holds the seek bar stream made in onViewCreated, so onDestroyView can end it together with
     * the view it reads from.
     */
    private Disposable volumeSubscription;

    @BindView(R.id.button_volume)
    ToggleImageButton mButtonVolume;

    @BindView(R.id.button_mute)
    ToggleImageButton mButtonMute;

    @BindView(R.id.seek_bar_volume)
    SeekBar mSeekVolume;

    @BindView(R.id.text_volume_value)
    TextView mTextVolume;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_volume;
    }

    private void setupButtonListeners() {
        // Pressing the volume button leaves the show-or-hide choice to the presenter, which
        // decides from isVolumeShown.
        mButtonVolume.setOnStateChangeListener(new ToggleImageButton.IOnStateChangeListener() {
            @Override
            public void onPressed() {
                presenter.toggleVolumeVisibility();
            }

            @Override
            public void onStateChanged(boolean state) {

            }
        });
        // The mute press only asks the presenter to toggle mute on the speaker; setMuted later
        // sets this button from the state the speaker reports.
        mButtonMute.setOnStateChangeListener(new ToggleImageButton.IOnStateChangeListener() {
            @Override
            public void onPressed() {
                presenter.onMuteToggled();
            }

            @Override
            public void onStateChanged(boolean state) {

            }
        });
    }

    private void observeSeekBar() {
        // Progress is mirrored to the label and restarts the hide timer on every change, but the
        // speaker is only told once the user has paused for 500 ms; the first emission is dropped,
        // so binding the seek bar does not resend its starting value. Only the user's changes
        // count: a volume the speaker reports (setVolume) must not be sent back to it, nor replace
        // a value the user is still settling.
        volumeSubscription = RxSeekBar.userChanges(mSeekVolume)
                .toFlowable(BackpressureStrategy.LATEST)
                .doOnNext(this::onSeekProgress)
                .debounce(500, TimeUnit.MILLISECONDS)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSeekCommitted);
    }

    /**
     * Runs for every user change before the debounce, so the label follows the thumb and the
     * controls stay up while the user drags.
     */
    private void onSeekProgress(Integer progress) throws Exception {
        mTextVolume.setText(String.valueOf(progress));
        presenter.restartAutoHideTimer();
    }

    /**
     * Runs on the thread given by AndroidSchedulers.mainThread(), after the debounce.
     */
    private void onSeekCommitted(Integer progress) throws Exception {
        presenter.setVolumeWithLimit(progress);
    }

    @Override
    protected VolumePresenter createPresenter() {
        // The host activity must be a BaseActivity, or this cast throws ClassCastException; the
        // presenter uses that activity's TCP service.
        BaseActivity baseActivity = ((BaseActivity) getActivity());
        return new VolumePresenter(baseActivity.getTcpService());
    }

    @Override
    public boolean isVolumeShown() {
        // Counts as shown only while both the seek bar and the label have alpha above zero; either
        // one at 0 counts as hidden.
        return mSeekVolume.getAlpha() > 0 && mTextVolume.getAlpha() > 0;
    }

    @Override
    public void setMuted(boolean mute) {
        mButtonMute.setChecked(mute);
    }

    @Override
    public void showVolumeControls() {
        // The volume button's checked state is kept in step with the visibility of the controls.
        mButtonVolume.setChecked(true);
        TransitionUtil.showViews(mSeekVolume, mTextVolume);
    }

    @Override
    public void showVolumeLimitWarning() {
        ((BaseActivity) getActivity()).showVolumeLimit();
    }

    @Override
    public void hideVolumeControls() {
        mButtonVolume.setChecked(false);
        TransitionUtil.hideViews(mSeekVolume, mTextVolume);
    }

    @Override
    public void setVolume(int volume) {
        // The label is set by hand because this programmatic change does not pass through
        // onSeekProgress.
        mSeekVolume.setProgress(volume);
        mTextVolume.setText(String.valueOf(volume));
    }

    @Override
    public int getVolume() {
        // Read by the presenter to tell whether a volume the speaker reports differs from the one
        // on screen.
        return mSeekVolume.getProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check covers onDestroyView running before observeSeekBar has set the field.
        if (volumeSubscription != null) {
            volumeSubscription.dispose();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listening follows the fragment's started state; stopListening also pauses the speaker's
        // status polling.
        presenter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stopListening();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupButtonListeners();
        observeSeekBar();
    }

}
