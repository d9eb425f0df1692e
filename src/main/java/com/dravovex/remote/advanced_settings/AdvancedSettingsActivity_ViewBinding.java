/*
 * Wires the advanced settings screen's my-speakers, analytics and back-arrow views to their
 * handlers through debouncing click listeners. It keeps each view so unbind can remove its
 * listener, and binds no fields on the Activity. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.dravovex.remote.advanced_settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class AdvancedSettingsActivity_ViewBinding implements Unbinder {
  private AdvancedSettingsActivity target;

  private View viewMySpeakers;

  private View viewAnalytics;

  private View viewBackArrow;

  public AdvancedSettingsActivity_ViewBinding(final AdvancedSettingsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout, and the quoted text names the
    // handler in that error.
    view = Utils.findRequiredView(source, R.id.preference_my_speakers, "method 'onMySpeakersClicked'");
    viewMySpeakers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMySpeakersClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.preference_analytics, "method 'onAnalyticsClicked'");
    viewAnalytics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnalyticsClicked();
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
  }

  @Override
  public void unbind() {
    AdvancedSettingsActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners drops the views' references to the Activity.
    viewMySpeakers.setOnClickListener(null);
    viewMySpeakers = null;
    viewAnalytics.setOnClickListener(null);
    viewAnalytics = null;
    viewBackArrow.setOnClickListener(null);
    viewBackArrow = null;
  }
}
