/*
 * Frame layout whose checked state is the visibility of one child icon, chosen by the
 * checkIconViewId attribute and looked up after inflation.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravovex.remote.R;

/**
 * Custom checkable {@link android.widget.FrameLayout} with highlighting check icon view
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {

    private ImageView checkIcon;
    private int checkIconId;

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CheckableFrameLayout, 0, 0);
        try {
            // Without the attribute the id is -1 and no child matches, so the layout stays
            // unchecked and ignores setChecked and toggle.
            checkIconId = typedArray.getResourceId(R.styleable.CheckableFrameLayout_checkIconViewId, -1);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public boolean isChecked() {
        return checkIcon != null && checkIcon.getVisibility() == VISIBLE;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation finishes, so the lookup cannot run in the
        // constructor.
        checkIcon = findViewById(checkIconId);
    }

    @Override
    public void setChecked(boolean b) {
        if (checkIcon != null) {
            // INVISIBLE keeps the icon's space in the layout, so checking does not shift the other
            // children.
            checkIcon.setVisibility(b ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void toggle() {
        if (checkIcon != null) {
            setChecked(!isChecked());
        }
    }
}
