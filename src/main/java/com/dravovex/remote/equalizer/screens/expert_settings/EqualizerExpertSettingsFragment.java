/*
 * Shows and edits the expert equalizer settings of one profile. The controls are six seekbars tied
 * to EqSetting values, three mode switches that show or hide their seekbar rows, a
 * phase-correction switch, three bass-extension preset buttons and plus/minus sub gain buttons.
 * User actions go to a presenter built from the host BaseActivity's TCP service and profile
 * manager, and the presenter drives the view back through methods such as showProfile,
 * showProfileSaved and showInvalidProfileError. showProfile fills every control while uiUpdating
 * is set, so the guarded handlers don't send loaded values back to the presenter. A seekbar change
 * is sent only when the user releases the thumb.
 */
package com.dravovex.remote.equalizer.screens.expert_settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.arch.BaseFragment;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.equalizer.logic.EqSetting;
import com.dravovex.remote.equalizer.logic.EqSettingsSet;
import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;
import com.dravovex.remote.equalizer.screens.eq_container.EqualizerModeActivity;
import com.dravovex.remote.equalizer.screens.eq_container.IEqualizerModeIView;
import com.dravovex.remote.playback.player.management.EqModeSettings;
import com.dravovex.remote.ui.dialogs.DialogListener;
import com.dravovex.remote.ui.dialogs.EditDialogFragment;
import com.dravovex.remote.ui.widgets.EqSettingSeekbar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EqualizerExpertSettingsFragment extends BaseFragment<IEqualizerExpertSettingsView,EqualizerExpertSettingsPresenter> implements
        IEqualizerExpertSettingsView {

    /**
     * Assigned in newInstance, and again in onViewCreated when it is still null.
     */
    private Logger logger;

    // Set while the UI is being filled from a profile so that change callbacks are ignored
    private boolean uiUpdating;

    /**
     * Each setting has a seekbar and a min and max label; initSeekBars ties each trio together
     * through updateMinMaxLabels.
     */
    @BindView(R.id.seek_bar_wall_mode)
    EqSettingSeekbar mSeekBarWallMode;
    @BindView(R.id.text_view_min_wall)
    TextView mTextMinWall;
    @BindView(R.id.text_view_max_wall)
    TextView mTextMaxWall;

    @BindView(R.id.seek_bar_desktop_mode)
    EqSettingSeekbar mSeekBarDeskMode;
    @BindView(R.id.text_view_min_desktop)
    TextView mTextMinDesk;
    @BindView(R.id.text_view_max_desktop)
    TextView mTextMaxDesk;

    @BindView(R.id.seek_bar_trebble)
    EqSettingSeekbar mSeekBarTreble;
    @BindView(R.id.text_view_min_treble)
    TextView mTextMinTreble;
    @BindView(R.id.text_view_max_treble)
    TextView mTextMaxTreble;

    @BindView(R.id.seekbar_hi_pass_mode)
    EqSettingSeekbar mSeekBarHiPassMode;
    @BindView(R.id.text_view_min_hi_pass)
    TextView mTextMinHiPass;
    @BindView(R.id.text_view_max_hi_pass)
    TextView mTextMaxHiPass;

    @BindView(R.id.seekbar_frequency)
    EqSettingSeekbar mSeekBarLpFrequency;
    @BindView(R.id.text_view_min_frequency)
    TextView mTextMinLpFrequency;
    @BindView(R.id.text_view_max_frequency)
    TextView mTextMaxLpFrequency;

    @BindView(R.id.seekbar_sub_gain)
    EqSettingSeekbar mSeekBarSubGain;
    @BindView(R.id.text_view_min_sub_gain)
    TextView mTextMinSubGain;
    @BindView(R.id.text_view_max_sub_gain)
    TextView mTextMaxSubGain;

    /**
     * Each mode switch has a row that is visible only while the switch is on (see showWallMode,
     * showDesktopMode and showHiPassMode).
     */
    @BindView(R.id.switch_wall_mode)
    Switch mSwitchWallMode;
    @BindView(R.id.linear_wall_mode)
    LinearLayout mLinearWallMode;
    @BindView(R.id.switch_desktop_mode)
    Switch mSwitchDesktopMode;
    @BindView(R.id.linear_desktop_mode)
    LinearLayout mLinearDesktopMode;
    @BindView(R.id.switch_hi_pass_mode)
    Switch mSwitchHiPassMode;
    @BindView(R.id.linear_hi_pass_mode)
    LinearLayout mLinearHiPassMode;

    @BindView(R.id.switch_phase_correction)
    Switch mSwitchPhaseCorrection;

    /**
     * Exactly one of plus and minus is selected at a time, through setPlusMinusSelected.
     */
    @BindView(R.id.button_plus)
    ImageButton btnPlus;
    @BindView(R.id.button_minus)
    ImageButton btnMinus;

    /**
     * Preset indexes are 0 for standard, 1 for extra and 2 for less, both in setPresetSelected and
     * in the click handlers.
     */
    @BindView(R.id.button_extra)
    Button mButtonExtra;
    @BindView(R.id.button_standard)
    Button mButtonStandard;
    @BindView(R.id.button_less)
    Button mButtonLess;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * The logger is set only on this path, which is why onViewCreated repeats the lookup when it
     * finds it null.
     */
    public static EqualizerExpertSettingsFragment newInstance() {

        EqualizerExpertSettingsFragment fragment = new EqualizerExpertSettingsFragment();
        fragment.logger = LoggerFactory.getLogger(EqualizerExpertSettingsFragment.class
                .getName());
        return fragment;
    }

    @Override
    public void close() {
        // Needs an attached activity; getActivity() returning null would throw here.
        getActivity().onBackPressed();
    }

    /**
     * The host activity must implement IEqualizerModeIView, or this cast throws
     * ClassCastException.
     */
    @Override
    public void showProfileName(String name) {
        ((IEqualizerModeIView)getActivity()).setProfileName(name);
    }

    /**
     * The host must be a BaseActivity, since the presenter's TCP service and profile manager come
     * from it.
     */
    @Override
    protected EqualizerExpertSettingsPresenter createPresenter() {
        BaseActivity activity = (BaseActivity)getActivity();
        return new EqualizerExpertSettingsPresenter(activity.getTcpService(), activity.getEqProfileManager());
    }

    /**
     * Selects one preset button and clears the other two. A value outside 0 to 2, such as 3 from
     * getLevelBits, matches no case and leaves the selection as it was.
     */
    public void setPresetSelected(int preset) {

        switch (preset) {

            case 0:
                selectButton(mButtonStandard);
                deselectButton(mButtonExtra);
                deselectButton(mButtonLess);
                break;
            case 1:
                selectButton(mButtonExtra);
                deselectButton(mButtonStandard);
                deselectButton(mButtonLess);
                break;
            case 2:
                selectButton(mButtonLess);
                deselectButton(mButtonExtra);
                deselectButton(mButtonStandard);
                break;
        }
    }

    /**
     * Programmatic setProgress reports fromUser as false to OnEqChangedListener, so these setters
     * never send settings on their own.
     */
    public void setDeskModeProgress(int progress) {
        mSeekBarDeskMode.setProgress(progress);
    }

    public void hideProgress() {
        // The null check makes this harmless when no progress bar is bound.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public void setHiPassModeProgress(int progress) {
        mSeekBarHiPassMode.setProgress(progress);
    }

    public void setSubGainProgress(int progress) {
        mSeekBarSubGain.setProgress(progress);
    }

    @OnClick(R.id.button_extra)
    public void onButtonExtra() {

        // Sends preset 1 to the presenter and then marks the button. The guard ignores clicks
        // while showProfile is filling the UI.
        if (!uiUpdating) {
            presenter.setBassExtension(1);
            setPresetSelected(1);
        }
    }

    @OnClick(R.id.button_less)
    public void onButtonLess() {
        if (!uiUpdating) {
            presenter.setBassExtension(2);
            setPresetSelected(2);
        }
    }

    @OnClick(R.id.button_minus)
    public void onButtonMinus() {
        if (!uiUpdating) {
            // The argument is true for minus, matching showProfile, where a set flag 6 selects the
            // minus button.
            presenter.setSubGain(true);
            setPlusMinusSelected(false);
        }
    }

    @OnClick(R.id.button_plus)
    public void onButtonPlus() {
        if (!uiUpdating) {
            presenter.setSubGain(false);
            setPlusMinusSelected(true);
        }
    }

    @OnClick(R.id.button_standard)
    public void onButtonStandard() {
        if (!uiUpdating) {
            presenter.setBassExtension(0);
            setPresetSelected(0);
        }
    }

    /**
     * Reads the switch state after the change, sends it and shows or hides the desk row. Calls to
     * setChecked from showProfile also reach this handler but are dropped by uiUpdating.
     */
    @OnCheckedChanged(R.id.switch_desktop_mode)
    public void onDeskModeClick() {
        if (!uiUpdating) {
            boolean enabled = mSwitchDesktopMode.isChecked();
            presenter.setDesktopMode(enabled);
            showDesktopMode(enabled);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgress();
    }

    @OnCheckedChanged(R.id.switch_hi_pass_mode)
    public void onHiPassModeClick() {
        if (!uiUpdating) {
            boolean enabled = mSwitchHiPassMode.isChecked();
            presenter.setHiPassMode(enabled);
            showHiPassMode(enabled);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unlike the other switches, this one has no row to show or hide.
     */
    @OnCheckedChanged(R.id.switch_phase_correction)
    public void onPhaseCorrectionModeClick() {
        if (!uiUpdating) {
            boolean enabled = mSwitchPhaseCorrection.isChecked();
            presenter.setPhaseCorrection(enabled);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Not gated by uiUpdating, since filling the UI never clicks this button.
     */
    @OnClick(R.id.save_profile)
    public void onSaveProfileClicked() {
        presenter.saveProfile();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // A fragment that was not created through newInstance has no logger yet, so it is looked
        // up here.
        if (logger == null) {
            logger = LoggerFactory.getLogger(EqualizerExpertSettingsFragment.class
                    .getName());
        }
        logger.debug("onViewCreated()");
        // Runs before super.onViewCreated, so the seekbars already have their settings, labels and
        // listeners.
        initSeekBars();
        super.onViewCreated(view, savedInstanceState);
    }

    @OnCheckedChanged(R.id.switch_wall_mode)
    public void onWallModeClick() {
        if (!uiUpdating) {
            boolean enabled = mSwitchWallMode.isChecked();
            presenter.setWallMode(enabled);
            showWallMode(enabled);
        }
    }

    public void setLpFrequencyProgress(int progress) {
        mSeekBarLpFrequency.setProgress(progress);
    }

    public void setTrebleProgress(int progress) {
        mSeekBarTreble.setProgress(progress);
    }

    public void setWallModeProgress(int progress) {
        mSeekBarWallMode.setProgress(progress);
    }

    @Override
    public void showProfile(EqSettingsProfile profile) {

        // A null profile leaves the UI untouched.
        if (profile == null) {
            return;
        }

        logger.debug("updateUi()");
        logger.debug("profile name: " + profile.getName());

        EqSettingsSnapshot eqSettings = profile.getSnapshot();
        EqModeSettings state = eqSettings.getModeSettings();

        // Maps the mode bits to controls: flag 1 is wall, flag 0 is desk, flag 3 is hi-pass, flag
        // 2 is phase correction, and a clear flag 6 means plus. The level bits pick the preset.
        boolean wallMode = state.isFlag1Set();
        boolean deskMode = state.isFlag0Set();
        boolean hiPassMode = state.isFlag3Set();
        boolean phaseCorrection = state.isFlag2Set();
        boolean plus = !state.isFlag6Set();
        int preset = state.getLevelBits();

        // Must be set before setChecked, because setChecked fires the OnCheckedChanged handlers;
        // without it each loaded value would be sent back to the presenter.
        uiUpdating = true;

        mSwitchWallMode.setChecked(wallMode);
        mSwitchDesktopMode.setChecked(deskMode);
        mSwitchHiPassMode.setChecked(hiPassMode);
        mSwitchPhaseCorrection.setChecked(phaseCorrection);

        setPresetSelected(preset);
        setPlusMinusSelected(plus);

        // Row visibility is set here directly because the handlers that normally do it are
        // suppressed.
        showWallMode(wallMode);
        showDesktopMode(deskMode);
        showHiPassMode(hiPassMode);

        // The snapshot fields are mapped to seekbars: room drives treble, subwoofer balance drives
        // hi-pass, subwoofer cutoff drives the low-pass frequency and subwoofer volume drives sub
        // gain.
        setWallModeProgress(eqSettings.getDistanceFromWall());
        setDeskModeProgress(eqSettings.getDistanceFromDesk());
        setTrebleProgress(eqSettings.getRoom());
        setHiPassModeProgress(eqSettings.getSubwooferBalance());
        setLpFrequencyProgress(eqSettings.getSubwooferCutoff());
        setSubGainProgress(eqSettings.getSubwooferVolume());

        uiUpdating = false;

    }

    @Override
    public void showProfileSaved() {
        // Turns DSP off on the host, which must be an EqualizerModeActivity; the call is skipped
        // when the fragment is detached.
        if (getActivity() != null) {
            ((EqualizerModeActivity) getActivity()).setDspEnabled(false);
        }
    }

    @Override
    public void showInvalidProfileError() {
        // Asks for a new profile name. On confirm, a bundle that is null or has no "speaker_name"
        // entry is ignored; otherwise the presenter attaches the profile under that name. Cancel
        // does nothing.
        final EditDialogFragment dialog = EditDialogFragment.newTitleInstance(R.string.text_save_new_profile_as);
        dialog.setListener(new DialogListener() {
            @Override
            public void onConfirm(final Bundle data) {
                if (data == null || !data.containsKey("speaker_name")) {
                    return;
                }
                final String profileName = data.getString("speaker_name");
                presenter.attachProfile(profileName);
            }

            @Override
            public void onCancel() {
                // Intentionally left blank
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), EditDialogFragment.class.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_equalizer_expert_settings;
    }

    /**
     * GONE collapses the row, so the controls below move up instead of leaving a gap.
     */
    private void showDesktopMode(boolean enabled) {
        mLinearDesktopMode.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void showHiPassMode(boolean enabled) {
        mLinearHiPassMode.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void showWallMode(boolean enabled) {
        mLinearWallMode.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds each label as the setting's text, a space and its unit; for example, a min text "a"
     * and unit "b" give "a b".
     */
    private void updateMinMaxLabels(EqSettingSeekbar seekbar, TextView labelMin, TextView labelMax) {

        EqSetting eqSetting = seekbar.getEqSetting();

        String minText = new StringBuilder(eqSetting.getMinText()).append(" ").append(eqSetting.getUnit()).toString();
        String maxText = new StringBuilder(eqSetting.getMaxText()).append(" ").append(eqSetting.getUnit()).toString();

        labelMin.setText(minText);
        labelMax.setText(maxText);
    }

    /**
     * Settings must be assigned first, because the label and listener steps read them back through
     * getEqSetting.
     */
    private void initSeekBars() {

        mSeekBarWallMode.setEqSetting(EqSetting.WALL_MODE_EQ);
        mSeekBarDeskMode.setEqSetting(EqSetting.DESK_MODE_EQ);
        mSeekBarTreble.setEqSetting(EqSetting.TREBLE_TRIM_AMOUNT);
        mSeekBarHiPassMode.setEqSetting(EqSetting.HP_FREQUENCY);
        mSeekBarLpFrequency.setEqSetting(EqSetting.SUB_OUT_LP_FREQUENCY);
        mSeekBarSubGain.setEqSetting(EqSetting.SUBWOOFER_VOLUME);

        updateMinMaxLabels(mSeekBarWallMode, mTextMinWall, mTextMaxWall);
        updateMinMaxLabels(mSeekBarDeskMode, mTextMinDesk, mTextMaxDesk);
        updateMinMaxLabels(mSeekBarTreble, mTextMinTreble, mTextMaxTreble);
        updateMinMaxLabels(mSeekBarHiPassMode, mTextMinHiPass, mTextMaxHiPass);
        updateMinMaxLabels(mSeekBarLpFrequency, mTextMinLpFrequency, mTextMaxLpFrequency);
        updateMinMaxLabels(mSeekBarSubGain, mTextMinSubGain, mTextMaxSubGain);

        mSeekBarWallMode.setOnSeekBarChangeListener(new OnEqChangedListener(mSeekBarWallMode.getEqSetting()));
        mSeekBarDeskMode.setOnSeekBarChangeListener(new OnEqChangedListener(mSeekBarDeskMode.getEqSetting()));
        mSeekBarTreble.setOnSeekBarChangeListener(new OnEqChangedListener(mSeekBarTreble.getEqSetting()));
        mSeekBarHiPassMode.setOnSeekBarChangeListener(new OnEqChangedListener(mSeekBarHiPassMode.getEqSetting()));
        mSeekBarLpFrequency.setOnSeekBarChangeListener(new OnEqChangedListener(mSeekBarLpFrequency.getEqSetting()));
        mSeekBarSubGain.setOnSeekBarChangeListener(new OnEqChangedListener(mSeekBarSubGain.getEqSetting()));
    }

    private void setPlusMinusSelected(boolean plus) {

        // Selects one of the pair and always clears the other.
        btnPlus.setSelected(plus);
        btnMinus.setSelected(!plus);
    }

    private void selectButton(Button button) {
        button.setSelected(true);
    }

    private void deselectButton(Button button) {
        button.setSelected(false);
    }

    /**
     * Sends one settings set per drag. The constructor argument is not stored; the setting is read
     * from the seekbar when the drag ends.
     */
    private class OnEqChangedListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Holds the fromUser flag of the most recent progress change and starts false. A touch
         * released without any movement reuses the value from the last change.
         */
        private boolean fromUser;

        public OnEqChangedListener(EqSetting eqSetting) {}

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.fromUser = fromUser;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Skips sending when the last change came from setProgress rather than from the user.
            if (!fromUser) {
                return;
            }

            int progress = seekBar.getProgress();
            // The cast holds because initSeekBars attaches this listener only to EqSettingSeekbar
            // views. For example, releasing at progress 40 sends getSettingsSet(40) for that
            // seekbar's setting.
            EqSettingsSet settingToSet = ((EqSettingSeekbar) seekBar).getEqSetting().getSettingsSet(progress);
            presenter.sendSettings(settingToSet);
        }
    }
}
