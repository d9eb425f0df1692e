/*
 * Declares the display operations that a speaker-list presenter drives: progress and error
 * dialogs, the speaker list and its selection, firmware and update notices, first-use instructions
 * and the no-speaker state.
 */
package com.dravovex.remote.arch.speaker_list_supporting;

import com.dravovex.remote.arch.IView;
import com.dravovex.remote.ui.adapters.navbar.Item;

import java.util.List;

public interface ISpeakerListContainingView extends IView {
    void resetConnectionState();

    void showMessage(int messageStringId, boolean finish);

    void showNoSpeakerState();

    void showInstructions(int pageId, String title);

    void updateProgressMessage(int messageStringRes);

    void showCancelableProgressDialog(int messageStringRes, Runnable onCancelCallback);

    void hideProgressDialog();

    void showErrorMessage(int messageStringRes);

    void showProductRegistrationPrompt(String speakerUdn);

    void setSpeakerName(String speakerName);

    void showFirmwareError();

    void selectItem(int position);

    void hideErrorMessage();

    void hideSpeakersList();

    void showSpeakerUpdateMismatch();

    /**
     * Items arrive already ordered: a header with a rescan button, the saved speakers, and then,
     * only when some remain, a second header with the unsaved speakers found on the network.
     */
    void showSpeakerList(List<Item> items);

    void showFirmwareUpdateInProgress();

    void hideSpeakerSettings();
}
