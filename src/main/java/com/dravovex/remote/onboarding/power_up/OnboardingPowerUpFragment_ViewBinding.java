/*
 * Connects the power-up fragment to its layout: the image, main text, top button and step label
 * are looked up by id and stored in its fields, and top button clicks call nextScreen. unbind
 * clears all four fields and the listener, then lets the base binding clear its own.
 */
package com.dravovex.remote.onboarding.power_up;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingPowerUpFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
  private OnboardingPowerUpFragment target;

  private View viewButtonTop;

  public OnboardingPowerUpFragment_ViewBinding(final OnboardingPowerUpFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the layout lacks that id or
    // holds the wrong view type.
    target.mImageViewPower = Utils.findRequiredViewAsType(source, R.id.image_main, "field 'mImageViewPower'", ImageView.class);
    target.mTextViewPowerUp = Utils.findRequiredViewAsType(source, R.id.text_main, "field 'mTextViewPowerUp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_top, "field 'mButtonNext' and method 'nextScreen'");
    target.mButtonNext = Utils.castView(view, R.id.button_top, "field 'mButtonNext'", Button.class);
    viewButtonTop = view;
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
    OnboardingPowerUpFragment target = this.target;
    // Throws on a second call, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewPower = null;
    target.mTextViewPowerUp = null;
    target.mButtonNext = null;
    target.mTextStepName = null;

    // Detaching the listener stops a late click from calling into the unbound fragment.
    viewButtonTop.setOnClickListener(null);
    viewButtonTop = null;

    super.unbind();
  }
}
