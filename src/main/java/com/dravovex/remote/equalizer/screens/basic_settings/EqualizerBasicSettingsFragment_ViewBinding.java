/*
 * Connects the basic EQ tab's layout to its fragment: the constructor fills the fragment's view
 * fields and sets listeners that call its handler methods, and unbind later clears both. Each view
 * that gets a listener is also kept in a field here, because unbind needs it to remove that
 * listener after the fragment's fields are already null. The constructor runs once per inflated
 * layout, and unbind may be called exactly once after it.
 */
package com.dravovex.remote.equalizer.screens.basic_settings;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.EqSettingSeekbar;

/**
 * Binds the basic EQ tab's views and routes its clicks and the subwoofer switch to the fragment.
 */
public class EqualizerBasicSettingsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private EqualizerBasicSettingsFragment target;

    /**
     * Views that carry a listener; kept only so unbind can detach it.
     */
    private View viewButtonStandard;
    private View viewButtonExtra;
    private View viewButtonLess;
    private View viewDeskMode;
    private View viewStandMode;
    private View viewSwitchSubwoofer;
    private View viewBalanceInfo;
    private View viewRoomInfo;
    private View viewSave;

    /**
     * UiThread: this looks up views and sets listeners, so it must run on the main thread.
     */
    @UiThread
    public EqualizerBasicSettingsFragment_ViewBinding(final EqualizerBasicSettingsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView stops with an IllegalStateException naming the field and method when
        // the layout has no view with this id; castView does the same when the view is not a
        // Button.
        view = Utils.findRequiredView(source, R.id.button_standard, "field 'mButtonStandard' and method 'onButtonStandard'");
        target.mButtonStandard = Utils.castView(view, R.id.button_standard, "field 'mButtonStandard'", Button.class);
        viewButtonStandard = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first one, so a quick double tap calls onButtonStandard only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonStandard();
            }
        });
        // The extra and less buttons are wired the same way as the standard one, each to its own
        // handler.
        view = Utils.findRequiredView(source, R.id.button_extra, "field 'mButtonExtra' and method 'onButtonExtra'");
        target.mButtonExtra = Utils.castView(view, R.id.button_extra, "field 'mButtonExtra'", Button.class);
        viewButtonExtra = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonExtra();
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
        // These seek bars are bound without a listener, so unbind has no listener to detach and
        // only clears their fragment fields.
        target.mSeekBarRoom = Utils.findRequiredViewAsType(source, R.id.seek_bar_room, "field 'mSeekBarRoom'", EqSettingSeekbar.class);
        target.mSeekBarDistanceFromWall = Utils.findRequiredViewAsType(source, R.id.seek_bar_distance_to_wall, "field 'mSeekBarDistanceFromWall'", EqSettingSeekbar.class);
        target.mSeekBarDistanceToDesk = Utils.findRequiredViewAsType(source, R.id.seek_bar_distance_to_table, "field 'mSeekBarDistanceToDesk'", EqSettingSeekbar.class);
        target.mSeekBarBalance = Utils.findRequiredViewAsType(source, R.id.seek_bar_balance, "field 'mSeekBarBalance'", EqSettingSeekbar.class);
        target.mSeekBarSubwooferVolume = Utils.findRequiredViewAsType(source, R.id.seek_bar_subwoofer_volume, "field 'mSeekBarSubwooferVolume'", EqSettingSeekbar.class);
        // Desk and stand placement are separate buttons, each with its own handler.
        view = Utils.findRequiredView(source, R.id.button_desk_mode, "field 'mBtnDeskMode' and method 'onDeskModeClick'");
        target.mBtnDeskMode = Utils.castView(view, R.id.button_desk_mode, "field 'mBtnDeskMode'", Button.class);
        viewDeskMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeskModeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_stand_mode, "field 'mBtnStandMode' and method 'onStandModeClick'");
        target.mBtnStandMode = Utils.castView(view, R.id.button_stand_mode, "field 'mBtnStandMode'", Button.class);
        viewStandMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStandModeClick();
            }
        });
        target.mLinearDesk = Utils.findRequiredViewAsType(source, R.id.linear_desk, "field 'mLinearDesk'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.switch_subwoofer, "field 'mSwitchSubWoofer' and method 'onSubwooferPluggedChange'");
        target.mSwitchSubWoofer = Utils.castView(view, R.id.switch_subwoofer, "field 'mSwitchSubWoofer'", Switch.class);
        viewSwitchSubwoofer = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Fires on every checked change, including setChecked calls from code and not only
            // taps; the new state p1 is dropped, so onSubwooferPluggedChange gets no hint of the
            // new state.
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onSubwooferPluggedChange();
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mLinearSubwooferBalance = Utils.findRequiredViewAsType(source, R.id.linear_subwoofer_balance, "field 'mLinearSubwooferBalance'", LinearLayout.class);
        target.mLinearSubwooferVolume = Utils.findRequiredViewAsType(source, R.id.linear_subwoofer_volume, "field 'mLinearSubwooferVolume'", LinearLayout.class);
        // Bound as a plain View, so no type check is made.
        target.mLayoutRoomSize = Utils.findRequiredView(source, R.id.layout_room_size, "field 'mLayoutRoomSize'");
        // The balance info, room info and save buttons have no fragment field; they are looked up
        // only to route clicks.
        view = Utils.findRequiredView(source, R.id.button_balance_info, "method 'onBalanceInfoClick'");
        viewBalanceInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBalanceInfoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_room_info, "method 'onRoomInfoClick'");
        viewRoomInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRoomInfoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_save, "method 'onSaveProfileClicked'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveProfileClicked();
            }
        });
    }

    /**
     * CallSuper: a subclass overriding unbind must call this one, or the listeners stay attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        EqualizerBasicSettingsFragment target = this.target;
        // A second unbind call fails here instead of silently nulling nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding counts as released even if a later step throws.
        this.target = null;

        // Nulling the fragment's fields drops its references to the old views, so the view tree
        // can be freed while the fragment instance lives on.
        target.mButtonStandard = null;
        target.mButtonExtra = null;
        target.mButtonLess = null;
        target.mSeekBarRoom = null;
        target.mSeekBarDistanceFromWall = null;
        target.mSeekBarDistanceToDesk = null;
        target.mSeekBarBalance = null;
        target.mSeekBarSubwooferVolume = null;
        target.mBtnDeskMode = null;
        target.mBtnStandMode = null;
        target.mLinearDesk = null;
        target.mSwitchSubWoofer = null;
        target.mProgressBar = null;
        target.mLinearSubwooferBalance = null;
        target.mLinearSubwooferVolume = null;
        target.mLayoutRoomSize = null;

        // Listeners are removed so that views outliving the binding, including the subwoofer
        // switch, can no longer call into the fragment after unbind.
        viewButtonStandard.setOnClickListener(null);
        viewButtonStandard = null;
        viewButtonExtra.setOnClickListener(null);
        viewButtonExtra = null;
        viewButtonLess.setOnClickListener(null);
        viewButtonLess = null;
        viewDeskMode.setOnClickListener(null);
        viewDeskMode = null;
        viewStandMode.setOnClickListener(null);
        viewStandMode = null;
        ((CompoundButton) viewSwitchSubwoofer).setOnCheckedChangeListener(null);
        viewSwitchSubwoofer = null;
        viewBalanceInfo.setOnClickListener(null);
        viewBalanceInfo = null;
        viewRoomInfo.setOnClickListener(null);
        viewRoomInfo = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
    }
}
