/*
 * Stand-in for the unserved org.jupnp.android module: only the members this app calls.
 */
package org.jupnp.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * The active network when it is connected, otherwise null.
     */
    public static NetworkInfo getConnectedNetworkInfo(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Unlike the library, there is no fallback here to other connected network types.
        return networkInfo != null && networkInfo.isConnected() ? networkInfo : null;
    }
}
