/*
 * Connects RecoveryInstructionTwoFragment to its inflated layout. The constructor finds the title
 * and the two buttons by id, stores them in the fragment and wires debouncing click listeners to
 * its back and next handlers. unbind must run only once: it clears the fields, detaches the
 * listeners, then delegates to the base binding.
 */
package com.dravovex.remote.firmware.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class RecoveryInstructionTwoFragment_ViewBinding extends FirmwareBaseFragment_ViewBinding {
  private RecoveryInstructionTwoFragment target;

  /**
   * Held apart from the fragment's field so that unbind can still reach the view to remove its
   * listener.
   */
  private View cancelButtonView;

  private View confirmButtonView;

  public RecoveryInstructionTwoFragment_ViewBinding(
      final RecoveryInstructionTwoFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The lookup fails with an exception that names the field if the id is missing or has the
    // wrong type.
    target.mFirmwareTitle = Utils.findRequiredViewAsType(source, R.id.firmware_title, "field 'mFirmwareTitle'", TextView.class);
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
    // Debouncing stops a quick double tap from opening the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMConfirmButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RecoveryInstructionTwoFragment target = this.target;
    // The first unbind nulls target, so any later call throws here.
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
