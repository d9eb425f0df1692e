package com.dravovex.remote.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.hello_screen.SpeakerModel;
import com.dravovex.remote.onboarding.speaker_configuring.OnboardingSpeakerConfiguringFragment;
import com.dravovex.remote.onboarding.speaker_name.OnboardingSpeakerNameFragment;
import com.dravovex.remote.standin.StandInSpeakerTcp;
import com.dravovex.remote.util.ValidatorUtil;

import org.junit.Test;

/**
 * Job 4: the name the new speaker gets. The field holds at most speaker_name_max_length UTF-8
 * bytes (the speaker's limit, not a character count); the name goes on to the configuring step,
 * which gives it to the speaker (TCP 0x20); a blank field takes the model's default name.
 */
public class SpeakerNameTest extends OnboardingTestBase {

    /**
     * Key of the argument that carries the chosen name from the name screen to configuring.
     */
    private static final String SPEAKER = "com.dravovex.util.SPEAKER";

    @Test
    public void typedNameIsCutToTheSpeakersByteLimitAndGivenToTheSpeaker() throws Exception {
        try (StandInSpeakerTcp speaker = new StandInSpeakerTcp(50001)) {
            speaker.start();
            joinWifi("LSX-7F21");
            activity.openSpeakerNameScreen(homeNetworkArguments(SpeakerModel.LSX, "Home", "wpa2aes", "secret pass"));
            shown(OnboardingSpeakerNameFragment.class);
            assertEquals("Step 5 of 6", text(R.id.text_step_name));

            EditText name = activity.findViewById(R.id.edit_text_enter_speaker_name);
            // The kept text is 28 characters. Counting ü and – at their widths gives exactly 32
            // bytes up to "Fenst", and the next "e" would make 33, so it and the rest are dropped.
            name.setText("Küche – Regal über dem Fenster links");
            // 32 bytes: ü and – take two and three
            assertEquals("Küche – Regal über dem Fenst", name.getText().toString());
            // The surrounding spaces are there on purpose: the argument checked below must be the
            // trimmed Den.
            name.setText("  Den  ");

            click(R.id.button_top);
            OnboardingSpeakerConfiguringFragment configuring = shown(OnboardingSpeakerConfiguringFragment.class);
            assertEquals("Den", configuring.requireArguments().getString(SPEAKER));
            // The configuring step, not the name screen, writes the name to the speaker at code
            // 0x20.
            waitUntil("the name at the speaker", () -> "Den".equals(speaker.getString(0x20)));
        }
    }

    @Test
    public void blankNameTakesTheModelsDefault() {
        activity.openSpeakerNameScreen(homeNetworkArguments(SpeakerModel.LS_50, "Home", "wpa2aes", "secret pass"));
        shown(OnboardingSpeakerNameFragment.class);
        assertEquals("Step 7 of 8", text(R.id.text_step_name));
        ((EditText) activity.findViewById(R.id.edit_text_enter_speaker_name)).setText("   ");

        // A field of spaces only counts as blank. The name that arrives must be valid and end in
        // the LS_50's model name; the test does not fix what comes before it.
        click(R.id.button_top);
        String name = shown(OnboardingSpeakerConfiguringFragment.class).requireArguments().getString(SPEAKER);
        assertTrue(name, ValidatorUtil.isValidName(name));
        assertTrue(name, name.endsWith(activity.getString(SpeakerModel.LS_50.getNameResId())));
    }
}
