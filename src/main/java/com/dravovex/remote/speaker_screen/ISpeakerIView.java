/*
 * Declares what the speaker details presenter can ask its screen to do: fill speaker rows, toggle
 * the master serial row, show toasts and removal results, and close.
 */
package com.dravovex.remote.speaker_screen;

import com.dravovex.remote.arch.IView;

public interface ISpeakerIView extends IView {
    void hideMasterSerialNumber();

    void setMasterSerialNumber(String serialNumber);

    void showMasterSerialNumber();

    void updateSpeakerInfo();

    void closeScreen();

    void showToast(int resId);

    void setSpeakerName(String name);

    void showRemovalSuccess();

    void showRemovalError();
}
