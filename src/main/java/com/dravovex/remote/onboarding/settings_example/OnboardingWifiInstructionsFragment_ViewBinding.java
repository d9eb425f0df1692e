/*
 * Butter Knife binding for the Wi-Fi instructions fragment. After the base binding runs, the
 * constructor finds the two buttons and two text views in the inflated view, stores them in the
 * fragment's fields and wires the buttons to the fragment's click methods. unbind reverses this,
 * clearing the fields and listeners before handing over to the base unbind.
 */
package com.dravovex.remote.onboarding.settings_example;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingWifiInstructionsFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
  /**
   * Set to null by unbind, so a second unbind call throws "Bindings already cleared."
   */
  private OnboardingWifiInstructionsFragment target;

  /**
   * The button views are kept here, separately from the fragment's fields, so that unbind can
   * still detach their click listeners after those fields are nulled.
   */
  private View viewButtonBottom;

  private View viewButtonTop;

  public OnboardingWifiInstructionsFragment_ViewBinding(final OnboardingWifiInstructionsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_bottom, "field 'mButtonCannotFindSpeaker' and method 'onCannotFindSpeakerClick'");
    target.mButtonCannotFindSpeaker = Utils.castView(view, R.id.button_bottom, "field 'mButtonCannotFindSpeaker'", Button.class);
    viewButtonBottom = view;
    // DebouncingOnClickListener ignores a tap that follows another before it resets, so a quick
    // double tap does not open the troubleshooting screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCannotFindSpeakerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_top, "field 'mButtonOpenWifiSettings' and method 'openWifiSettings'");
    target.mButtonOpenWifiSettings = Utils.castView(view, R.id.button_top, "field 'mButtonOpenWifiSettings'", Button.class);
    viewButtonTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openWifiSettings();
      }
    });
    target.mTextStepName = Utils.findRequiredViewAsType(source, R.id.text_step_name, "field 'mTextStepName'", TextView.class);
    target.secondaryText = Utils.findRequiredViewAsType(source, R.id.text_secondary, "field 'secondaryText'", TextView.class);
  }

  @Override
  public void unbind() {
    OnboardingWifiInstructionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonCannotFindSpeaker = null;
    target.mButtonOpenWifiSettings = null;
    target.mTextStepName = null;
    target.secondaryText = null;

    viewButtonBottom.setOnClickListener(null);
    viewButtonBottom = null;
    viewButtonTop.setOnClickListener(null);
    viewButtonTop = null;

    // The base unbind runs last, mirroring the constructor, which calls the base binding first.
    super.unbind();
  }
}
