/*
 * Builds a two-button confirm dialog from fragment arguments, and defines the Bundle keys the
 * other dialogs in this package reuse. Factories store a title id with either a message resource
 * id or a message string, and optionally the button label ids. onCreateDialog fills in defaults
 * for the missing values, then sends positive and negative clicks to a DialogListener, or only
 * dismisses when no listener is set.
 */
package com.dravovex.remote.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dravovex.remote.R;

public class ConfirmDialogFragment extends DialogFragment {
    /**
     * Protected static keys, which in Java also gives access within the package, so sibling dialog
     * fragments read and write the same arguments.
     */
    protected static final String TITLE_KEY = "com.dravovex.util.TITLE";
    protected static final String MESSAGE_KEY = "com.dravovex.util.MESSAGE";
    protected static final String OK_BUTTON_KEY = "com.dravovex.util.OK_BUTTON";
    protected static final String CANCEL_BUTTON_KEY = "com.dravovex.util.CANCEL_BUTTON";
    /**
     * A separate key for a literal message, so a String value never shares a key with the int
     * message id.
     */
    protected static final String MESSAGE_STRING_KEY = "com.dravovex.util.MESSAGE_STRING";
    protected static final String STRING_RESOURCES = "com.dravovex.util.STRING_RESOURCES";
    protected static final String DATA_KEY = "com.dravovex.util.DATA";
    /**
     * Not kept in the arguments, so after recreation clicks fall back to plain dismissal until a
     * listener is set again.
     */
    private DialogListener listener;

    /**
     * Create dialog with only title and message.
     *
     * @param titleRes   title resource id.
     * @param messageRes message resource id.
     * @return dialog fragment.
     */
    public static ConfirmDialogFragment newTitleMessageInstance(int titleRes, int messageRes) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();

        Bundle args = new Bundle();
        // No button keys are stored here, so onCreateDialog reads 0 for both and uses R.string.ok
        // and R.string.cancel.
        args.putInt(TITLE_KEY, titleRes);
        args.putInt(MESSAGE_KEY, messageRes);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Create dialog with title, message and 2 action buttons.
     *
     * @param titleRes        title resource id.
     * @param messageRes      message resource id.
     * @param okButtonRes     OK button resource id.
     * @param cancelButtonRes Cancel button resource id.
     * @return dialog fragment.
     */
    public static ConfirmDialogFragment newButtonsInstance(int titleRes, int messageRes,
                                                           int okButtonRes, int cancelButtonRes) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();

        Bundle args = new Bundle();
        args.putInt(TITLE_KEY, titleRes);
        args.putInt(MESSAGE_KEY, messageRes);
        args.putInt(OK_BUTTON_KEY, okButtonRes);
        args.putInt(CANCEL_BUTTON_KEY, cancelButtonRes);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Create dialog with title and message string.
     *
     * @param titleRes   title resource id.
     * @param messageRes message string.
     * @return dialog fragment.
     */
    public static ConfirmDialogFragment newStringMessageInstance(int titleRes, String messageRes) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();

        Bundle args = new Bundle();
        args.putInt(TITLE_KEY, titleRes);
        // MESSAGE_KEY is left absent, so it reads as 0, messageRes stays -1, and only this string
        // is shown.
        args.putString(MESSAGE_STRING_KEY, messageRes);
        fragment.setArguments(args);

        return fragment;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction.
        Bundle args = this.getArguments();
        int titleRes = args.getInt(TITLE_KEY);
        int messageRes = -1;
        int okButtonRes;
        int cancelButtonRes;

        // Only a positive id counts as a message. A missing key reads as 0 and keeps the -1 value
        // that skips setMessage.
        if (args.getInt(MESSAGE_KEY) > 0) {
            messageRes = args.getInt(MESSAGE_KEY);
        }

        okButtonRes = args.getInt(OK_BUTTON_KEY);
        cancelButtonRes = args.getInt(CANCEL_BUTTON_KEY);
        String messageString = args.getString(MESSAGE_STRING_KEY);

        // Bundle.getInt returns 0 for a missing key, so 0 here means "not given" and the default
        // label is used.
        if (okButtonRes == 0) {
            okButtonRes = R.string.ok;
        }

        if (cancelButtonRes == 0) {
            cancelButtonRes = R.string.cancel;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity())
                .setPositiveButton(okButtonRes, (dialog, id) -> {
                    if (listener != null) {
                        listener.onConfirm(new Bundle());
                    } else {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(cancelButtonRes, (dialog, id) -> {
                    if (listener != null) {
                        listener.onCancel();
                    } else {
                        dialog.dismiss();
                    }
                });

        if (messageRes != -1) {
            builder.setMessage(messageRes);
        }

        // This runs after the resource message, so a string message replaces it if both are
        // present.
        if (messageString != null) {
            builder.setMessage(messageString);
        }

        if (titleRes != -1) {
            builder.setTitle(titleRes);
        }

        return builder.create();
    }
}
