/*
 * Binds the fragment's reset button and progress bar from its view tree and routes the button's
 * clicks to onResetToSignatureClick through a debouncing listener. unbind clears both fields and
 * the listener. It may run once; a second call throws IllegalStateException.
 */
package com.dravovex.remote.equalizer.screens.kef_signature;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class EqualizerKefAudioSignatureFragment_ViewBinding implements Unbinder {
    private EqualizerKefAudioSignatureFragment target;

    private View resetToSignatureView;

    public EqualizerKefAudioSignatureFragment_ViewBinding(final EqualizerKefAudioSignatureFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.button_create_new_profile, "field 'mButtonResetToSignature' and method 'onResetToSignatureClick'");
        target.mButtonResetToSignature = Utils.castView(view, R.id.button_create_new_profile, "field 'mButtonResetToSignature'", Button.class);
        // Kept so unbind can detach the click listener later.
        resetToSignatureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onResetToSignatureClick();
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        EqualizerKefAudioSignatureFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonResetToSignature = null;
        target.mProgressBar = null;

        // Removing the listener drops its captured reference to the fragment.
        resetToSignatureView.setOnClickListener(null);
        resetToSignatureView = null;
    }
}
