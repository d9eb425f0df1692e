/*
 * Connects OnboardingTroubleshootingFragment to its own layout. The bottom button, the container
 * that receives the model-specific layout and the step label are looked up by id, and clicks on
 * the bottom button call onButtonNoneOfTheseClick. Views inside the inflated troubleshooting
 * layout are left alone here, because BindWrapper binds them separately. unbind clears the three
 * fields and the listener before the base binding releases its own views.
 */
package com.dravovex.remote.onboarding.troubleshooting;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingTroubleshootingFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
  private OnboardingTroubleshootingFragment target;

  private View buttonBottomView;

  public OnboardingTroubleshootingFragment_ViewBinding(
      final OnboardingTroubleshootingFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing or wrongly typed view throws when the fragment binds, and the message names the
    // field and method.
    view = Utils.findRequiredView(source, R.id.button_bottom, "field 'mButtonBottom' and method 'onButtonNoneOfTheseClick'");
    target.mButtonBottom = Utils.castView(view, R.id.button_bottom, "field 'mButtonBottom'", Button.class);
    buttonBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonNoneOfTheseClick();
      }
    });
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mLayoutContainer'", FrameLayout.class);
    target.mTextStepName = Utils.findRequiredViewAsType(source, R.id.text_step_name, "field 'mTextStepName'", TextView.class);
  }

  @Override
  public void unbind() {
    OnboardingTroubleshootingFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonBottom = null;
    target.mLayoutContainer = null;
    target.mTextStepName = null;

    buttonBottomView.setOnClickListener(null);
    buttonBottomView = null;

    super.unbind();
  }
}
