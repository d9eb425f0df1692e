/*
 * Binds FirmwareStatusFragment's views for Butter Knife. After the base binding fills the
 * inherited fields, each required view is looked up by id and assigned to the fragment, and the
 * four clickable ones get listeners that call the fragment's click handlers. Those four views are
 * also kept here, so unbind can detach their listeners after it clears the fragment's fields and
 * before it hands over to the base unbind.
 */
package com.dravovex.remote.firmware.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

/**
 * Binds the status screen's version, region and button views, wiring clicks through debouncing
 * listeners.
 */
public class FirmwareStatusFragment_ViewBinding extends FirmwareBaseFragment_ViewBinding {
  /**
   * Holds the fragment until unbind; null marks the bindings as cleared, and unbind checks for
   * that.
   */
  private FirmwareStatusFragment target;

  /**
   * Raw View references for the clickable views, kept only so unbind can remove their listeners.
   */
  private View newFirmwareInfoIconView;

  private View cancelButtonView;

  private View confirmButtonView;

  private View locationButtonView;

  public FirmwareStatusFragment_ViewBinding(final FirmwareStatusFragment target, View source) {
    // The base binding runs first, so inherited fields are set before this class's own.
    super(target, source);

    this.target = target;

    View view;
    target.mFirmwareSpeakerTitle = Utils.findRequiredViewAsType(source, R.id.firmware_speaker_title, "field 'mFirmwareSpeakerTitle'", TextView.class);
    target.mFirmwareTitle = Utils.findRequiredViewAsType(source, R.id.firmware_title, "field 'mFirmwareTitle'", TextView.class);
    target.mCurrentFirmwareValue = Utils.findRequiredViewAsType(source, R.id.current_firmware_value, "field 'mCurrentFirmwareValue'", TextView.class);
    target.mNewFirmwareVerBox = Utils.findRequiredViewAsType(source, R.id.new_firmware_ver_box, "field 'mNewFirmwareVerBox'", RelativeLayout.class);
    target.mNewFirmwareValue = Utils.findRequiredViewAsType(source, R.id.new_firmware_value, "field 'mNewFirmwareValue'", TextView.class);
    // findRequiredView throws if the id is missing from source; its description names both the
    // field and the click method, so the error points at both.
    view = Utils.findRequiredView(source, R.id.new_firmware_info_icon, "field 'mNewFirmwareInfoIcon' and method 'onMNewFirmwareInfoIconClicked'");
    target.mNewFirmwareInfoIcon = Utils.castView(view, R.id.new_firmware_info_icon, "field 'mNewFirmwareInfoIcon'", ImageView.class);
    newFirmwareInfoIconView = view;
    // The listener calls the constructor's final target, not this.target, so it keeps reaching the
    // fragment until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMNewFirmwareInfoIconClicked();
      }
    });
    target.mRegionTitle = Utils.findRequiredViewAsType(source, R.id.region_title, "field 'mRegionTitle'", TextView.class);
    target.mRegionValue = Utils.findRequiredViewAsType(source, R.id.region_value, "field 'mRegionValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'onMCancelButtonClicked'");
    target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMCancelButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_button, "field 'mConfirmButton' and method 'onMConfirmButtonClicked'");
    target.mConfirmButton = Utils.castView(view, R.id.confirm_button, "field 'mConfirmButton'", Button.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMConfirmButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.location_button, "field 'mLocationButton' and method 'onMLocationButtonClicked'");
    target.mLocationButton = Utils.castView(view, R.id.location_button, "field 'mLocationButton'", Button.class);
    locationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMLocationButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FirmwareStatusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means a second unbind fails at the check above.
    this.target = null;

    target.mFirmwareSpeakerTitle = null;
    target.mFirmwareTitle = null;
    target.mCurrentFirmwareValue = null;
    target.mNewFirmwareVerBox = null;
    target.mNewFirmwareValue = null;
    target.mNewFirmwareInfoIcon = null;
    target.mRegionTitle = null;
    target.mRegionValue = null;
    target.mCancelButton = null;
    target.mConfirmButton = null;
    target.mLocationButton = null;

    // Listeners are removed after the fragment fields are nulled; the kept views are the only way
    // left to reach them.
    newFirmwareInfoIconView.setOnClickListener(null);
    newFirmwareInfoIconView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    locationButtonView.setOnClickListener(null);
    locationButtonView = null;

    // Base fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
