/*
 * Butter Knife binding for the speaker-configuring fragment. After the base binding runs, the
 * constructor looks up fourteen views by id and assigns them to the fragment's fields. unbind
 * clears those same fields and then calls the base unbind. No click listeners are bound here: this
 * screen changes only through presenter callbacks and the dialog's Listener.
 */
package com.dravovex.remote.onboarding.speaker_configuring;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingSpeakerConfiguringFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
  /**
   * The fragment being bound; unbind sets it to null and uses that to reject a second call.
   */
  private OnboardingSpeakerConfiguringFragment target;

  public OnboardingSpeakerConfiguringFragment_ViewBinding(OnboardingSpeakerConfiguringFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing from the inflated
    // layout or the view has a different type, and the quoted field name appears in that message.
    // A layout change that drops or retypes one of these views therefore fails here at bind time
    // rather than later in a callback.
    target.mLayoutSpeakerReboot = Utils.findRequiredViewAsType(source, R.id.layout_speaker_rebooting, "field 'mLayoutSpeakerReboot'", LinearLayout.class);
    target.mTextSpeakerReboot = Utils.findRequiredViewAsType(source, R.id.text_speaker_rebooting, "field 'mTextSpeakerReboot'", TextView.class);
    target.mLayoutWifiConnect = Utils.findRequiredViewAsType(source, R.id.layout_wifi_connecting, "field 'mLayoutWifiConnect'", LinearLayout.class);
    target.mLayoutSpeakerSearch = Utils.findRequiredViewAsType(source, R.id.layout_searching_speaker, "field 'mLayoutSpeakerSearch'", LinearLayout.class);
    target.mProgressSpeakerReboot = Utils.findRequiredViewAsType(source, R.id.progress_speaker_rebooting, "field 'mProgressSpeakerReboot'", ProgressBar.class);
    target.mProgressWifiConnect = Utils.findRequiredViewAsType(source, R.id.progress_wifi_connecting, "field 'mProgressWifiConnect'", ProgressBar.class);
    target.mTextWifiConnection = Utils.findRequiredViewAsType(source, R.id.text_connecting_to_wifi, "field 'mTextWifiConnection'", TextView.class);
    target.mTextWifiName = Utils.findRequiredViewAsType(source, R.id.text_wifi_name, "field 'mTextWifiName'", TextView.class);
    target.mTextSearchSpeaker = Utils.findRequiredViewAsType(source, R.id.text_searching_speaker, "field 'mTextSearchSpeaker'", TextView.class);
    target.mProgressSpeakerSearch = Utils.findRequiredViewAsType(source, R.id.progress_searching_speaker, "field 'mProgressSpeakerSearch'", ProgressBar.class);
    target.mImageSpeakerRebooted = Utils.findRequiredViewAsType(source, R.id.image_speaker_rebooted, "field 'mImageSpeakerRebooted'", ImageView.class);
    target.mImageWifiConnected = Utils.findRequiredViewAsType(source, R.id.image_wifi_connected, "field 'mImageWifiConnected'", ImageView.class);
    target.mImageSpeakerFound = Utils.findRequiredViewAsType(source, R.id.image_speaker_found, "field 'mImageSpeakerFound'", ImageView.class);
    target.mTextStepName = Utils.findRequiredViewAsType(source, R.id.text_step_name, "field 'mTextStepName'", TextView.class);
  }

  @Override
  public void unbind() {
    OnboardingSpeakerConfiguringFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the old view hierarchy. Any callback
    // that touches one of these fields after unbind throws NullPointerException.
    target.mLayoutSpeakerReboot = null;
    target.mTextSpeakerReboot = null;
    target.mLayoutWifiConnect = null;
    target.mLayoutSpeakerSearch = null;
    target.mProgressSpeakerReboot = null;
    target.mProgressWifiConnect = null;
    target.mTextWifiConnection = null;
    target.mTextWifiName = null;
    target.mTextSearchSpeaker = null;
    target.mProgressSpeakerSearch = null;
    target.mImageSpeakerRebooted = null;
    target.mImageWifiConnected = null;
    target.mImageSpeakerFound = null;
    target.mTextStepName = null;

    // The base unbind runs last, mirroring the constructor, which calls the base binding first.
    super.unbind();
  }
}
