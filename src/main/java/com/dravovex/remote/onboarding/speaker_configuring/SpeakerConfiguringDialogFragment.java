/*
 * Shows a non-cancelable connection-error dialog saying the speaker cannot be reached, with
 * try-again and restart buttons. Each button looks up the parent fragment, casts it to Listener
 * and forwards the choice; without a parent the click is ignored.
 */
package com.dravovex.remote.onboarding.speaker_configuring;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravovex.remote.R;

public class SpeakerConfiguringDialogFragment extends DialogFragment {
    public static final String TAG = SpeakerConfiguringDialogFragment.class.getCanonicalName();

    public static SpeakerConfiguringDialogFragment newInstance() {
        return new SpeakerConfiguringDialogFragment();
    }

    /**
     * To be implemented by the fragment hosting this dialog as a child; a parent that does not
     * implement it makes the cast in onCreateDialog throw ClassCastException.
     */
    public interface Listener {
        void onTryAgainClicked();

        void onRestartClicked();
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        // Adds the fragment under the caller's tag with a plain commit, which throws
        // IllegalStateException once the host has saved its state.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(SpeakerConfiguringDialogFragment.this, tag);
        ft.commit();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.KefAlertDialogTheme)
                .setCancelable(false)
                .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SpeakerConfiguringDialogFragment.Listener listener = (SpeakerConfiguringDialogFragment.Listener) getParentFragment();
                        if (listener != null) {
                            listener.onTryAgainClicked();
                        }
                    }
                })
                .setNegativeButton(R.string.restart, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SpeakerConfiguringDialogFragment.Listener listener = (SpeakerConfiguringDialogFragment.Listener) getParentFragment();
                        if (listener != null) {
                            listener.onRestartClicked();
                        }
                    }
                });
        // DialogFragment applies its own cancelable flag to the dialog it shows, so the builder's
        // setting alone would not stop dismissal by back press or outside touch.
        setCancelable(false);
        builder.setMessage(R.string.speaker_cannot_be_reached);
        builder.setTitle(R.string.connection_error);
        return builder.create();
    }
}
