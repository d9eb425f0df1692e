/*
 * Inflates the orange info layout and sets its text to the power-on request; like the connect
 * pane, it keeps only the bound text view.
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
 * Static message pane in the source content area while the speaker is in standby and not
 * reachable over TCP: it asks the user to switch the speaker on.
 */
public class PleasePowerOnSpeakerFragment extends Fragment {

    /**
     * Filled in by the binding class from the layout's text_view id.
     */
    @BindView(R.id.text_view)
    TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_info_orange, container, false);
        // Must run before the text is set, as textView stays null until it is bound.
        ButterKnife.bind(this, layout);
        textView.setText(R.string.please_power_on_speaker);
        return layout;
    }
}
