/*
 * Fills a speaker row holder's name text and check-mark image from its item view and clears both
 * on unbind; a second unbind throws because target is nulled the first time.
 */
package com.dravovex.remote.onboarding.choose_speaker_wifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class OnboardingSpeakerWifiAdapter$SsidViewHolder_ViewBinding implements Unbinder {
  private OnboardingSpeakerWifiAdapter.SsidViewHolder target;

  public OnboardingSpeakerWifiAdapter$SsidViewHolder_ViewBinding(OnboardingSpeakerWifiAdapter.SsidViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks text_speaker_name or that view is not a TextView.
    target.mSpeakerName = Utils.findRequiredViewAsType(source, R.id.text_speaker_name, "field 'mSpeakerName'", TextView.class);
    target.mImageViewOk = Utils.findRequiredViewAsType(source, R.id.image_right_ok, "field 'mImageViewOk'", ImageView.class);
  }

  @Override
  public void unbind() {
    OnboardingSpeakerWifiAdapter.SsidViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpeakerName = null;
    target.mImageViewOk = null;
  }
}
