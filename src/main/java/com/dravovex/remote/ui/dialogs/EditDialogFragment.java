/*
 * Shows a single-field text dialog. OK is enabled only while the trimmed text passes
 * ValidatorUtil.isValidName, and input is capped by a Utf8LengthFilter whose limit comes from the
 * speaker_name_max_length integer resource. The lifecycle order matters: onCreate restores saved
 * text, onCreateDialog builds the view, onStart wires the button, watcher, filter and text, and
 * onStop unhooks the watcher and captures the text for the next onStart. OK returns the text to
 * the listener under the key "speaker_name", and Cancel calls onCancel.
 */
package com.dravovex.remote.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dravovex.remote.R;
import com.dravovex.remote.util.Utf8LengthFilter;
import com.dravovex.remote.util.ValidatorUtil;

public class EditDialogFragment extends DialogFragment {
    /**
     * Created once per fragment. It is added in onStart and removed in onStop, so it is never
     * attached twice.
     */
    private TextWatcher textWatcher = new AfterTextChangedWatcher();
    private EditText editText;
    /**
     * Null until onStart looks up the shown dialog's button. The watcher checks for null before
     * using it.
     */
    private Button positiveButton;
    /**
     * Null on first open. Filled from saved state in onCreate, or from the field's text in onStop.
     */
    private String initialText;
    private DialogListener listener;

    /**
     * setListener must be called before either button is pressed, because these handlers call the
     * listener with no null fallback.
     */
    private void onPositiveClick(DialogInterface dialog, int id) {
        Bundle result = new Bundle();
        // The raw text is returned, including any leading or trailing spaces that validation
        // trimmed away.
        result.putString("speaker_name", editText.getText().toString());
        this.listener.onConfirm(result);
    }

    private void onNegativeClick(DialogInterface dialog, int id) {
        this.listener.onCancel();
    }

    public static EditDialogFragment newTitleInstance(int titleRes) {
        EditDialogFragment instance = new EditDialogFragment();

        Bundle args = new Bundle();

        args.putInt(ConfirmDialogFragment.TITLE_KEY, titleRes);

        instance.setArguments(args);

        return instance;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Asks for the soft keyboard to be shown when the dialog window gets focus, so the
            // user can type at once.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to "" if the saved state lacks the key.
            this.initialText = savedInstanceState.getString("com.dravovex.util.EDIT_DIALOG_TEXT", "");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int titleRes = this.getArguments().getInt(ConfirmDialogFragment.TITLE_KEY);

        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View root = inflater.inflate(R.layout.layout_edit_dialog_view, null);
        this.editText = root.findViewById(R.id.edit_name);
        // Single-line text that capitalizes the first letter of each sentence.
        this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        return new AlertDialog.Builder(this.getActivity())
                .setTitle(titleRes)
                .setView(root)
                .setPositiveButton(R.string.ok, (dialog, id) -> onPositiveClick(dialog, id))
                .setNegativeButton(R.string.cancel, (dialog, id) -> onNegativeClick(dialog, id))
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // editText exists only after onCreateDialog, so state saved before that point skips the
        // text.
        if (this.editText != null) {
            outState.putString("com.dravovex.util.EDIT_DIALOG_TEXT", this.editText.getText().toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog d = (AlertDialog) this.getDialog();
        // AlertDialog buttons exist only once the dialog is shown, which happens in super.onStart,
        // so this lookup must come after that call.
        this.positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
        // Starts disabled. Because the watcher is added before setText, setting the initial text
        // runs the validation and enables OK if the restored text is valid.
        this.positiveButton.setEnabled(false);
        this.editText.addTextChangedListener(this.textWatcher);
        // setFilters replaces any earlier filters, so calling it on every start does not stack
        // limits.
        this.editText.setFilters(new InputFilter[]{new Utf8LengthFilter(getResources().getInteger(R.integer.speaker_name_max_length))});
        this.editText.setText(this.initialText);
        if (!TextUtils.isEmpty(this.initialText)) {
            // Puts the cursor at the end of the restored text instead of the start.
            this.editText.setSelection(this.initialText.length());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the watcher keeps it from being added twice on the next onStart. Capturing the
        // text lets that onStart put it back.
        this.editText.removeTextChangedListener(this.textWatcher);
        this.initialText = this.editText.getText().toString();
    }

    private class AfterTextChangedWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            if (EditDialogFragment.this.positiveButton != null) {
                // Trimmed first, so a value of only spaces becomes "" before validation.
                String name = s.toString().trim();
                boolean valid = ValidatorUtil.isValidName(name);
                EditDialogFragment.this.positiveButton.setEnabled(valid);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
