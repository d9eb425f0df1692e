/*
 * Connects OnboardingSuccessFragment to its inflated layout. The constructor looks up four views
 * by id, stores them in the fragment's fields and sends clicks on the middle button to
 * finishOnBoarding; unbind undoes all of this. The base binding runs first in the constructor and
 * last in unbind, so the shared views are bound before this class's own views and released after
 * them.
 */
package com.dravovex.remote.onboarding.success_screen;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingSuccessFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
  private OnboardingSuccessFragment target;

  private View buttonMiddleView;

  public OnboardingSuccessFragment_ViewBinding(final OnboardingSuccessFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.mImageViewSuccess = Utils.findRequiredViewAsType(source, R.id.image_main, "field 'mImageViewSuccess'", ImageView.class);
    target.mTextViewSuccess = Utils.findRequiredViewAsType(source, R.id.text_main, "field 'mTextViewSuccess'", TextView.class);
    target.mTextViewSetUp = Utils.findRequiredViewAsType(source, R.id.text_secondary, "field 'mTextViewSetUp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_middle, "field 'mButtonStart' and method 'finishOnBoarding'");
    target.mButtonStart = Utils.castView(view, R.id.button_middle, "field 'mButtonStart'", Button.class);
    buttonMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishOnBoarding();
      }
    });
  }

  @Override
  public void unbind() {
    OnboardingSuccessFragment target = this.target;
    // A second unbind call fails here, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewSuccess = null;
    target.mTextViewSuccess = null;
    target.mTextViewSetUp = null;
    target.mButtonStart = null;

    buttonMiddleView.setOnClickListener(null);
    buttonMiddleView = null;

    super.unbind();
  }
}
