/*
 * Inflates the PC source layout as its view and implements IPcSourceView, adding no members beyond
 * onCreateView.
 */
package com.dravovex.remote.ui.source_bar.playback_supposting.pc_source;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dravovex.remote.R;

/**
 * Shown when the PC radio button is checked. It inflates without attaching, like the AUX fragment.
 */
public class PcSourceFragment extends Fragment implements IPcSourceView {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container is used only for the root's layout parameters; the fragment manager
		// attaches the returned view.
		return inflater.inflate(R.layout.fragment_source_pc, container, false);
	}
}
