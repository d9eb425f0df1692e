/*
 * Binds the red fragment's image and text fields and its send-logs button, whose debounced
 * listener calls sendFeedbackClicked. unbind nulls those fields and removes the listener, then
 * lets the base binding release its own views.
 */
package com.dravovex.remote.onboarding.blinking_red;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingBlinkingRedFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
    private OnboardingBlinkingRedFragment target;

    private View sendLogsView;

    public OnboardingBlinkingRedFragment_ViewBinding(final OnboardingBlinkingRedFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is missing or is not of the given class,
        // naming the field in the message.
        target.mainImage = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mainImage'", ImageView.class);
        target.mainText = Utils.findRequiredViewAsType(source, R.id.text_main, "field 'mainText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_send_logs, "method 'sendFeedbackClicked'");
        sendLogsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendFeedbackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The local copy lets the fields be cleared after this.target is nulled, and the
            // nulled target is what makes a repeated unbind throw above.
            OnboardingBlinkingRedFragment target = this.target;
            this.target = null;

            target.mainImage = null;
            target.mainText = null;

            this.sendLogsView.setOnClickListener(null);
            this.sendLogsView = null;

            super.unbind();
        }
    }
}
