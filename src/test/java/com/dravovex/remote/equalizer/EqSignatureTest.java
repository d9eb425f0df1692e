/*
 * Opens the equalizer on the default profile and follows its audio-signature tab. A change made at
 * the speaker brings up a confirm dialog, and accepting it shows the tab's reset button. Clicking
 * that button writes the signature values back to the speaker and shows a toast.
 */
package com.dravovex.remote.equalizer;

import static com.dravovex.remote.equalizer.EqScreens.answerDialog;
import static com.dravovex.remote.equalizer.EqScreens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dravovex.remote.R;
import com.dravovex.remote.equalizer.screens.eq_container.EqualizerModeActivity;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The audio-signature tab on the default profile: it follows the EQ values the speaker reports,
 * and its button sends the audio signature back to the speaker.
 */
@RunWith(RobolectricTestRunner.class)
public class EqSignatureTest {

    @Rule
    public final EqScreens screens = new EqScreens();

    @Test
    public void signatureTabShowsTheSpeakersStateAndResetsIt() throws Exception {
        EqualizerModeActivity eq = screens.open(screens.openMain(), R.id.equalizer_icon, EqualizerModeActivity.class);
        waitUntil("the audio-signature tab", () -> resetButton(eq) != null);
        // The reset button is hidden at first, before any change made at the speaker.
        assertEquals(View.GONE, resetButton(eq).getVisibility());
        // Lets a settings snapshot arrive before the speaker values are changed below.
        screens.awaitNextSnapshot();

        // changed at the speaker itself: desk placement, desk 3
        screens.setSpeakerEq(0x85, 3, 6, 4, 9, 8, 10);
        waitUntil("the new-settings dialog", 30, () -> eq.getSupportFragmentManager().findFragmentByTag(ConfirmDialogFragment.class.getName()) != null);
        answerDialog(eq, ConfirmDialogFragment.class.getName(), null, DialogInterface.BUTTON_POSITIVE);
        waitUntil("the reset button", () -> resetButton(eq) != null && resetButton(eq).getVisibility() == View.VISIBLE);

        resetButton(eq).performClick();
        // The reset puts 0x27 back to 0x84 and desk distance 0x28 to 6 at the speaker; both must
        // arrive before the toast is checked.
        waitUntil("the audio signature at the speaker", () -> screens.speaker.get(0x27) == 0x84 && screens.speakerEq(0x28) == 6);
        waitUntil("the toast", () -> eq.getString(R.string.text_kef_audio_signature_applied).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns null until the fragment tagged "signature" exists and has a view, so polling through
     * waitUntil never touches a missing view. The reset button is the view with the id
     * button_create_new_profile inside that fragment.
     */
    private static View resetButton(EqualizerModeActivity eq) {
        Fragment signature = eq.getSupportFragmentManager().findFragmentByTag("signature");
        return signature == null || signature.getView() == null ? null : signature.getView().findViewById(R.id.button_create_new_profile);
    }
}
