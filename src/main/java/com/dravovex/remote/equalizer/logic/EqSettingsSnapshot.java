/*
 * Bundles six room and subwoofer values with an EqModeSettings object so they can be compared,
 * checked against the expert-mode defaults and passed between Android components as a Parcelable.
 * fromExpertMode builds a snapshot from the map that EqModeSettings.getDefaultsForMode returns for
 * EXPERT. matchesExpertMode compares a snapshot against that same map and uses the mode settings'
 * flags to decide which fields count. The six ints and the mode settings are written to and read
 * from a Parcel in one fixed order, shared by writeToParcel and the Parcel constructor.
 */
package com.dravovex.remote.equalizer.logic;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravovex.remote.playback.player.management.EqModeSettings;

import java.util.HashMap;

/**
 * Holds a set of EQ setting values together with the mode settings they belong to.
 */
public class EqSettingsSnapshot implements Parcelable {

    /**
     * Android uses this to rebuild snapshots from a Parcel; createFromParcel delegates to the
     * Parcel constructor, so fields are read back in writeToParcel's order.
     */
    public static final Creator<EqSettingsSnapshot> CREATOR = new Creator<EqSettingsSnapshot>() {
        @Override
        public EqSettingsSnapshot createFromParcel(Parcel in) {
            return new EqSettingsSnapshot(in);
        }

        @Override
        public EqSettingsSnapshot[] newArray(int size) {
            return new EqSettingsSnapshot[size];
        }
    };
    private int distanceFromWall;
    private int distanceFromDesk;
    private int room;
    private int subwooferBalance;
    private int subwooferCutoff;
    private int subwooferVolume;
    /**
     * Null after the no-argument constructor until setModeSettings is called; matchesExpertMode
     * reads its raw value and flags.
     */
    private EqModeSettings modeSettings;

    /**
     * Reads keys 39 to 45 of the expert defaults map into a new snapshot. Key 39 goes to the
     * EqModeSettings constructor, and each other key fills one int field, e.g. key 40 the desk
     * distance and key 41 the wall distance.
     */
    public static EqSettingsSnapshot fromExpertMode() {
        EqSettingsSnapshot snapshot = new EqSettingsSnapshot();
        HashMap<Byte, Integer> expertSettings = EqModeSettings.getDefaultsForMode(EqModeSettings.AdjustMode.EXPERT);
        snapshot.setModeSettings(new EqModeSettings(expertSettings.get((byte) 39)));
        snapshot.setDistanceFromDesk(expertSettings.get((byte) 40));
        snapshot.setDistanceFromWall(expertSettings.get((byte) 41));
        snapshot.setSubwooferBalance(expertSettings.get((byte) 43));
        snapshot.setSubwooferCutoff(expertSettings.get((byte) 44));
        snapshot.setRoom(expertSettings.get((byte) 42));
        snapshot.setSubwooferVolume(expertSettings.get((byte) 45));
        return snapshot;
    }

    public int getDistanceFromDesk() {
        return distanceFromDesk;
    }

    public EqModeSettings getModeSettings() {
        return modeSettings;
    }

    public int getSubwooferBalance() {
        return subwooferBalance;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EqSettingsSnapshot)) return false;

        EqSettingsSnapshot that = (EqSettingsSnapshot) o;

        if (distanceFromWall != that.distanceFromWall) return false;
        if (distanceFromDesk != that.distanceFromDesk) return false;
        if (room != that.room) return false;
        if (subwooferBalance != that.subwooferBalance) return false;
        if (subwooferCutoff != that.subwooferCutoff) return false;
        if (subwooferVolume != that.subwooferVolume) return false;
        // Snapshots whose mode settings were never set are equal only to each other.
        return modeSettings != null ? modeSettings.equals(that.modeSettings) : that.modeSettings == null;

    }

    public int getSubwooferCutoff() {
        return subwooferCutoff;
    }

    public int getSubwooferVolume() {
        return subwooferVolume;
    }

    /**
     * Mixes the mode settings' hash with the six ints by repeated multiply-by-31-and-add, so
     * snapshots that are equal under equals give the same hash.
     */
    @Override
    public int hashCode() {
        int result = modeSettings.hashCode();
        result = 31 * result + distanceFromWall;
        result = 31 * result + distanceFromDesk;
        result = 31 * result + room;
        result = 31 * result + subwooferBalance;
        result = 31 * result + subwooferCutoff;
        result = 31 * result + subwooferVolume;
        return result;
    }

    public int getRoom() {
        return room;
    }

    public int getDistanceFromWall() {

        return distanceFromWall;
    }

    /**
     * Returns true when this snapshot carries the expert defaults. The mode settings' raw value,
     * room, cutoff and volume must always match, while wall distance, desk distance and balance
     * are checked only under flags 1, 0 and 3. The mode settings must be set before calling.
     */
    public boolean matchesExpertMode() {
        HashMap<Byte, Integer> defaultValues = EqModeSettings.getDefaultsForMode(EqModeSettings.AdjustMode.EXPERT);
        boolean same = true;
        same = defaultValues.get((byte) 39).intValue() == modeSettings.getRawValue() &&
                defaultValues.get((byte) 42).intValue() == getRoom() &&
                defaultValues.get((byte) 44).intValue() == getSubwooferCutoff() &&
                defaultValues.get((byte) 45).intValue() == getSubwooferVolume();
        // distances and balance are only compared when the matching mode flag is set
        same = same && (modeSettings.isFlag1Set() ? defaultValues.get((byte) 41).intValue() == getDistanceFromWall() : true);
        // Example: with flag 0 clear, the desk distance may hold any value and same keeps its
        // value; with flag 0 set, a desk distance that differs from key 40's default makes the
        // result false.
        same = same && (modeSettings.isFlag0Set() ? defaultValues.get((byte) 40).intValue() == getDistanceFromDesk() : true);
        same = same && (modeSettings.isFlag3Set() ? defaultValues.get((byte) 43).intValue() == getSubwooferBalance() : true);
        return same;
    }

    public void setDistanceFromDesk(int distanceFromDesk) {
        this.distanceFromDesk = distanceFromDesk;
    }

    public void setModeSettings(EqModeSettings modeSettings) {
        this.modeSettings = modeSettings;
    }

    public void setSubwooferBalance(int subwooferBalance) {
        this.subwooferBalance = subwooferBalance;
    }

    public void setSubwooferCutoff(int subwooferCutoff) {
        this.subwooferCutoff = subwooferCutoff;
    }

    public void setSubwooferVolume(int subwooferVolume) {
        this.subwooferVolume = subwooferVolume;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public void setDistanceFromWall(int distanceFromWall) {
        this.distanceFromWall = distanceFromWall;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly; moving one write without the
     * matching read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(distanceFromWall);
        dest.writeInt(distanceFromDesk);
        dest.writeInt(room);
        dest.writeInt(subwooferBalance);
        dest.writeInt(subwooferCutoff);
        dest.writeInt(subwooferVolume);
        dest.writeParcelable(modeSettings, flags);
    }

    public EqSettingsSnapshot(Parcel in) {

        distanceFromWall = in.readInt();
        distanceFromDesk = in.readInt();
        room = in.readInt();
        subwooferBalance = in.readInt();
        subwooferCutoff = in.readInt();
        subwooferVolume = in.readInt();
        modeSettings = in.readParcelable(EqModeSettings.class.getClassLoader());

    }

    /**
     * Leaves every int at 0 and the mode settings null, so callers set them before hashing or
     * calling matchesExpertMode.
     */
    public EqSettingsSnapshot() {
    }
}
