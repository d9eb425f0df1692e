package com.dravovex.remote.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.onboarding.hello_screen.SpeakerModel;
import com.dravovex.remote.onboarding.no_speaker_found.OnboardingNoSpeakerFoundFragment;
import com.dravovex.remote.onboarding.select_speaker.OnboardingSelectSpeakerFragment;
import com.dravovex.remote.onboarding.speaker_configuring.OnboardingSpeakerConfiguringFragment;
import com.dravovex.remote.onboarding.speaker_configuring.SpeakerConfiguringDialogFragment;
import com.dravovex.remote.onboarding.success_screen.OnboardingSuccessFragment;
import com.dravovex.remote.onboarding.wrong_network_connection.OnboardingWrongNetworkConnectionFragment;
import com.dravovex.remote.standin.StandInSpeakerTcp;
import com.dravovex.remote.testing.StandInSpeakerProcess;

import java.time.Duration;

import org.junit.Test;

/**
 * Job 5: configuring. The speaker is given the home network (SSID, password, security, cipher)
 * and its name over TCP, then restarts; the phone must come back to the home Wi-Fi
 * (wrong_network_connection while it doesn't) and the speaker is then searched for by its new
 * name (no_speaker_found, select_speaker). The success path to the main screen is
 * OnboardingFlowTest.
 */
public class SpeakerConfiguringTest extends OnboardingTestBase {

    @Test
    public void speakerGetsTheHomeNetworkThenThePhoneMustRejoinItBeforeTheSearch() throws Exception {
        try (StandInSpeakerTcp speaker = new StandInSpeakerTcp(50001)) {
            speaker.start();
            joinWifi("LSX-7F21");
            openConfiguring(SpeakerModel.LSX, "Den");
            // Waiting for exactly one restart means every write checked below has already arrived,
            // since the restart follows them.
            waitUntil("the speaker's restart", () -> speaker.getRestarts() == 1);
            // Codes 0x21 to 0x24 carry the home network as openConfiguring gave it: SSID,
            // password, and the "wpa2aes" choice split into security WPA2PSK and cipher AES. Code
            // 0x20 carries the name.
            assertEquals("Home", speaker.getString(0x21));
            assertEquals("secret pass", speaker.getString(0x24));
            assertEquals("WPA2PSK", speaker.getString(0x22));
            assertEquals("AES", speaker.getString(0x23));
            assertEquals("Den", speaker.getString(0x20));

            // the phone stays on the speaker's Wi-Fi
            waitUntil("the speaker set up", () -> text(R.id.text_speaker_rebooting)
                    .equals(activity.getString(R.string.speaker_rebooted)));
            // Advancing the looper by 30 seconds lets the screen's wait for the home network run
            // out while the phone is still on LSX-7F21.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            shown(OnboardingWrongNetworkConnectionFragment.class);

            // back from the system's Wi-Fi settings, on the home network; no speaker answers there
            joinWifi("Home");
            // Pausing and resuming the activity stands for the return from system settings, which
            // makes the flow check the network again and reopen configuring.
            controller.pause().resume();
            shown(OnboardingSpeakerConfiguringFragment.class);
            // The 90-second limit leaves room for the whole search to run before it gives up.
            waitUntil("the search's end", () -> activity.getSupportFragmentManager()
                    .findFragmentById(R.id.content) instanceof OnboardingNoSpeakerFoundFragment, 90_000);
            // The count still at one shows that returning to the home network did not configure
            // the speaker a second time.
            assertEquals(1, speaker.getRestarts());
        }
    }

    @Test
    public void unreachableSpeakerIsTriedAgainOnRequest() throws Exception {
        joinWifi("LSX-7F21");
        openConfiguring(SpeakerModel.LS_50, "Den");
        waitUntil("the error", () -> errorDialog() != null);

        try (StandInSpeakerTcp speaker = new StandInSpeakerTcp(50001)) {
            speaker.start();
            ((AlertDialog) errorDialog().requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil("the speaker's restart", () -> speaker.getRestarts() == 1);
            assertEquals("Den", speaker.getString(0x20));
        }
    }

    @Test
    public void severalSpeakersUnderTheNewNameAreOfferedToChooseFrom() throws Exception {
        // Ours starts with a factory name and serial SN-OURS-01, and the neighbour is already
        // called Den on other ports. Once ours is renamed Den, the search finds two speakers with
        // the same name.
        try (StandInSpeakerProcess ours = StandInSpeakerProcess.start("--name", "Factory name", "--serial", "SN-OURS-01");
             StandInSpeakerProcess neighbours = StandInSpeakerProcess.start("--name", "Den", "--serial", "SN-NEXT-01",
                     "--tcp-port", "50102", "--http-port", "8102")) {
            joinWifi("LSX-7F21");
            openConfiguring(SpeakerModel.LSX, "Den");
            waitUntil("the speaker set up", () -> text(R.id.text_speaker_rebooting)
                    .equals(activity.getString(R.string.speaker_rebooted)));
            // Joining Home as soon as the speaker reports its reboot lets the network check pass
            // without the wrong-network detour.
            joinWifi("Home");

            waitUntil("the choice", () -> activity.getSupportFragmentManager()
                    .findFragmentById(R.id.content) instanceof OnboardingSelectSpeakerFragment, 90_000);
            RecyclerView list = activity.findViewById(R.id.recycler_view_speakers);
            waitUntil("both speakers listed", () -> list.getAdapter().getItemCount() == 2);
            // Robolectric draws nothing on its own, so the list is measured and laid out by hand
            // to create view holders for both rows.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            View ourRow = null;
            // Both rows show Den, so the serial number is the only way to tell ours apart.
            for (int i = 0; i < 2; i++) {
                View row = list.findViewHolderForAdapterPosition(i).itemView;
                assertEquals("Den", ((TextView) row.findViewById(R.id.text_speaker_name)).getText().toString());
                if ("SN-OURS-01".equals(((TextView) row.findViewById(R.id.text_serial_number)).getText().toString())) {
                    ourRow = row;
                }
            }
            ourRow.performClick();
            // button_middle confirms the row chosen above.
            click(R.id.button_middle);
            waitUntil("connected", () -> activity.getSupportFragmentManager()
                    .findFragmentById(R.id.content) instanceof OnboardingSuccessFragment, 30_000);
            // The app must remember the chosen speaker's UDN, not the neighbour's.
            assertEquals(ours.getUdn(), Preferences.getLastConnectedSpeakerUdn());
        }
    }

    /**
     * Stores Home as the home SSID, which the later network check compares with the phone's Wi-Fi.
     * It also puts the speaker's name under the same SPEAKER key the name screen uses.
     */
    private void openConfiguring(SpeakerModel model, String name) {
        KefRemoteApplication.setHomeWifiSsid("Home");
        Bundle args = homeNetworkArguments(model, "Home", "wpa2aes", "secret pass");
        args.putString("com.dravovex.util.SPEAKER", name);
        activity.openSpeakerConfiguringScreen(args);
        shown(OnboardingSpeakerConfiguringFragment.class);
    }

    /**
     * Finds the dialog by its tag in the configuring fragment's child manager. It returns null
     * until the error is shown, which is what the wait above polls for.
     */
    private DialogFragment errorDialog() {
        OnboardingSpeakerConfiguringFragment configuring = (OnboardingSpeakerConfiguringFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.content);
        return (DialogFragment) configuring.getChildFragmentManager().findFragmentByTag(SpeakerConfiguringDialogFragment.TAG);
    }
}
