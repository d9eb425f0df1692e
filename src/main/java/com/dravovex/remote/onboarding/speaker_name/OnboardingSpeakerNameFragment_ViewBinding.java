/*
 * Wires the name fragment's three view fields from the inflated layout and sends taps on the top
 * button to nextScreen, then undoes all of it in unbind. Views are looked up as required, so a
 * layout that lacks any of these ids fails while binding rather than later with a null field. The
 * base binding handles the superclass's own views in super(...) and super.unbind().
 */
package com.dravovex.remote.onboarding.speaker_name;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingSpeakerNameFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
  private OnboardingSpeakerNameFragment target;

  private View nextButtonView;

  public OnboardingSpeakerNameFragment_ViewBinding(final OnboardingSpeakerNameFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.mEditTextEnterSpeakerName = Utils.findRequiredViewAsType(source, R.id.edit_text_enter_speaker_name, "field 'mEditTextEnterSpeakerName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_top, "field 'mTextButtonNext' and method 'nextScreen'");
    target.mTextButtonNext = Utils.castView(view, R.id.button_top, "field 'mTextButtonNext'", TextView.class);
    nextButtonView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not run nextScreen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.nextScreen();
      }
    });
    target.mTextStepName = Utils.findRequiredViewAsType(source, R.id.text_step_name, "field 'mTextStepName'", TextView.class);
  }

  @Override
  public void unbind() {
    OnboardingSpeakerNameFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextEnterSpeakerName = null;
    target.mTextButtonNext = null;
    target.mTextStepName = null;

    // Removing the listener means the button no longer holds a reference to the fragment after
    // unbinding.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    super.unbind();
  }
}
