package com.dravovex.remote.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dravovex.remote.service.TcpTestSupport.connectWifi;
import static com.dravovex.remote.service.TcpTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.discovery.KefUpnpService;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.main_screen.MainActivity;
import com.dravovex.remote.standin.StandInSpeakerTcp;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;
import com.dravovex.remote.ui.source_bar.AuxSourceFragment;
import com.dravovex.remote.ui.source_bar.OptSourceFragment;
import com.dravovex.remote.ui.source_bar.StandbyFragment;
import com.dravovex.remote.ui.source_bar.playback_supposting.bluetooth_source.BtSourceFragment;
import com.dravovex.remote.ui.source_bar.playback_supposting.wifi_source.WifiSourceFragment;
import com.dravovex.remote.volume_settings.VolumeSettingsActivity;

import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Speaker control from the main screen against the stand-in speaker on 127.0.0.1:50001: the app
 * reconnects to the speaker it used last, then the source bar and the volume bar drive it over
 * TCP, and the service's polling brings changes made at the speaker back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerControlTest {

    /**
     * Must match the UDN the stored speaker and the preferences below carry, or the app will not
     * find its last speaker.
     */
    private static final String UDN = "uuid:standin-speaker-1";
    /**
     * Register code for the volume limit; its value sets the limit of 50 that the volume-key test
     * runs into.
     */
    private static final int VOLUME_LIMIT = 0x3D;

    private final StandInSpeakerTcp speaker = new StandInSpeakerTcp(50001);
    private ServiceController<KefUpnpService> upnp;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void reconnectToTheLastSpeaker() throws Exception {
        speaker.set(VOLUME_LIMIT, 0x80 | 50);
        speaker.start();
        Application app = RuntimeEnvironment.getApplication();
        connectWifi(app);
        // the host's part: the UPnP service the application binds
        upnp = Robolectric.buildService(KefUpnpService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, KefUpnpService.class), upnp.get().onBind(null));

        // the speaker as the app stored it when it connected last time
        Speaker stored = new Speaker("Desk", "SPK00000A1B2C3");
        stored.setUdn(UDN);
        stored.setHost("127.0.0.1");
        stored.setModel("SP3994");
        ((KefRemoteApplication) app).getSqlDeviceManager().insertSpeaker(stored);
        Preferences.setLastConnectedSpeakerUdn(UDN);
        Preferences.setLastConnectedSpeakerModel("SP3994");
        Preferences.setSpeakerName("Desk");
        Preferences.setFirstTimeConnectedToSpeaker(false);
        Preferences.setRegisteredSpeakers(new HashSet<>(Collections.singleton(UDN)));

        // setup() takes the activity through create, start and resume, so the screen begins
        // connecting at once.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitUntil("the Wi-Fi source shown", () -> shown(WifiSourceFragment.class));
        // the speaker's EQ matched the stored profile: the one-off start of the screen is over
        waitUntil("the EQ profile", () -> "Default".equals(text(R.id.equalizer_profile_name)));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        upnp.destroy();
        speaker.close();
    }

    @Test
    public void sourceBarSetsTheSourceAndFollowsTheSpeaker() throws Exception {
        click(R.id.radio_mode_aux);
        // Masking with 0x8F keeps the low source bits and bit 0x80; AUX must read 10 there.
        waitUntil("AUX at the speaker", () -> (speaker.get(StandInSpeakerTcp.MODE) & 0x8F) == 10);
        waitUntil("the AUX pane", () -> shown(AuxSourceFragment.class));

        // someone picks Bluetooth on the speaker itself
        speaker.set(StandInSpeakerTcp.MODE, (speaker.get(StandInSpeakerTcp.MODE) & 0x70) | 9);
        waitUntil("the Bluetooth pane", () -> shown(BtSourceFragment.class));
        // Polling must move both the pane and the radio button.
        assertTrue(((CompoundButton) activity.findViewById(R.id.radio_mode_bt)).isChecked());
    }

    @Test
    public void tappingTheActiveSourceSendsStandbyAndASourcePowersOn() throws Exception {
        click(R.id.radio_mode_wifi);
        waitUntil("standby at the speaker", () -> speaker.get(StandInSpeakerTcp.MODE) == 0x82);
        waitUntil("the standby pane", () -> shown(StandbyFragment.class));
        assertEquals(View.GONE, activity.findViewById(R.id.frame_volume).getVisibility());

        click(R.id.radio_mode_opt);
        // Picking a source while in standby both switches it and powers it on, so MODE reads
        // exactly 0x0B.
        waitUntil("optical, switched on", () -> speaker.get(StandInSpeakerTcp.MODE) == 0x0B);
        waitUntil("the optical pane", () -> shown(OptSourceFragment.class));
        waitUntil("the volume bar back", () -> activity.findViewById(R.id.frame_volume).getVisibility() == View.VISIBLE);
    }

    @Test
    public void volumeBarSetsVolumeAndMuteAndFollowsTheSpeaker() throws Exception {
        click(R.id.button_volume);
        SeekBar bar = activity.findViewById(R.id.seek_bar_volume);
        assertEquals(30, bar.getProgress());
        // the user moves the bar up to 35
        while (bar.getProgress() < 35) {
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        waitUntil("volume 35 at the speaker", () -> speaker.get(StandInSpeakerTcp.VOLUME) == 35);
        // the speaker's confirmation reaches the app before the user's next tap, as it does for a user
        waitUntil("volume 35 confirmed to the app", () -> ((KefRemoteApplication) RuntimeEnvironment.getApplication()).getSpeakerTcpService().getVolume() == 35);

        click(R.id.button_mute);
        // Mute sets the 0x80 bit on top of the volume, 0x80 | 35.
        waitUntil("muted at the speaker", () -> speaker.get(StandInSpeakerTcp.VOLUME) == (0x80 | 35));
        waitUntil("the mute button on", () -> isOn(R.id.button_mute));

        // the speaker's own remote: unmuted, volume 12
        speaker.set(StandInSpeakerTcp.VOLUME, 12);
        waitUntil("12 on the bar", () -> bar.getProgress() == 12 && "12".equals(text(R.id.text_volume_value)));
        assertTrue(!isOn(R.id.button_mute));
        assertEquals(12, speaker.get(StandInSpeakerTcp.VOLUME));
    }

    @Test
    public void volumeKeysStepTheVolumeUpToTheLimitThenOfferTheVolumeSettings() throws Exception {
        // The stored step is one less than the step used, so 14 gives steps of 15: 30 + 15 = 45.
        Preferences.setVolumeStepForHardwareButtons(15 - 1); // as the volume settings store a step of 15
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        waitUntil("volume 45 at the speaker", () -> speaker.get(StandInSpeakerTcp.VOLUME) == 45);
        // the key comes up again: still one step, so no limit yet
        Thread.sleep(400);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        Thread.sleep(400);
        // Runs the main looper's pending work, so a dialog posted by the key-up would already
        // exist here.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ConfirmDialogFragment.class.getName()));

        // 60 would pass the limit of 50: nothing is sent, the dialog offers the volume settings
        Thread.sleep(400);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        waitUntil("the volume limit dialog", () -> activity.getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialogFragment.class.getName()) != null);
        assertEquals(45, speaker.get(StandInSpeakerTcp.VOLUME));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialogFragment.class.getName());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler starts the volume settings; idling lets that start
        // complete.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VolumeSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** A toggle button shows its state through the is_active drawable state. */
    private boolean isOn(int id) {
        for (int state : activity.findViewById(id).getDrawableState()) {
            if (state == R.attr.is_active) {
                return true;
            }
        }
        return false;
    }

    private String text(int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private boolean shown(Class<? extends Fragment> pane) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frame_source_content);
        // Requires the fragment to be resumed as well as placed, so a pane still being added does
        // not count as shown.
        return pane.isInstance(fragment) && fragment.isResumed();
    }
}
