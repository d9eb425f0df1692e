/*
 * Connects OnboardingSwitchWiFiFragment to its layout. The constructor fills seven view fields by
 * id and puts debouncing click listeners on the middle, top and bottom buttons, which call
 * nextScreen, onNotFlashing and sendLogs. The three button views are also kept in their own fields
 * so that unbind can detach the listeners after clearing the fragment's fields. Every lookup is
 * required, so a layout missing any of these ids fails at bind time rather than on first use.
 */
package com.dravovex.remote.onboarding.switch_wifi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingSwitchWiFiFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
  private OnboardingSwitchWiFiFragment target;

  private View buttonMiddleView;

  private View buttonTopView;

  private View buttonBottomView;

  public OnboardingSwitchWiFiFragment_ViewBinding(final OnboardingSwitchWiFiFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mImageViewWifi = Utils.findRequiredViewAsType(source, R.id.image_main, "field 'mImageViewWifi'", ImageView.class);
    target.mTextViewSwitchWifi = Utils.findRequiredViewAsType(source, R.id.text_main, "field 'mTextViewSwitchWifi'", TextView.class);
    // The button is looked up once as a plain View, then cast for the field and reused for the
    // listener, so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.button_middle, "field 'mButtonNext' and method 'nextScreen'");
    target.mButtonNext = Utils.castView(view, R.id.button_middle, "field 'mButtonNext'", Button.class);
    buttonMiddleView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the first one has been
    // handled, so one quick double tap cannot open the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_top, "field 'mButtonNotFlashing' and method 'onNotFlashing'");
    target.mButtonNotFlashing = Utils.castView(view, R.id.button_top, "field 'mButtonNotFlashing'", Button.class);
    buttonTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotFlashing();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_bottom, "field 'mButtonSendLogs' and method 'sendLogs'");
    target.mButtonSendLogs = Utils.castView(view, R.id.button_bottom, "field 'mButtonSendLogs'", Button.class);
    buttonBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendLogs();
      }
    });
    target.mTextStepName = Utils.findRequiredViewAsType(source, R.id.text_step_name, "field 'mTextStepName'", TextView.class);
    target.mTextMaster = Utils.findRequiredViewAsType(source, R.id.text_master, "field 'mTextMaster'", TextView.class);
  }

  @Override
  public void unbind() {
    OnboardingSwitchWiFiFragment target = this.target;
    // Calling unbind twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewWifi = null;
    target.mTextViewSwitchWifi = null;
    target.mButtonNext = null;
    target.mButtonNotFlashing = null;
    target.mButtonSendLogs = null;
    target.mTextStepName = null;
    target.mTextMaster = null;

    buttonMiddleView.setOnClickListener(null);
    buttonMiddleView = null;
    buttonTopView.setOnClickListener(null);
    buttonTopView = null;
    buttonBottomView.setOnClickListener(null);
    buttonBottomView = null;

    // The base class's bindings are released last, the reverse of the constructor, where they are
    // created first.
    super.unbind();
  }
}
