/*
 * Shows the aux source's content panel by inflating a fixed layout without attaching it; the
 * source bar swaps it in when the aux button is checked.
 */
package com.dravovex.remote.ui.source_bar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dravovex.remote.R;

public class AuxSourceFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_source_aux, container, false);
	}
}
