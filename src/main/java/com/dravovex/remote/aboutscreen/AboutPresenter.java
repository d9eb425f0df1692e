/*
 * Opens URLs for the about screen by building a VIEW Intent and starting it only when the package
 * manager reports at least one activity for it. Otherwise it logs a warning and asks the view to
 * show a cannot-open-browser dialog.
 */
package com.dravovex.remote.aboutscreen;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;
import android.net.Uri;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AboutPresenter extends BasePresenter<AboutIView> implements IAboutPresenter {
    private final Logger logger = LoggerFactory.getLogger(AboutPresenter.class);

    private boolean tryStartActivity(final Intent intent) {
        // MATCH_DEFAULT_ONLY restricts the query to activities that accept the default category,
        // which an implicit startActivity requires.
        final boolean existApp = !getView().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
        if (existApp) {
            notifyView(AboutIView::startActivity, intent);
        }
        return existApp;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void openUrl(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The dialog is built before the attempt but shown only on failure.
        final AlertDialogFragment alertDialog = AlertDialogFragment.newTitleInstance(R.string.dialog_cannot_open_browser);
        logger.debug("Send VIEW intent, for URL: {}", url);
        if (!tryStartActivity(intent)) {
            logger.warn("Sending VIEW intent failed");
            notifyView(AboutIView::showDialog, alertDialog);
        }
    }
}
