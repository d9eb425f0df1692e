/*
 * Base for screens that inflate a subclass-given layout, bind its views with ButterKnife, then set
 * the activity title and the action bar's up arrow. onCreateView captures the support action bar
 * and marks it ready; onViewCreated then calls refreshToolbar, which shows the up arrow only when
 * isRootScreen returns false.
 */
package com.dravovex.remote.ui.fragments.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.dravovex.remote.R;

public abstract class BaseChildFragment extends Fragment {
    /**
     * Inflated in onCreateView without attaching to the container, leaving attachment to the
     * fragment manager.
     */
    protected abstract int getLayoutResId();

    protected abstract String getTitle();

    /**
     * The host's support action bar, captured in onCreateView; refreshToolbar uses it only to
     * toggle the up arrow.
     */
    ActionBar drawerToggle;
    private boolean titleReady;
    public void refreshToolbar() {
        getActivity().setTitle(getTitle());
        // Rebuilds the options menu so its items can follow the screen now shown.
        getActivity().invalidateOptionsMenu();

        boolean isRootScreen = isRootScreen();

        if (!titleReady) {
            throw null;
        }
        drawerToggle.setDisplayHomeAsUpEnabled(!isRootScreen);
    }

    protected abstract boolean isRootScreen();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, layout);

        Toolbar toolbar = ((Toolbar) getActivity().findViewById(R.id.toolbar));
        // The host activity must be a AppCompatActivity, or this cast throws ClassCastException. drawerToggle is
        // assigned here, so refreshToolbar must not run before onCreateView.
        drawerToggle = ((AppCompatActivity) getActivity()).getSupportActionBar();
        titleReady = true;

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By now onCreateView has set drawerToggle and titleReady, so the new screen's title and
        // up arrow can be applied.
        refreshToolbar();
    }
}
