/*
 * Binds the fragment's two text views and three buttons by id into its fields and wires each
 * button to its click handler, after the base binding has handled the base fragment's views.
 * unbind undoes this: it clears the fields, detaches the listeners and then lets the base class
 * clean up.
 */
package com.dravovex.remote.onboarding.wrong_network_connection;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingWrongNetworkConnectionFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private OnboardingWrongNetworkConnectionFragment target;

  /**
   * Kept apart from the fragment fields so unbind can still remove the listeners after it has
   * nulled those fields.
   */
  private View viewButtonTop;
  private View viewButtonMiddle;
  private View viewButtonBottom;

  public OnboardingWrongNetworkConnectionFragment_ViewBinding(OnboardingWrongNetworkConnectionFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The findRequired helpers throw with a message naming the field if the layout lacks the id or
    // the view has the wrong type, so a layout mismatch surfaces at bind time.
    target.mTextMain = Utils.findRequiredViewAsType(source, R.id.text_main, "field 'mTextMain'", TextView.class);
    target.mTextSecondary = Utils.findRequiredViewAsType(source, R.id.text_secondary, "field 'mTextSecondary'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_top, "field 'mButtonTop' and method 'onOpenWifiNetworkClick'");
    target.mButtonTop = Utils.castView(view, R.id.button_top, "field 'mButtonTop'", Button.class);
    viewButtonTop = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // processed, so a double tap does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenWifiNetworkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_middle, "field 'mButtonMiddle' and method 'onAlreadyConnectedClick'");
    target.mButtonMiddle = Utils.castView(view, R.id.button_middle, "field 'mButtonMiddle'", Button.class);
    viewButtonMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlreadyConnectedClick();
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
    OnboardingWrongNetworkConnectionFragment target = this.target;
    // A second unbind throws, since the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextMain = null;
    target.mTextSecondary = null;
    target.mButtonTop = null;
    target.mButtonMiddle = null;
    target.mButtonBottom = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous classes, which capture it.
    viewButtonTop.setOnClickListener(null);
    viewButtonTop = null;
    viewButtonMiddle.setOnClickListener(null);
    viewButtonMiddle = null;
    viewButtonBottom.setOnClickListener(null);
    viewButtonBottom = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
