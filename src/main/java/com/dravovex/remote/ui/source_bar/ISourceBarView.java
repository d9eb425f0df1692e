/*
 * Callbacks the source bar presenter uses to drive its view: source display, power-state screens,
 * errors and power-off confirmation.
 */
package com.dravovex.remote.ui.source_bar;

import com.dravovex.remote.arch.IView;

public interface ISourceBarView extends IView {
	void onSpeakerReady();

	void showSourceMode(int mode, String name);

	void showCantPowerOn();

	void showConnectionError();

	void showPoweringOn();

	void showPleasePowerOn();

	void showPoweringOff();

	void onPowerOffRequested();
}
