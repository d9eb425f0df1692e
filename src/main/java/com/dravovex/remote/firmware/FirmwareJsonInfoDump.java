/*
 * Process-wide enum singleton that holds firmware info. It starts with the DTO's defaults (version
 * 0 and empty strings and notes) until setInfo replaces them.
 */
package com.dravovex.remote.firmware;

public enum FirmwareJsonInfoDump {
    INSTANCE;

    private GetFirmwareJsonTask.FirmwareInfoDto info;

    FirmwareJsonInfoDump() {
        this.info = new GetFirmwareJsonTask.FirmwareInfoDto();
    }

    public GetFirmwareJsonTask.FirmwareInfoDto getInfo() {
        return info;
    }

    public void setInfo(GetFirmwareJsonTask.FirmwareInfoDto info) {
        this.info = info;
    }
}
