/*
 * Shows the updated privacy policy screen through view binding. The accept button is enabled only
 * while the "reviewed" checkbox is ticked. Accepting stores the date from PrivacyPolicyInfoDump
 * and closes the screen, and declining finishes this screen together with the activities beneath
 * it. A text link opens the support screen for sending logs.
 */
package com.dravovex.remote.privacy_policy;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.databinding.ActivityPrivacyPolicyUpdateBinding;
import com.dravovex.remote.support_screen.SupportActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asks the user to accept an updated privacy policy. Accepting stores the policy's date, so the
 * screen is not shown again for it; declining leaves the app.
 */
public class PrivacyPolicyUpdateActivity extends AppCompatActivity {

    private final Logger logger = LoggerFactory.getLogger(PrivacyPolicyUpdateActivity.class);

    private ActivityPrivacyPolicyUpdateBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrivacyPolicyUpdateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The policy link inside the text opens in the browser.
        binding.policyUpdatedText.setMovementMethod(LinkMovementMethod.getInstance());
        // The label toggles the checkbox too, so its tap also goes through onReviewedToggled.
        binding.reviewedText.setOnClickListener(v -> binding.reviewedCheckBox.toggle());
        binding.reviewedCheckBox.setOnCheckedChangeListener(this::onReviewedToggled);
        // Sets the starting state, because the change listener does not fire for the current
        // value.
        binding.acceptButton.setEnabled(binding.reviewedCheckBox.isChecked());
        binding.acceptButton.setOnClickListener(this::onAcceptClicked);
        binding.declineButton.setOnClickListener(this::onDeclineClicked);
        binding.sendLogsText.setOnClickListener(this::onSendLogsClicked);
    }

    private void onReviewedToggled(CompoundButton button, boolean isChecked) {
        binding.acceptButton.setEnabled(isChecked);
    }

    private void onAcceptClicked(View ignored) {
        GetPrivacyPolicyTask.PrivacyPolicyInfo info = PrivacyPolicyInfoDump.INSTANCE.getInfo();
        // Missing info, or info never filled from the fetch, gives a null date, which is logged
        // and stored as it is.
        String date = info != null ? info.getLastUpdateDate() : null;
        logger.debug("Privacy policy of {} accepted", date);
        Preferences.setLastPrivacyPolicyDate(date);
        finish();
    }

    private void onDeclineClicked(View ignored) {
        logger.debug("Privacy policy declined, leaving the app");
        // finishAffinity closes this screen and every activity beneath it in the task that shares
        // its affinity.
        finishAffinity();
    }

    private void onSendLogsClicked(View ignored) {
        // The policy stays unanswered; this screen remains underneath the support screen and is
        // shown again when the user comes back.
        startActivity(new Intent(this, SupportActivity.class));
    }
}
