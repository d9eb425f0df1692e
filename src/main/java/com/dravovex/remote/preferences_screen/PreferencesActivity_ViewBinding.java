/*
 * Binds the preferences screen's views to the activity's fields and wires its two click handlers,
 * and unbind undoes both. The constructor looks up each view by its ID and fails at once when a
 * required view is missing or has the wrong type. It keeps the two clickable views so their
 * listeners can be removed later. unbind may be called only once: it clears the target first, then
 * nulls every field and detaches the listeners.
 */
package com.dravovex.remote.preferences_screen;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.PreferenceItemView;
import com.dravovex.remote.ui.widgets.SwitchPreferenceView;

public class PreferencesActivity_ViewBinding implements Unbinder {

  /**
   * unbind clears this. A null target means the bindings are gone, and a second unbind throws.
   */
  private PreferencesActivity target;

  /**
   * These are kept only so unbind can detach the click listeners.
   */
  private View viewStandbyMode;

  private View viewBackArrow;

  public PreferencesActivity_ViewBinding(final PreferencesActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutSoundAndLocation =
        Utils.findRequiredViewAsType(source, R.id.layout_sound_and_location,
            "field 'mLayoutSoundAndLocation'", LinearLayout.class);
    target.mLayoutPowerSaver = Utils.findRequiredViewAsType(source, R.id.layout_power_saver,
        "field 'mLayoutPowerSaver'", LinearLayout.class);
    target.mLayoutDoNotDisturb = Utils.findRequiredViewAsType(source, R.id.layout_do_not_disturb,
        "field 'mLayoutDoNotDisturb'", LinearLayout.class);
    // The standby row is both a field and a click source. It is found once as a plain View, then
    // cast and given a listener, and the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.preference_standby_mode,
        "field 'mPreferenceStandbyMode' and method 'onPreferenceStandbyModeClicked'");
    target.mPreferenceStandbyMode =
        Utils.castView(view, R.id.preference_standby_mode, "field 'mPreferenceStandbyMode'",
            PreferenceItemView.class);
    viewStandbyMode = view;
    // DebouncingOnClickListener forwards a click to doClick and ignores further clicks that arrive
    // in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreferenceStandbyModeClicked();
      }
    });
    target.mSwitchLedFadeOut =
        Utils.findRequiredViewAsType(source, R.id.switch_led_fade_out, "field 'mSwitchLedFadeOut'",
            SwitchPreferenceView.class);
    target.mSwitchLedStandby =
        Utils.findRequiredViewAsType(source, R.id.switch_led_standby, "field 'mSwitchLedStandby'",
            SwitchPreferenceView.class);
    target.mSwitchAudioFeedback =
        Utils.findRequiredViewAsType(source, R.id.switch_audio_feedback, "field 'mSwitchAudioFeedback'",
            SwitchPreferenceView.class);
    target.mLayoutCableMode = Utils.findRequiredViewAsType(source, R.id.layout_cable_mode,
        "field 'mLayoutCableMode'", LinearLayout.class);
    target.mSwitchCableMode =
        Utils.findRequiredViewAsType(source, R.id.switch_cable_mode, "field 'mSwitchCableMode'",
            SwitchPreferenceView.class);
    target.mSwitchInverseSpeaker =
        Utils.findRequiredViewAsType(source, R.id.switch_inverse_lr, "field 'mSwitchInverseSpeaker'",
            SwitchPreferenceView.class);
    // The back arrow has no field, only a click handler.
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
    PreferencesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated call hit the exception above.
    this.target = null;

    target.mLayoutSoundAndLocation = null;
    target.mLayoutPowerSaver = null;
    target.mLayoutDoNotDisturb = null;
    target.mPreferenceStandbyMode = null;
    target.mSwitchLedFadeOut = null;
    target.mSwitchLedStandby = null;
    target.mSwitchAudioFeedback = null;
    target.mLayoutCableMode = null;
    target.mSwitchCableMode = null;
    target.mSwitchInverseSpeaker = null;

    viewStandbyMode.setOnClickListener(null);
    viewStandbyMode = null;
    viewBackArrow.setOnClickListener(null);
    viewBackArrow = null;
  }
}
