/*
 * Binds the username and quality labels to the target fragment, and connects debouncing click
 * listeners on the logout and quality layouts to onLogoutClick and onQualityClick. The two layouts
 * are kept as fields, so unbind can detach their listeners and clear the fragment's view fields.
 * Any missing or mistyped view makes the constructor throw.
 */
package com.dravovex.remote.integration.base.fragment.child;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class TidalSettingsChildFragment_ViewBinding implements Unbinder {
  private TidalSettingsChildFragment target;

  private View logoutView;

  private View qualityView;

  public TidalSettingsChildFragment_ViewBinding(final TidalSettingsChildFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTextUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
    target.mTextQuality = Utils.findRequiredViewAsType(source, R.id.text_quality, "field 'mTextQuality'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_logout, "method 'onLogoutClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLogoutClick();
      }
    });
    // Unlike the labels, the quality layout is bound only for its click, so it gets no field in
    // the fragment.
    view = Utils.findRequiredView(source, R.id.layout_quality, "method 'onQualityClick'");
    qualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onQualityClick();
      }
    });
  }

  @Override
  public void unbind() {
    TidalSettingsChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextUsername = null;
    target.mTextQuality = null;

    // Listeners are removed before the references are dropped, so clicks after unbind no longer
    // call into the fragment.
    logoutView.setOnClickListener(null);
    logoutView = null;
    qualityView.setOnClickListener(null);
    qualityView = null;
  }
}
