/*
 * Ties RecoveryInstructionFourFragment to its inflated layout. The constructor finds the title and
 * both buttons by id, stores them in the fragment's fields and attaches debouncing click listeners
 * that call the fragment's back and next handlers. unbind undoes all of this exactly once: it
 * clears the fields and listeners, then lets the base binding clear its own.
 */
package com.dravovex.remote.firmware.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class RecoveryInstructionFourFragment_ViewBinding extends FirmwareBaseFragment_ViewBinding {
  private RecoveryInstructionFourFragment target;

  /**
   * The button views are held here so that unbind can still detach their listeners after the
   * fragment's fields have been nulled.
   */
  private View cancelButtonView;

  private View confirmButtonView;

  public RecoveryInstructionFourFragment_ViewBinding(final RecoveryInstructionFourFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw, naming the field, if the id is missing from the layout or has the
    // wrong type, rather than leaving a null field.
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMConfirmButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RecoveryInstructionFourFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirmwareTitle = null;
    target.mCancelButton = null;
    target.mConfirmButton = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;

    // The subclass fields are cleared first, then the base binding releases what it bound.
    super.unbind();
  }
}
