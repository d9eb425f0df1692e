/*
 * Shows the Tidal username stored as the last successful login, and reports a logout tap to the
 * parent fragment through the Callback interface. The callback is set in onAttach and cleared in
 * onDetach, so onLogoutClick relies on the fragment being attached.
 */
package com.dravovex.remote.integration.base.fragment.child;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.ui.fragments.base.BaseChildFragment;

public class TidalSettingsChildFragment extends BaseChildFragment {

    @BindView(R.id.text_username)
    TextView mTextUsername;
    @BindView(R.id.text_quality)
    TextView mTextQuality;

    private Callback callback;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tidal_settings;
    }

    @Override
    protected boolean isRootScreen() {
        return false;
    }

    @Override
    public String getTitle() {
        return getString(R.string.settings_title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement Callback or this cast throws ClassCastException.
        callback = (Callback) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @OnClick(R.id.layout_logout)
    void onLogoutClick() {
        callback.onLogout();
    }

    @OnClick(R.id.layout_quality)
    void onQualityClick() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The username label shows the value saved by Preferences as the last successful login,
        // read each time the view is created.
        mTextUsername.setText(Preferences.getTidalLastSuccessfulLogin());
    }

    public interface Callback {
        void onLogout();
    }
}
