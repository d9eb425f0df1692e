package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * Toggle button that does not change its Checked state by itself when clicked
 */
public class LazyToggleButton extends ToggleButton {


    public LazyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Left empty so a click does not flip the state.
     */
    @Override
    public void toggle() {

    }
}
