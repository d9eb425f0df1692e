/*
 * Routes the LSX and LS50 buttons to their handlers and detaches both on unbind; the views are
 * kept only for that purpose, and no fields of the fragment are assigned.
 */
package com.dravovex.remote.onboarding.hello_screen;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

/**
 * Binds the two model buttons of the hello screen; the base binding handles the top bar.
 */
public class OnboardingHelloFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
  private OnboardingHelloFragment target;

  /**
   * Kept, like viewButtonMiddle, only so that unbind can clear its listener.
   */
  private View viewButtonTop;

  private View viewButtonMiddle;

  public OnboardingHelloFragment_ViewBinding(final OnboardingHelloFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_top, "method 'onLsxClick'");
    viewButtonTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLsxClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_middle, "method 'onLs50Click'");
    viewButtonMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLs50Click();
      }
    });
  }

  @Override
  public void unbind() {
    // Checks and clears the field directly, unlike the other bindings' local copy; a second call
    // still throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewButtonTop.setOnClickListener(null);
    viewButtonTop = null;
    viewButtonMiddle.setOnClickListener(null);
    viewButtonMiddle = null;

    // The base class unbinds last, after both listeners are removed.
    super.unbind();
  }
}
