package com.dravovex.remote.ui.dialogs;

import android.os.Bundle;

/**
 * Interface definition for a callback to be invoked on dialog actions.
 */
public interface DialogListener {
    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param data data passed in optional bundle.
     */
    void onConfirm(Bundle data);

    /**
     * Called from the cancel button, with no result data.
     */
    void onCancel();
}
