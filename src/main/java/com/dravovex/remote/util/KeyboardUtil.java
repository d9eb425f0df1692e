/*
 * Shows or hides the soft keyboard through the input method service of the application context.
 */
package com.dravovex.remote.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dravovex.remote.KefRemoteApplication;

public class KeyboardUtil {

    public static void hideKeyboard(View editText) {
        InputMethodManager inputManager = (InputMethodManager) KefRemoteApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (editText != null) {
            // Hiding goes by the view's window token, so it acts on that window's input; a null
            // view does nothing.
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View editText) {
        InputMethodManager inputManager = (InputMethodManager) KefRemoteApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

}
