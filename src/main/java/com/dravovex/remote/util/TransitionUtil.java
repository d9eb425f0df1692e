/*
 * An enum constant holds four animation resources, which applyTransition passes to a fragment
 * transaction in the order enter, exit, pop enter, pop exit. The static fades work on view alpha
 * and visibility. show starts at 0 and leaves the view VISIBLE. hide leaves the view GONE only if
 * its fade ends without being replaced by another animation.
 */
package com.dravovex.remote.util;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.dravovex.remote.R;

/**
 * Screen transitions: each constant is a set of fragment animations (enter, exit, pop enter, pop
 * exit); the static helpers fade single views in and out.
 */
public enum TransitionUtil {
    /**
     * Push and pop use the same pair, so going back replays the enter-from-top and exit-to-top
     * animations.
     */
    FROM_TOP(R.anim.anim_enter_from_top, R.anim.anim_exit_to_top, R.anim.anim_enter_from_top, R.anim.anim_exit_to_top),
    FROM_BOTTOM(R.anim.anim_enter_from_bottom, R.anim.anim_exit_to_bottom, R.anim.anim_enter_from_bottom, R.anim.anim_exit_to_bottom),
    /**
     * On push the new screen enters from the right and the old one leaves to the left. On pop this
     * is mirrored: the old screen comes back from the left and the current one leaves to the
     * right.
     */
    ENTER_FROM_RIGHT_POP_TO_RIGHT(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left, R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);

    private static final long FADE_MILLIS = 200;

    private final int enter;
    private final int exit;
    private final int popEnter;
    private final int popExit;

    TransitionUtil(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    /**
     * setCustomAnimations applies to the operations added after it, so call this before add or
     * replace on the transaction.
     */
    public static void applyTransition(FragmentTransaction transaction, TransitionUtil transition) {
        transaction.setCustomAnimations(transition.enter, transition.exit, transition.popEnter, transition.popExit);
    }

    public static void show(View view) {
        // Alpha is set to 0 before the view becomes visible, so it never shows at full opacity
        // first. A partly faded view also restarts from 0.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        // Starting this animation cancels a running hide, so its end action does not run.
        view.animate().alpha(1f).setDuration(FADE_MILLIS).start();
    }

    public static void hide(View view) {
        // The view keeps its space in the layout until the fade ends, and only then becomes GONE.
        view.animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction(() -> view.setVisibility(View.GONE)).start();
    }

    /**
     * Same as show, with no other behaviour.
     */
    public static void animateShow(View view) {
        show(view);
    }

    /**
     * Same as hide, with no other behaviour.
     */
    public static void animateHide(View view) {
        hide(view);
    }

    /**
     * Each view gets its own animation, and all of them start together.
     */
    public static void showViews(View... views) {
        for (View view : views) {
            show(view);
        }
    }

    public static void hideViews(View... views) {
        for (View view : views) {
            hide(view);
        }
    }
}
