/*
 * Provides static helpers that the settings screen calls when the speaker-list state changes. A
 * new connection closes the main alert dialog if one is showing. Product registration does nothing
 * here. A firmware update is routed to the activity's own update handler.
 */
package com.dravovex.remote.settings_screen;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dravovex.remote.settings_screen.SettingsActivity;

/**
 * Screen changes of the settings screen for the speaker-list states whose own screens belong to the
 * main screen: firmware update, product registration and the alerts about the previous speaker.
 */
public final class Navigator {

    /**
     * Tag under which BaseActivity shows its single alert dialog, the firmware alert among them.
     */
    private static final String MAIN_ALERT_DIALOG_TAG = "mainAlertDialog";

    /**
     * Only static methods are offered, so no instances are made.
     */
    private Navigator() {
    }

    /**
     * A new connection starts: an alert still open about the previous speaker is closed.
     */
    public static void resetConnectionState(final FragmentActivity activity) {
        // findFragmentByTag returns null when no dialog is showing, and the instanceof check then
        // skips the dismissal.
        final Fragment alert = activity.getSupportFragmentManager().findFragmentByTag(MAIN_ALERT_DIALOG_TAG);
        // dismissAllowingStateLoss works even after the activity has saved its state, where a
        // plain dismiss would throw.
        if (alert instanceof DialogFragment) {
            ((DialogFragment) alert).dismissAllowingStateLoss();
        }
    }

    /**
     * Product registration is offered by the main screen, which asks again for an unregistered
     * speaker when it starts; the settings screen does not interrupt the user with it.
     */
    public static void showProductRegistrationPrompt(final FragmentActivity activity, final String speakerUdn) {
    }

    /**
     * An update is running or needed: the firmware screen opens for the current speaker, the same
     * way as the "update firmware" row, and its result comes back under request code 1001.
     */
    public static void showFirmwareUpdateInProgress(final SettingsActivity activity) {
        // Calls the same handler that SettingsActivity_ViewBinding attaches to the firmware row's
        // click.
        activity.onUpdateFirmwareClicked();
    }
}
