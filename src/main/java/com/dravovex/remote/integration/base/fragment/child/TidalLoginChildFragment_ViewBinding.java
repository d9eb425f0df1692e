/*
 * Finds the two edit fields and the login button by id and stores them in the target fragment. It
 * attaches debouncing click listeners that forward to the fragment's login, show/hide and sign-up
 * handlers. Each clicked view is kept in a field so that unbind can remove its listener and clear
 * both the fragment's fields and its own.
 */
package com.dravovex.remote.integration.base.fragment.child;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class TidalLoginChildFragment_ViewBinding implements Unbinder {
  private TidalLoginChildFragment target;

  private View loginButtonView;

  private View showHideView;

  private View signUpView;

  public TidalLoginChildFragment_ViewBinding(final TidalLoginChildFragment target, View source) {
    this.target = target;

    View view;
    target.mEditUsername = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'mEditUsername'", EditText.class);
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
    // The login view is looked up once and serves both as the mButtonLogin field and as the click
    // target for onLoginClick.
    view = Utils.findRequiredView(source, R.id.button_login, "field 'mButtonLogin' and method 'onLoginClick'");
    target.mButtonLogin = Utils.castView(view, R.id.button_login, "field 'mButtonLogin'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_show_hide, "method 'onShowHideClick'");
    showHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is cast to TextView because onShowHideClick reads and changes the
        // toggle's label.
        target.onShowHideClick(Utils.castParam(clickedView, "doClick", 0, "onShowHideClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sign_up, "method 'onCreateAccountClick'");
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCreateAccountClick();
      }
    });
  }

  @Override
  public void unbind() {
    TidalLoginChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditUsername = null;
    target.mEditPassword = null;
    target.mButtonLogin = null;

    // Removing each listener before dropping the view reference stops later clicks from reaching a
    // fragment whose fields are now null.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    showHideView.setOnClickListener(null);
    showHideView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
  }
}
