/*
 * Walks the set-up steps for each speaker model, starting from the hello screen that
 * OnboardingTestBase leaves open. The model chosen there is carried in each step's arguments and
 * decides which steps appear and how many there are in total. Steps are advanced by clicks, and
 * the step label is checked at each one.
 */
package com.dravovex.remote.onboarding;

import static org.junit.Assert.assertEquals;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.connect_speaker.OnboardingConnectSpeakersFragment;
import com.dravovex.remote.onboarding.connect_to_power.OnboardingConnectToPowerFragment;
import com.dravovex.remote.onboarding.hello_screen.SpeakerModel;
import com.dravovex.remote.onboarding.power_up.OnboardingPowerUpFragment;
import com.dravovex.remote.onboarding.speaker_network_autoconnect.OnboardingSpeakerNetworkAutoConnectFragment;
import com.dravovex.remote.onboarding.switch_wifi.OnboardingSwitchWiFiFragment;

import org.junit.Test;

/**
 * Job 1: the model chosen on the hello screen, then the set-up steps up to joining the speaker's
 * Wi-Fi; the model travels in the arguments and decides the steps and their numbers.
 */
public class SetUpStepsTest extends OnboardingTestBase {

    @Test
    public void twoPieceModelGoesThroughEverySetUpStep() {
        // The middle button on the hello screen picks the LS_50 model, whose first step is
        // connecting the cable.
        click(R.id.button_middle);
        OnboardingConnectSpeakersFragment cable = shown(OnboardingConnectSpeakersFragment.class);
        assertEquals(SpeakerModel.LS_50.getNameResId(), cable.requireArguments().getInt("Speaker_model_name_id"));
        // This model counts eight steps in all.
        assertEquals("Step 1 of 8", text(R.id.text_step_name));
        click(R.id.button_top);
        shown(OnboardingConnectToPowerFragment.class);
        assertEquals("Step 2 of 8", text(R.id.text_step_name));
        click(R.id.button_top);
        shown(OnboardingPowerUpFragment.class);
        // This step shows the power-up text in its main field.
        assertEquals(activity.getString(R.string.power_up), text(R.id.text_main));
        click(R.id.button_top);
        shown(OnboardingSwitchWiFiFragment.class);
        assertEquals("Step 4 of 8", text(R.id.text_step_name));
        click(R.id.button_middle);
        // The middle button leads to connecting to the speaker's network automatically.
        shown(OnboardingSpeakerNetworkAutoConnectFragment.class);
    }

    @Test
    public void oneBoxModelSkipsTheCableAndPowerUpSteps() {
        // The top button picks the one-box model, which opens directly on the power step.
        click(R.id.button_top);
        shown(OnboardingConnectToPowerFragment.class);
        // the phone turns: the screen is made again on the same step
        controller.recreate();
        // recreate replaces the activity, so the field must be reread before use.
        activity = controller.get();
        shown(OnboardingConnectToPowerFragment.class);
        // The step survives recreation with the same model arguments: step 1 of 6, two fewer than
        // the two-piece model.
        assertEquals("Step 1 of 6", text(R.id.text_step_name));
        click(R.id.button_top);
        shown(OnboardingSwitchWiFiFragment.class);
        assertEquals("Step 2 of 6", text(R.id.text_step_name));
        // On this model the switch-Wi-Fi step asks the user to check that the LED is flashing.
        assertEquals(activity.getString(R.string.led_should_flash), text(R.id.text_main));
    }
}
