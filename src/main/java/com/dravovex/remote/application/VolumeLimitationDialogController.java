/*
 * Shows a confirm dialog about reaching maximum volume whose confirm button opens the activity's
 * volume settings. One dialog instance is created on the first call and reused on later ones.
 */
package com.dravovex.remote.application;

import android.os.Bundle;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;
import com.dravovex.remote.ui.dialogs.DialogListener;

public class VolumeLimitationDialogController {

    ConfirmDialogFragment confirmDialog;

    private DialogListener createDialogListener(BaseActivity activity) {
        return new DialogListener() {
            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }

            @Override
            public void onConfirm(Bundle args) {
                activity.openVolumeSettings();
                confirmDialog.dismiss();
            }
        };
    }

    public void showVolumeLimitationDialog(BaseActivity activity) {
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialogFragment.newButtonsInstance(
                    R.string.title_maximum_volume_reached, R.string.text_maximum_volume_reached,
                    R.string.open_volume_settings, R.string.button_cancel);
        }
        // The listener is replaced on every call, so the buttons act on the activity passed most
        // recently.
        confirmDialog.setListener(createDialogListener(activity));
        // Skips showing while the fragment is already added or visible, so the same fragment is
        // never added twice.
        if (!confirmDialog.isVisible() && !confirmDialog.isAdded()) {
            confirmDialog.show(activity.getSupportFragmentManager(), ConfirmDialogFragment.class.getName());
        }
    }
}
