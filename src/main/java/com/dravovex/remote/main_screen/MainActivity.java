/*
 * Runs the main screen. It draws whatever the presenter pushes through the view interface: the
 * selected-speaker header, the list of found speakers, the source bar and source content panes,
 * the volume panel, the equalizer strip and two error bars. It passes taps back to the presenter.
 * The presenter is built in createPresenter from services the base activity supplies; it
 * subscribes in onStart and unsubscribes in onStop, and again in onDestroy, which also stops the
 * TCP service. Pane fragments are looked up by tag before being added, so repeated calls do not
 * stack copies. The flags speakersListVisible and errorShown pick which error bar shows, and
 * stateSaved suppresses alert dialogs once state has been saved.
 */
package com.dravovex.remote.main_screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.equalizer.screens.eq_container.EqualizerModeActivity;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.firmware.fragments.SourceBarLsxUpdatingFragment;
import com.dravovex.remote.instructions.InstructionsActivity;
import com.dravovex.remote.main_screen.no_speaker.PleaseConnectSpeakerFragment;
import com.dravovex.remote.main_screen.no_speaker.PleasePowerOnSpeakerFragment;
import com.dravovex.remote.onboarding.activity.OnboardingActivity;
import com.dravovex.remote.privacy_policy.PrivacyPolicyInfoDump;
import com.dravovex.remote.privacy_policy.PrivacyPolicyUpdateActivity;
import com.dravovex.remote.settings_screen.SettingsActivity;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.ui.adapters.SpeakersAdapter;
import com.dravovex.remote.ui.adapters.navbar.Item;
import com.dravovex.remote.ui.adapters.navbar.SpeakerItem;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;
import com.dravovex.remote.ui.dialogs.DialogListener;
import com.dravovex.remote.ui.dialogs.DoNotAskAgainDialogFragment;
import com.dravovex.remote.ui.dialogs.DoNotAskAgainDialogListener;
import com.dravovex.remote.ui.options_menu.EqProfileChooserType;
import com.dravovex.remote.ui.options_menu.IEqProfileChooserDelegate;
import com.dravovex.remote.ui.source_bar.SourceBarFragment;
import com.dravovex.remote.ui.source_bar.SourceBarLsxFragment;
import com.dravovex.remote.ui.volume.VolumeFragment;
import com.dravovex.remote.ui.widgets.ErrorBar;
import com.dravovex.remote.ui.widgets.RedDotTextView;
import com.dravovex.remote.util.GetUserCountryTask;
import com.dravovex.remote.util.TransitionUtil;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The generic BaseActivity supplies the presenter field and the service getters (TCP service, SQL
 * device manager and others) used throughout this class.
 */
public class MainActivity extends BaseActivity<IMainScreenIView, IMainScreenPresenter> implements IMainScreenIView {

    @BindView(R.id.progress_eq)
    ProgressBar mProgressEq;
    @BindView(R.id.frame_volume)
    FrameLayout mFrameVolume;
    @BindView(R.id.update_alert_box)
    RelativeLayout mUpdateAlertBox;
    @BindView(R.id.view_shadow_overlay)
    View mShadowOverlay;
    @BindView(R.id.view_empty_space)
    View mViewShadow;
    @BindView(R.id.list_speakers)
    ListView mListSpeakers;
    @BindView(R.id.error_in_speakers_list)
    ErrorBar errorInSpeakersList;
    @BindView(R.id.layout_error)
    ErrorBar mLayoutError;
    @BindView(R.id.frame_source_bar)
    FrameLayout mFrameSourceBar;
    @BindView(R.id.frame_source_content)
    FrameLayout mFrameSourceContent;
    @BindView(R.id.equalizer_line)
    View equalizerLine;
    @BindView(R.id.arrow_up)
    ImageView mEqualizerArrowUp;
    @BindView(R.id.equalizer_icon)
    ImageView mEqualizerIcon;
    @BindView(R.id.equalizer_profile_name)
    TextView mEqualizerProfileName;

    @BindView(R.id.selected_speaker_name)
    RedDotTextView selectedSpeakerTextView;

    @BindView(R.id.layout_speakers_list)
    View speakersListLayout;

    /**
     * Created in setupSpeakersList; item clicks are resolved to rows through this adapter.
     */
    private SpeakersAdapter speakersAdapter;
    /**
     * Bundle key that onCreate reads to restore whether the speaker list overlay was open.
     */
    private String speakersListVisibleKey = "speakers_list_visible";
    /**
     * True while the speaker list overlay is open; showErrorMessage and showMessage read it to
     * choose between the in-list error bar and the main one.
     */
    private boolean speakersListVisible = false;
    /**
     * Set by showErrorMessage and cleared by hideErrorMessage; the list show and hide methods
     * consult it before swapping the two error bars.
     */
    private boolean errorShown = false;
    private Logger logger;
    /**
     * True between onSaveInstanceState and onStateNotSaved; showAlertDialog skips showing dialogs
     * while it is set.
     */
    private boolean stateSaved;

    /**
     * Must run after ButterKnife.bind in onCreate, because mListSpeakers is only bound there.
     */
    private void setupSpeakersList() {
        speakersAdapter = new SpeakersAdapter(this);
        mListSpeakers.setAdapter(speakersAdapter);
        // With splitting off, touches are not split across child rows, so a second finger cannot
        // press another speaker row at the same moment.
        mListSpeakers.setMotionEventSplittingEnabled(false);

        // Single choice mode lets selectItem keep exactly one row checked as the current speaker.
        mListSpeakers.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListSpeakers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                Item item = speakersAdapter.getItem(position);

                // Only speaker rows start a connection; any other Item kind in the adapter is
                // ignored on tap.
                if (item instanceof SpeakerItem) {
                    presenter.connectToSpeaker(((SpeakerItem) item).getSpeaker());
                }
            }
        });
    }

    /**
     * Builds the listener for the new-profile prompt. On confirm it renames the profile to the
     * localized new-profile string, makes it the TCP service's current profile, and then opens the
     * equalizer screen through equalizerClicked, which is not in add-profile mode.
     */
    private DialogListener createNewProfileListener(final EqSettingsProfile profile) {
        return new DialogListener() {

            @Override
            public void onConfirm(Bundle bundle) {
                profile.setName(getString(R.string.new_profile));
                getTcpService().setCurrentEqProfile(profile);
                equalizerClicked();
            }

            @Override
            public void onCancel() {
                // Cancelling the new-profile prompt applies the current profile again rather than
                // keeping an unsaved one.
                presenter.reapplyEqProfile();
            }
        };
    }

    /**
     * On confirm, the presenter first puts the speaker into standby, and then the stored speaker
     * state in the SQL device manager is cleared. Cancel leaves everything as it was.
     */
    private DialogListener createPowerOffListener() {
        return new DialogListener() {

            @Override
            public void onConfirm(Bundle bundle) {
                presenter.switchSpeakerToStandby();
                getSqlDeviceManager().clearSpeakerState();
            }

            @Override
            public void onCancel() {
            }
        };
    }

    @OnClick(R.id.view_empty_space)
    public void onEmptySpaceClick() {
        hideSpeakersList();
    }

    /**
     * Shows the source bar for an LSX speaker or for other speakers
     *
     * @param isLsx whether the speaker is an LSX speaker
     */
    @Override
    public void showSourceBar(final boolean isLsx) {
        mFrameSourceBar.setVisibility(View.VISIBLE);
        mFrameSourceContent.setVisibility(View.VISIBLE);
        // A new fragment instance is built on every call but is only used when no fragment with
        // the matching tag exists. For example, two calls with true add one SourceBarLsxFragment;
        // a later call with false finds no "source_bar_tag" fragment and replaces it with a
        // SourceBarFragment.
        SourceBarFragment sourceBarFragment = isLsx ? new SourceBarLsxFragment() : new SourceBarFragment();
        String tag = isLsx ? "source_bar_lsx_tag" : "source_bar_tag";

        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_source_bar, sourceBarFragment, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Shows the firmware update dialog, with the China text for users in China
     */
    @Override
    public void showFirmwareError() {
        // When no user info has been loaded yet, the default, non-China text is shown.
        if (UserInfoDump.INSTANCE.getUserInfo() != null && UserInfoDump.INSTANCE.getUserInfo().isChina()) {
            showStyledAlertDialog(R.string.update_firmware_title, R.string.update_firmware_text_cn, R.string.exit_cap);
        } else {
            showStyledAlertDialog(R.string.update_firmware_title, R.string.update_firmware_text, R.string.exit_cap);
        }
    }

    /**
     * Sets the name of the current equalizer profile
     *
     * @param equalizerProfileText profile
     */
    @Override
    public void showEqProfileName(String equalizerProfileText) {
        mEqualizerProfileName.setText(equalizerProfileText);
    }

    /**
     * Hides the firmware update alert box
     */
    @Override
    public void resetConnectionState() {
        // Called from onActivityResult when the firmware screen returns RESULT_OK.
        mUpdateAlertBox.setVisibility(View.GONE);
    }

    /**
     * Shows the no speaker state and opens the please connect speaker fragment
     */
    @Override
    public void showNoSpeakerState() {
        selectedSpeakerTextView.setRedDot(true);
        selectedSpeakerTextView.setText(R.string.no_speaker);
        // Integer.MIN_VALUE is passed as the position, a value no list row has.
        selectItem(Integer.MIN_VALUE);
        showSourceContentFragment(new PleaseConnectSpeakerFragment());
    }

    /**
     * Each fragment class gets its own tag, its simple class name, so one instance per class is
     * reused. When a fragment with that tag already exists, the argument is discarded and the
     * existing one is put back into the frame. For example, calling showNoSpeakerState twice keeps
     * the first PleaseConnectSpeakerFragment.
     */
    public void showSourceContentFragment(Fragment fragment) {
        mFrameSourceContent.setVisibility(View.VISIBLE);

        // check if we already have a copy of the fragment in our fragment manager
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = fragment.getClass().getSimpleName();
        Fragment originalFragment = fragmentManager.findFragmentByTag(tag);
        if (originalFragment == null) {
            originalFragment = fragment;
        }
        // put the fragment into the source content frame
        fragmentManager
                .beginTransaction()
                .replace(R.id.frame_source_content, originalFragment, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Source bar: the speaker is standing by and cannot be reached over TCP.
     */
    public void showPleasePowerOnScreen() {
        showSourceContentFragment(new PleasePowerOnSpeakerFragment());
    }

    /**
     * Source bar: a power change has started, so the equalizer strip and its chooser go until the
     * presenter sees the new speaker mode.
     */
    public void updateSpeakerState() {
        hideEqSettingsChooser(false);
        hideEqualizerLine();
    }

    /**
     * Source bar: a power change has started, so the volume panel goes until the presenter sees
     * the new speaker mode.
     */
    public void updatePlayerState() {
        hideVolumePanel();
    }

    /**
     * Source bar: the speaker reported its source, whose pane goes into the source content frame.
     */
    public void onSourceModeUpdated() {
        mFrameSourceContent.setVisibility(View.VISIBLE);
    }

    /**
     * Source bar: the speaker is in standby and not connected, so its volume and equalizer cannot
     * be used.
     */
    public void onSpeakerUnavailable() {
        hideEqualizerLine();
        hideVolumePanel();
    }

    @Override
    public void showInstructions(final int sourcesCount, final String speakerName) {
        // InstructionsActivity has to read these extras under the same keys, spaces included.
        Intent intent = new Intent(this, InstructionsActivity.class);
        intent.putExtra("sources count", sourcesCount);
        intent.putExtra("speaker name", speakerName);
        startActivity(intent);
    }

    @Override
    public void showSpeakerList(final List<Item> items) {
        speakersAdapter.setItems(items);
    }

    @Override
    public void hideEqualizerLine() {
        // INVISIBLE keeps the strip's layout space, whereas the volume panel below uses GONE and
        // collapses.
        equalizerLine.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideVolumePanel() {
        mFrameVolume.setVisibility(View.GONE);
    }

    @Override
    public void hideSourceControls() {
        // The source bar collapses, but the content frame only turns INVISIBLE, so it keeps its
        // place in the layout.
        mFrameSourceBar.setVisibility(View.GONE);
        mFrameSourceContent.setVisibility(View.INVISIBLE);
    }

    public void showAlertDialog(final int titleId, final String message) {
        // Showing a DialogFragment after the activity state is saved throws IllegalStateException,
        // so the dialog is dropped in that window instead.
        if (!stateSaved) {
            AlertDialogFragment df = AlertDialogFragment.newStringInstance(getString(titleId), message, getString(R.string.ok));

            df.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void showAlertDialog(final int titleId, final int messageId) {
        if (!stateSaved) {
            AlertDialogFragment.newMessageInstance(titleId, messageId)
                    .show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void showFirmwareUpdateInProgress() {
        logger.debug("showUpdateFirmwareScreen");
        // The alert box stays visible so the user can reopen the firmware screen from it;
        // resetConnectionState hides it again.
        showUpdateAlertBox();

        Preferences.setNeedShowUpdateScreen(false);
        Intent intent = new Intent(MainActivity.this, FirmwareActivity.class);
        // The speaker handed on carries the version it reported, as the settings screens' does.
        Speaker speaker = presenter.getCurrentSpeaker();
        if (speaker != null && Preferences.getLastSpeakerFirmware() != null) {
            speaker.setFirmware(Preferences.getLastSpeakerFirmware());
        }
        intent.putExtra("Speaker_extra", speaker);
        // Request code 1001 is matched in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void showConnectionErrorDialog() {
        showAlertDialog(R.string.connection_error,
                R.string.speaker_error_unable_to_connect_but_have_several_speakers);
    }

    @Override
    public void setSpeakerName(final String name) {
        selectedSpeakerTextView.setText(name);
        // Clears the red dot that showNoSpeakerState sets.
        selectedSpeakerTextView.setRedDot(false);
    }

    @Override
    public void hidePleaseConnectSpeaker() {
        // Uses the same simple-class-name tag that showSourceContentFragment assigns, so the
        // fragment that method added is found here.
        String tag = PleaseConnectSpeakerFragment.class.getSimpleName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void hideSpeakerSettings() {
        hideEqualizerLine();
        hideSourceControls();
        hideVolumePanel();
    }

    @Override
    public View getEqChooserAnchor() {
        // The shadow overlay view serves as the anchor that the equalizer profile chooser is
        // positioned against.
        return mShadowOverlay;
    }

    @Override
    public void selectItem(int position) {
        mListSpeakers.setItemChecked(position, true);
    }

    @Override
    public void showAddEqProfileScreen() {
        // Matches equalizerClicked except for the add-profile flag, which opens the equalizer
        // screen straight into creating a profile.
        Intent intent = new Intent(MainActivity.this, EqualizerModeActivity.class);
        intent.putExtra("add profile", true);
        hideProgressDialog();
        startActivityWithTransition(intent);

        KefRemoteApplication.getAnalytics().logEqualizerOpened();
    }

    @Override
    public void hideErrorMessage() {
        mLayoutError.setVisibility(View.GONE);
        errorInSpeakersList.setVisibility(View.GONE);
        errorShown = false;
    }

    @Override
    public void showVolumePanel() {
        mFrameVolume.setVisibility(View.VISIBLE);

        // Added only once; later calls just make the frame visible again, and the existing
        // VolumeFragment keeps its state.
        String tag = VolumeFragment.class.getSimpleName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            VolumeFragment volumeFragment = new VolumeFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_volume, volumeFragment, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void hideSpeakersList() {
        // When an error is showing, it moves back from the in-list bar to the main bar, reversing
        // what showSpeakersList did.
        speakersListLayout.setVisibility(View.GONE);
        speakersListVisible = false;
        if (errorShown) {
            mLayoutError.setVisibility(View.VISIBLE);  // put back
            errorInSpeakersList.setVisibility(View.GONE);
        }
        TransitionUtil.hide(mViewShadow);
        mViewShadow.setVisibility(View.GONE);
    }

    public void showUpdateAlertBox() {
        mUpdateAlertBox.setVisibility(View.VISIBLE);
    }

    public void showSpeakersList() {
        // The shadow is made visible before the transition runs on it, and hideSpeakersList sets
        // it back to GONE.
        mViewShadow.setVisibility(View.VISIBLE);
        TransitionUtil.show(mViewShadow);
        speakersListLayout.setVisibility(View.VISIBLE);
        speakersListVisible = true;

        // The presenter is told the list was opened each time it is shown.
        presenter.reportSpeakerCount();

        if (errorShown) {
            errorInSpeakersList.setVisibility(View.VISIBLE);
            mLayoutError.setVisibility(View.GONE);
        }
    }

    public void hideSourceBarAndContent() {
        // Unlike hideSourceControls, both frames keep their layout space here.
        mFrameSourceBar.setVisibility(View.INVISIBLE);
        mFrameSourceContent.setVisibility(View.INVISIBLE);
    }

    public void hideSourceBar() {
        mFrameSourceBar.setVisibility(View.GONE);
    }

    @Override
    public void showEqualizerProgress() {
        // While the spinner replaces the icon, taps on the arrow and profile name are disabled so
        // the chooser cannot open mid-update.
        mEqualizerIcon.setVisibility(View.INVISIBLE);
        mProgressEq.setVisibility(View.VISIBLE);

        mEqualizerArrowUp.setClickable(false);
        mEqualizerProfileName.setClickable(false);
    }

    @Override
    public void hideEqualizerProgress() {
        // Besides undoing showEqualizerProgress, this also shows the equalizer line again after
        // hideEqualizerLine.
        equalizerLine.setVisibility(View.VISIBLE);
        mProgressEq.setVisibility(View.INVISIBLE);
        mEqualizerIcon.setVisibility(View.VISIBLE);

        mEqualizerArrowUp.setClickable(true);
        mEqualizerProfileName.setClickable(true);
    }

    @Override
    public void showSpeakerUpdateMismatch() {
        logger.debug("showUpdatingSpeaker");

        mFrameSourceBar.setVisibility(View.VISIBLE);
        mFrameSourceContent.setVisibility(View.VISIBLE);
        // Works like showSourceBar but with its own tag, so the updating bar replaces any normal
        // source bar. The content frame then gets the firmware update pane through
        // showSourceContentFragment.
        SourceBarLsxUpdatingFragment sourceBarFragment = new SourceBarLsxUpdatingFragment();
        String tag = "source_bar_lsx_updating_tag";

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_source_bar, sourceBarFragment, tag).commitAllowingStateLoss();
        }

        showSourceContentFragment(new UpdateFirmwareFragment());

    }

    @Override
    public void showNewProfileDetectedDialog(EqSettingsProfile profile) {
        final ConfirmDialogFragment dialog = ConfirmDialogFragment.newButtonsInstance(R.string.text_new_profile_detected_title,
                R.string.text_new_profile_detected_text, R.string.save, R.string.button_cancel);
        // The dialog cannot be dismissed by back or an outside tap, so the user has to choose save
        // or cancel.
        dialog.setCancelable(false);
        dialog.setListener(createNewProfileListener(profile));
        dialog.show(getSupportFragmentManager(), ConfirmDialogFragment.class.getName());
    }

    public void showPowerOffConfirm() {
        final ConfirmDialogFragment dialog = ConfirmDialogFragment.newButtonsInstance(R.string.power_off_speaker_title,
                R.string.power_off_speaker_text, R.string.ok, R.string.button_cancel);
        dialog.setListener(createPowerOffListener());
        dialog.show(getSupportFragmentManager(), ConfirmDialogFragment.class.getName());
    }

    @Override
    public void showDialog(AlertDialogFragment dialog) {
        dialog.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    @Override
    public void showErrorMessage(int message) {
        logger.debug("showErrorMessage messageResource: " + message);

        // Both bars get the text, so opening or closing the list later only has to swap their
        // visibility.
        errorInSpeakersList.setErrorText(message);
        mLayoutError.setErrorText(message);

        if (speakersListVisible) {
            errorInSpeakersList.setVisibility(View.VISIBLE);

            mLayoutError.setVisibility(View.GONE);
        } else {
            mLayoutError.setVisibility(View.VISIBLE);

            errorInSpeakersList.setVisibility(View.GONE);
        }

        // errorShown lets hideSpeakersList and showSpeakersList move the error between the main bar and
        // the in-list bar. Only hideErrorMessage clears it.
        errorShown = true;
    }

    @Override
    public void showMessage(int error, boolean showErrorOnScreen) {
        // Unlike showErrorMessage, this leaves errorShown unchanged, so the list show and hide
        // methods do not move this message between the bars.
        errorInSpeakersList.setErrorText(error);
        mLayoutError.setErrorText(error);

        if (speakersListVisible) {
            errorInSpeakersList.setVisibility(View.VISIBLE);

            mLayoutError.setVisibility(View.GONE);
        } else {
            errorInSpeakersList.setVisibility(View.GONE);
            mLayoutError.setVisibility(View.VISIBLE);
            errorInSpeakersList.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.update_alert_box)
    @Optional
    public void onUpdateAlertBoxClicked(){
        showFirmwareUpdateInProgress();
    }

    @OnClick({R.id.equalizer_profile_name, R.id.arrow_up})
    public void onEqProfileClick() {
        // An open speaker list is closed first so it does not sit over the chooser.
        if (speakersListLayout.getVisibility() == View.VISIBLE) {
            hideSpeakersList();
        }

        // The presenter is cast to the chooser delegate, so it must implement
        // IEqProfileChooserDelegate, or the cast throws ClassCastException.
        showEqProfileChooser(presenter.getEqProfiles(), getTcpService().getCurrentProfileId(),
                (IEqProfileChooserDelegate) presenter, EqProfileChooserType.BOTTOM);
    }

    @OnClick(R.id.selected_speaker_line)
    public void onHeaderCliked() {
        // Acts as a toggle; when opening, discovery restarts before the list is shown, so newly
        // found speakers can appear.
        if (speakersListLayout.getVisibility() == View.VISIBLE) {
            hideSpeakersList();
        } else {
            presenter.restartDiscovery();
            showSpeakersList();
        }
    }

    @OnClick(R.id.text_error_message)
    void onErrorMessageClicked() {
        showAlertDialog(R.string.speaker_error_connection_lost, R.string.speaker_error_unable_to_connect_but_have_several_speakers);
    }

    @OnClick(R.id.add_new_speaker)
    public void onAddNewSpeakerClick() {
        Intent intent = new Intent(this, OnboardingActivity.class);

        // The speaker session is stopped before onboarding starts, and finish removes this screen
        // from the back stack.
        presenter.stopSpeakerSession();

        startActivity(intent);
        finish();
    }

    @OnClick(2131296527)
    public void equalizerClicked() {
        Intent intent = new Intent(this, EqualizerModeActivity.class);
        // Opens the equalizer on the current profile rather than in add-profile mode;
        // createNewProfileListener also reaches this after saving a detected profile.
        intent.putExtra("add profile", false);
        hideProgressDialog();
        startActivityWithTransition(intent);

        KefRemoteApplication.getAnalytics().logEqualizerOpened();
    }

    @OnClick(R.id.text_error_message)
    public void onErrorMessageClick() {
        // Asks the presenter to connect again.
        presenter.connect();
    }

    @OnClick(2131297224)
    public void onShadowClicked() {
        hideEqSettingsChooser(false);
    }

    @OnClick(2131296908)
    void onRightIconClicked(View view) {
        startActivityWithTransition(new Intent(this, SettingsActivity.class));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set only after the superclass has saved state, which is the point from which fragment
        // transactions and dialog shows can fail.
        super.onSaveInstanceState(outState);
        // Set after the superclass saves state and cleared in onStateNotSaved; the dialog guards
        // read it.
        stateSaved = true;
    }

    @Override
    public void onStateNotSaved() {
        super.onStateNotSaved();
        stateSaved = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before binding, because ButterKnife resolves the view fields from
        // it.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        logger = LoggerFactory.getLogger(MainActivity.class.getName());

        setupSpeakersList();

        if (savedInstanceState != null) {
            // When the list visibility key is missing from the bundle, getBoolean returns false
            // and the list stays hidden.
            speakersListVisible = savedInstanceState.getBoolean(speakersListVisibleKey);
            speakersListLayout.setVisibility(speakersListVisible ? View.VISIBLE : View.GONE);
        }

        // Every creation starts in the no-speaker state; the presenter later replaces it once a
        // speaker is known.
        showNoSpeakerState();

        showPrivacyPolicyUpdateIfNeeded();
    }

    @Override
    protected void onDestroy() {
        logger.debug("onDestroy");
        super.onDestroy();
        // The presenter is unsubscribed here as well as in onStop, and the TCP service is stopped
        // after that.
        presenter.unsubscribeFromModel();
        getTcpService().stop();
    }

    private void showPrivacyPolicyUpdateIfNeeded() {
        logger.debug("showsPrivacyPolicyUpdateIfNeeded");

        String storedPolicyDate = Preferences.getLastPrivacyPolicyDate();
        // Either a missing info object or a missing date leaves actualPolicyDate null.
        String actualPolicyDate = (PrivacyPolicyInfoDump.INSTANCE.getInfo() != null && PrivacyPolicyInfoDump.INSTANCE.getInfo().getLastUpdateDate()!= null)? PrivacyPolicyInfoDump.INSTANCE.getInfo().getLastUpdateDate() : null;

        logger.debug("Last Privacy Policy Date: " + storedPolicyDate);
        logger.debug("Privacy Policy Last Update Date: " + actualPolicyDate);

        // The update screen opens when there is no stored date or the stored date differs. For
        // example, a stored "A" against an actual "B" opens it, two equal values do not, and a
        // null actual date always returns early.
        if (actualPolicyDate == null) {
            logger.debug("Privacy Policy Last Update Date is null");
            return;
        } else if (storedPolicyDate == null || !storedPolicyDate.equals(actualPolicyDate)) {
            // open screen
            Intent intent = new Intent(this, PrivacyPolicyUpdateActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected IMainScreenPresenter createPresenter() {
        // The presenter receives all of its services from the base activity's getters.
        return new ReactiveMainScreenPresenter(getControlPointProvider(), getDeviceRegistry(),
                getSqlDeviceManager(), getRemoteDeviceManager(), getTcpService(), getEqProfileManager(),
                getNetworkChecker(), getSpeakerPowerSwitcher(), getPingScanUtil());
    }

    @Override
    public void showProductRegistrationPrompt(String productName) {
        DoNotAskAgainDialogFragment dialog = DoNotAskAgainDialogFragment.newButtonsInstance(R.string.product_reg_title,
                R.string.product_reg_message,
                R.string.product_reg_ok,
                R.string.product_reg_cancel);
        dialog.setListener(new DoNotAskAgainDialogListener() {

            @Override
            public void onConfirm(Bundle args) {
                logger.debug("ProductRegister onConfirm");

                // The product name is added to the stored set only when it is absent, and the set
                // is written back only in that case.
                Set<String> registeredProducts = Preferences.getRegisteredSpeakers();
                if (!registeredProducts.contains(productName)) {
                    registeredProducts.add(productName);
                    Preferences.setRegisteredSpeakers(registeredProducts);
                }

                KefRemoteApplication.getAnalytics().logProductRegisterConfirm();

                GetUserCountryTask.UserInfoDto model = UserInfoDump.INSTANCE.getUserInfo();

                // The United States and Canada share the first URL, China is checked next, and
                // every other country gets the default URL.
                if (model.isUnitedStates() || model.isCanada()) {
                    presenter.openUrl(getString(R.string.product_reg_us_url));
                } else if (model.isChina()) {
                    presenter.openUrl(getString(R.string.product_reg_url_cn));
                } else {
                    presenter.openUrl(getString(R.string.product_reg_url));
                }
            }

            @Override
            public void onCancel() {
                // A plain cancel is treated as a cancel with the do-not-ask-again box unchecked.
                onCancelWithCheckbox(false);
            }

            @Override
            public void onCancelWithCheckbox(boolean doNotAskAgain) {
                logger.debug("ProductRegister onCancel doNotAskAgain: " + doNotAskAgain);
                KefRemoteApplication.getAnalytics().logProductRegisterCancel();
                // Ticking do-not-ask-again stores the product in the same registered set that
                // confirm uses, which marks it the same way.
                if (doNotAskAgain) {
                    Set<String> registeredProducts = Preferences.getRegisteredSpeakers();
                    if (!registeredProducts.contains(productName)) {
                        registeredProducts.add(productName);
                        Preferences.setRegisteredSpeakers(registeredProducts);
                    }
                }
            }
        });
        dialog.show(getSupportFragmentManager(), DoNotAskAgainDialogFragment.class.getName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing here and unsubscribing in onStop means model updates only reach the view
        // while the screen is started.
        presenter.subscribeToModel();
        hideEqSettingsChooser(false);
    }

    @Override
    protected void onStop() {
        logger.debug("onStop");
        super.onStop();
        presenter.unsubscribeFromModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile name is refreshed on every resume, which covers changes made on the
        // equalizer screen.
        presenter.showCurrentEqProfileName();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the request code of the firmware update screen
        if (requestCode == 1001) {
            logger.debug("MainActivity onActivityResult from firmware update");

            // Only a successful firmware screen hides the update alert box; any other result
            // leaves it showing.
            if (resultCode == Activity.RESULT_OK) {
                resetConnectionState();
            }
        }
    }
}
