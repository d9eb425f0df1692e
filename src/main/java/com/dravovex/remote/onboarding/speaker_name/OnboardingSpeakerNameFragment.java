/*
 * Collects the speaker name for the onboarding flow and passes it to the configuring screen. If
 * the field is left blank, a model-specific default name is used instead. setupViews fills in the
 * step label and, on the LSX branch, the hint. onViewCreated installs a length filter built from
 * the speaker_name_max_length resource. A tap on the top button, wired up by the companion binding
 * class, runs nextScreen. nextScreen validates the name, then either adds it to the fragment's
 * arguments and navigates or shows a length error toast.
 */
package com.dravovex.remote.onboarding.speaker_name;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.activity.OnboardingActivity;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;
import com.dravovex.remote.util.Utf8LengthFilter;
import com.dravovex.remote.util.ValidatorUtil;

public class OnboardingSpeakerNameFragment extends OnboardingBaseFragment<IOnboardingSpeakerNameView, OnboardingSpeakerNamePresenter> implements IOnboardingSpeakerNameView {
    @BindView(R.id.edit_text_enter_speaker_name)
    EditText mEditTextEnterSpeakerName;

    @BindView(R.id.button_top)
    TextView mTextButtonNext;

    @BindView(R.id.text_step_name)
    TextView mTextStepName;

    public static OnboardingSpeakerNameFragment newInstance(Bundle args) {
        OnboardingSpeakerNameFragment fragment = new OnboardingSpeakerNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        mTextButtonNext.setVisibility(View.VISIBLE);

        // The step number depends on the model branch, and it is formatted together with
        // getStepCount() into the step_name string.
        int textStepNum = isLsxModel() ? 5 : 7;
        mTextStepName.setText(getString(R.string.step_name, textStepNum, getStepCount()));

        updateTopBar(7);

        // Only the LSX branch replaces the hint; otherwise the hint declared in the layout stays.
        if (isLsxModel()) {
            mEditTextEnterSpeakerName.setHint(R.string.hint_lsx_default_name);
        }
    }

    /**
     * The text is trimmed first, so input of only spaces, e.g. "   ", counts as empty and becomes
     * the model default; the returned name is therefore never empty.
     */
    public String getSpeakerName() {
        String speakerName = mEditTextEnterSpeakerName.getText().toString().trim();
        if (TextUtils.isEmpty(speakerName)) {
            speakerName = isLsxModel() ? "KEF LSX" : "KEF LS50 Wireless";
        }

        return  speakerName;
    }

    @Override
    public OnboardingSpeakerNamePresenter createPresenter() {
        return new OnboardingSpeakerNamePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_speaker_name;
    }

    @OnClick(R.id.button_top)
    public void nextScreen() {
        OnboardingActivity onboardingActivity = getOnboardingActivity();
        String speakerName = getSpeakerName();
        // The default names also go through validation; when validation fails, the arguments stay
        // unchanged and the screen does not move on.
        if (ValidatorUtil.isValidName(speakerName)) {
            Bundle args = getArguments();
            // The name is written into the same arguments Bundle this fragment was created with,
            // so the next screen receives whatever earlier steps stored there plus the name.
            args.putString("com.dravovex.util.SPEAKER", speakerName);
            onboardingActivity.openSpeakerConfiguringScreen(args);
        } else {
            onboardingActivity.showToast(R.string.error_speaker_name_length);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int maxLength = getResources().getInteger(R.integer.speaker_name_max_length);
        // setFilters replaces any input filters declared in the layout, so this length filter is
        // the only one on the field.
        mEditTextEnterSpeakerName.setFilters(new InputFilter[]{new Utf8LengthFilter(maxLength)});
    }
}
