/*
 * Inflates the shared orange info layout, binds its text view, then sets the powering-on text;
 * binding must come first or textView is still null. The source bar shows this while a power-on
 * request is pending.
 */
package com.dravovex.remote.ui.source_bar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;

public class PoweringOnFragment extends Fragment {

	@BindView(R.id.text_view)
	TextView textView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_info_orange, container, false);
		ButterKnife.bind(this, layout);
		textView.setText(R.string.powering_on);
		return layout;
	}
}
