/*
 * Connects the amber fragment's top button to its click handler when the view is bound, and on
 * unbind detaches that listener before the base binding releases the views it set up.
 */
package com.dravovex.remote.onboarding.blinking_amber;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingBlinkingAmberFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
    private OnboardingBlinkingAmberFragment target;

    private View buttonTopView;

    public OnboardingBlinkingAmberFragment_ViewBinding(final OnboardingBlinkingAmberFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if the layout has no button_top; the quoted text only names the failing binding
        // in that error.
        view = Utils.findRequiredView(source, R.id.button_top, "method 'onRestartButtonClicked'");
        buttonTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRestartButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared on the first.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.buttonTopView.setOnClickListener(null);
            this.buttonTopView = null;

            super.unbind();
        }
    }
}
