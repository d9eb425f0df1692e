/*
 * Binds EqualizerModeActivity's annotated fields and click handlers to views in the inflated
 * layout. The constructor looks up each required view by id, assigns it to the activity's field,
 * and attaches debouncing click listeners that forward to the activity's handler methods.
 * profile_name and arrow_up both lead to onProfileNameClick. The clickable views are kept in
 * fields so that unbind can clear their listeners along with the activity's view fields.
 */
package com.dravovex.remote.equalizer.screens.eq_container;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class EqualizerModeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private EqualizerModeActivity target;

    /**
     * These hold the views whose click listeners unbind must remove.
     */
    private View viewProfileName;
    private View viewDotsIcon;
    private View viewCreateNewProfile;
    private View viewBackArrow;
    private View viewArrowUp;

    @UiThread
    public EqualizerModeActivity_ViewBinding(final EqualizerModeActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type fails with an exception that names the quoted
        // field.
        target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", TabHost.class);
        target.mTabWidget = Utils.findRequiredViewAsType(source, android.R.id.tabs, "field 'mTabWidget'", TabWidget.class);
        // profile_name is looked up once for both its field and its click handler, then cast to
        // TextView.
        view = Utils.findRequiredView(source, R.id.profile_name, "field 'profileName' and method 'onProfileNameClick'");
        target.profileName = Utils.castView(view, R.id.profile_name, "field 'profileName'", TextView.class);
        viewProfileName = view;
        // The debouncing listener drops a click that comes right after another one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProfileNameClick();
            }
        });
        // mLayoutSignature and mDotsIcon are plain View fields, so no cast is done.
        target.mLayoutSignature = Utils.findRequiredView(source, R.id.layout_signature, "field 'mLayoutSignature'");
        target.mLayoutSignatureTab = Utils.findRequiredViewAsType(source, R.id.layout_signature_tab, "field 'mLayoutSignatureTab'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.dots_icon, "field 'mDotsIcon' and method 'onDotsIconClicked'");
        target.mDotsIcon = view;
        viewDotsIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDotsIconClicked();
            }
        });
        target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
        target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLayoutLoading'", LinearLayout.class);
        target.mTabcontent = Utils.findRequiredViewAsType(source, android.R.id.tabcontent, "field 'mTabcontent'", FrameLayout.class);
        target.mViewShadowOverlay = Utils.findRequiredView(source, R.id.view_shadow_overlay, "field 'mViewShadowOverlay'");
        // The create button gets only a click handler and no activity field.
        view = Utils.findRequiredView(source, R.id.button_create_new_profile, "method 'onCreateNewProfileClicked'");
        viewCreateNewProfile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateNewProfileClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_arrow_icon, "method 'onBackArrowClicked'");
        viewBackArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackArrowClicked();
            }
        });
        // arrow_up shares onProfileNameClick with the profile name.
        view = Utils.findRequiredView(source, R.id.arrow_up, "method 'onProfileNameClick'");
        viewArrowUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProfileNameClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EqualizerModeActivity target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabHost = null;
        target.mTabWidget = null;
        target.profileName = null;
        target.mLayoutSignature = null;
        target.mLayoutSignatureTab = null;
        target.mDotsIcon = null;
        target.mLayoutContent = null;
        target.mLayoutLoading = null;
        target.mTabcontent = null;
        target.mViewShadowOverlay = null;

        // Removing the listeners stops the views from holding a reference to the activity through
        // their click handlers.
        viewProfileName.setOnClickListener(null);
        viewProfileName = null;
        viewDotsIcon.setOnClickListener(null);
        viewDotsIcon = null;
        viewCreateNewProfile.setOnClickListener(null);
        viewCreateNewProfile = null;
        viewBackArrow.setOnClickListener(null);
        viewBackArrow = null;
        viewArrowUp.setOnClickListener(null);
        viewArrowUp = null;
    }
}
