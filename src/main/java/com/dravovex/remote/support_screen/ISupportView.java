/*
 * Screen the support presenter drives: speaker info, send-button state, progress, dialogs, success
 * and error messages.
 */
package com.dravovex.remote.support_screen;

import com.dravovex.remote.arch.IView;
import com.dravovex.remote.domain.Speaker;

public interface ISupportView extends IView {
    void showSpeaker(Speaker speaker);

    void setSendEnabled(boolean enabled);

    void showProgress();

    void showLoading();

    void hideKeyboard();

    void showRegionDialog();

    void showAttachmentDialog();

    void showSuccess();

    /**
     * Takes a string resource id rather than message text.
     */
    void showErrorMessage(int messageResId);
}
