/*
 * Shows the standby panel using the orange info layout with no text set; the source bar picks it
 * when nothing is checked and network standby is supported.
 */
package com.dravovex.remote.ui.source_bar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dravovex.remote.R;

public class StandbyFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_info_orange, container, false);
	}
}
