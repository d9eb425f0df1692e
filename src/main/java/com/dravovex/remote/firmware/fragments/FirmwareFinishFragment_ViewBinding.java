/*
 * Wires FirmwareFinishFragment's views and finish-button click to the layout for ButterKnife, then
 * undoes it all in unbind. The constructor looks each view up by id and fails if one is missing or
 * of the wrong type; unbind nulls the same fields, detaches the click listener and only then lets
 * the base binding clear its own fields.
 */
package com.dravovex.remote.firmware.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class FirmwareFinishFragment_ViewBinding extends FirmwareBaseFragment_ViewBinding {
  private FirmwareFinishFragment target;
  
  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View viewFinishButton;

  public FirmwareFinishFragment_ViewBinding(final FirmwareFinishFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mFirmwareSpeakerTitle = Utils.findRequiredViewAsType(source, R.id.firmware_speaker_title, "field 'mFirmwareSpeakerTitle'", TextView.class);
    target.mFirmwareTitle = Utils.findRequiredViewAsType(source, R.id.firmware_title, "field 'mFirmwareTitle'", TextView.class);
    target.mCurrentFirmwareValue = Utils.findRequiredViewAsType(source, R.id.current_firmware_value, "field 'mCurrentFirmwareValue'", TextView.class);
    target.mRegionTitle = Utils.findRequiredViewAsType(source, R.id.region_title, "field 'mRegionTitle'", TextView.class);
    target.mRegionValue = Utils.findRequiredViewAsType(source, R.id.region_value, "field 'mRegionValue'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.finish_button, "field 'mFinishButton' and method 'onMConfirmButtonClicked'");
    target.mFinishButton = Utils.castView(view, R.id.finish_button, "field 'mFinishButton'", Button.class);
    viewFinishButton = view;
    // DebouncingOnClickListener drops further clicks until the main thread has re-enabled it after
    // the previous one, so a fast double tap reaches onMConfirmButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMConfirmButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FirmwareFinishFragment target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirmwareSpeakerTitle = null;
    target.mFirmwareTitle = null;
    target.mCurrentFirmwareValue = null;
    target.mRegionTitle = null;
    target.mRegionValue = null;
    target.mFinishButton = null;

    viewFinishButton.setOnClickListener(null);
    viewFinishButton = null;

    super.unbind();
  }
}
