/*
 * Binds the views of the model-specific troubleshooting layout to
 * OnboardingTroubleshootingFragment.BindWrapper and turns taps on six LED-state items into calls
 * of its handlers. Unlike the fragment bindings, every view is looked up with findViewById and
 * treated as optional, so a layout variant can hold only some of these ids. Absent views leave
 * their fields null and get no listener. Only the two blinking items are stored in BindWrapper
 * fields, for their animations; the other four ids only receive listeners. unbind clears the
 * fields and detaches whatever listeners were set.
 */
package com.dravovex.remote.onboarding.troubleshooting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.PreferenceItemWithLeftIcon;

/**
 * Implements Unbinder directly rather than extending a fragment binding, because its target is a
 * plain inner object, not a fragment.
 */
public class OnboardingTroubleshootingFragment$BindWrapper_ViewBinding implements Unbinder {
  private OnboardingTroubleshootingFragment.BindWrapper target;

  private View preferenceRedView;

  private View preferenceBlinkingAmberView;

  private View buttonSolidWhiteView;

  private View buttonSolidRedView;

  private View preferenceWhiteView;

  private View preferenceSolidAmberView;

  public OnboardingTroubleshootingFragment$BindWrapper_ViewBinding(
      final OnboardingTroubleshootingFragment.BindWrapper target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.preference_red);
    // castView passes a null view through, so preferenceBlinkingRed ends up null when the layout
    // lacks the id; setAnimations checks for that case.
    target.preferenceBlinkingRed = Utils.castView(view, R.id.preference_red, "field 'preferenceBlinkingRed'", PreferenceItemWithLeftIcon.class);
    // Only views that exist are remembered and given a listener, which is how unbind later knows
    // which listeners to remove.
    if (view != null) {
      preferenceRedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onBlinkingRedClicked();
        }
      });
    }
    view = source.findViewById(R.id.preference_blinking_amber);
    target.preferenceBlinkingAmber = Utils.castView(view, R.id.preference_blinking_amber, "field 'preferenceBlinkingAmber'", PreferenceItemWithLeftIcon.class);
    if (view != null) {
      preferenceBlinkingAmberView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onBlinkingAmberClicked();
        }
      });
    }
    // This id and the three after it have no field; their views are used only to route clicks.
    view = source.findViewById(R.id.button_solid_white);
    if (view != null) {
      buttonSolidWhiteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onButtonSolidWhiteClick();
        }
      });
    }
    view = source.findViewById(R.id.button_solid_red);
    if (view != null) {
      buttonSolidRedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onButtonSolidRedClick();
        }
      });
    }
    view = source.findViewById(R.id.preference_white);
    if (view != null) {
      preferenceWhiteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onLedWhiteClicked();
        }
      });
    }
    view = source.findViewById(R.id.preference_solid_amber);
    if (view != null) {
      preferenceSolidAmberView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSolidAmberClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    OnboardingTroubleshootingFragment.BindWrapper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preferenceBlinkingRed = null;
    target.preferenceBlinkingAmber = null;

    // Each stored view is null-checked because it was set only if the view was found at bind time.
    if (preferenceRedView != null) {
      preferenceRedView.setOnClickListener(null);
      preferenceRedView = null;
    }
    if (preferenceBlinkingAmberView != null) {
      preferenceBlinkingAmberView.setOnClickListener(null);
      preferenceBlinkingAmberView = null;
    }
    if (buttonSolidWhiteView != null) {
      buttonSolidWhiteView.setOnClickListener(null);
      buttonSolidWhiteView = null;
    }
    if (buttonSolidRedView != null) {
      buttonSolidRedView.setOnClickListener(null);
      buttonSolidRedView = null;
    }
    if (preferenceWhiteView != null) {
      preferenceWhiteView.setOnClickListener(null);
      preferenceWhiteView = null;
    }
    if (preferenceSolidAmberView != null) {
      preferenceSolidAmberView.setOnClickListener(null);
      preferenceSolidAmberView = null;
    }
  }
}
