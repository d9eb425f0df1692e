/*
 * Inflates the Bluetooth source layout as the fragment's view; it keeps no state and sets no
 * callbacks.
 */
package com.dravovex.remote.ui.source_bar.playback_supposting.bluetooth_source;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dravovex.remote.R;

/**
 * Shown when the Bluetooth radio button is checked (also in pairing mode). It inflates without attaching, like the AUX fragment.
 */
public class BtSourceFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With attach false the fragment manager adds the returned view to the container itself;
		// attaching here as well would fail when it does.
		return inflater.inflate(R.layout.fragment_source_bt, container, false);
	}
}
