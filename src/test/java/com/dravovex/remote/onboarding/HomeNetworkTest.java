package com.dravovex.remote.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.Network;
import com.dravovex.remote.main_screen.MainActivity;
import com.dravovex.remote.onboarding.activity.OnboardingActivity;
import com.dravovex.remote.onboarding.hello_screen.SpeakerModel;
import com.dravovex.remote.onboarding.select_network.OnboardingSelectNetworkFragment;
import com.dravovex.remote.onboarding.speaker_name.OnboardingSpeakerNameFragment;
import com.dravovex.remote.onboarding.success_screen.OnboardingSuccessFragment;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetNetworkList;
import com.dravovex.remote.standin.StandInSpeakerTcp;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;
import com.dravovex.remote.util.TextValidator;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 3: the home network picked from the list the speaker sees (TCP 0x2E through
 * DeviceSetupManager) and its password; the rules beneath: the list's parsing, the security and
 * cipher the speaker is later given, and the text checks.
 */
public class HomeNetworkTest extends OnboardingTestBase {

    @Test
    public void homeNetworkAndPasswordAreTakenFromTheSpeakersList() throws Exception {
        try (StandInSpeakerTcp speaker = new StandInSpeakerTcp(50001)) {
            speaker.start();
            openOnSpeakerWifi();

            AlertDialog picker = pickerFromSpeaker();
            assertEquals(2, picker.getListView().getCount());
            assertEquals("Home", picker.getListView().getItemAtPosition(0));
            pick(picker, 0);
            assertEquals("Home", text(R.id.text_selected_network));

            ((EditText) activity.findViewById(R.id.edit_text_password)).setText("secret pass");
            click(R.id.button_top);
            OnboardingSpeakerNameFragment name = shown(OnboardingSpeakerNameFragment.class);
            Network home = name.requireArguments().getParcelable("com.dravovex.util.HOME_NETWORK");
            assertEquals("Home", home.getSsid());
            assertEquals("WPA2PSK", home.getSecurityType());
            assertEquals("secret pass", name.requireArguments().getString("com.dravovex.util.HOME_NETWORK_PASSWORD"));

            // Back, to take another network
            activity.onBackPressed();
            shown(OnboardingSelectNetworkFragment.class);
            pick(pickerFromSpeaker(), 1);
            assertEquals("Guest", text(R.id.text_selected_network));
        }
    }

    @Test
    public void aSpeakerAddedAfterAFinishedOnboardingStillGetsTheList() throws Exception {
        activity.openSuccessScreen(arguments(SpeakerModel.LSX));
        shown(OnboardingSuccessFragment.class);
        click(R.id.button_middle);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();

        // "add new speaker" on the main screen
        controller = Robolectric.buildActivity(OnboardingActivity.class, new Intent(app, OnboardingActivity.class)).setup();
        activity = controller.get();
        try (StandInSpeakerTcp speaker = new StandInSpeakerTcp(50001)) {
            speaker.start();
            openOnSpeakerWifi();
            assertEquals(2, pickerFromSpeaker().getListView().getCount());
        }
    }

    @Test
    public void anEmptyPasswordIsQueriedOnceThenTakenForAnOpenNetwork() throws Exception {
        try (StandInSpeakerTcp speaker = new StandInSpeakerTcp(50001)) {
            speaker.start();
            openOnSpeakerWifi();
            pick(pickerFromSpeaker(), 1);

            click(R.id.button_top);
            assertEquals(R.string.error_enter_password, alertMessage("mainAlertDialog"));
            shown(OnboardingSelectNetworkFragment.class);
            click(R.id.button_top);
            Network guest = shown(OnboardingSpeakerNameFragment.class).requireArguments().getParcelable("com.dravovex.util.HOME_NETWORK");
            assertEquals("Guest", guest.getSsid());
            assertEquals("NONE", guest.getSecurityType());
        }
    }

    @Test
    public void listIsAskedTwiceThenTheUserIsToldNoneCame() throws Exception {
        // a speaker that hangs up on every request
        try (ServerSocket speaker = new ServerSocket(50001, 5, InetAddress.getLoopbackAddress())) {
            AtomicInteger requests = new AtomicInteger();
            Thread hangingUp = new Thread(() -> {
                try {
                    for (;;) {
                        Socket request = speaker.accept();
                        requests.incrementAndGet();
                        request.close();
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            });
            hangingUp.setDaemon(true);
            hangingUp.start();

            openOnSpeakerWifi();
            click(R.id.layout_choose_network);
            waitUntil("the error", () -> alertMessage("mainAlertDialog") != 0);
            assertEquals(R.string.error_no_available_networks, alertMessage("mainAlertDialog"));
            assertEquals(2, requests.get());
        }
    }

    @Test
    public void theListIsAskedOnlyOnTheSpeakersWifi() {
        joinWifi("Home");
        activity.openSelectNetworkScreen(arguments(SpeakerModel.LSX));
        shown(OnboardingSelectNetworkFragment.class);
        click(R.id.layout_choose_network);
        assertEquals(R.string.error_wrong_network_lsx, alertMessage(AlertDialogFragment.class.getCanonicalName()));
    }

    @Test
    public void networkListRepliesGiveEachNetworkWithItsSecurityAndCipher() {
        TcpActionGetNetworkList list = new TcpActionGetNetworkList(8192);
        list.setResponseBytes(reply("<bss_list>"
                + bss("Flat 3", "wpaaes", "wpa2tkip")
                + bss("Cafe", "none")
                + bss("Old", "wep")
                + bss("Legacy", "wpatkip")
                + bss("Mixed", "wpaaes")
                + bss("New", "sae")
                + "</bss_list>"));
        List<Network> networks = list.getNetworkList().getNetworks();
        assertEquals(6, networks.size());
        String[][] expected = {
                {"Flat 3", "WPA2PSK", "TKIP"},
                {"Cafe", "NONE", ""},
                {"Old", "WEP", ""},
                {"Legacy", "WPA2PSK", "TKIP"},
                {"Mixed", "WPAWPA2PSK", "AES"},
                {"New", "WPAWPA2PSK", "TKIPCCMP"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], networks.get(i).getSsid());
            assertEquals(expected[i][0], expected[i][1], networks.get(i).getSecurityType());
            assertEquals(expected[i][0], expected[i][2], networks.get(i).getPairwiseCipher());
        }

        TcpActionGetNetworkList refused = new TcpActionGetNetworkList(8192);
        refused.setResponseBytes(new byte[]{0x52, 0x2E, (byte) 0x80});
        assertFalse(refused.hasResponse());
        assertNull(refused.getNetworkList());
    }

    @Test
    public void textForTheSpeakerHoldsNoControlOrUndefinedCharacters() {
        assertTrue(TextValidator.hasValidCharacters("Café Wi-Fi 5G"));
        assertTrue(TextValidator.hasValidCharacters("家 \uD83C\uDFB5"));
        assertFalse(TextValidator.hasValidCharacters("Home\n"));
        assertFalse(TextValidator.hasValidCharacters("Ho\u0000me"));
        assertFalse(TextValidator.hasValidCharacters("bad \uD83C"));
        assertFalse(TextValidator.hasValidCharacters(null));
    }

    private void openOnSpeakerWifi() {
        joinWifi("LSX-7F21");
        activity.openSelectNetworkScreen(arguments(SpeakerModel.LSX));
        shown(OnboardingSelectNetworkFragment.class);
    }

    private AlertDialog pickerFromSpeaker() throws InterruptedException {
        click(R.id.layout_choose_network);
        waitUntil("the network list", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(AlertDialog picker, int position) {
        picker.getListView().performItemClick(null, position, position);
        idle();
    }

    private static String bss(String ssid, String... securities) {
        StringBuilder xml = new StringBuilder("<bss><ssid>").append(ssid).append("</ssid><security_list>");
        for (String security : securities) {
            xml.append("<security>").append(security).append("</security>");
        }
        return xml.append("</security_list></bss>").toString();
    }

    private static byte[] reply(String xml) {
        byte[] text = xml.getBytes(StandardCharsets.UTF_8);
        byte[] reply = new byte[3 + text.length];
        reply[0] = 0x52;
        reply[1] = 0x11;
        reply[2] = (byte) 0x80;
        System.arraycopy(text, 0, reply, 3, text.length);
        return reply;
    }
}
