/*
 * Enum singleton holding diagnostic fields, whose toString formats them into one "DEBUG INFO" line
 * for crash logs. In this code only userInfo has a setter. The other three fields keep the empty
 * strings set in the constructor.
 */
package com.dravovex.remote.support.logging;

import com.dravovex.remote.util.GetUserCountryTask;

public enum UserInfoDump {
    INSTANCE;

    private GetUserCountryTask.UserInfoDto userInfo;
    private String lastPlayedStreamInfo;
    private String speakerFirmware;
    private String speakerMacAddress;

    UserInfoDump() {
        userInfo = new GetUserCountryTask.UserInfoDto();
        lastPlayedStreamInfo = "";
        speakerFirmware = "";
        speakerMacAddress = "";
    }

    public GetUserCountryTask.UserInfoDto getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(GetUserCountryTask.UserInfoDto userInfo) {
        this.userInfo = userInfo;
    }


    @Override
    public String toString() {
        // Reads the country from whichever userInfo is current at call time, followed by the three
        // string fields.
        return "DEBUG INFO: "
                + "userLocation='" + this.userInfo.getCountry() + '\''
                + ", lastPlayedStreamInfo='" + this.lastPlayedStreamInfo + '\''
                + ", speakerFirmware='" + this.speakerFirmware + '\''
                + ", speakerMacAddress='" + this.speakerMacAddress;
    }
}
