/*
 * Shows a confirm dialog with a checkbox view inflated from R.layout.dialog_checkbox. It reads the
 * same argument keys and defaults as ConfirmDialogFragment. A positive click calls onConfirm with
 * an empty Bundle. A negative click calls onCancelWithCheckbox with the checkbox state at the
 * moment of the click. Without a listener, either button only dismisses.
 */
package com.dravovex.remote.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dravovex.remote.R;

public class DoNotAskAgainDialogFragment extends DialogFragment {
    /**
     * Not kept in the arguments, so it must be set again after the fragment is recreated, or
     * clicks only dismiss.
     */
    private DoNotAskAgainDialogListener listener;
    /**
     * Assigned in onCreateDialog and read only inside the negative-button handler, so it always
     * refers to the view of the dialog currently shown.
     */
    private CheckBox skipCheckBox;

    /**
     * Create dialog with title, message and 2 action buttons.
     *
     * @param titleRes        title resource id.
     * @param messageRes      message resource id.
     * @param okButtonRes     OK button resource id.
     * @param cancelButtonRes Cancel button resource id.
     * @return dialog fragment.
     */
    public static DoNotAskAgainDialogFragment newButtonsInstance(int titleRes,
                                                                 int messageRes,
                                                                 int okButtonRes,
                                                                 int cancelButtonRes) {
        // Stores no MESSAGE_STRING_KEY, so with these arguments messageString is null and only the
        // message resource applies.
        DoNotAskAgainDialogFragment fragment = new DoNotAskAgainDialogFragment();

        Bundle args = new Bundle();
        args.putInt(ConfirmDialogFragment.TITLE_KEY, titleRes);
        args.putInt(ConfirmDialogFragment.MESSAGE_KEY, messageRes);
        args.putInt(ConfirmDialogFragment.OK_BUTTON_KEY, okButtonRes);
        args.putInt(ConfirmDialogFragment.CANCEL_BUTTON_KEY, cancelButtonRes);
        fragment.setArguments(args);

        return fragment;
    }

    public void setListener(DoNotAskAgainDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction.
        Bundle args = this.getArguments();
        int titleRes = args.getInt(ConfirmDialogFragment.TITLE_KEY);
        int messageRes = -1;
        int okButtonRes;
        int cancelButtonRes;

        // A missing or zero message id keeps the -1 value, so no message text is set.
        if (args.getInt(ConfirmDialogFragment.MESSAGE_KEY) > 0) {
            messageRes = args.getInt(ConfirmDialogFragment.MESSAGE_KEY);
        }

        okButtonRes = args.getInt(ConfirmDialogFragment.OK_BUTTON_KEY);
        cancelButtonRes = args.getInt(ConfirmDialogFragment.CANCEL_BUTTON_KEY);
        String messageString = args.getString(ConfirmDialogFragment.MESSAGE_STRING_KEY);

        // Bundle.getInt gives 0 for a missing key, which falls back to R.string.ok here and to
        // R.string.cancel below.
        if (okButtonRes == 0) {
            okButtonRes = R.string.ok;
        }

        if (cancelButtonRes == 0) {
            cancelButtonRes = R.string.cancel;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

        // Inflated with no parent, so the layout's root size parameters are ignored. The
        // AlertDialog places the view below the message.
        View v = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_checkbox, null);
        skipCheckBox = v.findViewById(R.id.skip_checkbox);
        builder.setView(v);
        builder.setPositiveButton(okButtonRes, (dialog, id) -> {
                    if (listener != null) {
                        listener.onConfirm(new Bundle());
                    } else {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(cancelButtonRes, (dialog, id) -> {
                    if (listener != null) {
                        // The checkbox is reported only on cancel. A positive click ignores it and
                        // passes an empty Bundle.
                        listener.onCancelWithCheckbox(skipCheckBox.isChecked());
                    } else {
                        dialog.dismiss();
                    }
                });

        if (messageRes != -1) {
            builder.setMessage(messageRes);
        }

        // Set after the resource message, so if both exist the string wins.
        if (messageString != null) {
            builder.setMessage(messageString);
        }

        if (titleRes != -1) {
            builder.setTitle(titleRes);
        }

        return builder.create();
    }
}
