/*
 * Attaches OnboardingSelectSpeakerFragment's fields and click handlers to views in its inflated
 * layout, and detaches them in unbind. The constructor first lets the base binding do its work. It
 * then looks up each view by id, casts it to the field's type and stores it. The three buttons
 * also get debouncing click listeners that call refresh, nextScreen and onFaqClick. unbind nulls
 * the fields, removes those listeners and finally calls the base unbind.
 */
package com.dravovex.remote.onboarding.select_speaker;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingSelectSpeakerFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
  private OnboardingSelectSpeakerFragment target;

  /**
   * The three button views are kept so unbind can remove their click listeners.
   */
  private View buttonBottomView;

  private View buttonMiddleView;

  private View buttonTopView;

  public OnboardingSelectSpeakerFragment_ViewBinding(final OnboardingSelectSpeakerFragment target,
      View source) {
    // The base class binds its own fields before this class touches the target.
    super(target, source);

    this.target = target;

    View view;
    // The description string appears in the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.button_top, "field 'mButtonMain' and method 'refresh'");
    target.mButtonMain = Utils.castView(view, R.id.button_top, "field 'mButtonMain'", Button.class);
    buttonTopView = view;
    // The debouncing listener filters out rapid repeated clicks before calling the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_middle, "field 'mButtonRight' and method 'nextScreen'");
    target.mButtonRight = Utils.castView(view, R.id.button_middle, "field 'mButtonRight'", Button.class);
    buttonMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_bottom, "field 'mButtonLeft' and method 'onFaqClick'");
    target.mButtonLeft = Utils.castView(view, R.id.button_bottom, "field 'mButtonLeft'", Button.class);
    buttonBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaqClick();
      }
    });
    target.mTextStepName = Utils.findRequiredViewAsType(source, R.id.text_step_name, "field 'mTextStepName'", TextView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mRecyclerViewSpeakers = Utils.findRequiredViewAsType(source, R.id.recycler_view_speakers, "field 'mRecyclerViewSpeakers'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OnboardingSelectSpeakerFragment target = this.target;
    // A second unbind call fails here, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonMain = null;
    target.mButtonRight = null;
    target.mButtonLeft = null;
    target.mTextStepName = null;
    target.mTextTitle = null;
    target.mRecyclerViewSpeakers = null;

    buttonTopView.setOnClickListener(null);
    buttonTopView = null;
    buttonMiddleView.setOnClickListener(null);
    buttonMiddleView = null;
    buttonBottomView.setOnClickListener(null);
    buttonBottomView = null;

    // The base bindings are cleared last, after this class's fields and listeners.
    super.unbind();
  }
}
