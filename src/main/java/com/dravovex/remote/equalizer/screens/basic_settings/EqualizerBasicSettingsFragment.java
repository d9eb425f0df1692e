/*
 * Shows and edits one EQ profile's room and subwoofer settings, acting as the view for
 * EqualizerBasicSettingsPresenter. Five EqSettingSeekbars each get an EqSetting; when the user
 * releases one, its step index is turned into an EqSettingsSet and sent to
 * presenter.applySettings. The preset, desk/stand and subwoofer controls call the matching
 * presenter methods directly. In the other direction, showProfile pushes a profile's snapshot into
 * the widgets while mSuppressEvents is true, so the click and switch handlers do not send those
 * programmatic changes back to the presenter.
 */
package com.dravovex.remote.equalizer.screens.basic_settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;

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
import com.dravovex.remote.service.tcp.SpeakerTcpService;
import com.dravovex.remote.ui.dialogs.DialogListener;
import com.dravovex.remote.ui.dialogs.EditDialogFragment;
import com.dravovex.remote.ui.widgets.EqSettingSeekbar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EqualizerBasicSettingsFragment extends BaseFragment<IEqualizerBasicSettingsView, EqualizerBasicSettingsPresenter>
        implements IEqualizerBasicSettingsView {

    @BindView(R.id.button_standard)
    Button mButtonStandard;
    @BindView(R.id.button_extra)
    Button mButtonExtra;
    @BindView(R.id.button_less)
    Button mButtonLess;
    @BindView(R.id.seek_bar_room)
    EqSettingSeekbar mSeekBarRoom;
    @BindView(R.id.seek_bar_distance_to_wall)
    EqSettingSeekbar mSeekBarDistanceFromWall;
    @BindView(R.id.seek_bar_distance_to_table)
    EqSettingSeekbar mSeekBarDistanceToDesk;
    @BindView(R.id.seek_bar_balance)
    EqSettingSeekbar mSeekBarBalance;
    @BindView(R.id.seek_bar_subwoofer_volume)
    EqSettingSeekbar mSeekBarSubwooferVolume;

    @BindView(R.id.button_desk_mode)
    Button mBtnDeskMode;

    @BindView(R.id.button_stand_mode)
    Button mBtnStandMode;

    @BindView(R.id.linear_desk)
    LinearLayout mLinearDesk;


    @BindView(R.id.switch_subwoofer)
    Switch mSwitchSubWoofer;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.linear_subwoofer_balance)
    LinearLayout mLinearSubwooferBalance;
    @BindView(R.id.linear_subwoofer_volume)
    LinearLayout mLinearSubwooferVolume;

    @BindView(R.id.layout_room_size)
    View mLayoutRoomSize;

    /**
     * True only while showProfile fills the widgets; the desk, stand and subwoofer handlers check
     * it and do nothing while it is set.
     */
    private boolean mSuppressEvents;

    private final Logger mLogger = LoggerFactory.getLogger(EqualizerBasicSettingsFragment.class);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_equalizer_user_settings;
    }


    /**
     * Shows the desk-distance row only when isDesk is true; GONE also frees its space in the
     * layout.
     */
    private void showDeskLayout(boolean isDesk) {
        mLinearDesk.setVisibility(isDesk ? View.VISIBLE : View.GONE);
    }

    /**
     * The seekbars get their EqSetting and listeners before the base class's onViewCreated runs.
     * The set* methods call getEqSetting() to convert values to steps, and onStopTrackingTouch
     * reads it too.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initSeekBars();
        super.onViewCreated(view, savedInstanceState);

    }

    private void initSeekBars() {
        mSeekBarDistanceFromWall.setEqSetting(EqSetting.DISTANCE_TO_WALL);
        mSeekBarDistanceToDesk.setEqSetting(EqSetting.DISTANCE_FROM_TABLE);
        mSeekBarRoom.setEqSetting(EqSetting.HOW_DUMPED_ROOM);
        mSeekBarBalance.setEqSetting(EqSetting.SUBWOOFER_BALANCE);
        mSeekBarSubwooferVolume.setEqSetting(EqSetting.SUBWOOFER_VOLUME);
        mSeekBarDistanceFromWall.setOnSeekBarChangeListener(new OnEqChangedListener(mSeekBarDistanceFromWall.getEqSetting()));
        mSeekBarDistanceToDesk.setOnSeekBarChangeListener(new OnEqChangedListener(mSeekBarDistanceToDesk.getEqSetting()));
        mSeekBarRoom.setOnSeekBarChangeListener(new OnEqChangedListener(mSeekBarRoom.getEqSetting()));
        mSeekBarBalance.setOnSeekBarChangeListener(new OnEqChangedListener(mSeekBarBalance.getEqSetting()));
        mSeekBarSubwooferVolume.setOnSeekBarChangeListener(new OnEqChangedListener(mSeekBarSubwooferVolume.getEqSetting()));
    }


    private void selectButton(Button button) {
        button.setSelected(true);
    }

    private void deselectButton(Button button) {
        button.setSelected(false);
    }

    public static EqualizerBasicSettingsFragment newInstance() {
        return new EqualizerBasicSettingsFragment();
    }

    /**
     * Keeps exactly one of the desk and stand buttons selected.
     */
    private void updateModeButtons(boolean isDeskChecked) {
        if (isDeskChecked) {
            selectButton(mBtnDeskMode);
            deselectButton(mBtnStandMode);
        } else {
            selectButton(mBtnStandMode);
            deselectButton(mBtnDeskMode);
        }
    }

    /**
     * Shows or hides both subwoofer rows together; if requestFocus fails, the exception is logged
     * at debug level and swallowed so it cannot stop the update.
     */
    @Override
    public void showSubwooferPlugged(boolean isPlugged) {
        mLinearSubwooferBalance.setVisibility(isPlugged ? View.VISIBLE : View.GONE);
        mLinearSubwooferVolume.setVisibility(isPlugged ? View.VISIBLE : View.GONE);
        try {
            mLinearSubwooferVolume.requestFocus();
        } catch (Exception exception) {
            mLogger.debug(exception.toString());
        }
    }

    /**
     * Requires the host activity to be a BaseActivity, which supplies the TCP service and profile
     * manager the presenter works with.
     */
    @Override
    protected EqualizerBasicSettingsPresenter createPresenter() {
        BaseActivity activity = (BaseActivity) getActivity();
        SpeakerTcpService speakerTcpService = activity.getTcpService();
        return new EqualizerBasicSettingsPresenter(speakerTcpService, activity.getEqProfileManager());
    }

    @Override
    public void close() {
        getActivity().onBackPressed();
    }

    /**
     * The host activity must implement IEqualizerModeIView, or the cast throws.
     */
    @Override
    public void showProfileName(String profileName) {
        ((IEqualizerModeIView) getActivity()).setProfileName(profileName);

    }

    /**
     * Marks at most one preset button: -1 clears all three, and 0, 1 and 2 select standard, extra
     * and less. Any other value leaves the buttons as they were, e.g. showProfile passing level
     * bits of 3 changes nothing.
     */
    public void selectPreset(int preset) {
        switch (preset) {
            case -1:
                deselectButton(mButtonStandard);
                deselectButton(mButtonExtra);
                deselectButton(mButtonLess);
                break;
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
     * Converts the stored value to a seekbar step through the EqSetting; setProgress from code
     * reports fromUser as false, so the listener does not send the value back.
     */
    public void setDeskDistance(int distanceFromTable, boolean isManualMode) {
        int stepIndex = mSeekBarDistanceToDesk.getEqSetting().getStepIndex(distanceFromTable);
        mSeekBarDistanceToDesk.setProgress(stepIndex);

    }

    public void setWallDistance(int distance, boolean withWall) {
        if (withWall) {
            int stepIndex = mSeekBarDistanceFromWall.getEqSetting().getStepIndex(distance);
            mSeekBarDistanceFromWall.setProgress(stepIndex);
        } else {
            // without a wall the slider is put at its far end
            mSeekBarDistanceFromWall.setProgress(mSeekBarDistanceFromWall.getMax());
        }

    }

    public void setRoomSize(int roomSize) {
        int stepIndex = mSeekBarRoom.getEqSetting().getStepIndex(roomSize);
        mSeekBarRoom.setProgress(stepIndex);

    }

    public void setBalance(int balance) {
        int stepIndex = mSeekBarBalance.getEqSetting().getStepIndex(balance);
        mSeekBarBalance.setProgress(stepIndex);
    }

    public void setSubwooferVolume(int subwooferVolume) {
        int stepIndex = mSeekBarSubwooferVolume.getEqSetting().getStepIndex(subwooferVolume);
        mSeekBarSubwooferVolume.setProgress(stepIndex);

    }

    public void hideProgress() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Each info button shows a fixed explanation dialog through the BaseActivity host.
     */
    @OnClick(R.id.button_balance_info)
    public void onBalanceInfoClick() {
        ((BaseActivity) getActivity()).showAlertDialog(R.string.text_information, R.string.text_balance_explanation);
    }

    /**
     * Each preset button sends its number to setBassExtension and passes the same number to
     * selectPreset, keeping the presenter and the selected button in step: 1 for extra, 2 for
     * less, 0 for standard.
     */
    @OnClick(R.id.button_extra)
    public void onButtonExtra() {
        presenter.setBassExtension(1);
        selectPreset(1);
    }

    @OnClick(R.id.button_less)
    public void onButtonLess() {
        presenter.setBassExtension(2);
        selectPreset(2);
    }

    @OnClick(R.id.button_standard)
    public void onButtonStandard() {
        presenter.setBassExtension(0);
        selectPreset(0);
    }

    @OnClick(R.id.button_desk_mode)
    public void onDeskModeClick() {
        if (!mSuppressEvents) {
            // Desk mode passes true to setDeskModeEnabled, and stand mode passes false.
            presenter.setDeskModeEnabled(true);
            selectButton(mBtnDeskMode);
            deselectButton(mBtnStandMode);
            showDeskLayout(true);
        }
    }

    /**
     * Hides the progress bar once the base class has torn the view down; hideProgress tolerates a
     * null field.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @OnClick(R.id.button_room_info)
    public void onRoomInfoClick() {
        ((BaseActivity) getActivity()).showAlertDialog(R.string.text_information, R.string.text_room_explanation);
    }

    @OnClick(R.id.button_save)
    public void onSaveProfileClicked() {
        presenter.saveProfile();

    }

    /**
     * Mirror of the desk handler: it sends false, selects the stand button and hides the desk row.
     */
    @OnClick(R.id.button_stand_mode)
    public void onStandModeClick() {
        if (!mSuppressEvents) {
            presenter.setDeskModeEnabled(false);
            selectButton(mBtnStandMode);
            deselectButton(mBtnDeskMode);
            showDeskLayout(false);
        }
    }

    /**
     * Fires whenever the switch is toggled, including by setChecked in showProfile, which is why
     * the suppress flag is checked first.
     */
    @OnCheckedChanged(R.id.switch_subwoofer)
    public void onSubwooferPluggedChange() {
        if (!mSuppressEvents) {
            presenter.setSubwooferPluggedIn(mSwitchSubWoofer.isChecked());
        }
    }

    /**
     * A null profile is replaced by a newly created one so the widgets are still filled from a
     * snapshot. Flag 0 selects desk mode and shows the desk row, flag 1 decides whether the wall
     * distance is used, and flag 3 decides whether the subwoofer rows show; the level bits pick
     * the preset.
     */
    @Override
    public void showProfile(EqSettingsProfile eqSettingsProfile) {


        if (eqSettingsProfile == null) {
            eqSettingsProfile = EqSettingsProfile.createWithName("");
        }
        EqSettingsSnapshot snapshot = eqSettingsProfile.getSnapshot();

        EqModeSettings modes = snapshot.getModeSettings();
        boolean withWall = modes.isFlag1Set();
        boolean isStand = modes.isFlag0Set();
        boolean withSubwoofer = modes.isFlag3Set();
        int levelBits = modes.getLevelBits();

        // Set before any widget changes so the switch and button handlers ignore them; it is
        // cleared again only at the end.
        mSuppressEvents = true;
        showDeskLayout(isStand);
        if (isStand) {
            selectButton(mBtnDeskMode);
            deselectButton(mBtnStandMode);
        } else {
            selectButton(mBtnStandMode);
            deselectButton(mBtnDeskMode);
        }
        mSwitchSubWoofer.setChecked(withSubwoofer);
        showSubwooferPlugged(withSubwoofer);

        // With a subwoofer, no preset is marked and the three preset buttons are disabled and
        // dimmed to half opacity; without one, the level bits choose the preset, e.g. 1 selects
        // extra.
        if (withSubwoofer) {
            selectPreset(-1);
        } else {
            selectPreset(levelBits);
        }

        mButtonLess.setEnabled(!withSubwoofer);
        mButtonStandard.setEnabled(!withSubwoofer);
        mButtonExtra.setEnabled(!withSubwoofer);

        mButtonLess.setAlpha(withSubwoofer ? 0.5f : 1.0f);
        mButtonStandard.setAlpha(withSubwoofer ? 0.5f : 1.0f);
        mButtonExtra.setAlpha(withSubwoofer ? 0.5f : 1.0f);

        updateModeButtons(isStand);
        // Each stored value becomes a seekbar step through its EqSetting; these setProgress calls
        // come from code, so the seekbar listeners ignore them on release.
        setWallDistance(snapshot.getDistanceFromWall(), withWall);
        setDeskDistance(snapshot.getDistanceFromDesk(), isStand);
        setRoomSize(snapshot.getRoom());
        setBalance(snapshot.getSubwooferBalance());
        setSubwooferVolume(snapshot.getSubwooferVolume());

        mSuppressEvents = false;
    }

    /**
     * The null check skips the call when the fragment is no longer attached; otherwise the host
     * must be an EqualizerModeActivity.
     */
    @Override
    public void showProfileSaved() {
        if (getActivity() != null)
            ((EqualizerModeActivity) getActivity()).setDspEnabled(true);
    }

    /**
     * Asks for a new profile name; confirming with a speaker_name entry creates a profile under
     * that name, and cancelling does nothing.
     */
    @Override
    public void showSaveError() {
        EditDialogFragment editDialogFragment = EditDialogFragment.newTitleInstance(R.string.text_save_new_profile_as);
        editDialogFragment.setListener(new DialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(Bundle bundle) {
                if (bundle != null && bundle.containsKey("speaker_name")) {
                    String newName = bundle.getString("speaker_name");
                    presenter.createProfile(newName);
                }
            }
        });
        editDialogFragment.show(getActivity().getSupportFragmentManager(), EditDialogFragment.class.getName());

    }


    /**
     * Remembers whether the latest progress change came from the user and, on release, sends only
     * user changes. For example, dragging the room slider to step 3 calls getSettingsSet(3) on its
     * EqSetting and passes the result to applySettings.
     */
    private class OnEqChangedListener implements SeekBar.OnSeekBarChangeListener {

        private boolean mFromUser;

        public OnEqChangedListener(EqSetting eqseting) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mFromUser = fromUser;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Uses the seekbar's own EqSetting, so one listener class serves all five sliders; a touch
         * with no progress change keeps mFromUser from the previous change.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!mFromUser) {
                return;
            }
            int progress = seekBar.getProgress();
            EqSettingSeekbar eqSettingSeekbar = (EqSettingSeekbar) seekBar;
            EqSetting eqSetting = eqSettingSeekbar.getEqSetting();
            EqSettingsSet settingsSet = eqSetting.getSettingsSet(progress);
            presenter.applySettings(settingsSet);
        }
    }
}
