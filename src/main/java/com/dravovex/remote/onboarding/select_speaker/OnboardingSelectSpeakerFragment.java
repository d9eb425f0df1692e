/*
 * Shows the onboarding screen where the user picks one scanned speaker from a list and connects to
 * it. The presenter scans, then calls back into the view; updateSpeakerList pulls fresh Speaker
 * objects from presenter.getSpeakers() into the adapter. A tapped row becomes selectedSpeaker and
 * is ticked by UDN in the adapter. The middle button passes that speaker to
 * presenter.finishOnboarding, whose chain ends in proceedToNextStep. The presenter's Wi-Fi
 * listener is active only between onResume and onPause.
 */
package com.dravovex.remote.onboarding.select_speaker;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.onboarding.activity.OnboardingActivity;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;
import com.dravovex.remote.support.connectivity.INetworkChecker;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;
import com.dravovex.remote.ui.widgets.KefDividerItemDecoration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnboardingSelectSpeakerFragment
        extends OnboardingBaseFragment<IOnboardingSelectSpeakerView, OnboardingSelectSpeakerPresenter>
        implements IOnboardingSelectSpeakerView, OnboardingSpeakersAdapter.OnSpeakerClickListener {

    /**
     * Top button: setupViews labels it search-again, and its click rescans through refresh().
     */
    @BindView(R.id.button_top)
    Button mButtonMain;

    /**
     * Middle button: labelled connect, and its click runs nextScreen.
     */
    @BindView(R.id.button_middle)
    Button mButtonRight;

    /**
     * Bottom button: labelled with the FAQ title, and its click runs onFaqClick.
     */
    @BindView(R.id.button_bottom)
    Button mButtonLeft;



    @BindView(R.id.text_step_name)
    TextView mTextStepName;

    /**
     * Rewritten by the presenter with either the available-speakers or the not-found heading, both
     * built from HTML string resources with the Wi-Fi SSID inserted.
     */
    @BindView(R.id.text_title)
    TextView mTextTitle;



    @BindView(R.id.recycler_view_speakers)
    RecyclerView mRecyclerViewSpeakers;

    /**
     * Created in setupRecyclerView, which setupViews calls; updateSpeakerList and onSpeakerClick
     * assume it already exists.
     */
    private OnboardingSpeakersAdapter speakersAdapter;
    /**
     * Stays null until a row is tapped; nextScreen refuses to continue while it is null.
     */
    private Speaker selectedSpeaker;
    private final Logger logger = LoggerFactory.getLogger(OnboardingSelectSpeakerFragment.class);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_select_speaker;
    }


    private void setupRecyclerView() {
        mRecyclerViewSpeakers.setLayoutManager(new LinearLayoutManager(getContext()));
        int margin = getResources().getDimensionPixelSize(R.dimen.margin_exact_16);
        // The 16-unit margin dimension is converted to pixels and handed to the divider
        // decoration.
        mRecyclerViewSpeakers.addItemDecoration(new KefDividerItemDecoration(getContext(), margin, false, true));
        // The fragment itself receives row clicks through onSpeakerClick.
        speakersAdapter = new OnboardingSpeakersAdapter(getActivity(), this);
        mRecyclerViewSpeakers.setAdapter(speakersAdapter);
    }

    /**
     * The bundle becomes the fragment's arguments and is later forwarded unchanged to
     * openSuccessScreen in proceedToNextStep.
     */
    public static OnboardingSelectSpeakerFragment newInstance(Bundle bundle) {
        OnboardingSelectSpeakerFragment fragment = new OnboardingSelectSpeakerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showSpeakerNotFound(String wifiSsid) {
        // Any exception while building or showing the dialog is caught and logged at debug level,
        // so the screen keeps running without the dialog.
        try {
            AlertDialogFragment alertDialogFragment;
            // Without a fragment manager, for example when the fragment is not attached, no dialog
            // is shown.
            if (getFragmentManager() != null) {
                alertDialogFragment = AlertDialogFragment.newStringInstance(
                        getString(R.string.speaker_not_found_title),
                        getString(R.string.speaker_not_found_message, wifiSsid),
                        getString(R.string.speaker_not_found_ok));
                alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getName());
            }
        }
        catch (Exception e)
        {
            logger.debug(e.toString());
        }
    }

    @Override
    public void updateSpeakerList() {
        // Replaces the adapter's whole list with Speaker objects built from the presenter's latest
        // scan result, in scan order.
        speakersAdapter.setSpeakers(presenter.getSpeakers());
    }

    @Override
    public void showNotFoundTitle(String wifiSsid) {
        // Html.fromHtml renders markup in the string resource, with the SSID filled in as its
        // format argument.
        mTextTitle.setText(Html.fromHtml(getString(R.string.speaker_not_found_title_html, wifiSsid)));
    }

    @Override
    protected void setupViews() {
        mButtonRight.setText(R.string.connect);
        mButtonRight.setVisibility(View.VISIBLE);

        mButtonLeft.setVisibility(View.VISIBLE);
        mButtonLeft.setText(R.string.faq_title);

        mButtonMain.setText(R.string.search_again);
        mButtonMain.setVisibility(View.VISIBLE);

        // Passes 8 for both format arguments of the step_name string.
        mTextStepName.setText(getString(R.string.step_name, 8, 8));
        // recycler view
        setupRecyclerView();
    }

    @Override
    public OnboardingSelectSpeakerPresenter createPresenter() {
        // The presenter's device managers and network checker come from the hosting
        // OnboardingActivity, so the fragment must be attached to that activity type here.
        OnboardingActivity onboardingActivity = getOnboardingActivity();
        INetworkChecker checker = onboardingActivity.getNetworkChecker2();
        return new OnboardingSelectSpeakerPresenter(onboardingActivity.getDeviceManager(), onboardingActivity.getRemoteDeviceManager(), checker);
    }


    @Override
    public void showAvailableSpeakers(String wifiSsid) {
        mTextTitle.setText(Html.fromHtml(getString(R.string.available_speakers, wifiSsid)));
    }

    @OnClick(R.id.button_middle)
    public void nextScreen() {
        // Without a tapped row the user only gets a toast asking them to choose a speaker, and no
        // connection starts.
        if (selectedSpeaker != null) {
            presenter.finishOnboarding(selectedSpeaker);
        } else {
            getOnboardingActivity().showToast(R.string.text_choose_speaker);
        }
    }

    @OnClick(R.id.button_bottom)
    public void onFaqClick() {
        // Picks one of four FAQ URLs: region from the stored user info (missing user info counts
        // as not isChina) and model from isLsxModel. Example: user info null and isLsxModel false
        // opens ls50w_faq_url.
        if (UserInfoDump.INSTANCE.getUserInfo() != null && UserInfoDump.INSTANCE.getUserInfo().isChina()) {
            if (isLsxModel()) {
                openBrowser(getString(R.string.lsx_faq_url_cn));
            }
            else {
                openBrowser(getString(R.string.ls50w_faq_url_cn));
            }
        }
        else {
            if (isLsxModel()) {
                openBrowser(getString(R.string.lsx_faq_url));
            }
            else {
                openBrowser(getString(R.string.ls50w_faq_url));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the Wi-Fi listener while the screen is paused, so network changes no longer
        // rewrite the title.
        presenter.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        // startListening also refreshes the title with the current SSID right away.
        presenter.startListening();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The scan starts by itself only when the inherited sLaunchedFromOnboarding flag is false;
        // otherwise it waits for the top button.
        if (!sLaunchedFromOnboarding) {
            refresh();
        }
    }

    /**
     * Also the click handler of the top button, so every press starts a fresh scan.
     */
    @OnClick(R.id.button_top)
    public void refresh() {
        this.presenter.startScan();
    }

    @Override
    public void proceedToNextStep() {
        getOnboardingActivity().openSuccessScreen(getArguments());
    }

    @Override
    public void onSpeakerClick(Speaker speaker) {
        // A later tap replaces the earlier choice; the adapter redraws so only the row with this
        // UDN shows the tick.
        this.selectedSpeaker = speaker;
        this.speakersAdapter.setSelectedUdn(speaker.getUdn());
    }
}
