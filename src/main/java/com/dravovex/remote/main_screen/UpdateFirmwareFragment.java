/*
 * Shows one fixed message that asks the user to update the speaker firmware, using the
 * single-text-message layout.
 */
package com.dravovex.remote.main_screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;

public class UpdateFirmwareFragment extends Fragment {

    @BindView(R.id.text_view) TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_text_message, container, false);
        // textView stays null until bind runs, so setText must come after it.
        ButterKnife.bind(this, view);
        textView.setText(R.string.please_update_speaker_firmware);
        return view;
    }
}
