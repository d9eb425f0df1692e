/*
 * Turns a click on a checkable button into an onToggle call that carries the requested new state.
 */
package com.dravovex.remote.ui.widgets;

import android.view.View;
import android.widget.CompoundButton;

public abstract class LazyToggleButtonListener implements View.OnClickListener {

    abstract public void onToggle(boolean on);

    @Override
    public void onClick(View v) {

        boolean toggleState;

        if (v instanceof CompoundButton) {
            // A LazyToggleButton's toggle does nothing, so isChecked still holds the old state
            // here and its inverse is the requested one.
            toggleState = !((CompoundButton) v).isChecked();
        } else {
            return;
        }

        onToggle(toggleState);
    }
}
