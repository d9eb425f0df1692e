/*
 * A screen with a button that applies the audio signature and a progress bar shown while it waits,
 * driven by an EqSettingsSnapshot held in the presenter. While the fragment is resumed, the
 * presenter is registered with the TCP service as the EQ request handler. Each EQ update it
 * receives changes the snapshot and calls updateSignatureState here. The first snapshot comes from
 * the arguments bundle built by newInstance and is read in onViewCreated. The awaitingSignature
 * flag links the click handler to updateSignatureState: the button stays hidden until an update
 * reports the signature active, and then a toast confirms it.
 */
package com.dravovex.remote.equalizer.screens.kef_signature;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.arch.BaseFragment;
import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;
import com.dravovex.remote.equalizer.screens.eq_container.EqualizerModeActivity;
import com.dravovex.remote.playback.player.management.EqModeSettings;
import com.dravovex.remote.util.ToastUtils;

public class EqualizerKefAudioSignatureFragment extends BaseFragment<IKefAudioSignatureView, KefAudioSignaturePresenter> implements IKefAudioSignatureView {

    @BindView(R.id.button_create_new_profile)
    Button mButtonResetToSignature;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Set by a click and cleared only when an update reports the signature active; while it is
     * set, an inactive update leaves the button hidden.
     */
    private boolean awaitingSignature = false;

    public static EqualizerKefAudioSignatureFragment newInstance(EqSettingsSnapshot snapshot) {
        EqualizerKefAudioSignatureFragment fragment = new EqualizerKefAudioSignatureFragment();
        Bundle args = new Bundle();
        // onViewCreated reads the same key back, so both strings must match or the snapshot is
        // never handed to the presenter.
        args.putParcelable("com.dravovex.util.EQ_SETTINGS_PROFILE", snapshot);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_equalizer_signature;
    }

    @Override
    protected KefAudioSignaturePresenter createPresenter() {
        // The hosting activity must be a BaseActivity, or this cast throws ClassCastException; the
        // same cast is used in onPause and onResume.
        return new KefAudioSignaturePresenter(((BaseActivity) getActivity()).getTcpService());
    }

    @Override
    public void onPause() {
        super.onPause();
        ((BaseActivity) getActivity()).getTcpService().removeEqRequestHandler(presenter);
    }

    /**
     * A click swaps the button for the progress bar and has the screen send the audio signature
     * to the speaker; updateSignatureState ends the wait once the speaker reports it.
     */
    @OnClick(R.id.button_create_new_profile)
    public void onResetToSignatureClick() {
        awaitingSignature = true;
        mProgressBar.setVisibility(View.VISIBLE);
        mButtonResetToSignature.setVisibility(View.GONE);
        ((EqualizerModeActivity) getActivity()).setAdjustMode(EqModeSettings.AdjustMode.KEF_AUDIO_SIGNATURE);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).getTcpService().registerEqRequestHandler(presenter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without the argument, the presenter keeps its default snapshot and the button keeps the
        // visibility the layout gives it.
        if (args != null && args.containsKey("com.dravovex.util.EQ_SETTINGS_PROFILE")) {
            EqSettingsSnapshot eqSettingsSnapshot = args.getParcelable("com.dravovex.util.EQ_SETTINGS_PROFILE");
            presenter.setSettingsSnapshot(eqSettingsSnapshot);
            // This runs after the snapshot is set, so the first button state reflects the settings
            // that were passed in.
            updateSignatureState();
        }
    }

    /**
     * Hides the reset button when the signature is active; an inactive state shows it again unless a reset is pending.
     */
    @Override
    public void updateSignatureState() {
        boolean isActive = presenter.isSignatureActive();
        if (isActive) {
            if (awaitingSignature) {
                awaitingSignature = false;
                // The progress bar is hidden only here, when a pending reset completes.
                mProgressBar.setVisibility(View.INVISIBLE);
                ToastUtils.showToast(R.string.text_kef_audio_signature_applied);
            }
            mButtonResetToSignature.setVisibility(View.GONE);
        } else if (!awaitingSignature) {
            mButtonResetToSignature.setVisibility(View.VISIBLE);
        }
    }
}
