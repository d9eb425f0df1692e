/*
 * Connects the no-speaker-found fragment to its layout: the main text and three buttons are looked
 * up by id and stored in its fields, and each button's clicks go to its handler, top to
 * onCheckWifiClick, middle to onSearchAgainClick and bottom to onFaqClick. The button views are
 * also kept here so unbind can detach their listeners.
 */
package com.dravovex.remote.onboarding.no_speaker_found;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingNoSpeakerFoundFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
  private OnboardingNoSpeakerFoundFragment target;

  private View viewButtonTop;

  private View viewButtonMiddle;

  private View viewButtonBottom;

  public OnboardingNoSpeakerFoundFragment_ViewBinding(OnboardingNoSpeakerFoundFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTextMain = Utils.findRequiredViewAsType(source, R.id.text_main, "field 'mTextMain'", TextView.class);
    // Each button is found as a plain view first so the same reference can both be cast into the
    // field and receive the click listener.
    view = Utils.findRequiredView(source, R.id.button_top, "field 'mButtonTop' and method 'onCheckWifiClick'");
    target.mButtonTop = Utils.castView(view, R.id.button_top, "field 'mButtonTop'", Button.class);
    viewButtonTop = view;
    // Debouncing drops a click that follows another too quickly, so one tap cannot open two
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckWifiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_middle, "field 'mButtonMiddle' and method 'onSearchAgainClick'");
    target.mButtonMiddle = Utils.castView(view, R.id.button_middle, "field 'mButtonMiddle'", Button.class);
    viewButtonMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchAgainClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_bottom, "field 'mButtonBottom' and method 'onFaqClick'");
    target.mButtonBottom = Utils.castView(view, R.id.button_bottom, "field 'mButtonBottom'", Button.class);
    viewButtonBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaqClick();
      }
    });
  }

  @Override
  public void unbind() {
    OnboardingNoSpeakerFoundFragment target = this.target;
    // The first unbind clears target, so any later call fails here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextMain = null;
    target.mButtonTop = null;
    target.mButtonMiddle = null;
    target.mButtonBottom = null;

    // Listeners are removed so the views stop calling into the fragment after unbinding.
    viewButtonTop.setOnClickListener(null);
    viewButtonTop = null;
    viewButtonMiddle.setOnClickListener(null);
    viewButtonMiddle = null;
    viewButtonBottom.setOnClickListener(null);
    viewButtonBottom = null;

    super.unbind();
  }
}
