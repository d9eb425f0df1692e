/*
 * Shows the about screen: a version label, a site link, FAQ, privacy policy and product
 * registration links, and a license page. Each link handler picks a string resource using the
 * cached user info (isChina, isUnitedStates, isCanada) and, for the FAQ, the last connected
 * speaker model. It then hands the URL to the presenter, which opens it or asks this view to show
 * a dialog. Both the back arrow and system back leave with a left-to-right slide animation.
 */
package com.dravovex.remote.aboutscreen;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.license_screen.LicenseHtmlActivity;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;
import com.dravovex.remote.util.GetUserCountryTask;

/**
 * Acts as its own AboutIView, so the presenter from createPresenter calls back into showDialog and
 * into the Activity's own startActivity and getPackageManager.
 */
public class AboutActivity extends BaseActivity<AboutIView, IAboutPresenter> implements AboutIView {
    @BindView(R.id.text_app_version)
    TextView mTextAppVersion;
    @BindView(R.id.text_kef_url)
    TextView mTextKefUrl;

    @OnClick(R.id.back_arrow_icon)
    void onBackArrowClicked() {
        // Routes through onBackPressed so the arrow gets the same exit animation as the system
        // back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the Activity and replaces the default
        // transition with the slide back to the right.
        overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView so the ids exist in the hierarchy; it fills
        // mTextAppVersion and mTextKefUrl and wires the click handlers.
        ButterKnife.bind(this);
        mTextAppVersion.setText(getString(R.string.about_text_app_version, "2.5.27"));
        // A null user info is treated like any region where isChina is false and gets the default
        // site text.
        if (UserInfoDump.INSTANCE.getUserInfo() != null && UserInfoDump.INSTANCE.getUserInfo().isChina()) {
            mTextKefUrl.setText(getString(R.string.about_text_kef_url_cn));
        } else {
            mTextKefUrl.setText(getString(R.string.about_text_kef_url));
        }
    }

    @Override
    protected IAboutPresenter createPresenter() {
        return new AboutPresenter();
    }

    @OnClick(R.id.text_faq)
    void onFaqUrlClicked() {
        // Chooses among six FAQ URLs, by region first and then by model. No remembered model gives
        // the general FAQ, a model for which isSp3994Model is true gives the lsx page, and any
        // other model gives the ls50w page. For example, a user whose info is null and who has no
        // saved model opens faq_url.
        if (UserInfoDump.INSTANCE.getUserInfo() != null && UserInfoDump.INSTANCE.getUserInfo().isChina()) {
            if (Preferences.getLastConnectedSpeakerModel() == null) {
                presenter.openUrl(getString(R.string.faq_url_cn));
            } else if (Speaker.isSp3994Model(Preferences.getLastConnectedSpeakerModel())) {
                presenter.openUrl(getString(R.string.lsx_faq_url_cn));
            } else {
                presenter.openUrl(getString(R.string.ls50w_faq_url_cn));
            }
        } else {
            if (Preferences.getLastConnectedSpeakerModel() == null) {
                presenter.openUrl(getString(R.string.faq_url));
            } else {
                if (Speaker.isSp3994Model(Preferences.getLastConnectedSpeakerModel())) {
                    presenter.openUrl(getString(R.string.lsx_faq_url));
                } else {
                    presenter.openUrl(getString(R.string.ls50w_faq_url));
                }
            }
        }
    }

    @OnClick(R.id.text_kef_url)
    void onKefUrlClicked() {
        if (UserInfoDump.INSTANCE.getUserInfo() != null && UserInfoDump.INSTANCE.getUserInfo().isChina()) {
            // Uses the same strings as the label set in onCreate, so the shown text and the opened
            // link match.
            presenter.openUrl(getString(R.string.about_text_kef_url_cn));
        } else {
            presenter.openUrl(getString(R.string.about_text_kef_url));
        }
    }

    @OnClick(R.id.text_licence)
    void onLicenceClicked() {
        // Opens the in-app license page rather than going through the presenter's browser path.
        startActivityWithTransition(new Intent(this, LicenseHtmlActivity.class));
    }

    @OnClick(R.id.text_privacy)
    void onPrivacyPolicyClicked() {
        if (UserInfoDump.INSTANCE.getUserInfo() != null && UserInfoDump.INSTANCE.getUserInfo().isChina()) {
            presenter.openUrl(getString(R.string.about_text_privacy_policy_url_cn));
        } else {
            presenter.openUrl(getString(R.string.about_text_privacy_policy_url));
        }
    }

    @OnClick(R.id.text_prod_reg)
    void onProductRegClicked() {
        ((KefRemoteApplication) getApplication()).getSpeakerTcpService();
        GetUserCountryTask.UserInfoDto userInfoDto = UserInfoDump.INSTANCE.getUserInfo();
        // The United States and Canada share one URL and are checked before China; null user info
        // falls to the default URL.
        if (userInfoDto != null && (userInfoDto.isUnitedStates() || userInfoDto.isCanada())) {
            presenter.openUrl(getString(R.string.product_reg_us_url));
        } else if (userInfoDto != null && userInfoDto.isChina()) {
            presenter.openUrl(getString(R.string.product_reg_url_cn));
        } else {
            presenter.openUrl(getString(R.string.product_reg_url));
        }
    }

    @Override
    public void showDialog(AlertDialogFragment dialogFragment) {
        // Called by the presenter when no app can handle a URL; the dialog is added without a tag.
        dialogFragment.show(getSupportFragmentManager(), null);
    }
}
