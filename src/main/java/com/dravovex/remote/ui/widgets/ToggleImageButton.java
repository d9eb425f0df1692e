/*
 * An image button that keeps a checked flag and shows it through the custom is_active drawable
 * state. The constructor reads the initial checked and toggleable values from XML and installs its
 * own click listener. A click on an enabled button either flips the flag and reports
 * onStateChanged, or, when the button is not toggleable, reports onPressed. setChecked changes the
 * flag and the drawable without notifying the listener.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.dravovex.remote.R;

public class ToggleImageButton extends AppCompatImageButton {
    /**
     * Merged into the drawable state while checked, so selectors can style the active look.
     */
    private static final int[] ACTIVE_STATE_SET = {R.attr.is_active};

    private boolean checked;
    private boolean toggleable;

    private IOnStateChangeListener stateChangeListener;

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    /**
     * Does nothing when the value is unchanged, so repeats cause no redraw and no listener call.
     * When invertEnabled is true, the enabled state follows checked; both callers here pass false.
     */
    private void updateChecked(boolean checked, boolean invertEnabled, boolean notifyListener) {
        if (this.checked != checked) {
            this.checked = checked;
            if (invertEnabled) {
                setEnabled(checked);
            }
            // Rebuilds the drawable state through onCreateDrawableState, so is_active is added or
            // dropped.
            refreshDrawableState();

            if (notifyListener && stateChangeListener != null)
                stateChangeListener.onStateChanged(checked);
        }
    }

    protected void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ToggleImageButton, defStyleAttr, 0);
        applyTypedArray(a);
        a.recycle();

        // Installed here, so any later setOnClickListener from outside replaces it and clicks stop
        // toggling.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!isEnabled()) return;

                if (toggleable) {
                    updateChecked(!checked, false, true);
                } else if (stateChangeListener != null) {
                    stateChangeListener.onPressed();
                }
            }
        });
    }

    protected void applyTypedArray(TypedArray a) {
        // Both attributes default to true when absent from XML.
        checked = a.getBoolean(R.styleable.ToggleImageButton_toggleButtonChecked, true);
        toggleable = a.getBoolean(R.styleable.ToggleImageButton_toggleButtonToggleable, true);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Requests one extra slot, which mergeDrawableStates fills with is_active while checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (checked) {
            mergeDrawableStates(drawableState, ACTIVE_STATE_SET);
        }

        return drawableState;
    }

    public void setChecked(boolean b) {
        updateChecked(b, false, false);
    }

    public void setOnStateChangeListener(IOnStateChangeListener l) {
        stateChangeListener = l;
    }

    public interface IOnStateChangeListener {

        void onStateChanged(boolean isActive);

        void onPressed();
    }

    public static class SimpleStateChangeListener implements IOnStateChangeListener {

        @Override
        public void onStateChanged(boolean isActive) {

        }

        @Override
        public void onPressed() {

        }
    }

}
