/*
 * Static checks for Play services and for a location settings screen, plus builders for image
 * picking intents. Both checks return false for a null context.
 */
package com.dravovex.remote.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class IntentUtils {
    public static Boolean isPlayServicesAvailable(Context context) {
        if (context != null) {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);

            // Only SUCCESS counts; any other result code gives false.
            return (resultCode == ConnectionResult.SUCCESS);
        }

        return false;
    }

    public static Boolean isLocationSettingsAvailable(Context context) {
        if (context != null) {
            final PackageManager packageManager = context.getPackageManager();
            final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // resolveActivity returns null when no activity handles the location settings action.
            return intent.resolveActivity(packageManager) != null;
        }

        return false;
    }

    public static Intent createImagePickerIntent() {
        Intent intent;

        // Below KitKat the gallery pick action is used. From KitKat on, the document picker is
        // used, and the persistable flag lets the permission on the chosen URI be persisted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = createGalleryPickIntent();
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }

        // Read permission and the image MIME filter apply to both branches.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");

        return intent;
    }

    public static Intent createGalleryPickIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
}
