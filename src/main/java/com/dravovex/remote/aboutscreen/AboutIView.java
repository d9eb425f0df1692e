/*
 * Lists what AboutPresenter needs from its screen: starting an Intent, querying the PackageManager
 * and showing an alert dialog.
 */
package com.dravovex.remote.aboutscreen;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.dravovex.remote.arch.IView;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;

interface AboutIView extends IView {
    void startActivity(Intent it);

    PackageManager getPackageManager();

    void showDialog(AlertDialogFragment dialogFragment);
}
