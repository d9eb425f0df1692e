/*
 * Binds RecoveryStatusFragment's six views by id and routes clicks on cancel, confirm and next to
 * its handler methods. The three clickable views are kept in fields so that unbind can detach
 * their listeners. Unbind nulls every bound field, and the base binding is unbound last.
 */
package com.dravovex.remote.firmware.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class RecoveryStatusFragment_ViewBinding extends FirmwareBaseFragment_ViewBinding {
  private RecoveryStatusFragment target;

  private View cancelButtonView;

  private View confirmButtonView;

  private View nextButtonView;

  public RecoveryStatusFragment_ViewBinding(final RecoveryStatusFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each button is looked up once as a plain View and then cast, so the same instance becomes
    // the field, the reference stored for unbind and the click source. A missing id or a wrong
    // view type fails with the given description string.
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'onMCancelButtonClicked'");
    target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", Button.class);
    cancelButtonView = view;
    // ButterKnife's DebouncingOnClickListener drops a rapid second click, so a double tap calls
    // the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMCancelButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_button, "field 'mConfirmButton' and method 'onMConfirmButtonClicked'");
    target.mConfirmButton = Utils.castView(view, R.id.confirm_button, "field 'mConfirmButton'", Button.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMConfirmButtonClicked();
      }
    });
    target.mRecoveryButtonBoxCancelable = Utils.findRequiredViewAsType(source, R.id.recovery_button_box_cancelable, "field 'mRecoveryButtonBoxCancelable'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'onMNextButtonClicked'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMNextButtonClicked();
      }
    });
    target.mRecoveryButtonBox = Utils.findRequiredViewAsType(source, R.id.recovery_button_box, "field 'mRecoveryButtonBox'", RelativeLayout.class);
    target.mRecoveryStatusText = Utils.findRequiredViewAsType(source, R.id.recovery_status_text, "field 'mRecoveryStatusText'", TextView.class);
  }

  @Override
  public void unbind() {
    RecoveryStatusFragment target = this.target;
    // A repeated unbind throws rather than running twice; target is cleared first, so any later
    // call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mCancelButton = null;
    target.mConfirmButton = null;
    target.mRecoveryButtonBoxCancelable = null;
    target.mNextButton = null;
    target.mRecoveryButtonBox = null;
    target.mRecoveryStatusText = null;

    // The anonymous listeners capture the fragment, so removing them from the stored views stops
    // the views from referencing it.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    super.unbind();
  }
}
