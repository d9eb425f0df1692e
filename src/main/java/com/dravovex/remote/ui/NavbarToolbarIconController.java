/*
 * Keeps one flag and the bound menu items by slot; each change to either calls refresh, which
 * copies the flag onto every bound item's enabled state.
 */
package com.dravovex.remote.ui;

import android.util.SparseArray;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Controls the speaker icon that toolbars show and the connection error dialog behind it. A screen
 * that shows the speaker's own state turns error dialogs off while visible: an error dialog
 * already open is closed and the bound speaker icons are disabled until they are turned on again.
 */
public class NavbarToolbarIconController {

    /**
     * Tag under which BaseActivity shows its single alert dialog, connection errors among them.
     */
    private static final String ERROR_DIALOG_TAG = "mainAlertDialog";

    /**
     * Used only to find the open error dialog by its tag.
     */
    private final FragmentManager fragmentManager;
    /**
     * The speaker icon of each toolbar, by the slot its screen binds it to.
     */
    private final SparseArray<MenuItem> menuItems = new SparseArray<>();
    private boolean errorDialogEnabled = true;

    public NavbarToolbarIconController(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Turning dialogs back on does not reopen a closed dialog; it only enables the icons again.
     */
    public void setErrorDialogEnabled(boolean enabled) {
        errorDialogEnabled = enabled;
        if (!enabled) {
            Fragment dialog = fragmentManager.findFragmentByTag(ERROR_DIALOG_TAG);
            // The instanceof check also covers the case where no dialog is shown.
            if (dialog instanceof DialogFragment) {
                ((DialogFragment) dialog).dismissAllowingStateLoss();
            }
        }
        refresh();
    }

    /**
     * A null item (a menu without the speaker icon) frees the slot.
     */
    public void bindMenuItem(int slot, MenuItem menuItem) {
        // Binding a slot again replaces its item.
        if (menuItem == null) {
            menuItems.remove(slot);
        } else {
            menuItems.put(slot, menuItem);
        }
        refresh();
    }

    /**
     * Example: with the flag off and two items bound, both are disabled, and an item bound later
     * is disabled at once.
     */
    public void refresh() {
        for (int i = 0; i < menuItems.size(); i++) {
            menuItems.valueAt(i).setEnabled(errorDialogEnabled);
        }
    }
}
