/*
 * Settings screen for the connected speaker, acting as the view half of a presenter pair created
 * through BaseActivity. The presenter pushes state in through the ISettingsView callbacks, which
 * toggle rows, summaries, the error bar and the speaker drop-down. User input goes the other way:
 * ButterKnife click handlers either call the presenter or open another screen, and the two
 * switches feed PublishSubjects that are debounced before reaching the presenter. onCreate binds
 * the views and the speaker adapter. onStart subscribes the presenter and the switch streams, and
 * onStop tears both down, so they exist only while the screen is started.
 */
package com.dravovex.remote.settings_screen;

import io.reactivex.disposables.Disposable;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.aboutscreen.AboutActivity;
import com.dravovex.remote.advanced_settings.AdvancedSettingsActivity;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.domain.Email;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.instructions.InstructionsActivity;
import com.dravovex.remote.onboarding.activity.OnboardingActivity;
import com.dravovex.remote.preferences_screen.PreferencesActivity;
import com.dravovex.remote.speaker_screen.SpeakerActivity;
import com.dravovex.remote.standby_settings.StandByActivity;
import com.dravovex.remote.standby_settings.StandByPresenter;
import com.dravovex.remote.support.logging.FeedbackCreator;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.support_screen.SupportActivity;
import com.dravovex.remote.system_settings_screen.SystemSettingsActivity;
import com.dravovex.remote.ui.adapters.SpeakersAdapter;
import com.dravovex.remote.ui.adapters.navbar.Item;
import com.dravovex.remote.ui.adapters.navbar.SpeakerItem;
import com.dravovex.remote.ui.widgets.PreferenceItemView;
import com.dravovex.remote.ui.widgets.RedDotTextView;
import com.dravovex.remote.ui.widgets.SwitchPreferenceView;
import com.dravovex.remote.util.TransitionUtil;
import com.dravovex.remote.volume_settings.VolumeSettingsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


import io.reactivex.subjects.PublishSubject;

public class SettingsActivity extends BaseActivity<ISettingsView, ISettingsPresenter> implements ISettingsView {

    private Logger logger;

    @BindView(R.id.preference_preference)
    PreferenceItemView mPreferencePreference;
    @BindView(R.id.preference_volume_settings)
    PreferenceItemView mPreferenceVolumeSettings;
    @BindView(R.id.preference_update_firmware)
    PreferenceItemView mPreferenceUpdateFirmware;
    @BindView(R.id.preference_recovery_mode)
    PreferenceItemView mPreferenceRecoveryMode;

    @BindView(R.id.preference_standby_mode)
    PreferenceItemView mPreferenceStandbyMode;
    @BindView(R.id.preference_system)
    PreferenceItemView mPreferenceSystem;
    @BindView(R.id.preference_speaker_settings)
    PreferenceItemView mPreferenceSpeakerSettings;

    @BindView(R.id.enable_pairing)
    View enableBtPairingView;
    @BindView(R.id.layout_error_bar)
    View mLayoutError;
    @BindView(R.id.text_error_message)
    TextView mTextErrorMessage;

    @BindView(R.id.selected_speaker_name)
    RedDotTextView selectedSpeakerTextView;
    @BindView(R.id.list_speakers)
    ListView mListSpeakers;
    @BindView(R.id.view_empty_space)
    View emptySpace;
    @BindView(R.id.switch_inverse_lr)
    SwitchPreferenceView inverseSpeakersView;
    @BindView(R.id.switch_cable_mode)
    SwitchPreferenceView cableModeView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created in onCreate. showSpeakerList fills it, and onSpeakerItemClick reads it back by
     * position.
     */
    private SpeakersAdapter speakersAdapter;
    private Disposable inverseSpeakersSubscription;
    /**
     * Holds raw switch states for the activity's whole lifetime; each onStart attaches a new
     * debounced subscriber to this same subject. A PublishSubject does not replay, so values
     * pushed while nothing is subscribed (after onStop) are lost.
     */
    private PublishSubject<Boolean> inverseSpeakersSubject = PublishSubject.create();
    private Disposable cableModeSubscription;
    private PublishSubject<Boolean> cableModeSubject = PublishSubject.create();
    /**
     * Built in onCreate and used only by onSendLogsClicked.
     */
    private FeedbackCreator feedbackCreator;

    /**
     * The position indexes straight into the adapter. Rows whose Item is not a SpeakerItem are
     * ignored, so tapping them connects to nothing.
     */
    private void onSpeakerItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final Item item = speakersAdapter.getItem(position);
        if (item instanceof SpeakerItem) {
            presenter.connectToSpeaker(((SpeakerItem) item).getSpeaker());
        }
    }

    /**
     * Callback handed to composeFeedback; it forwards the finished email, with this activity as
     * context, to the presenter.
     */
    private void sendEmail(final Email email) {
        presenter.sendFeedbackEmail(email, this);
    }

    /**
     * Only feeds the subject; the presenter sees the value after the 500 ms debounce set up in
     * onStart.
     */
    private void onInverseSpeakersChanged(CompoundButton buttonView, boolean isChecked) {
        inverseSpeakersSubject.onNext(isChecked);
    }

    private void onCableModeChanged(CompoundButton buttonView, boolean isChecked) {
        cableModeSubject.onNext(isChecked);
    }

    /**
     * Consumer for the debounced stream, so it runs on the main thread after the burst of flips
     * has settled.
     */
    private void applyInverseSpeakers(Boolean isOn) throws Exception {
        presenter.setInverseSpeakers(isOn);
    }

    private void applyCableMode(Boolean isOn) throws Exception {
        presenter.setCableMode(isOn);
    }

    /**
     * Disables the interactive rows while loading. enableSettings re-enables exactly the same set, so
     * the two lists must stay in sync.
     */
    @Override
    public void disableSettings() {
        disableView(mPreferencePreference);
        disableView(mPreferenceStandbyMode);
        disableView(inverseSpeakersView);
        disableView(mPreferenceSpeakerSettings);
        disableView(mPreferenceVolumeSettings);
        disableView(cableModeView);
    }

    @Override
    public void enableSettings() {
        enableView(mPreferencePreference);
        enableView(mPreferenceStandbyMode);
        enableView(inverseSpeakersView);
        enableView(mPreferenceSpeakerSettings);
        enableView(mPreferenceVolumeSettings);
        enableView(cableModeView);
    }

    @Override
    public void showBluetoothPairing() {
        enableBtPairingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWiredMode() {
        cableModeView.setChecked(true);
    }

    @Override
    public void hideSpeakerList() {
        mPreferenceUpdateFirmware.setVisibility(View.GONE);
    }

    @Override
    protected ISettingsPresenter createPresenter() {
        // Every dependency comes from BaseActivity getters, and the arguments must stay in the
        // order SettingsPresenter's constructor expects.
        return new SettingsPresenter(getControlPointProvider(), getDeviceRegistry(), getSqlDeviceManager(), getRemoteDeviceManager(), getTcpService(),
                getNetworkChecker(), getSpeakerPowerSwitcher());
    }

    @Override
    public void setPreferencesSummary(boolean hasSpeakers, boolean inverseLR, boolean isGen2) {
        // With speakers present the summary is cleared. Otherwise inverseLR picks between two
        // families of text, and isGen2 matters only when inverseLR is true. For example,
        // hasSpeakers=false, inverseLR=true and isGen2=false selects preferences_lsx_summary.
        if (hasSpeakers) {
            mPreferencePreference.setSummary(null);
        } else {
            if (inverseLR) {
                if (isGen2) {
                    mPreferencePreference.setSummary(getString(R.string.preferences_lsx_ui_summary));
                } else {
                    mPreferencePreference.setSummary(getString(R.string.preferences_lsx_summary));
                }
            } else {
                mPreferencePreference.setSummary(getString(R.string.preferences_ls50w_summary));
            }
        }
    }

    @Override
    public void showMessage(int error, boolean isError) {
        // The int is a string resource id, so the setText(int) overload resolves it rather than
        // printing the number.
        mTextErrorMessage.setText(error);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoSpeakerState() {
        selectedSpeakerTextView.setRedDot(true);
        selectedSpeakerTextView.setText(R.string.no_speaker);
        // In single-choice mode, checking a position that no row can have leaves no real row
        // checked, so the list shows no selected speaker.
        selectItem(Integer.MIN_VALUE);
    }

    public void openSupport() {
        Intent supportIntent = new Intent(this, SupportActivity.class);
        startActivityWithTransition(supportIntent);
    }

    @Override
    public void showInstructions(int sourcesCount, String speakerName) {
        Intent instructions = new Intent(this, InstructionsActivity.class);
        // The extras use plain string keys, so the receiving screen must read them back with
        // exactly this spelling.
        instructions.putExtra("sources count", sourcesCount);
        instructions.putExtra("speaker name", speakerName);
        startActivity(instructions);
    }

    /**
     * The empty-space overlay is made visible before its transition runs, so the animation has a
     * visible view to act on. hideSpeakersList reverses this order.
     */
    public void showSpeakersList() {
        // The presenter is notified before the list becomes visible.
        presenter.reportSpeakerCount();
        emptySpace.setVisibility(View.VISIBLE);
        TransitionUtil.show(emptySpace);
        mListSpeakers.setVisibility(View.VISIBLE);
    }

    @Override
    public void enableUpdateFirmware() {
        enableView(mPreferenceUpdateFirmware);
    }

    @Override
    public void hideBluetoothPairing() {
        enableBtPairingView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(int errorMsg) {
        mLayoutError.setVisibility(View.VISIBLE);
        mTextErrorMessage.setText(errorMsg);
    }

    @Override
    public void disableUpdateFirmware() {
        disableView(mPreferenceUpdateFirmware);
    }

    @Override
    public void hideCableMode() {
        cableModeView.setVisibility(View.GONE);
    }

    @Override
    public void setSpeakerName(String speakerName) {
        selectedSpeakerTextView.setText(speakerName);
        selectedSpeakerTextView.setRedDot(false);
    }

    @Override
    public void hideUpdateFirmware() {
        mPreferenceUpdateFirmware.setVisibility(View.GONE);
    }

    @Override
    public void showFirmwareError() {
        // The null check must come first because the second getUserInfo call dereferences the
        // result. Users in the China region get a different dialog body.
        if (UserInfoDump.INSTANCE.getUserInfo() != null && UserInfoDump.INSTANCE.getUserInfo().isChina()) {
             showConfirmDialog(R.string.update_firmware_title, R.string.update_firmware_text_cn, R.string.exit_cap);
        } else {
            showConfirmDialog(R.string.update_firmware_title, R.string.update_firmware_text, R.string.exit_cap);
        }
    }

    @Override
    public void showDialog() {
        cableModeView.setVisibility(View.GONE);
    }

    @Override
    public void selectItem(int position) {
        // The list is in CHOICE_MODE_SINGLE (set in onCreate), so checking one row clears the
        // previous check.
        mListSpeakers.setItemChecked(position, true);
    }

    @Override
    public void hideErrorMessage() {
        mLayoutError.setVisibility(View.GONE);
    }

    @Override
    public void setVolumeSettingsSummary(String message) {
        mPreferenceVolumeSettings.setSummary(message);
    }

    // Inverse speaker settings
    @Override
    public void showMasterIsRight() {
        logger.debug("showMasterIsRight");
        // The switch encodes master side: unchecked means the master is right, and
        // showMasterIsLeft sets it checked.
        inverseSpeakersView.setChecked(false);
        inverseSpeakersView.setSummary(getString(R.string.inverse_lr_right));
    }

    @Override
    public void hideSpeakersList() {
        // Reverses showSpeakersList: the list disappears first, then the overlay transition runs
        // before the overlay is removed.
        mListSpeakers.setVisibility(View.GONE);
        TransitionUtil.hide(emptySpace);
        emptySpace.setVisibility(View.GONE);
    }

    @Override
    public void showAutoStandby(int itemId) {
        final String summary;
        // Case labels need compile-time constants, which the StandByPresenter fields must
        // therefore be. Any id other than the three handled ones leaves the row with an empty
        // summary.
        switch (itemId) {
            case StandByPresenter.AUTO_STANDBY_20_MINUTES:
                summary = getString(R.string.auto_standby_20);
                break;
            case StandByPresenter.AUTO_STANDBY_60_MINUTES:
                summary = getString(R.string.auto_standby_60);
                break;
            case StandByPresenter.AUTO_STANDBY_NEVER:
                summary = getString(R.string.auto_standby_never);
                break;
            default:
                summary = "";
                break;
        }
        mPreferenceStandbyMode.setSummary(summary);
    }

    @OnClick(R.id.preference_about)
    void onAboutClick() {
        Intent aboutIntent = new Intent(this, AboutActivity.class);
        startActivityWithTransition(aboutIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base class and any fragments still receive the result.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Update firmware
            case 1001:
                logger.debug("SettingsActivity onActivityResult from firmware update");
                if (resultCode != RESULT_OK) {
                    Preferences.getLastUpdateStep();
                }
                break;
        }
    }

    @OnClick(R.id.button_add_speaker)
    public void onAddNewSpeakerClick() {
        Intent onBoarding = new Intent(this, OnboardingActivity.class);
        // CLEAR_TOP, followed by finishAffinity below, means that after onboarding starts, no
        // activity of this task is left to go back to.
        onBoarding.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The speaker session is stopped before leaving, while this activity and its presenter are
        // still alive.
        presenter.stopSpeakerSession();
        startActivity(onBoarding);
        finishAffinity();
    }

    @OnClick(R.id.preference_advanced_settings)
    void onAdvancedSettingsClick() {
        Intent advancedIntent = new Intent(this, AdvancedSettingsActivity.class);
        startActivityWithTransition(advancedIntent);
    }

    @OnClick(R.id.toolbar_back)
    void onBackArrowClicked() {
        // Routed through onBackPressed so the toolbar arrow gets the same slide-out animation as
        // the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is called after super has finished the activity, so it replaces the default exit
        // animation with a left-to-right slide.
        overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks the bound ids up in it.
        setContentView(R.layout.activity_settings);

        feedbackCreator = new FeedbackCreator(getSqlDeviceManager(), this);

        ButterKnife.bind(this);

        // The logger is created only in onCreate. Calls to showMasterIsRight or showMasterIsLeft made
        // earlier would hit a null logger.
        logger = LoggerFactory.getLogger(SettingsActivity.class.getName());
        speakersAdapter = new SpeakersAdapter(this);
        mListSpeakers.setAdapter(speakersAdapter);
        // With splitting disabled, two fingers cannot tap two speaker rows at once and trigger two
        // connects.
        mListSpeakers.setMotionEventSplittingEnabled(false);
        // Single-choice mode is what lets selectItem and showNoSpeakerState mark one connected
        // speaker.
        mListSpeakers.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mListSpeakers.setOnItemClickListener(this::onSpeakerItemClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribeFromModel();
    }

    @OnClick(R.id.view_empty_space)
    public void onEmptySpaceClick() {
        // Tapping the overlay around the drop-down closes it.
        hideSpeakersList();
    }

    @OnClick(R.id.enable_pairing)
    public void onEnableBtPairingClicked() {
        presenter.enableBluetoothPairing();
    }

    @OnClick(R.id.text_error_message)
    void onErrorMessageClicked() {
        // The error bar is a tap target: tapping it opens a dialog with a longer explanation of
        // the connection loss.
        showAlertDialog(R.string.speaker_error_connection_lost, R.string.speaker_error_unable_to_connect_but_have_several_speakers);
    }

    @OnClick(R.id.header_name)
    public void onHeaderCliked() {
        // The header toggles the drop-down. Opening it first restarts discovery, so the list can
        // refresh while it is visible.
        if (mListSpeakers.getVisibility() == View.VISIBLE) {
            hideSpeakersList();
        } else {
            presenter.restartDiscovery();
            showSpeakersList();
        }
    }

    @OnClick(R.id.preference_preference)
    public void onPreferencePreferenceClicked() {
        Intent preferenceIntent = new Intent(this, PreferencesActivity.class);
        startActivityWithTransition(preferenceIntent);
    }

    @OnClick(R.id.preference_system)
    public void onPreferenceSystemClicked() {
        Intent systemIntent = new Intent(this, SystemSettingsActivity.class);
        // The same "Speaker_extra" key carries the current speaker to the system, speaker and
        // firmware screens.
        systemIntent.putExtra("Speaker_extra", presenter.getCurrentSpeaker());
        startActivityWithTransition(systemIntent);
    }

    @OnClick(R.id.preference_recovery_mode)
    public void onRecoveryModeClicked() {
        // The analytics flag is set before the screen opens. The "Recovery_mode" extra is the only
        // difference from the intent built in onUpdateFirmwareClicked.
        KefRemoteApplication.getAnalytics().setRecoveryModeStarted(true);
        Intent firmwareIntent = new Intent(this, FirmwareActivity.class);
        firmwareIntent.putExtra("Speaker_extra", presenter.getCurrentSpeaker());
        firmwareIntent.putExtra("From_Settings", true);
        firmwareIntent.putExtra("Recovery_mode", true);
        startActivityForResult(firmwareIntent, 1001);
    }

    @OnClick(R.id.send_logs)
    void onSendLogsClicked() {
        // Uses the same region test as showFirmwareError. Users in China get a locally composed
        // feedback email sent through the presenter, and everyone else goes to the support screen.
        if (UserInfoDump.INSTANCE.getUserInfo() != null && UserInfoDump.INSTANCE.getUserInfo().isChina()) {
            feedbackCreator.composeFeedback(this::sendEmail);
        } else {
            openSupport();
        }
    }

    @OnClick(R.id.preference_speaker_settings)
    void onSpeakerSettingsClicked() {
        Intent speakerTuneIntent = new Intent(this, SpeakerActivity.class);
        speakerTuneIntent.putExtra("Speaker_extra", presenter.getCurrentSpeaker());
        startActivityWithTransition(speakerTuneIntent);
    }

    @OnClick(R.id.preference_standby_mode)
    void onStandByPreferenceClicked() {
        Intent standByIntent = new Intent(this, StandByActivity.class);
        startActivityWithTransition(standByIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter subscribes before the switch listeners and streams exist, so callbacks it
        // triggers can reach views that are already bound.
        presenter.subscribeToModel();

        // Listeners are reattached on every start, pairing with the new subscriptions created
        // below.
        inverseSpeakersView.setOnCheckedChangedListener(this::onInverseSpeakersChanged);
        cableModeView.setOnCheckedChangedListener(this::onCableModeChanged);

        // Toggle events pass through a subject and are debounced by 500 ms, so a burst of switch
        // flips sends only the last value to the presenter. For example, flipping on, off, on
        // within 300 ms sends only "on". Results are delivered on the scheduler given by AndroidSchedulers.mainThread(),
        // not on the debounce timer's thread.
        final Observable<Boolean> inverseSpeakersObservable = inverseSpeakersSubject.debounce(500L, TimeUnit.MILLISECONDS);
        inverseSpeakersSubscription = inverseSpeakersObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(this::applyInverseSpeakers);

        final Observable<Boolean> cableModeObservable = cableModeSubject.debounce(500L, TimeUnit.MILLISECONDS);
        cableModeSubscription = cableModeObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(this::applyCableMode);

        // These three rows are hidden at the end of every onStart, after subscribeToModel, and no
        // code here makes them visible again.
        mPreferenceStandbyMode.setVisibility(View.GONE);
        inverseSpeakersView.setVisibility(View.GONE);
        mPreferenceRecoveryMode.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing also cancels a value still waiting in a 500 ms debounce window, so a flip made
        // just before stopping never reaches the presenter.
        presenter.unsubscribeFromModel();
        inverseSpeakersSubscription.dispose();
        cableModeSubscription.dispose();
    }

    @OnClick(R.id.preference_update_firmware)
    public void onUpdateFirmwareClicked() {
        Intent firmwareIntent = new Intent(this, FirmwareActivity.class);
        firmwareIntent.putExtra("Speaker_extra", presenter.getCurrentSpeaker());
        firmwareIntent.putExtra("From_Settings", true);
        // Without the "Recovery_mode" extra this opens the firmware screen for a normal update,
        // under the shared 1001 request code.
        startActivityForResult(firmwareIntent, 1001);
    }

    @OnClick(R.id.preference_volume_settings)
    void onVolumeSettingsClicked() {
        Intent volumeIntent = new Intent(this, VolumeSettingsActivity.class);
        startActivityWithTransition(volumeIntent);
    }

    @Override
    public void setSystemSummary(boolean hasSpeakers, boolean inverseLR) {
        // Only the combination of no speakers and inverseLR picks the alternate text. For example,
        // hasSpeakers=true with inverseLR=true still gets system_summary.
        if (!hasSpeakers && inverseLR) {
            mPreferenceSystem.setSummary(getString(R.string.system_lsx_summary));
        } else {
            mPreferenceSystem.setSummary(getString(R.string.system_summary));
        }
    }

    @Override
    public void showMasterIsLeft() {
        logger.debug("showMasterIsLeft");
        inverseSpeakersView.setChecked(true);
        inverseSpeakersView.setSummary(getString(R.string.inverse_lr_left));
    }

    @Override
    public void showSpeakerList(List<Item> items) {
        // Only the items are replaced here; the checked row is set separately through selectItem.
        speakersAdapter.setItems(items);
    }

    /**
     * Leaves the rows disabled and also disables the firmware row. Nothing here re-enables them
     * except enableSettings and enableUpdateFirmware.
     */
    @Override
    public void hideSpeakerSettings() {
        disableSettings();
        disableUpdateFirmware();
    }

    @Override
    public void showWirelessMode() {
        cableModeView.setChecked(false);
    }

    @Override
    public void resetConnectionState() {
        // Navigation side effects are delegated to Navigator, with this activity as the context.
        Navigator.resetConnectionState(this);
    }

    @Override
    public void showProductRegistrationPrompt(final String speakerName) {
        Navigator.showProductRegistrationPrompt(this, speakerName);
    }

    @Override
    public void showSpeakerUpdateMismatch() {
    }

    @Override
    public void showFirmwareUpdateInProgress() {
        // Same delegation pattern as resetConnectionState, with this activity passed to Navigator.
        Navigator.showFirmwareUpdateInProgress(this);
    }
}
