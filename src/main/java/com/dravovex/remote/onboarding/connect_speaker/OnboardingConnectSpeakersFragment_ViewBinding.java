/*
 * Wires four views of the shared layout into the fragment and routes top-button clicks to
 * nextScreen, then undoes both on unbind. The base binding is called first on bind and last on
 * unbind, so its own views are set before this class's and released after them. Apart from the
 * text, this matches the other instruction-step bindings.
 */
package com.dravovex.remote.onboarding.connect_speaker;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

/**
 * Binding class for this instruction step over the shared main layout.
 */
public class OnboardingConnectSpeakersFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
  private OnboardingConnectSpeakersFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View viewButtonTop;

  public OnboardingConnectSpeakersFragment_ViewBinding(final OnboardingConnectSpeakersFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mImageViewInstruction = Utils.findRequiredViewAsType(source, R.id.image_main, "field 'mImageViewInstruction'", ImageView.class);
    target.mTextViewInstruction = Utils.findRequiredViewAsType(source, R.id.text_main, "field 'mTextViewInstruction'", TextView.class);
    // Looked up once and used for both the field and the click listener; the description names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.button_top, "field 'mButtonNext' and method 'nextScreen'");
    target.mButtonNext = Utils.castView(view, R.id.button_top, "field 'mButtonNext'", Button.class);
    viewButtonTop = view;
    // The debouncing listener ignores a click that closely follows another, so a double tap does
    // not open the next step twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextScreen();
      }
    });
    target.mTextStepName = Utils.findRequiredViewAsType(source, R.id.text_step_name, "field 'mTextStepName'", TextView.class);
  }

  @Override
  public void unbind() {
    OnboardingConnectSpeakersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewInstruction = null;
    target.mTextViewInstruction = null;
    target.mButtonNext = null;
    target.mTextStepName = null;

    // Detaching the listener stops the view from calling into the released fragment.
    viewButtonTop.setOnClickListener(null);
    viewButtonTop = null;

    // Base unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
