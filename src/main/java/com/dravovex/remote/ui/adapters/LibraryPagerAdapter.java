/*
 * Supplies the library tab pager with one fragment per Pages constant and tracks which fragment is
 * shown. getCount and getPageTitle read the enum, getItem builds a new fragment for a position,
 * and setPrimaryItem records the shown fragment and fires a waiting PagerReadyCallback once.
 */
package com.dravovex.remote.ui.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.ui.fragments.AlbumsFragment;
import com.dravovex.remote.ui.fragments.ArtistsFragment;
import com.dravovex.remote.ui.fragments.LibraryFragment;
import com.dravovex.remote.ui.fragments.TracksFragment;

public class LibraryPagerAdapter extends FragmentPagerAdapter {

    private Fragment currentFragment;
    /**
     * Set from outside the class; setPrimaryItem fires it at most once and then clears it.
     */
    LibraryFragment.PagerReadyCallback pagerReadyCallback;

    public LibraryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return Pages.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return KefRemoteApplication.getAppContext().getString(Pages.values()[position].titleRes);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (getCurrentFragment() != object) {
            currentFragment = (Fragment) object;
        }
        // The callback waits until a fragment is known; when object is null it stays pending for a
        // later call.
        if (currentFragment != null) {
            if (pagerReadyCallback != null) {
                pagerReadyCallback.onPagerReady(currentFragment);
                pagerReadyCallback = null;
            }
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions follow enum order: 0 is ARTISTS, 1 TRACKS and 2 ALBUMS. A new constant without
        // a case here reaches the default and throws.
        switch (Pages.values()[position]) {
            case TRACKS:
                return new TracksFragment();
            case ALBUMS:
                return new AlbumsFragment();
            case ARTISTS:
                return new ArtistsFragment();
            default:
                throw new RuntimeException("Unsupported library type");
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public enum Pages {
        ARTISTS(R.string.text_artists),
        TRACKS(R.string.text_tracks),
        ALBUMS(R.string.text_albums);

        int titleRes;

        Pages(int titleRes) {
            this.titleRes = titleRes;
        }
    }
}
