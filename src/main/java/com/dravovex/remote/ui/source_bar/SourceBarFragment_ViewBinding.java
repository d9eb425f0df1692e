/*
 * Wires SourceBarFragment's radio group and source buttons: the constructor finds each view, keeps
 * it and sets a click listener that calls the fragment's handler. unbind reverses each step.
 */
package com.dravovex.remote.ui.source_bar;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class SourceBarFragment_ViewBinding implements Unbinder {
	private SourceBarFragment target;

	/**
	 * Button views are kept so unbind can remove the listeners it set.
	 */
	private View wifiButton;

	private View btButton;

	private View auxButton;

	private View optButton;

	private View pcButton;

	public SourceBarFragment_ViewBinding(final SourceBarFragment target, View source) {
		this.target = target;

		target.mRadioGroupMode = Utils.findRequiredViewAsType(source, R.id.radiogroup_mode, "field 'mRadioGroupMode'", RadioGroup.class);
		View view;
		view = Utils.findRequiredView(source, R.id.radio_mode_wifi, "method 'onSpeakerModeSelected'");
		wifiButton = view;
		// DebouncingOnClickListener drops a repeat click arriving before the main thread's next
		// loop pass, ahead of the fragment's own 500 ms debounce.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onSpeakerModeSelected(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.radio_mode_bt, "method 'onSpeakerModeSelected'");
		btButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onSpeakerModeSelected(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.radio_mode_aux, "method 'onSpeakerModeSelected'");
		auxButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onSpeakerModeSelected(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.radio_mode_opt, "method 'onSpeakerModeSelected'");
		optButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onSpeakerModeSelected(clicked);
			}
		});
		// The pc button is optional: findViewById may return null, in which case no listener is
		// set and pcButton stays null.
		view = source.findViewById(R.id.radio_mode_pc);
		if (view != null) {
			pcButton = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.onPcModeSelected(clicked);
				}
			});
		}
	}

	@Override
	public void unbind() {
		SourceBarFragment target = this.target;
		// Clearing target first makes a second unbind throw instead of touching released views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRadioGroupMode = null;

		wifiButton.setOnClickListener(null);
		wifiButton = null;
		btButton.setOnClickListener(null);
		btButton = null;
		auxButton.setOnClickListener(null);
		auxButton = null;
		optButton.setOnClickListener(null);
		optButton = null;
		// Matches the optional pc lookup in the constructor.
		if (pcButton != null) {
			pcButton.setOnClickListener(null);
			pcButton = null;
		}
	}
}
