/*
 * Butter Knife binding for FirmwareStorageFragment. The constructor first lets the base binding
 * fill the inherited fields, then looks up the title and two buttons and attaches click listeners
 * that call the fragment's handlers. The clickable views are kept in fields solely so unbind can
 * detach those listeners.
 */
package com.dravovex.remote.firmware.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

/**
 * Binds the title and both buttons, wiring clicks through debouncing listeners.
 */
public class FirmwareStorageFragment_ViewBinding extends FirmwareBaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind; null is the marker that the bindings are cleared.
   */
  private FirmwareStorageFragment target;

  private View cancelButtonView;

  private View confirmButtonView;

  /**
   * Runs once per inflated view; source must be the fragment's root, or the required lookups
   * throw.
   */
  public FirmwareStorageFragment_ViewBinding(final FirmwareStorageFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mFirmwareTitle = Utils.findRequiredViewAsType(source, R.id.firmware_title, "field 'mFirmwareTitle'", TextView.class);
    // Required view: its absence fails binding immediately.
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'onMCancelButtonClicked'");
    target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", Button.class);
    cancelButtonView = view;
    // The listener captures the constructor's target, so it stays wired to the fragment until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMCancelButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_button, "field 'mConfirmButton' and method 'onMConfirmButtonClicked'");
    // castView throws if the view under confirm_button is not a Button.
    target.mConfirmButton = Utils.castView(view, R.id.confirm_button, "field 'mConfirmButton'", Button.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMConfirmButtonClicked();
      }
    });
  }

  /**
   * Must be called once; clears fields and click listeners, then the base binding.
   */
  @Override
  public void unbind() {
    FirmwareStorageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirmwareTitle = null;
    target.mCancelButton = null;
    target.mConfirmButton = null;

    // Detaching listeners stops the views from holding the fragment after unbind.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;

    super.unbind();
  }
}
