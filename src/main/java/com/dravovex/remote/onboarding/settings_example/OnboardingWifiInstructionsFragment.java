/*
 * Shows instructions for joining the speaker's own Wi-Fi and moves to the select-network screen
 * once the phone is on it. On each resume it checks the current network against the SSID prefix of
 * the chosen model. On a match it advances at once. Otherwise it listens for network-state
 * broadcasts until a match arrives, and if the phone is on the other model's network it offers a
 * confirm dialog to switch models. The receiver is registered in onResume and unregistered in
 * onPause, so it listens only while the screen is in front. The two buttons open system Wi-Fi
 * settings or the troubleshooting screen.
 */
package com.dravovex.remote.onboarding.settings_example;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;
import com.dravovex.remote.onboarding.hello_screen.SpeakerModel;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;
import com.dravovex.remote.ui.dialogs.DialogListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnboardingWifiInstructionsFragment extends OnboardingBaseFragment<IOnboardingSettingsExampleView,
        OnboardingSettingsExamplePresenter> implements IOnboardingSettingsExampleView {

    private final Logger log = LoggerFactory.getLogger(OnboardingWifiInstructionsFragment.class);
    @BindView(R.id.button_bottom)
    Button mButtonCannotFindSpeaker;
    @BindView(R.id.button_top)
    Button mButtonOpenWifiSettings;
    @BindView(R.id.text_step_name)
    TextView mTextStepName;

    @BindView(R.id.text_secondary)
    TextView secondaryText;

    /**
     * Rechecks the network on every NETWORK_STATE_CHANGED_ACTION broadcast, and a broadcast that
     * does not match only logs and leaves the receiver registered. On a match it advances and
     * unregisters itself, so later broadcasts cannot open the next screen a second time.
     */
    private final BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (presenter.validateNetwork(getExpectedWifiName())) {
                log.debug("Received that we are connected to HOME WiFi");
                getOnboardingActivity().openSelectNetworkScreen(getArguments());
                context.unregisterReceiver(this);
            } else {
                log.debug("Received that we are NOT connected to HOME WiFi");
            }
        }
    };

    private DialogListener createDialogListener() {
        return new DialogListener() {
            @Override
            public void onCancel() {
                // Cancel restarts onboarding through forceOnboarding instead of leaving the user
                // on this screen.
                getOnboardingActivity().forceOnboarding();
            }

            @Override
            public void onConfirm(Bundle args) {
                // Confirm swaps the model. The dialog only appears when the phone is on the other
                // model's network, so an LSX setup stores the LS_50 name and any other setup
                // stores the LSX name. The name goes under "Speaker_model_name_id" in this
                // fragment's own arguments bundle, and that same bundle is then passed to the next
                // screen.
                int speakerModelNameResId;
                if (isLsxModel()) {
                    speakerModelNameResId = SpeakerModel.LS_50.getNameResId();
                } else {
                    speakerModelNameResId = SpeakerModel.LSX.getNameResId();
                }
                getArguments().putInt("Speaker_model_name_id", speakerModelNameResId);
                getOnboardingActivity().openSelectNetworkScreen(getArguments());
            }
        };
    }

    // SSID prefixes include the leading quote of the reported SSID
    private String getExpectedWifiName() {
        return isLsxModel() ? "\"LSX" : "\"LS50_Wireless";
    }

    /**
     * Mirror of getExpectedWifiName: the prefix of the model that was not chosen, used to detect
     * that the phone joined the other speaker's network.
     */
    private String getOtherWifiName() {
        return isLsxModel() ? "\"LS50_Wireless" : "\"LSX";
    }

    public static OnboardingWifiInstructionsFragment newInstance(Bundle arguments) {
        OnboardingWifiInstructionsFragment fragment = new OnboardingWifiInstructionsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Shows nothing when the current network matches neither prefix, and the receiver simply keeps
     * waiting. It runs on every resume without a match, so each return to this screen while on the
     * other model's network shows the dialog again.
     */
    private void showSpeakerMismatchDialog() {
        if (presenter.validateNetwork(getOtherWifiName())) {
            ConfirmDialogFragment fragment = ConfirmDialogFragment.newButtonsInstance(
                    R.string.title_speaker_mismatch,
                    R.string.text_speaker_mismatch,
                    R.string.yes,
                    R.string.text_cancel);
            fragment.setListener(createDialogListener());
            fragment.show(getActivity().getSupportFragmentManager(), ConfirmDialogFragment.class.getName());
        }
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered. That happens after the receiver unregistered itself on a match, or after
     * onResume advanced at once without ever registering it.
     */
    private void unregisterWifiStateReceiver() {
        try {
            getContext().unregisterReceiver(wifiStateReceiver);
        } catch (IllegalArgumentException ignored) {
            // receiver was not registered
        }
    }

    @Override
    protected void setupViews() {
        mButtonOpenWifiSettings.setVisibility(View.VISIBLE);
        mButtonOpenWifiSettings.setText(R.string.open_wifi_settings);
        mButtonCannotFindSpeaker.setVisibility(View.VISIBLE);
        mButtonCannotFindSpeaker.setText(R.string.cannot_find_speaker);
        // Only LSX gets its own instruction text; other models keep whatever text the layout sets.
        if (isLsxModel()) {
            secondaryText.setText(R.string.connect_to_wifi_lsx_instruction);
        }

        ((Button) mTopButtonSkip).setText(R.string.text_cancel);

        int stepNumber = isLsxModel() ? 3 : 5;
        mTextStepName.setText(getString(R.string.step_name, stepNumber, getStepCount()));

        updateTopBar(6);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_wifi_instructions;
    }

    @OnClick(R.id.button_top)
    public void openWifiSettings() {
        getOnboardingActivity().openWifiSettings();
    }

    @OnClick(R.id.button_bottom)
    public void onCannotFindSpeakerClick() {
        getOnboardingActivity().openTroubleshootingScreen(getArguments());
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterWifiStateReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked directly so that a phone already on the speaker network advances without waiting
        // for a broadcast, for example after returning from the system Wi-Fi settings opened by
        // the top button.
        if (presenter.validateNetwork(getExpectedWifiName())) {
            getOnboardingActivity().openSelectNetworkScreen(getArguments());
        } else {
            getContext().registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            showSpeakerMismatchDialog();
        }
    }

    @Override
    public OnboardingSettingsExamplePresenter createPresenter() {
        return new OnboardingSettingsExamplePresenter();
    }
}
