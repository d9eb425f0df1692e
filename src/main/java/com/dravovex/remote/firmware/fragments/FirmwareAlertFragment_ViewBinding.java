/*
 * Wires FirmwareAlertFragment to its layout with ButterKnife. The constructor looks up the title,
 * text and three button views, stores them in the fragment's fields and attaches debouncing click
 * listeners that call the fragment's handlers; unbind reverses this. The base binding runs first
 * and handles the optional feedback button. FirmwareBaseFragment creates this through
 * ButterKnife.bind in onCreateView and releases it in onDestroyView.
 */
package com.dravovex.remote.firmware.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class FirmwareAlertFragment_ViewBinding extends FirmwareBaseFragment_ViewBinding {
  /**
   * Separate from the base class's own target field, so each level checks and clears its own
   * reference.
   */
  private FirmwareAlertFragment target;

  /**
   * The button views are kept so that unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View cancelButtonView;

  private View confirmButtonView;

  private View centerButtonView;

  public FirmwareAlertFragment_ViewBinding(final FirmwareAlertFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mFirmwareAlertTitle = Utils.findRequiredViewAsType(source, R.id.firmware_alert_title, "field 'mFirmwareAlertTitle'", TextView.class);
    target.mFirmwareAlertText = Utils.findRequiredViewAsType(source, R.id.firmware_alert_text, "field 'mFirmwareAlertText'", TextView.class);
    // findRequiredView throws if the layout lacks the id, so the alert layout must contain all
    // three buttons even when some are later hidden.
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'onMCancelButtonClicked'");
    target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", Button.class);
    cancelButtonView = view;
    // DebouncingOnClickListener ignores a second tap that arrives in quick succession, so a double
    // tap does not run the handler twice.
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
    view = Utils.findRequiredView(source, R.id.center_button, "field 'mCenterButton' and method 'onMCenterButtonClicked'");
    target.mCenterButton = Utils.castView(view, R.id.center_button, "field 'mCenterButton'", Button.class);
    centerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMCenterButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FirmwareAlertFragment target = this.target;
    // A second unbind throws, which is why onDestroyView sets the unbinder to null after calling
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirmwareAlertTitle = null;
    target.mFirmwareAlertText = null;
    target.mCancelButton = null;
    target.mConfirmButton = null;
    target.mCenterButton = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    centerButtonView.setOnClickListener(null);
    centerButtonView = null;

    // Base cleanup runs last. It checks its own target field, so it still runs after this level's
    // target is nulled.
    super.unbind();
  }
}
