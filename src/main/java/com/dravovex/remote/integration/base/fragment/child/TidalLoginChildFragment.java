/*
 * Shows a login form with username and password fields, and passes valid input up to the parent
 * fragment through the Callback interface. onAttach takes the parent fragment as the callback and
 * onDetach drops it, so the click handlers rely on the fragment being attached. A show/hide toggle
 * switches the password field between masked and plain text. When the fragment is first created,
 * the last successful login name from Preferences is filled in and focus moves to the password
 * field.
 */
package com.dravovex.remote.integration.base.fragment.child;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.ui.fragments.base.BaseChildFragment;

public class TidalLoginChildFragment extends BaseChildFragment {

    @BindView(R.id.edit_username)
    EditText mEditUsername;
    @BindView(R.id.edit_password)
    EditText mEditPassword;
    @BindView(R.id.button_login)
    Button mButtonLogin;

    private Callback callback;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tidal_login;
    }

    @Override
    public String getTitle() {
        return getString(R.string.text_tidal);
    }

    @Override
    protected boolean isRootScreen() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement Callback or this cast throws ClassCastException; the
        // login and sign-up clicks call through this reference.
        callback = (Callback) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @OnClick(R.id.button_login)
    void onLoginClick() {
        // Username is checked before password and the method stops at the first empty field, so
        // only one error is shown at a time; only when both are non-empty is the keyboard hidden
        // and the callback invoked.
        String username = mEditUsername.getText().toString();
        if (TextUtils.isEmpty(username)) {
            mEditUsername.setError("Username can't be empty");
            return;
        }
        String password = mEditPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            mEditPassword.setError("Password can't be empty");
            return;
        }
        hideKeyboard(mEditUsername, mEditPassword);
        callback.onLogin(username, password);
    }

    @OnClick(R.id.button_sign_up)
    void onCreateAccountClick() {
        callback.onSignUp();
    }

    @OnClick(R.id.button_show_hide)
    public void onShowHideClick(TextView showHide) {
        // The toggle's own label holds the state: a label equal to the show string means the
        // password is masked, so it is unmasked and the label becomes hide.
        if (showHide.getText().equals(getString(R.string.show))) {
            showHide.setText(R.string.hide);
            mEditPassword.setTransformationMethod(null);
        } else {
            showHide.setText(R.string.show);
            mEditPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Puts the cursor after the last character so typing continues at the end after the
        // toggle.
        mEditPassword.setSelection(mEditPassword.length());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String lastSuccessfulLogin = Preferences.getTidalLastSuccessfulLogin();
        // Prefilling only when savedInstanceState is null keeps restored text from being
        // overwritten, for example after a rotation.
        if (!TextUtils.isEmpty(lastSuccessfulLogin) && savedInstanceState == null) {
            mEditUsername.setText(lastSuccessfulLogin);
            mEditPassword.requestFocus();
        }
    }

    /**
     * Hides the soft keyboard for the window that holds each given view.
     */
    private void hideKeyboard(View... views) {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : views) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public interface Callback {
        void onLogin(String username, String password);

        void onSignUp();
    }
}
