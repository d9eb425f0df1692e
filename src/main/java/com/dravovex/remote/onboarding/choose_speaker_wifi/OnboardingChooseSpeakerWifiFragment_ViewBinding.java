/*
 * Binds the speaker-Wi-Fi fragment's list, progress bar and three buttons, each button both as a
 * field and through a debounced click listener: top calls onSearchAgainClick, middle
 * onConnectClick and bottom onFaqClick. unbind reverses this: it nulls the fragment's fields and
 * the kept button references, clears their listeners, and then lets the base binding release its
 * own views.
 */
package com.dravovex.remote.onboarding.choose_speaker_wifi;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment_ViewBinding;

public class OnboardingChooseSpeakerWifiFragment_ViewBinding extends OnboardingBaseFragment_ViewBinding {
    /**
     * Doubles as the bound flag: non-null means bound, null means unbind has already run.
     */
    private OnboardingChooseSpeakerWifiFragment target;

    private View buttonTopView;

    private View buttonMiddleView;

    private View buttonBottomView;

    public OnboardingChooseSpeakerWifiFragment_ViewBinding(final OnboardingChooseSpeakerWifiFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mRecyclerSsids = Utils.findRequiredViewAsType(source, R.id.recycler_view_speakers, "field 'mRecyclerSsids'", RecyclerView.class);
        target.mProgressSearchWifi = Utils.findRequiredViewAsType(source, R.id.progress_searching_speaker_wifi, "field 'mProgressSearchWifi'", ProgressBar.class);
        // One lookup serves both the field and the listener; castView throws if the view is not a
        // Button, naming the field in the message.
        view = Utils.findRequiredView(source, R.id.button_top, "field 'mButtonTop' and method 'onSearchAgainClick'");
        target.mButtonTop = Utils.castView(view, R.id.button_top, "field 'mButtonTop'", Button.class);
        buttonTopView = view;
        // The debouncing listener drops taps that arrive together, so the handler runs once for
        // them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchAgainClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_middle, "field 'mButtonMiddle' and method 'onConnectClick'");
        target.mButtonMiddle = Utils.castView(view, R.id.button_middle, "field 'mButtonMiddle'", Button.class);
        buttonMiddleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConnectClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_bottom, "field 'mButtonBottom' and method 'onFaqClick'");
        target.mButtonBottom = Utils.castView(view, R.id.button_bottom, "field 'mButtonBottom'", Button.class);
        buttonBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFaqClick();
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Kept in a local so the fragment's fields can still be cleared after this.target is
            // nulled.
            OnboardingChooseSpeakerWifiFragment target = this.target;
            this.target = null;
            target.mRecyclerSsids = null;
            target.mProgressSearchWifi = null;
            target.mButtonTop = null;
            target.mButtonMiddle = null;
            target.mButtonBottom = null;
            // Listeners are removed before the references are dropped, so the buttons no longer
            // hold the anonymous listeners that refer to the fragment.
            this.buttonTopView.setOnClickListener(null);
            this.buttonTopView = null;
            this.buttonMiddleView.setOnClickListener(null);
            this.buttonMiddleView = null;
            this.buttonBottomView.setOnClickListener(null);
            this.buttonBottomView = null;

            super.unbind();
        }
    }
}
