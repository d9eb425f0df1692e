/*
 * Inflates the shared single-message layout and sets its text view to the please-connect-speaker
 * string; it holds no state besides the bound view.
 */
package com.dravovex.remote.main_screen.no_speaker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;

/**
 * Static message pane in the main screen's source content area while no speaker is connected.
 */
public class PleaseConnectSpeakerFragment extends Fragment {

    @BindView(R.id.text_view)
    TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_text_message, container, false);
        // Must run before the next line, because textView is only assigned by the binding.
        ButterKnife.bind(this, view);
        textView.setText(R.string.please_connect_speaker);
        return view;
    }
}
