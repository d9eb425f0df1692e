/*
 * Lets the user turn crash reports and detailed logging on or off: each switch is loaded from the
 * presenter and then writes every change back through it.
 */
package com.dravovex.remote.analytics_screen;

import android.os.Bundle;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.ui.widgets.SwitchPreferenceView;

/**
 * Analytics screen from the advanced settings: switches for crash reports and detailed logging.
 */
public class AnalyticsActivity extends BaseActivity<IAnalyticsView, IAnalyticsPresenter> implements IAnalyticsView {

    private SwitchPreferenceView crashReportsSwitch;
    private SwitchPreferenceView detailedLoggingSwitch;

    @Override
    protected IAnalyticsPresenter createPresenter() {
        // The application context is handed over so the presenter never holds a reference to this
        // activity.
        return new AnalyticsPresenter(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics);
        crashReportsSwitch = findViewById(R.id.switch_crash_reports);
        detailedLoggingSwitch = findViewById(R.id.switch_detailed_logging);
        // The back arrow goes through onBackPressed, so it gets the same exit animation as the
        // system back key.
        findViewById(R.id.back_arrow_icon).setOnClickListener(view -> onBackPressed());

        // The stored values are shown before the listeners are set, so showing them writes nothing.
        crashReportsSwitch.setChecked(presenter.isCrashReportsEnabled());
        detailedLoggingSwitch.setChecked(presenter.isDetailedLoggingEnabled());
        crashReportsSwitch.setOnCheckedChangedListener((button, checked) -> presenter.setCrashReportsEnabled(checked));
        detailedLoggingSwitch.setOnCheckedChangedListener((button, checked) -> presenter.setDetailedLoggingEnabled(checked));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed has finished the activity; the transition then replaces
        // the default exit animation with a slide to the right.
        overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
    }
}
