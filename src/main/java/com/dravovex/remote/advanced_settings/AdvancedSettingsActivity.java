/*
 * Shows an advanced settings menu whose two entries open the analytics and my-speakers screens
 * with a transition. The back arrow and system back both leave with a slide-out animation. The
 * presenter holds no behaviour, so all logic sits in the click handlers wired in onCreate.
 */
package com.dravovex.remote.advanced_settings;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.analytics_screen.AnalyticsActivity;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.my_speakers.MySpeakersActivity;

public class AdvancedSettingsActivity extends BaseActivity<IAdvancedSettingsView, IAdvancedSettingsPresenter> implements IAdvancedSettingsView {

    @OnClick(R.id.back_arrow_icon)
    void onBackArrowClicked() {
        onBackPressed();
    }

    @OnClick(R.id.preference_analytics)
    public void onAnalyticsClicked() {
        startActivityWithTransition(new Intent(this, AnalyticsActivity.class));
    }

    @OnClick(R.id.preference_my_speakers)
    public void onMySpeakersClicked() {
        startActivityWithTransition(new Intent(this, MySpeakersActivity.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so it overrides the default exit transition of the
        // finishing Activity.
        overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_settings);
        // Must follow setContentView so the three clickable ids can be found.
        ButterKnife.bind(this);
    }

    @Override
    protected IAdvancedSettingsPresenter createPresenter() {
        return new AdvancedSettingsPresenter();
    }
}
