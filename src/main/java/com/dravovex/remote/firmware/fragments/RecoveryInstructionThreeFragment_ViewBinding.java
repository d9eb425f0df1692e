/*
 * Binds RecoveryInstructionThreeFragment to its layout. The constructor looks up the title and the
 * cancel and confirm buttons by id, sets them on the fragment and attaches debouncing click
 * listeners that call the fragment's click methods. unbind is allowed once: it clears the
 * fragment's fields and the listeners, then runs the base unbind.
 */
package com.dravovex.remote.firmware.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class RecoveryInstructionThreeFragment_ViewBinding extends FirmwareBaseFragment_ViewBinding {
  private RecoveryInstructionThreeFragment target;

  /**
   * Held so that unbind can detach the listener even after the fragment's own button field has
   * been cleared.
   */
  private View cancelButtonView;

  private View confirmButtonView;

  public RecoveryInstructionThreeFragment_ViewBinding(
      final RecoveryInstructionThreeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws, with this field description, if the layout lacks the id or the view has the wrong
    // type.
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
    // The debouncing listener ignores taps that arrive right after a previous one, which keeps the
    // confirm action from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMConfirmButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RecoveryInstructionThreeFragment target = this.target;
    // Because target is nulled on the first call, a repeated unbind fails here.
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
