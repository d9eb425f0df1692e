/*
 * Wires SettingsActivity to its layout. For each view, the constructor looks it up by id in the
 * source view, casts it to the field's type and stores it in the activity's field. For clickable
 * views it also installs a debouncing listener that calls the activity's handler. unbind()
 * reverses this in a fixed order: it clears the target first, then nulls every bound field on the
 * activity, then removes the listener from every stored clickable view. Each binding supports
 * exactly one unbind() after its constructor has completed.
 */
package com.dravovex.remote.settings_screen;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.PreferenceItemView;
import com.dravovex.remote.ui.widgets.RedDotTextView;
import com.dravovex.remote.ui.widgets.SwitchPreferenceView;

/**
 * Binds SettingsActivity's views and click handlers from a source view, and undoes that in
 * unbind(). Every view is required: a missing id or a wrong view type throws while binding.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields and handlers are bound; it becomes null after unbind(), which
     * marks the binding as cleared.
     */
    private SettingsActivity target;

    /**
     * Clickable views are kept here so unbind() can clear their listeners after the target's
     * fields are nulled.
     */
    private View viewPreferencePreference;
    /**
     * Set once in the constructor, and nulled by unbind() right after its listener is removed.
     */
    private View viewPreferenceVolumeSettings;
    private View viewPreferenceUpdateFirmware;
    private View viewPreferenceRecoveryMode;
    private View viewPreferenceStandbyMode;
    private View viewPreferenceSystem;
    private View viewPreferenceSpeakerSettings;
    private View viewEnablePairing;
    private View viewTextErrorMessage;
    private View viewViewEmptySpace;
    private View viewPreferenceAbout;
    private View viewButtonAddSpeaker;
    private View viewPreferenceAdvancedSettings;
    private View viewToolbarBack;
    private View viewHeaderName;
    private View viewSendLogs;

    /**
     * Binding runs in layout order and stops at the first missing id or wrong type. Fields and
     * listeners set before that point stay in place, the rest stay unset, and the exception goes
     * to the caller.
     */
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        // The description string appears only in the exception message for a missing id, naming
        // the field and handler the view was meant for.
        View preferencePreference = Utils.findRequiredView(source, R.id.preference_preference, "field 'mPreferencePreference' and method 'onPreferencePreferenceClicked'");
        // castView throws if the view is not a PreferenceItemView, and the message names the
        // field.
        target.mPreferencePreference = Utils.castView(preferencePreference, R.id.preference_preference, "field 'mPreferencePreference'", PreferenceItemView.class);
        viewPreferencePreference = preferencePreference;
        // DebouncingOnClickListener drops further clicks until the main thread gets to re-enable
        // it, so a fast double tap reaches the handler only once.
        preferencePreference.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The handler takes no arguments; the clicked view is not passed on.
                target.onPreferencePreferenceClicked();
            }
        });
        // The volume settings row follows the same find, cast, store and listen steps as the row
        // above.
        View preferenceVolumeSettings = Utils.findRequiredView(source, R.id.preference_volume_settings, "field 'mPreferenceVolumeSettings' and method 'onVolumeSettingsClicked'");
        target.mPreferenceVolumeSettings = Utils.castView(preferenceVolumeSettings, R.id.preference_volume_settings, "field 'mPreferenceVolumeSettings'", PreferenceItemView.class);
        viewPreferenceVolumeSettings = preferenceVolumeSettings;
        preferenceVolumeSettings.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onVolumeSettingsClicked();
            }
        });
        // The handler bound here is also the one Navigator.showFirmwareUpdateInProgress calls, so
        // both paths open the firmware screen the same way.
        View preferenceUpdateFirmware = Utils.findRequiredView(source, R.id.preference_update_firmware, "field 'mPreferenceUpdateFirmware' and method 'onUpdateFirmwareClicked'");
        target.mPreferenceUpdateFirmware = Utils.castView(preferenceUpdateFirmware, R.id.preference_update_firmware, "field 'mPreferenceUpdateFirmware'", PreferenceItemView.class);
        viewPreferenceUpdateFirmware = preferenceUpdateFirmware;
        preferenceUpdateFirmware.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onUpdateFirmwareClicked();
            }
        });
        View preferenceRecoveryMode = Utils.findRequiredView(source, R.id.preference_recovery_mode, "field 'mPreferenceRecoveryMode' and method 'onRecoveryModeClicked'");
        target.mPreferenceRecoveryMode = Utils.castView(preferenceRecoveryMode, R.id.preference_recovery_mode, "field 'mPreferenceRecoveryMode'", PreferenceItemView.class);
        viewPreferenceRecoveryMode = preferenceRecoveryMode;
        preferenceRecoveryMode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRecoveryModeClicked();
            }
        });
        View preferenceStandbyMode = Utils.findRequiredView(source, R.id.preference_standby_mode, "field 'mPreferenceStandbyMode' and method 'onStandByPreferenceClicked'");
        target.mPreferenceStandbyMode = Utils.castView(preferenceStandbyMode, R.id.preference_standby_mode, "field 'mPreferenceStandbyMode'", PreferenceItemView.class);
        viewPreferenceStandbyMode = preferenceStandbyMode;
        preferenceStandbyMode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onStandByPreferenceClicked();
            }
        });
        View preferenceSystem = Utils.findRequiredView(source, R.id.preference_system, "field 'mPreferenceSystem' and method 'onPreferenceSystemClicked'");
        target.mPreferenceSystem = Utils.castView(preferenceSystem, R.id.preference_system, "field 'mPreferenceSystem'", PreferenceItemView.class);
        viewPreferenceSystem = preferenceSystem;
        preferenceSystem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPreferenceSystemClicked();
            }
        });
        View preferenceSpeakerSettings = Utils.findRequiredView(source, R.id.preference_speaker_settings, "field 'mPreferenceSpeakerSettings' and method 'onSpeakerSettingsClicked'");
        target.mPreferenceSpeakerSettings = Utils.castView(preferenceSpeakerSettings, R.id.preference_speaker_settings, "field 'mPreferenceSpeakerSettings'", PreferenceItemView.class);
        viewPreferenceSpeakerSettings = preferenceSpeakerSettings;
        preferenceSpeakerSettings.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSpeakerSettingsClicked();
            }
        });
        // Stored as a plain View: the field needs no cast, so any view type is accepted for this
        // id.
        View enablePairing = Utils.findRequiredView(source, R.id.enable_pairing, "field 'enableBtPairingView' and method 'onEnableBtPairingClicked'");
        target.enableBtPairingView = enablePairing;
        viewEnablePairing = enablePairing;
        enablePairing.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onEnableBtPairingClicked();
            }
        });
        // Bound with no listener and with no stored view, so unbind() only nulls this field.
        target.mLayoutError = Utils.findRequiredView(source, R.id.layout_error_bar, "field 'mLayoutError'");
        View textErrorMessage = Utils.findRequiredView(source, R.id.text_error_message, "field 'mTextErrorMessage' and method 'onErrorMessageClicked'");
        // The error text is cast to TextView and is also clickable, so its taps go through
        // onErrorMessageClicked.
        target.mTextErrorMessage = Utils.castView(textErrorMessage, R.id.text_error_message, "field 'mTextErrorMessage'", TextView.class);
        viewTextErrorMessage = textErrorMessage;
        textErrorMessage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onErrorMessageClicked();
            }
        });
        // findRequiredViewAsType combines the lookup and the cast; views bound this way get a
        // field only and no listener.
        target.selectedSpeakerTextView = Utils.findRequiredViewAsType(source, R.id.selected_speaker_name, "field 'selectedSpeakerTextView'", RedDotTextView.class);
        target.mListSpeakers = Utils.findRequiredViewAsType(source, R.id.list_speakers, "field 'mListSpeakers'", ListView.class);
        // Gets both a field and a handler, like the pairing row, so unbind() both nulls the field
        // and removes its listener.
        View viewEmptySpace = Utils.findRequiredView(source, R.id.view_empty_space, "field 'emptySpace' and method 'onEmptySpaceClick'");
        target.emptySpace = viewEmptySpace;
        viewViewEmptySpace = viewEmptySpace;
        viewEmptySpace.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onEmptySpaceClick();
            }
        });
        // Both switches are bound as fields only; no change handling for them is wired here.
        target.inverseSpeakersView = Utils.findRequiredViewAsType(source, R.id.switch_inverse_lr, "field 'inverseSpeakersView'", SwitchPreferenceView.class);
        target.cableModeView = Utils.findRequiredViewAsType(source, R.id.switch_cable_mode, "field 'cableModeView'", SwitchPreferenceView.class);
        // The toolbar field; the back arrow is a separate view bound below with its own handler.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Gets a handler only and no field: the description names just the method, and unbind()
        // has no activity field to null for it.
        View preferenceAbout = Utils.findRequiredView(source, R.id.preference_about, "method 'onAboutClick'");
        viewPreferenceAbout = preferenceAbout;
        preferenceAbout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAboutClick();
            }
        });
        View buttonAddSpeaker = Utils.findRequiredView(source, R.id.button_add_speaker, "method 'onAddNewSpeakerClick'");
        viewButtonAddSpeaker = buttonAddSpeaker;
        buttonAddSpeaker.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddNewSpeakerClick();
            }
        });
        View preferenceAdvancedSettings = Utils.findRequiredView(source, R.id.preference_advanced_settings, "method 'onAdvancedSettingsClick'");
        viewPreferenceAdvancedSettings = preferenceAdvancedSettings;
        preferenceAdvancedSettings.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAdvancedSettingsClick();
            }
        });
        View toolbarBack = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onBackArrowClicked'");
        viewToolbarBack = toolbarBack;
        toolbarBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackArrowClicked();
            }
        });
        // onHeaderCliked is called exactly as spelled, so a rename on the activity side must be
        // mirrored here.
        View headerName = Utils.findRequiredView(source, R.id.header_name, "method 'onHeaderCliked'");
        viewHeaderName = headerName;
        headerName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onHeaderCliked();
            }
        });
        // This is the last binding; if any earlier lookup threw, this listener is never attached.
        View sendLogs = Utils.findRequiredView(source, R.id.send_logs, "method 'onSendLogsClicked'");
        viewSendLogs = sendLogs;
        sendLogs.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSendLogsClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local before the field is cleared, so the nulling below still reaches the
        // activity.
        SettingsActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding counts as used even if a later step fails.
        this.target = null;

        // Every field the constructor set on the activity is nulled, including those bound without
        // listeners such as mLayoutError, selectedSpeakerTextView and toolbar.
        target.mPreferencePreference = null;
        target.mPreferenceVolumeSettings = null;
        target.mPreferenceUpdateFirmware = null;
        target.mPreferenceRecoveryMode = null;
        target.mPreferenceStandbyMode = null;
        target.mPreferenceSystem = null;
        target.mPreferenceSpeakerSettings = null;
        target.enableBtPairingView = null;
        target.mLayoutError = null;
        target.mTextErrorMessage = null;
        target.selectedSpeakerTextView = null;
        target.mListSpeakers = null;
        target.emptySpace = null;
        target.inverseSpeakersView = null;
        target.cableModeView = null;
        // Only fields are handled up to here; the listeners are removed below.
        target.toolbar = null;

        // Listeners are removed so the views no longer hold references back to the activity.
        viewPreferencePreference.setOnClickListener(null);
        // Each view reference is dropped right after its listener is removed, in the same order
        // the constructor bound them.
        viewPreferencePreference = null;
        viewPreferenceVolumeSettings.setOnClickListener(null);
        viewPreferenceVolumeSettings = null;
        viewPreferenceUpdateFirmware.setOnClickListener(null);
        viewPreferenceUpdateFirmware = null;
        viewPreferenceRecoveryMode.setOnClickListener(null);
        viewPreferenceRecoveryMode = null;
        viewPreferenceStandbyMode.setOnClickListener(null);
        viewPreferenceStandbyMode = null;
        viewPreferenceSystem.setOnClickListener(null);
        viewPreferenceSystem = null;
        viewPreferenceSpeakerSettings.setOnClickListener(null);
        viewPreferenceSpeakerSettings = null;
        viewEnablePairing.setOnClickListener(null);
        viewEnablePairing = null;
        viewTextErrorMessage.setOnClickListener(null);
        viewTextErrorMessage = null;
        viewViewEmptySpace.setOnClickListener(null);
        viewViewEmptySpace = null;
        viewPreferenceAbout.setOnClickListener(null);
        viewPreferenceAbout = null;
        // Views bound only for a handler, such as the add-speaker button, can be reached only
        // through these stored references.
        viewButtonAddSpeaker.setOnClickListener(null);
        viewButtonAddSpeaker = null;
        viewPreferenceAdvancedSettings.setOnClickListener(null);
        viewPreferenceAdvancedSettings = null;
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewHeaderName.setOnClickListener(null);
        viewHeaderName = null;
        viewSendLogs.setOnClickListener(null);
        // After this the binding holds no views and cannot bind again; a new
        // SettingsActivity_ViewBinding is needed.
        viewSendLogs = null;
    }
}
