/*
 * Information screen with a link-bearing text and a button that opens Spotify through the external
 * navigator. While the view exists, the hosting activity's toolbar shows a logo: it is set in
 * onViewCreated and removed in onDestroyView.
 */
package com.dravovex.remote.ui.fragments;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.presenters.BaseOptionsMenuPresenter;
import com.dravovex.remote.ui.views.IBaseView;

public class SpotifyInfoFragment extends BaseFragment<IBaseView, BaseOptionsMenuPresenter<IBaseView>> {

    @BindView(R.id.learn_more)
    TextView mLearnMore;

    Toolbar toolbar;

    @Override
    protected int getMenuResId() {
        return R.menu.menu_common;
    }

    @Override
    public BaseOptionsMenuPresenter<IBaseView> createPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The toolbar belongs to the activity and outlives this view, so the logo has to be
        // cleared here.
        toolbar.setLogo(null);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spotify_info;
    }

    @OnClick(R.id.button_open_spotify)
    void onOpenSpotifyClicked() {
        externalNavigator.openSpotify();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets links inside the text respond to taps.
        mLearnMore.setMovementMethod(LinkMovementMethod.getInstance());
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.new_aux_on);
    }
}
