/*
 * Ties three sliders and a switch to VolumeSettingsPresenter. While the user drags, a slider only
 * updates its label. The presenter's show calls set the sliders and the switch back from the
 * speaker. Updates are subscribed to from onStart to onStop, so they arrive only while the screen
 * is visible. The volume-step slider is offset by one: progress 0 is step 1.
 */
package com.dravovex.remote.volume_settings;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.ui.widgets.SwitchPreferenceView;

/**
 * Volume settings: the speaker's volume limit and balance, and the step of the phone's volume
 * keys. A slider sends its value when the user lets go of it.
 */
public class VolumeSettingsActivity extends BaseActivity<IVolumeSettingsView, VolumeSettingsPresenter> implements IVolumeSettingsView {

    private SwitchPreferenceView volumeLimitSwitch;
    private SeekBar volumeLimitSeekBar;
    private TextView volumeLimitText;
    private SeekBar balanceSeekBar;
    private TextView balanceText;
    private SeekBar volumeStepSeekBar;
    private TextView volumeStepText;

    @Override
    protected VolumeSettingsPresenter createPresenter() {
        return new VolumeSettingsPresenter(getTcpService());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_settings);
        volumeLimitSwitch = findViewById(R.id.switch_volume_limit);
        volumeLimitSeekBar = findViewById(R.id.seek_bar_volume_limit);
        volumeLimitText = findViewById(R.id.text_volume_limit);
        balanceSeekBar = findViewById(R.id.seek_bar_balance);
        balanceText = findViewById(R.id.text_balance);
        volumeStepSeekBar = findViewById(R.id.seek_bar_volume_step);
        volumeStepText = findViewById(R.id.text_volume_step);
        findViewById(R.id.back_arrow_icon).setOnClickListener(view -> onBackPressed());

        // Progress is the value sent to the presenter, so 0 to VOLUME_MAX maps one to one.
        volumeLimitSeekBar.setMax(VolumeSettingsPresenter.VOLUME_MAX);
        // Balance progress is the speaker's value itself; showBalanceText measures it from
        // BALANCE_CENTRE.
        balanceSeekBar.setMax(VolumeSettingsPresenter.BALANCE_MAX);
        // The step slider starts at 0 for a step of 1.
        volumeStepSeekBar.setMax(VolumeSettingsPresenter.VOLUME_STEP_MAX - 1);

        volumeLimitSeekBar.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Always writes the enabled summary. showVolumeLimit overwrites it afterwards when
                // the limit is off.
                showVolumeLimitText(progress, true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent only on release, so a drag from 0 to 40 sends a single value, 40, instead
                // of every step in between.
                presenter.setVolumeLimit(seekBar.getProgress());
            }
        });
        balanceSeekBar.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showBalanceText(progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                presenter.setBalance(seekBar.getProgress());
            }
        });
        volumeStepSeekBar.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress + 1 turns the position back into a step: progress 0 shows step 1.
                volumeStepText.setText(getString(R.string.volume_step_value, progress + 1));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The same offset as the label, so the presenter always gets 1 or more.
                presenter.setVolumeStep(seekBar.getProgress() + 1);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unsubscribe in onStop, so the view gets speaker values only while it is
        // visible.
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
        // Called after super, so the finishing screen slides out to the right and the previous one
        // comes in from the left.
        overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
    }

    /**
     * Only user taps reach this, because showVolumeLimit detaches it while setting the state.
     */
    private void onVolumeLimitSwitched(CompoundButton button, boolean isChecked) {
        presenter.setVolumeLimitEnabled(isChecked);
    }

    /**
     * The switch listener is off while the speaker's state is shown, so showing it sends nothing
     * back.
     */
    @Override
    public void showVolumeLimit(int limit, boolean isEnabled) {
        volumeLimitSwitch.setOnCheckedChangedListener(null);
        volumeLimitSwitch.setChecked(isEnabled);
        volumeLimitSwitch.setOnCheckedChangedListener(this::onVolumeLimitSwitched);
        // setProgress calls onProgressChanged when the value changes, and that writes the enabled
        // summary.
        volumeLimitSeekBar.setProgress(limit);
        volumeLimitSeekBar.setEnabled(isEnabled);
        // Must come after setProgress. When the limit is off, this replaces the enabled summary
        // that the progress callback has just written.
        showVolumeLimitText(limit, isEnabled);
    }

    @Override
    public void showBalance(int balance) {
        // onProgressChanged already writes the label when the value changes. The direct call
        // covers an unchanged value, for which no callback comes.
        balanceSeekBar.setProgress(balance);
        showBalanceText(balance);
    }

    @Override
    public void showVolumeStep(int step) {
        // Step 1 puts the slider at 0. The text is set directly for the same reason as in
        // showBalance.
        volumeStepSeekBar.setProgress(step - 1);
        volumeStepText.setText(getString(R.string.volume_step_value, step));
    }

    private void showVolumeLimitText(int limit, boolean isEnabled) {
        volumeLimitText.setText(isEnabled ? getString(R.string.volume_limit_summary, limit) : getString(R.string.volume_limit_off_summary));
    }

    private void showBalanceText(int balance) {
        // Example: a value 3 below BALANCE_CENTRE gives an offset of -3 and the left text with 3.
        // A value equal to BALANCE_CENTRE gives the centre text.
        final int offset = balance - VolumeSettingsPresenter.BALANCE_CENTRE;
        if (offset < 0) {
            balanceText.setText(getString(R.string.balance_left, -offset));
        } else if (offset > 0) {
            balanceText.setText(getString(R.string.balance_right, offset));
        } else {
            balanceText.setText(R.string.balance_centre);
        }
    }

    /**
     * Empty defaults, so each slider overrides only what it needs.
     */
    private abstract static class SliderListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
