/*
 * Binds the auto-connect fragment's step label from the inflated layout and clears it in unbind,
 * while the base binding handles the superclass's own views. Because target is nulled on the first
 * call, unbinding twice throws IllegalStateException.
 */
package com.dravovex.remote.onboarding.speaker_network_autoconnect;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingSpeakerNetworkAutoConnectFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
  private OnboardingSpeakerNetworkAutoConnectFragment target;

  public OnboardingSpeakerNetworkAutoConnectFragment_ViewBinding(
      OnboardingSpeakerNetworkAutoConnectFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTextStepName = Utils.findRequiredViewAsType(source, R.id.text_step_name, "field 'mTextStepName'", TextView.class);
  }

  @Override
  public void unbind() {
    OnboardingSpeakerNetworkAutoConnectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextStepName = null;

    super.unbind();
  }
}
