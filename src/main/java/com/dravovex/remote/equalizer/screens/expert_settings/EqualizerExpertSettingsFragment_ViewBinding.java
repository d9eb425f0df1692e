/*
 * Connects the expert EQ tab's layout to its fragment: the constructor fills its view fields,
 * including a seek bar with min and max labels for each setting, and sets listeners that route the
 * four mode switches and six buttons to handler methods. Views with listeners are also kept here
 * so unbind can detach them after the fragment's fields are cleared. Construction happens once per
 * inflated layout, and unbind may be called exactly once after it.
 */
package com.dravovex.remote.equalizer.screens.expert_settings;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.EqSettingSeekbar;

/**
 * Binds the expert EQ tab's views and routes its clicks and mode switches to the fragment.
 */
public class EqualizerExpertSettingsFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind call detects that and throws.
     */
    private EqualizerExpertSettingsFragment target;

    /**
     * Views that carry a listener, kept only for unbind; the seek bars and labels get no listener
     * here and so have no entry.
     */
    private View viewSwitchWallMode;
    private View viewSwitchDesktopMode;
    private View viewSwitchHiPassMode;
    private View viewSwitchPhaseCorrection;
    private View viewButtonPlus;
    private View viewButtonMinus;
    private View viewButtonExtra;
    private View viewButtonStandard;
    private View viewButtonLess;
    private View viewSaveProfile;

    /**
     * UiThread: this looks up views and sets listeners, so it must run on the main thread.
     */
    @UiThread
    public EqualizerExpertSettingsFragment_ViewBinding(final EqualizerExpertSettingsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType stops with an IllegalStateException naming the field when the id
        // is missing from the layout or the view has another type, so a layout change shows up at
        // bind time rather than as a null field later.
        target.mSeekBarWallMode = Utils.findRequiredViewAsType(source, R.id.seek_bar_wall_mode, "field 'mSeekBarWallMode'", EqSettingSeekbar.class);
        // Each seek bar is followed by two TextViews named for its min and max: wall, desk,
        // treble, high-pass, low-pass frequency and sub gain.
        target.mTextMinWall = Utils.findRequiredViewAsType(source, R.id.text_view_min_wall, "field 'mTextMinWall'", TextView.class);
        target.mTextMaxWall = Utils.findRequiredViewAsType(source, R.id.text_view_max_wall, "field 'mTextMaxWall'", TextView.class);
        target.mSeekBarDeskMode = Utils.findRequiredViewAsType(source, R.id.seek_bar_desktop_mode, "field 'mSeekBarDeskMode'", EqSettingSeekbar.class);
        target.mTextMinDesk = Utils.findRequiredViewAsType(source, R.id.text_view_min_desktop, "field 'mTextMinDesk'", TextView.class);
        target.mTextMaxDesk = Utils.findRequiredViewAsType(source, R.id.text_view_max_desktop, "field 'mTextMaxDesk'", TextView.class);
        target.mSeekBarTreble = Utils.findRequiredViewAsType(source, R.id.seek_bar_trebble, "field 'mSeekBarTreble'", EqSettingSeekbar.class);
        target.mTextMinTreble = Utils.findRequiredViewAsType(source, R.id.text_view_min_treble, "field 'mTextMinTreble'", TextView.class);
        target.mTextMaxTreble = Utils.findRequiredViewAsType(source, R.id.text_view_max_treble, "field 'mTextMaxTreble'", TextView.class);
        target.mSeekBarHiPassMode = Utils.findRequiredViewAsType(source, R.id.seekbar_hi_pass_mode, "field 'mSeekBarHiPassMode'", EqSettingSeekbar.class);
        target.mTextMinHiPass = Utils.findRequiredViewAsType(source, R.id.text_view_min_hi_pass, "field 'mTextMinHiPass'", TextView.class);
        target.mTextMaxHiPass = Utils.findRequiredViewAsType(source, R.id.text_view_max_hi_pass, "field 'mTextMaxHiPass'", TextView.class);
        target.mSeekBarLpFrequency = Utils.findRequiredViewAsType(source, R.id.seekbar_frequency, "field 'mSeekBarLpFrequency'", EqSettingSeekbar.class);
        target.mTextMinLpFrequency = Utils.findRequiredViewAsType(source, R.id.text_view_min_frequency, "field 'mTextMinLpFrequency'", TextView.class);
        target.mTextMaxLpFrequency = Utils.findRequiredViewAsType(source, R.id.text_view_max_frequency, "field 'mTextMaxLpFrequency'", TextView.class);
        target.mSeekBarSubGain = Utils.findRequiredViewAsType(source, R.id.seekbar_sub_gain, "field 'mSeekBarSubGain'", EqSettingSeekbar.class);
        target.mTextMinSubGain = Utils.findRequiredViewAsType(source, R.id.text_view_min_sub_gain, "field 'mTextMinSubGain'", TextView.class);
        target.mTextMaxSubGain = Utils.findRequiredViewAsType(source, R.id.text_view_max_sub_gain, "field 'mTextMaxSubGain'", TextView.class);
        // The four mode switches use checked-change listeners, which fire on setChecked calls from
        // code as well as on taps; the new state is dropped, so the handlers take no argument.
        view = Utils.findRequiredView(source, R.id.switch_wall_mode, "field 'mSwitchWallMode' and method 'onWallModeClick'");
        target.mSwitchWallMode = Utils.castView(view, R.id.switch_wall_mode, "field 'mSwitchWallMode'", Switch.class);
        viewSwitchWallMode = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onWallModeClick();
            }
        });
        // The wall, desk and high-pass switches each have a LinearLayout bound after them; phase
        // correction has none.
        target.mLinearWallMode = Utils.findRequiredViewAsType(source, R.id.linear_wall_mode, "field 'mLinearWallMode'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.switch_desktop_mode, "field 'mSwitchDesktopMode' and method 'onDeskModeClick'");
        target.mSwitchDesktopMode = Utils.castView(view, R.id.switch_desktop_mode, "field 'mSwitchDesktopMode'", Switch.class);
        viewSwitchDesktopMode = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onDeskModeClick();
            }
        });
        target.mLinearDesktopMode = Utils.findRequiredViewAsType(source, R.id.linear_desktop_mode, "field 'mLinearDesktopMode'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.switch_hi_pass_mode, "field 'mSwitchHiPassMode' and method 'onHiPassModeClick'");
        target.mSwitchHiPassMode = Utils.castView(view, R.id.switch_hi_pass_mode, "field 'mSwitchHiPassMode'", Switch.class);
        viewSwitchHiPassMode = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onHiPassModeClick();
            }
        });
        target.mLinearHiPassMode = Utils.findRequiredViewAsType(source, R.id.linear_hi_pass_mode, "field 'mLinearHiPassMode'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.switch_phase_correction, "field 'mSwitchPhaseCorrection' and method 'onPhaseCorrectionModeClick'");
        target.mSwitchPhaseCorrection = Utils.castView(view, R.id.switch_phase_correction, "field 'mSwitchPhaseCorrection'", Switch.class);
        viewSwitchPhaseCorrection = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onPhaseCorrectionModeClick();
            }
        });
        // Plus and minus are ImageButtons, unlike the Button type of the extra, standard and less
        // buttons below; castView checks that type.
        view = Utils.findRequiredView(source, R.id.button_plus, "field 'btnPlus' and method 'onButtonPlus'");
        target.btnPlus = Utils.castView(view, R.id.button_plus, "field 'btnPlus'", ImageButton.class);
        viewButtonPlus = view;
        // Debounced: clicks that arrive before the main thread has handled the first one are
        // dropped, so a quick double tap on plus calls onButtonPlus once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonPlus();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_minus, "field 'btnMinus' and method 'onButtonMinus'");
        target.btnMinus = Utils.castView(view, R.id.button_minus, "field 'btnMinus'", ImageButton.class);
        viewButtonMinus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonMinus();
            }
        });
        // These ids match the basic tab's buttons but are looked up in this tab's own layout, so
        // they bind to different views.
        view = Utils.findRequiredView(source, R.id.button_extra, "field 'mButtonExtra' and method 'onButtonExtra'");
        target.mButtonExtra = Utils.castView(view, R.id.button_extra, "field 'mButtonExtra'", Button.class);
        viewButtonExtra = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonExtra();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_standard, "field 'mButtonStandard' and method 'onButtonStandard'");
        target.mButtonStandard = Utils.castView(view, R.id.button_standard, "field 'mButtonStandard'", Button.class);
        viewButtonStandard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonStandard();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_less, "field 'mButtonLess' and method 'onButtonLess'");
        target.mButtonLess = Utils.castView(view, R.id.button_less, "field 'mButtonLess'", Button.class);
        viewButtonLess = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonLess();
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        // The save view has no fragment field; it is looked up only to route clicks to
        // onSaveProfileClicked.
        view = Utils.findRequiredView(source, R.id.save_profile, "method 'onSaveProfileClicked'");
        viewSaveProfile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveProfileClicked();
            }
        });
    }

    /**
     * CallSuper: a subclass overriding unbind must call this one, or the listeners stay attached
     * to the views.
     */
    @Override
    @CallSuper
    public void unbind() {
        EqualizerExpertSettingsFragment target = this.target;
        // The first unbind nulled target, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every fragment field lets the old view tree be freed while the fragment instance
        // lives on; fragment code that touches these fields after unbind sees null.
        target.mSeekBarWallMode = null;
        target.mTextMinWall = null;
        target.mTextMaxWall = null;
        target.mSeekBarDeskMode = null;
        target.mTextMinDesk = null;
        target.mTextMaxDesk = null;
        target.mSeekBarTreble = null;
        target.mTextMinTreble = null;
        target.mTextMaxTreble = null;
        target.mSeekBarHiPassMode = null;
        target.mTextMinHiPass = null;
        target.mTextMaxHiPass = null;
        target.mSeekBarLpFrequency = null;
        target.mTextMinLpFrequency = null;
        target.mTextMaxLpFrequency = null;
        target.mSeekBarSubGain = null;
        target.mTextMinSubGain = null;
        target.mTextMaxSubGain = null;
        target.mSwitchWallMode = null;
        target.mLinearWallMode = null;
        target.mSwitchDesktopMode = null;
        target.mLinearDesktopMode = null;
        target.mSwitchHiPassMode = null;
        target.mLinearHiPassMode = null;
        target.mSwitchPhaseCorrection = null;
        target.btnPlus = null;
        target.btnMinus = null;
        target.mButtonExtra = null;
        target.mButtonStandard = null;
        target.mButtonLess = null;
        target.mProgressBar = null;

        ((CompoundButton) viewSwitchWallMode).setOnCheckedChangeListener(null);
        // Each switch listener is cleared before its field is released, so later state changes no
        // longer reach the fragment's handlers.
        viewSwitchWallMode = null;
        ((CompoundButton) viewSwitchDesktopMode).setOnCheckedChangeListener(null);
        viewSwitchDesktopMode = null;
        ((CompoundButton) viewSwitchHiPassMode).setOnCheckedChangeListener(null);
        viewSwitchHiPassMode = null;
        ((CompoundButton) viewSwitchPhaseCorrection).setOnCheckedChangeListener(null);
        viewSwitchPhaseCorrection = null;
        // Click listeners are removed the same way, so a click on a view that outlives the binding
        // no longer calls into the fragment.
        viewButtonPlus.setOnClickListener(null);
        viewButtonPlus = null;
        viewButtonMinus.setOnClickListener(null);
        viewButtonMinus = null;
        viewButtonExtra.setOnClickListener(null);
        viewButtonExtra = null;
        viewButtonStandard.setOnClickListener(null);
        viewButtonStandard = null;
        viewButtonLess.setOnClickListener(null);
        viewButtonLess = null;
        viewSaveProfile.setOnClickListener(null);
        viewSaveProfile = null;
    }
}
