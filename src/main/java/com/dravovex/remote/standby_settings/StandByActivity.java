/*
 * Lets the user pick the speaker's auto standby time from three checkable rows. Tapping a row asks
 * StandByPresenter to set that value, and the presenter calls showAutoStandby, which checks the
 * matching row. The presenter is subscribed from onStart to onStop only, so speaker reports reach
 * the rows only while the screen is visible.
 */
package com.dravovex.remote.standby_settings;

import android.os.Bundle;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.ui.widgets.CheckableFrameLayout;

/**
 * Auto standby screen: the speaker goes into standby after 20 minutes, after 60 minutes or never.
 */
public class StandByActivity extends BaseActivity<IStandByView, StandByPresenter> implements IStandByView {

    private CheckableFrameLayout standby20;
    private CheckableFrameLayout standby60;
    private CheckableFrameLayout standbyNever;

    @Override
    protected StandByPresenter createPresenter() {
        // The presenter shares the activity's TCP service.
        return new StandByPresenter(getTcpService());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standby);
        standby20 = findViewById(R.id.standby_20);
        standby60 = findViewById(R.id.standby_60);
        standbyNever = findViewById(R.id.standby_never);
        findViewById(R.id.back_arrow_icon).setOnClickListener(view -> onBackPressed());
        // Each row sends only its constant; the checkmark moves when the presenter calls back
        // through showAutoStandby.
        standby20.setOnClickListener(view -> presenter.setAutoStandby(StandByPresenter.AUTO_STANDBY_20_MINUTES));
        standby60.setOnClickListener(view -> presenter.setAutoStandby(StandByPresenter.AUTO_STANDBY_60_MINUTES));
        standbyNever.setOnClickListener(view -> presenter.setAutoStandby(StandByPresenter.AUTO_STANDBY_NEVER));
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.subscribe();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.unsubscribe();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so this pair of animations applies to the closing of this screen.
        overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
    }

    @Override
    public void showAutoStandby(int autoStandby) {
        // Each row is compared on its own: 0, 16 or 32 checks exactly one row, and any other value
        // unchecks all three.
        standby20.setChecked(autoStandby == StandByPresenter.AUTO_STANDBY_20_MINUTES);
        standby60.setChecked(autoStandby == StandByPresenter.AUTO_STANDBY_60_MINUTES);
        standbyNever.setChecked(autoStandby == StandByPresenter.AUTO_STANDBY_NEVER);
    }
}
