/*
 * Connects RecoveryInstructionOneFragment to its layout. The constructor looks up the title and
 * both buttons, assigns them to the fragment's fields and sets debouncing click listeners that
 * forward to the fragment's cancel and confirm methods. unbind may be called only once; it nulls
 * the fields, removes the listeners and then calls the base unbind.
 */
package com.dravovex.remote.firmware.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class RecoveryInstructionOneFragment_ViewBinding extends FirmwareBaseFragment_ViewBinding {
  private RecoveryInstructionOneFragment target;

  /**
   * Kept so that unbind can remove the click listener from this exact view.
   */
  private View cancelButtonView;

  private View confirmButtonView;

  public RecoveryInstructionOneFragment_ViewBinding(
      final RecoveryInstructionOneFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The lookup throws, naming the field, when the id is absent or is not a TextView, so a layout
    // mismatch fails at bind time.
    target.mFirmwareTitle = Utils.findRequiredViewAsType(source, R.id.firmware_title, "field 'mFirmwareTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'onMCancelButtonClicked'");
    target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", Button.class);
    cancelButtonView = view;
    // The debouncing listener drops rapid repeat taps, so one tap does not trigger navigation
    // twice.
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
  }

  @Override
  public void unbind() {
    RecoveryInstructionOneFragment target = this.target;
    // Guards against a double unbind: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirmwareTitle = null;
    target.mCancelButton = null;
    target.mConfirmButton = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;

    super.unbind();
  }
}
