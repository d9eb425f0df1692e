/*
 * Presenter for the support request form. The view reports tab and support-type choices and each
 * form field through setters. Attachments are added from a Uri, replaced by position and read back
 * as a list. submit, sendSupportRequest and cancel end the flow.
 */
package com.dravovex.remote.support_screen;

import android.net.Uri;

import com.dravovex.remote.arch.Presenter;
import com.dravovex.remote.ui.adapters.navbar.SupportTypeItem;

import java.util.List;

public interface ISupportPresenter extends Presenter<ISupportView> {
    void onTabSelected(int position);

    void selectSupportType(SupportTypeItem item);

    void setName(String name);

    void setEmail(String email);

    void setPhoneNumber(String phoneNumber);

    void setCountry(String country);

    void setStepsToReproduce(String steps);

    void setCountryCode(String countryCode);

    void setSerialNumber(String serialNumber);

    void setMessage(String message);

    /**
     * position is the index of the attachment being replaced in the list getAttachments returns.
     */
    void updateAttachment(SupportAttachmentFile file, int position);

    void addAttachment(Uri uri);

    List<SupportAttachmentFile> getAttachments();

    void setAgreed(Boolean agreed);

    void setConsent(Boolean consent);

    void submit();

    void setDescription(String description);

    void sendSupportRequest();

    void cancel();
}
