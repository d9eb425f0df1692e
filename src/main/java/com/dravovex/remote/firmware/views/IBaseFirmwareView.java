/*
 * Declares the error callback shared by every firmware screen view; it takes the step and the
 * error code.
 */
package com.dravovex.remote.firmware.views;

import com.dravovex.remote.arch.IView;

/**
 * Base view of the firmware screens; an error reported here is shown on the alert screen.
 */
public interface IBaseFirmwareView extends IView {

    void onUpdateError(int currentStep, int error);
}
