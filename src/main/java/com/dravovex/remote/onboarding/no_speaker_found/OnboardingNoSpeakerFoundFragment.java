/*
 * Shows the screen for when no speaker was found on the home network, naming that network's SSID
 * in its message. Three buttons lead onward: the top one to the wrong-network screen, the middle
 * one back to speaker configuring in its search phase, and the bottom one to an FAQ page in the
 * browser chosen by region and speaker model. It inflates and binds its own views and uses an
 * empty presenter.
 */
package com.dravovex.remote.onboarding.no_speaker_found;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.Network;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;
import com.dravovex.remote.onboarding.speaker_configuring.OnboardingSpeakerConfiguringPresenter;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.ui.presenters.EmptyPresenter;

public class OnboardingNoSpeakerFoundFragment extends OnboardingBaseFragment {

    @BindView(R.id.text_main)
    TextView mTextMain;

    @BindView(R.id.button_top)
    Button mButtonTop;

    @BindView(R.id.button_middle)
    Button mButtonMiddle;

    @BindView(R.id.button_bottom)
    Button mButtonBottom;


    public static OnboardingNoSpeakerFoundFragment newInstance(Bundle args) {
        OnboardingNoSpeakerFoundFragment fragment = new OnboardingNoSpeakerFoundFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        mButtonTop.setVisibility(View.VISIBLE);
        mButtonTop.setText(R.string.check_wifi_status);
        mButtonTop.setAllCaps(true);

        mButtonMiddle.setVisibility(View.VISIBLE);
        mButtonMiddle.setText(R.string.search_again);
        mButtonBottom.setVisibility(View.VISIBLE);
        mButtonBottom.setText(R.string.faq_title);

        // The home network arrives as a parcelable argument; if it is absent the message falls
        // back to the name Home.
        Network homeNetwork = getArguments().getParcelable("com.dravovex.util.HOME_NETWORK");
        String ssid = homeNetwork != null ? homeNetwork.getSsid() : "Home";
        // The formatted string is parsed as HTML so markup in the resource shows as styled text.
        mTextMain.setText(Html.fromHtml(getString(R.string.text_no_speaker_found, ssid)));

        updateTopBar(0);
    }

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.button_top)
    public void onCheckWifiClick() {
        getOnboardingActivity().openWrongNetworkScreen(getArguments());
    }

    @OnClick(R.id.button_middle)
    public void onSearchAgainClick() {
        final Bundle newArgs = getArguments();
        // The launch mode is written into this fragment's argument bundle before it is handed on,
        // so the configuring screen starts by searching for a speaker again.
        newArgs.putSerializable("com.dravovex.util.LAUNCH_MODE", OnboardingSpeakerConfiguringPresenter.ConfigurationPhase.SEARCH_SPEAKER);
        getOnboardingActivity().openSpeakerConfiguringScreen(newArgs);
    }

    @OnClick(R.id.button_bottom)
    public void onFaqClick() {
        // China region users get the dedicated FAQ pages
        if (UserInfoDump.INSTANCE.getUserInfo() != null && UserInfoDump.INSTANCE.getUserInfo().isChina()) {
            if (isLsxModel()) {
                openBrowser(getString(R.string.lsx_faq_url_cn));
            } else {
                openBrowser(getString(R.string.ls50w_faq_url_cn));
            }
        } else {
            // A null user info also lands here, giving the non-China pages.
            if (isLsxModel()) {
                openBrowser(getString(R.string.lsx_faq_url));
            } else {
                openBrowser(getString(R.string.ls50w_faq_url));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_no_speaker_found;
    }
}
