/*
 * An image button whose drawable state carries one custom state per repeat mode, so a state-list
 * drawable can show OFF, ON or ON_SINGLE. Clicks do not change the mode themselves. The listener
 * is told the next mode in the cycle, and the caller must pass it back through setRepeatMode,
 * which refreshes the drawable.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.dravovex.remote.R;

/**
 * A custom button for repeat function. This button has three states: OFF, ON, ON_SINGLE
 */
public class RepeatButton extends AppCompatImageButton {

    public enum RepeatMode {
        OFF, ON, ON_SINGLE
    }


    private static final int[] STATE_REPEAT_OFF = {R.attr.state_repeat_off};
    private static final int[] STATE_REPEAT_ON = {R.attr.state_repeat_on};
    private static final int[] STATE_REPEAT_ON_SINGLE = {R.attr.state_repeat_on_single};

    /**
     * Null until set; onCreateDrawableState treats null as OFF and stores it.
     */
    private RepeatMode repeatMode;


    public RepeatButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // One slot beyond extraSpace is reserved because exactly one custom state is merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        // The drawable state can be requested before any setRepeatMode call, so a missing mode
        // falls back to OFF.
        if (repeatMode == null) {
            repeatMode = RepeatMode.OFF;
        }

        switch (repeatMode) {
            case OFF:
                mergeDrawableStates(drawableState, STATE_REPEAT_OFF);
                break;
            case ON:
                mergeDrawableStates(drawableState, STATE_REPEAT_ON);
                break;
            case ON_SINGLE:
                mergeDrawableStates(drawableState, STATE_REPEAT_ON_SINGLE);
                break;
            default:
                throw new IllegalArgumentException("Unknown state: " + repeatMode);
        }

        return drawableState;
    }

    public void setRepeatMode(final RepeatMode repeatMode) {
        // An unchanged mode skips the refresh; a changed one calls refreshDrawableState, which
        // runs onCreateDrawableState again.
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            refreshDrawableState();
        }
    }

    public void setRepeatModeChangedListener(final RepeatModeChangedListener listener) {
        // Replaces any earlier click listener. Example: a click in ON reports ON_SINGLE, while the
        // button stays ON until setRepeatMode is called.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                switch (repeatMode) {
                    case OFF:
                        listener.onRepeatModeChanged(RepeatMode.ON);
                        break;
                    case ON:
                        listener.onRepeatModeChanged(RepeatMode.ON_SINGLE);
                        break;
                    case ON_SINGLE:
                        listener.onRepeatModeChanged(RepeatMode.OFF);
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown state: " + repeatMode);
                }

            }
        });
    }

    //===================================================================================================================================================================================
    // REPEAT_MODE_CHANGED_LISTENER
    //===================================================================================================================================================================================

    public interface RepeatModeChangedListener {
        void onRepeatModeChanged(RepeatMode repeatMode);
    }
}
