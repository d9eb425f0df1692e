/*
 * Connects AboutActivity's views to its fields and click handlers. The constructor looks up each
 * required view by id in the source hierarchy, stores the two TextViews on the target and sets a
 * debouncing listener on each clickable view that calls the matching handler. Each view is kept in
 * a field so unbind can detach its listener. unbind clears the target's fields and the listeners
 * and may run once, because a second call throws.
 */
package com.dravovex.remote.aboutscreen;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that the bindings were cleared.
   */
  private AboutActivity target;

  private View viewKefUrl;

  private View viewBackArrow;

  private View viewLicence;

  private View viewFaq;

  private View viewPrivacy;

  private View viewProductReg;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // text names the field in that error.
    target.mTextAppVersion = Utils.findRequiredViewAsType(source, R.id.text_app_version, "field 'mTextAppVersion'", TextView.class);
    // text_kef_url is both a bound field and a click target, so one lookup is reused: castView
    // checks the type and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.text_kef_url, "field 'mTextKefUrl' and method 'onKefUrlClicked'");
    target.mTextKefUrl = Utils.castView(view, R.id.text_kef_url, "field 'mTextKefUrl'", TextView.class);
    viewKefUrl = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on one just handled, so a
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKefUrlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow_icon, "method 'onBackArrowClicked'");
    viewBackArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_licence, "method 'onLicenceClicked'");
    viewLicence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLicenceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_faq, "method 'onFaqUrlClicked'");
    viewFaq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFaqUrlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_privacy, "method 'onPrivacyPolicyClicked'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyPolicyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_prod_reg, "method 'onProductRegClicked'");
    viewProductReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProductRegClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // The target is read into a local before the field is cleared, so its view fields can still be
    // nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextAppVersion = null;
    target.mTextKefUrl = null;

    // Removing the listeners drops the views' references to the Activity.
    viewKefUrl.setOnClickListener(null);
    viewKefUrl = null;
    viewBackArrow.setOnClickListener(null);
    viewBackArrow = null;
    viewLicence.setOnClickListener(null);
    viewLicence = null;
    viewFaq.setOnClickListener(null);
    viewFaq = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewProductReg.setOnClickListener(null);
    viewProductReg = null;
  }
}
