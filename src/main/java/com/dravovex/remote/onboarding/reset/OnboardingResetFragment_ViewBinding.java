/*
 * Connects the reset fragment's fields and click handlers to views found in the inflated layout,
 * and undoes all of it on unbind. The constructor must run before the fragment reads its view
 * fields. unbind can run once only, because a second call throws.
 */
package com.dravovex.remote.onboarding.reset;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingResetFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
  private OnboardingResetFragment target;

  private View viewButtonTop;

  private View viewButtonSendLogs;

  public OnboardingResetFragment_ViewBinding(final OnboardingResetFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another type, so a layout change fails here at binding time.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_main, "field 'mImageView'", ImageView.class);
    target.mTextViewPowerUp = Utils.findRequiredViewAsType(source, R.id.text_main, "field 'mTextViewPowerUp'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_top, "field 'mButtonRestart' and method 'onRestartClick'");
    target.mButtonRestart = Utils.castView(view, R.id.button_top, "field 'mButtonRestart'", Button.class);
    viewButtonTop = view;
    // The debouncing listener drops a further click that arrives before the previous one has been
    // handled, so a double tap does not restart onboarding twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send_logs, "field 'mButtonBottom' and method 'onFaqClick'");
    target.mButtonBottom = Utils.castView(view, R.id.button_send_logs, "field 'mButtonBottom'", Button.class);
    viewButtonSendLogs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaqClick();
      }
    });
    target.mTextStepName = Utils.findRequiredViewAsType(source, R.id.text_step_name, "field 'mTextStepName'", TextView.class);
  }

  @Override
  public void unbind() {
    OnboardingResetFragment target = this.target;
    // The target is cleared first, so a repeated unbind is caught here and does not touch null
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextViewPowerUp = null;
    target.mButtonRestart = null;
    target.mButtonBottom = null;
    target.mTextStepName = null;

    // Clearing the listeners stops the views from calling back into a fragment whose fields are
    // now null.
    viewButtonTop.setOnClickListener(null);
    viewButtonTop = null;
    viewButtonSendLogs.setOnClickListener(null);
    viewButtonSendLogs = null;

    super.unbind();
  }
}
