/*
 * Connects OnboardingBaseFragment's top-bar fields to views in its inflated layout and forwards
 * clicks to back, onButtonSkip and sendLogsAndFeedback. The constructor must run before those
 * fields are read. unbind reverses the work by nulling the fields and detaching every listener it
 * set.
 */
package com.dravovex.remote.onboarding.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class OnboardingBaseFragment_ViewBinding implements Unbinder {
    private OnboardingBaseFragment target;

    private View buttonSkipView;
    private View buttonBackView;
    private View buttonSendLogsView;

    public OnboardingBaseFragment_ViewBinding(final OnboardingBaseFragment target, View source) {
        this.target = target;

        View view;
        // Skip and back are required: findRequiredView throws if the layout lacks them, and the
        // quoted field and method names appear in that error.
        view = Utils.findRequiredView(source, R.id.button_skip, "field 'mTopButtonSkip' and method 'onButtonSkip'");
        target.mTopButtonSkip = view;
        buttonSkipView = view;
        // The debouncing listener drops a click that arrives right after another, so a double tap
        // does not call finishOnboarding twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonSkip();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_back, "field 'mTopButtonBack' and method 'back'");
        target.mTopButtonBack = view;
        buttonBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mTopTextStepName = Utils.findRequiredView(source, R.id.text_step_name, "field 'mTopTextStepName'");
        target.mTopSeparator = Utils.findRequiredView(source, R.id.view_top_separator, "field 'mTopSeparator'");
        // Send-logs is optional, so it is found with plain findViewById. A layout without it gets
        // no listener, and buttonSendLogsView stays null.
        view = source.findViewById(R.id.button_send_logs);
        if (view != null) {
            buttonSendLogsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.sendLogsAndFeedback();
                }
            });
        }
    }

    /**
     * target is cleared first, so a second call throws. The null check on buttonSendLogsView
     * matches the optional lookup in the constructor.
     */
    @Override
    public void unbind() {
        OnboardingBaseFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTopButtonSkip = null;
        target.mTopButtonBack = null;
        target.mTopTextStepName = null;
        target.mTopSeparator = null;

        buttonSkipView.setOnClickListener(null);
        buttonSkipView = null;
        buttonBackView.setOnClickListener(null);
        buttonBackView = null;
        if (buttonSendLogsView != null) {
            buttonSendLogsView.setOnClickListener(null);
            buttonSendLogsView = null;
        }
    }
}
