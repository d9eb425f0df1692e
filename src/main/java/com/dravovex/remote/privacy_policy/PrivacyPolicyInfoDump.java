/*
 * Holds, in a single enum instance, the privacy policy info shared by the fetch and both policy
 * screens; readers get whatever was set last.
 */
package com.dravovex.remote.privacy_policy;

/**
 * Process-wide holder for the privacy policy info fetched at start. It starts as an empty info
 * with no date, so no update screen is shown before the fetch has answered.
 */
public enum PrivacyPolicyInfoDump {
    INSTANCE;

    private GetPrivacyPolicyTask.PrivacyPolicyInfo info;

    PrivacyPolicyInfoDump() {
        this.info = new GetPrivacyPolicyTask.PrivacyPolicyInfo();
    }

    public GetPrivacyPolicyTask.PrivacyPolicyInfo getInfo() {
        return info;
    }

    public void setInfo(GetPrivacyPolicyTask.PrivacyPolicyInfo info) {
        // Null may be stored here; both screens check for it.
        this.info = info;
    }
}
