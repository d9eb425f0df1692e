package com.dravovex.remote.privacy_policy;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;

/**
 * Privacy policy agreement: the agree button is enabled once the user has ticked that the policy
 * was read, and agreeing stores the date of the policy agreed to.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @BindView(R.id.text_with_policy_link)
    TextView topText;
    @BindView(R.id.text_i_have_read)
    TextView textIHaveRead;
    @BindView(R.id.check_i_have_read)
    CheckBox checkIHaveReadConditions;
    @BindView(R.id.button_i_agree)
    Button buttonIAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy_agreement);
        ButterKnife.bind(this);
        topText.setMovementMethod(LinkMovementMethod.getInstance());
        // Tapping the label also toggles the checkbox, which then drives the button through the
        // listener below.
        textIHaveRead.setOnClickListener(v -> checkIHaveReadConditions.toggle());
        checkIHaveReadConditions.setOnCheckedChangeListener((button, isChecked) -> buttonIAgree.setEnabled(isChecked));
        // Sets the starting state, because the listener fires only on later changes; for example,
        // a checkbox restored as checked leaves the button enabled.
        buttonIAgree.setEnabled(checkIHaveReadConditions.isChecked());
    }

    @OnClick(R.id.button_i_agree)
    void onAgreeClicked() {
        GetPrivacyPolicyTask.PrivacyPolicyInfo info = PrivacyPolicyInfoDump.INSTANCE.getInfo();
        // Missing info stores a null date, and so does the initial empty info that has never been
        // filled from the fetch.
        Preferences.setLastPrivacyPolicyDate(info != null ? info.getLastUpdateDate() : null);
        finish();
    }
}
