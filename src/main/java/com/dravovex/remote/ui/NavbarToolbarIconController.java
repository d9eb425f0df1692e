package com.dravovex.remote.ui;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Keeps the connection error dialog off a screen that shows the speaker's own state: turning
 * error dialogs off closes one already open; turning them on again needs nothing.
 */
public class NavbarToolbarIconController {

    /**
     * Tag under which BaseActivity shows its single alert dialog, connection errors among them.
     */
    private static final String ERROR_DIALOG_TAG = "mainAlertDialog";

    private final FragmentManager fragmentManager;

    public NavbarToolbarIconController(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setErrorDialogEnabled(boolean enabled) {
        if (!enabled) {
            Fragment dialog = fragmentManager.findFragmentByTag(ERROR_DIALOG_TAG);
            if (dialog instanceof DialogFragment) {
                ((DialogFragment) dialog).dismissAllowingStateLoss();
            }
        }
    }
}
