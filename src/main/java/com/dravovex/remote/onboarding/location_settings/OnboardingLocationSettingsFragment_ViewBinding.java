/*
 * Connects the location settings fragment to its layout: it looks up the top button and step label
 * by id, assigns them to the fragment's fields and routes top button clicks to
 * openAppLocationSettings. unbind reverses this and may run only once.
 */
package com.dravovex.remote.onboarding.location_settings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingLocationSettingsFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
  private OnboardingLocationSettingsFragment target;

  private View viewButtonTop;

  public OnboardingLocationSettingsFragment_ViewBinding(OnboardingLocationSettingsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_top, "field 'mButtonOpenLocationSettings' and method 'openAppLocationSettings'");
    target.mButtonOpenLocationSettings = Utils.castView(view, R.id.button_top, "field 'mButtonOpenLocationSettings'", Button.class);
    viewButtonTop = view;
    // The debouncing listener ignores a click that arrives right after another, so a double tap
    // opens the settings only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAppLocationSettings();
      }
    });
    target.mTextStepName = Utils.findRequiredViewAsType(source, R.id.text_step_name, "field 'mTextStepName'", TextView.class);
  }

  @Override
  public void unbind() {
    OnboardingLocationSettingsFragment target = this.target;
    // A second unbind fails here because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonOpenLocationSettings = null;
    target.mTextStepName = null;

    viewButtonTop.setOnClickListener(null);
    viewButtonTop = null;

    super.unbind();
  }
}
