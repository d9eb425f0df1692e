/*
 * Contract of the firmware activity itself; it extends the app's generic view rather than the
 * firmware base view.
 */
package com.dravovex.remote.firmware.views;

import android.os.Bundle;

import com.dravovex.remote.arch.IView;

/**
 * View of the firmware activity; showAlertScreen shows the alert screen for the state bundle.
 */
public interface IFirmwareView extends IView {

    void showAlertScreen(Bundle savedInstanceState);
}
