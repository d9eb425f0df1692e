/*
 * Seek bar that carries the EqSetting it edits, so a change listener handed only the bar can find
 * the setting and turn the progress into a step.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.dravovex.remote.equalizer.logic.EqSetting;

/**
 * A seek bar bound to one equalizer setting: its progress is the setting's step index, from 0 to
 * the setting's step count.
 */
public class EqSettingSeekbar extends AppCompatSeekBar {

    private EqSetting eqSetting;

    public EqSettingSeekbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEqSetting(EqSetting eqSetting) {
        this.eqSetting = eqSetting;
        // e.g. TREBLE_TRIM_AMOUNT has 8 steps, so the bar runs from 0 to 8.
        setMax(eqSetting.getStepCount());
    }

    /**
     * Returns null until setEqSetting has been called.
     */
    public EqSetting getEqSetting() {
        return eqSetting;
    }
}
