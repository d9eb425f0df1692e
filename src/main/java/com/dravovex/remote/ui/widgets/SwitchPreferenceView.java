/*
 * Inflates a settings row and fills its title, summary and info icon visibility from XML
 * attributes. It then forwards checked state and listeners to the switch and the icon.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;

/**
 * A custom switch preference view with an icon for information.
 */
public class SwitchPreferenceView extends FrameLayout {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.summary)
    TextView mSummary;

    @BindView(R.id.switch_view)
    Switch mSwitch;

    @BindView(R.id.info_icon)
    ImageView mInfoIcon;

    public SwitchPreferenceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_switch_preference, this);
        ButterKnife.bind(this);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SwitchPreferenceView,
                0, 0);

        // The empty defaults are overwritten by getString, which yields null when an attribute is
        // absent.
        String title = "", summary = "";
        boolean infoIconAvailable = false;
        try {
            title = typedArray.getString(R.styleable.SwitchPreferenceView_switchTitle);
            summary = typedArray.getString(R.styleable.SwitchPreferenceView_switchSummary);
            // The info icon stays hidden unless the attribute asks for it.
            infoIconAvailable = typedArray.getBoolean(R.styleable.SwitchPreferenceView_switchInfoIconVisible, false);
        } finally {
            typedArray.recycle();
        }

        mTitle.setText(title);
        mSummary.setText(summary);
        // GONE removes the icon from layout entirely when it is unavailable.
        mInfoIcon.setVisibility(infoIconAvailable ? VISIBLE : GONE);
    }

    public void setChecked(final boolean isChecked) {
        // If the state changes, CompoundButton calls any listener set through
        // setOnCheckedChangedListener, including for changes made here in code.
        mSwitch.setChecked(isChecked);
    }

    public void setIconOnClickListener(final View.OnClickListener l) {
        mInfoIcon.setOnClickListener(l);
    }

    public void setOnCheckedChangedListener(final CompoundButton.OnCheckedChangeListener l) {
        mSwitch.setOnCheckedChangeListener(l);
    }

    public void setSummary(final String str) {
        mSummary.setText(str);
    }
}
