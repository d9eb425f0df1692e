/*
 * Opens outside destinations from a fragment activity: the Spotify app, the system Wi-Fi settings,
 * or a URL. Launches go through startActivityIfResolvable, which starts an activity only when one
 * matches. openSpotify falls back from the app to the store app, then to the store web page via
 * openUrl. openUrl shows an alert dialog when nothing handles the link.
 */
package com.dravovex.remote.util;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExternalNavigator implements IExternalNavigator {
    private static final Logger LOG = LoggerFactory.getLogger(ExternalNavigator.class);
    private final FragmentActivity activity;

    public ExternalNavigator(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openSpotify() {
        Intent intent = new Intent();
        // The explicit component targets the app's main activity directly, and NEW_TASK starts it
        // in its own task.
        intent.setComponent(new ComponentName("com.spotify.music", "com.spotify.music.MainActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (!startActivityIfResolvable(intent)) {
            LOG.debug("Spotify not found, send intent to open play market");

            // The store app is tried first through the market scheme; the web page is tried only
            // if nothing handles that.
            if (!startActivityIfResolvable(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.spotify.music")))) {
                openUrl("https://play.google.com/store/apps/details?id=com.spotify.music");
            }
        } else {
            LOG.debug("Spotify intent was sent");
        }
    }

    @Override
    public void openWifiSettings() {
        LOG.debug("Send open WIFI settings intent");
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Built up front but shown only when no activity resolves the link.
        DialogFragment dialog = AlertDialogFragment.newTitleInstance(R.string.dialog_cannot_open_browser);

        LOG.debug("Send VIEW intent, for URL: {}", url);

        if (!startActivityIfResolvable(intent)) {
            LOG.warn("Sending VIEW intent failed");
            dialog.show(activity.getSupportFragmentManager(), null);
        }
    }

    public boolean startActivityIfResolvable(Intent intent) {
        PackageManager packageManager = activity.getPackageManager();
        // A non-empty result means some activity matches, so startActivity is called only when it
        // has a target.
        List resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfos.size() > 0) {
            activity.startActivity(intent);
            return true;
        }

        return false;
    }
}
