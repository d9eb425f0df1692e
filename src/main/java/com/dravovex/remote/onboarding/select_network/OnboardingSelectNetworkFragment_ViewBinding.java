/*
 * Looks up the select-network screen's views in the inflated layout, stores four of them in
 * fragment fields, and wires three click handlers. The choose-network row gets a handler but no
 * field. unbind clears the fields and listeners and may run once only.
 */
package com.dravovex.remote.onboarding.select_network;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingSelectNetworkFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
  private OnboardingSelectNetworkFragment target;

  private View viewButtonShowHide;

  private View viewButtonTop;

  private View viewLayoutChooseNetwork;

  public OnboardingSelectNetworkFragment_ViewBinding(final OnboardingSelectNetworkFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // A missing id or a view of another type throws IllegalStateException naming the field, so a
    // layout lacking one of these ids fails as soon as the view is bound.
    target.mTextSelectedNetwork = Utils.findRequiredViewAsType(source, R.id.text_selected_network, "field 'mTextSelectedNetwork'", TextView.class);
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'mEditTextPassword'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_top, "field 'mTextButtonNext' and method 'nextScreen'");
    target.mTextButtonNext = Utils.castView(view, R.id.button_top, "field 'mTextButtonNext'", TextView.class);
    viewButtonTop = view;
    // Clicks that arrive before the previous click has been handled are dropped, so a double tap
    // does not run Next twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextScreen();
      }
    });
    target.mTextStepName = Utils.findRequiredViewAsType(source, R.id.text_step_name, "field 'mTextStepName'", TextView.class);
    // The row is kept only in viewLayoutChooseNetwork so that its listener can be removed on
    // unbind.
    view = Utils.findRequiredView(source, R.id.layout_choose_network, "method 'selectNetwork'");
    viewLayoutChooseNetwork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectNetwork();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_show_hide, "method 'onShowHideClick'");
    viewButtonShowHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam hands the clicked view to the handler as a TextView and throws
        // IllegalStateException for any other type. The handler reads and rewrites that view's
        // label.
        target.onShowHideClick(Utils.castParam(p0, "doClick", 0, "onShowHideClick", 0, TextView.class));
      }
    });
  }

  @Override
  public void unbind() {
    OnboardingSelectNetworkFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that are already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextSelectedNetwork = null;
    target.mEditTextPassword = null;
    target.mTextButtonNext = null;
    target.mTextStepName = null;

    // Removing the listeners stops the views from calling into a fragment whose fields are now
    // null.
    viewButtonTop.setOnClickListener(null);
    viewButtonTop = null;
    viewLayoutChooseNetwork.setOnClickListener(null);
    viewLayoutChooseNetwork = null;
    viewButtonShowHide.setOnClickListener(null);
    viewButtonShowHide = null;

    super.unbind();
  }
}
