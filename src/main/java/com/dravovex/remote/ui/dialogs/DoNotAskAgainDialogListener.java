package com.dravovex.remote.ui.dialogs;

/**
 * Interface definition for a callback to be invoked on dialog actions.
 */
public interface DoNotAskAgainDialogListener extends DialogListener {
    /**
     * Receives whether the checkbox was ticked when cancel was pressed.
     */
    void onCancelWithCheckbox(boolean checked);
}
