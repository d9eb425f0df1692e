/*
 * Holds one speaker's identity and display data, created empty, from a name and serial, from a
 * discovered UPnP Device, or from a Parcel. Equality and hash codes use only serialNumber, so
 * serialNumber must be non-null before either is called, and two instances with the same serial
 * are equal whatever their other fields hold. The online and active flags are runtime state that
 * writeToParcel skips, so a copy rebuilt from a Parcel has both false. The static model checks
 * classify model strings without regard to case.
 */
package com.dravovex.remote.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDeviceIdentity;

public class Speaker implements Parcelable {
    /**
     * True for any of three model strings, compared ignoring case; a null model gives false
     * because equalsIgnoreCase(null) returns false.
     */
    public static boolean isLs50Model(final String model){
        return "LS50 Wireless".equalsIgnoreCase(model) || "SP3903".equalsIgnoreCase(model) || "SP3904".equalsIgnoreCase(model);
    }

    public static boolean isSp3994Model(final String model){
        return "SP3994".equalsIgnoreCase(model);
    }

    private long speakerId;
    private String friendlyName;
    private String serialNumber;
    private String udn;

    private String host;

    private String firmware;
    private String model;
    private String subtitle;
    private String description;

    private String tag;
    private String detail;

    /**
     * Neither flag is written to the Parcel, so both come back false after a round trip.
     */
    private transient boolean online;
    private transient boolean active;



    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setSpeakerId(long speakerId) {
        this.speakerId = speakerId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setUdn(String udn) {
        this.udn = udn;
    }

    @SuppressWarnings("ConstantConditions")
    public String getDisplayInfo() {
        // Fills the speaker_info resource with name, serial, firmware and detail; only a null
        // firmware or detail is replaced by the unknown string, so the empty strings set by the
        // Device constructor are shown as empty.
        return KefRemoteApplication.getAppContext().getString(R.string.speaker_info,
                friendlyName,
                serialNumber,
                firmware != null ? firmware : KefRemoteApplication.getAppContext().getString(R.string.unknown),
                detail != null ? detail : KefRemoteApplication.getAppContext().getString(R.string.unknown));
    }

    public Speaker() {
    }

    public String getDetail() {
        return detail;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getTag() {
        return tag;
    }

    public long getSpeakerId() {
        return speakerId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Speaker speaker = (Speaker) o;

        // Compares serial numbers only; a null serialNumber on this instance throws
        // NullPointerException here.
        return serialNumber.equals(speaker.serialNumber);
    }

    public String getHost() {
        return host;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int hashCode() {
        // Must agree with equals, so it hashes the same single field and also needs a non-null
        // serial.
        return serialNumber.hashCode();
    }

    public String getModel() {
        return model;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getUdn() {
        return udn;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDeviceSpeakerOutput() {
        // Recognises the entry for the phone's own output by requiring both its fixed name and its
        // fixed udn text.
        return "Device speakers".equals(friendlyName) && "default output of device".equals(udn);
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, field for
        // field, or values land in the wrong fields.
        dest.writeLong(this.speakerId);
        dest.writeString(this.friendlyName);
        dest.writeString(this.serialNumber);
        dest.writeString(this.udn);
        dest.writeString(this.host);
        dest.writeString(this.firmware);
        dest.writeString(this.model);
        dest.writeString(this.subtitle);
        dest.writeString(this.description);
        dest.writeString(this.tag);
        dest.writeString(this.detail);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Speaker(String friendlyName, String serialNumber) {
        // Delegates with speakerId 0.
        this(0, friendlyName, serialNumber);
    }

    public Speaker(int id, String friendlyName, String serialNumber) {
        this.speakerId = id;
        this.friendlyName = friendlyName;
        this.serialNumber = serialNumber;
    }

    /**
     * Expects a remote device: the identity cast throws ClassCastException for any other identity
     * type. Firmware, tag and detail start as empty strings, subtitle and description stay null,
     * speakerId stays 0 and the speaker is marked online.
     */
    public Speaker(Device device) {

        String friendlyName = device.getDetails().getFriendlyName();
        String serialNumber = device.getDetails().getSerialNumber();

        String udn = device.getIdentity().getUdn().getIdentifierString();
        String model = device.getDetails().getModelDetails().getModelName();

        RemoteDeviceIdentity identity = (RemoteDeviceIdentity)device.getIdentity();
        String host = identity.getDescriptorURL().getHost();

        this.host = host;
        this.friendlyName = friendlyName;
        this.serialNumber = serialNumber;
        this.udn = udn;
        this.firmware = "";
        this.tag = "";
        this.detail = "";
        this.model = model;
        this.setOnline(true);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; online and active keep their
     * default false.
     */
    protected Speaker(Parcel in) {
        this.speakerId = in.readLong();
        this.friendlyName = in.readString();
        this.serialNumber = in.readString();
        this.udn = in.readString();
        this.host = in.readString();
        this.firmware = in.readString();
        this.model = in.readString();
        this.subtitle = in.readString();
        this.description = in.readString();
        this.tag = in.readString();
        this.detail = in.readString();
    }

    /**
     * Lets Android rebuild Speaker instances and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<Speaker> CREATOR = new Creator<Speaker>() {
        @Override
        public Speaker createFromParcel(Parcel source) {
            return new Speaker(source);
        }

        @Override
        public Speaker[] newArray(int size) {
            return new Speaker[size];
        }
    };
}
