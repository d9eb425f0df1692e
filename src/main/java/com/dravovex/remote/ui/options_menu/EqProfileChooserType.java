/*
 * Two chooser placements, each carrying the TransitionUtil returned by getTransition;
 * EqProfileChooserFragment chooses its layout from the same constant.
 */
package com.dravovex.remote.ui.options_menu;

import com.dravovex.remote.util.TransitionUtil;

public enum EqProfileChooserType {
    TOP_WITH_BUTTON(TransitionUtil.FROM_TOP),
    BOTTOM(TransitionUtil.FROM_BOTTOM);

    private TransitionUtil transition;

    EqProfileChooserType(TransitionUtil t) {
        transition = t;
    }

    public TransitionUtil getTransition() {
        return transition;
    }
}
