/*
 * Shows the blinking-red onboarding screen: setupViews starts a frame animation on the main image
 * and turns the end of the instruction text into a tappable link to a contacts page. The link
 * picks one URL when the stored user info reports China and another otherwise, including when
 * there is no user info at all. A separate button sends logs and feedback through the base
 * fragment.
 */
package com.dravovex.remote.onboarding.blinking_red;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.Presenter;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.ui.presenters.EmptyPresenter;

public class OnboardingBlinkingRedFragment extends OnboardingBaseFragment {

    @BindView(R.id.imageView)
    ImageView mainImage;

    @BindView(R.id.text_main)
    TextView mainText;

    private AnimationDrawable animation;

    public OnboardingBlinkingRedFragment() {
    }

    public static OnboardingBlinkingRedFragment newInstance(Bundle args) {
        OnboardingBlinkingRedFragment fragment = new OnboardingBlinkingRedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected void setupViews() {
        mTopButtonSkip.setVisibility(View.GONE);
        mTopButtonBack.setVisibility(View.VISIBLE);
        startBlinkingAnimation();
        setupInstructionText();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blinking_red;
    }

    private void setupInstructionText() {
        final String defaultText = getString(R.string.onboarding_blinking_red_instructions);
        final String link = getString(R.string.click_here);

        // Example: instructions "Abc" and link "here" give "Abc here", and the span below then
        // covers indexes 4 to 8, only the appended link.
        final String fullString = defaultText + " " + link;

        SpannableString linkString = new SpannableString(fullString);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (UserInfoDump.INSTANCE.getUserInfo() != null && UserInfoDump.INSTANCE.getUserInfo().isChina()) {
                    openBrowser(getString(R.string.contacts_url_cn));
                }
                else {
                    openBrowser(getString(R.string.contacts_url));
                }
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // lastIndexOf picks the appended copy even if the link text also occurs inside the
        // instructions; the exclusive flags keep the span from growing over text inserted at its
        // edges.
        linkString.setSpan(clickableSpan, fullString.lastIndexOf(link), fullString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mainText.setText(linkString);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, so the
        // link would not open anything.
        mainText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void startBlinkingAnimation() {
        mainImage.setImageResource(R.drawable.anim_blinking_red_screen);

        // The cast holds only while anim_blinking_red_screen is an animation-list drawable; any
        // other drawable type throws ClassCastException here.
        animation = (AnimationDrawable) mainImage.getDrawable();
        animation.start();
    }

    @OnClick(R.id.button_send_logs)
    void sendFeedbackClicked() {
        sendLogsAndFeedback();
    }
}
