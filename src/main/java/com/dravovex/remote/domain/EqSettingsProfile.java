/*
 * Holds a named equalizer profile: a database id plus an EqSettingsSnapshot of speaker settings.
 * It converts that profile between database rows, ContentValues and Parcels. Rows come in through
 * listFromCursor and go out through toContentValues, which use the same column names, so a saved
 * profile reads back with the same values. Both factories give new profiles the id -1, which isNew
 * and isUnsaved test. matchesProfile and matchesSnapshot compare settings only, not id or name,
 * and the mode flags decide which distance and subwoofer fields count.
 */
package com.dravovex.remote.domain;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;
import com.dravovex.remote.playback.player.management.EqModeSettings;

import java.util.ArrayList;
import java.util.List;

public class EqSettingsProfile implements Parcelable {
    private EqSettingsSnapshot snapshot;
    private long profileId;
    private String name;

    /**
     * Starts at the first row whatever the cursor's current position, builds one profile per row
     * and leaves the cursor past the last row. An empty cursor gives an empty list. Column indexes
     * are looked up once, before the loop.
     */
    public static List<EqSettingsProfile> listFromCursor(Cursor cursor) {
        final List<EqSettingsProfile> result = new ArrayList<EqSettingsProfile>();
        if (cursor.moveToFirst()) {
            int colId = cursor.getColumnIndex("id");
            int colName = cursor.getColumnIndex("name");
            int colEqMode = cursor.getColumnIndex("eq_mode");
            int colDistanceFromWall = cursor.getColumnIndex("wall_mode_eq");
            int colDistanceFromDesk = cursor.getColumnIndex("desk_mode_eq");
            // hp_frequency and lp_frequency hold the subwoofer balance and cutoff, and
            // toContentValues writes them back to the same columns.
            int colSubwooferBalance = cursor.getColumnIndex("hp_frequency");
            int colSubwooferCutoff = cursor.getColumnIndex("lp_frequency");
            int colSubwooferVolume = cursor.getColumnIndex("sub_gain");
            int colTrebleAmount = cursor.getColumnIndex("treble_amount");

            while (!cursor.isAfterLast()) {
                final EqSettingsSnapshot snapshot = new EqSettingsSnapshot();
                snapshot.setModeSettings(new EqModeSettings(cursor.getInt(colEqMode)));
                snapshot.setDistanceFromWall(cursor.getInt(colDistanceFromWall));
                // The treble_amount column feeds the room value, and toContentValues writes room
                // back to treble_amount, so a round trip keeps it.
                snapshot.setRoom(cursor.getInt(colTrebleAmount));
                snapshot.setDistanceFromDesk(cursor.getInt(colDistanceFromDesk));
                snapshot.setSubwooferBalance(cursor.getInt(colSubwooferBalance));
                snapshot.setSubwooferCutoff(cursor.getInt(colSubwooferCutoff));
                snapshot.setSubwooferVolume(cursor.getInt(colSubwooferVolume));

                final EqSettingsProfile profile = new EqSettingsProfile();
                profile.setSnapshot(snapshot);
                profile.setProfileId(cursor.getLong(colId));
                profile.setName(cursor.getString(colName));
                result.add(profile);

                cursor.moveToNext();
            }
        }

        return result;
    }

    /**
     * The snapshot starts from EqSettingsSnapshot.fromExpertMode, so a profile made here holds
     * those settings until they are changed.
     */
    public static EqSettingsProfile createWithName(String name) {
        final EqSettingsProfile result = new EqSettingsProfile();
        // -1 marks a profile that has not been stored yet
        result.setProfileId(-1L);
        result.setName(name);
        result.setSnapshot(EqSettingsSnapshot.fromExpertMode());
        return result;
    }

    /**
     * No name is set, so getName returns null until setName is called. The snapshot is stored as
     * given, not copied.
     */
    public static EqSettingsProfile createWithSnapshot(EqSettingsSnapshot snapshot) {
        final EqSettingsProfile result = new EqSettingsProfile();
        result.setProfileId(-1L);
        result.setSnapshot(snapshot);
        return result;
    }

    public EqSettingsSnapshot getSnapshot() {
        return snapshot;
    }

    public long getProfileId() {
        return profileId;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return profileId == 1L;
    }

    public boolean isNew() {
        return profileId == -1L;
    }

    public boolean isUnsaved() {
        return profileId == -1L;
    }

    public void setSnapshot(EqSettingsSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public void setProfileId(long id) {
        this.profileId = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Delegates to matchesSnapshot, so two profiles with different ids or names still match when
     * their settings do.
     */
    public boolean matchesProfile(EqSettingsProfile profile) {
        if (profile == null) {
            return false;
        }

        return matchesSnapshot(profile.getSnapshot());
    }

    /**
     * This profile's own snapshot and both mode settings must be non-null. Each flag must agree on
     * both sides, and a distance or subwoofer-balance value is compared only when its flag is set.
     * For example, with flag0 clear on both sides, desk distances 3 and 5 still match; with flag0
     * set they do not. Room, level bits, subwoofer volume and flag6 are compared regardless of
     * flags.
     */
    public boolean matchesSnapshot(EqSettingsSnapshot snapshot) {
        if (snapshot == null) {
            return false;
        }

        EqModeSettings modeSettings1 = this.snapshot.getModeSettings();
        EqModeSettings modeSettings2 = snapshot.getModeSettings();

        if (modeSettings1.isFlag0Set() != modeSettings2.isFlag0Set()) {
            return false;
        }
        if (modeSettings1.isFlag0Set()) {
            if (this.snapshot.getDistanceFromDesk() != snapshot.getDistanceFromDesk()) {
                return false;
            }
        }

        if (modeSettings1.isFlag1Set() != modeSettings2.isFlag1Set()) {
            return false;
        }
        if (modeSettings1.isFlag1Set()) {
            if (this.snapshot.getDistanceFromWall() != snapshot.getDistanceFromWall()) {
                return false;
            }
        }

        if (this.snapshot.getRoom() != snapshot.getRoom()) {
            return false;
        }

        if (modeSettings1.isFlag2Set() != modeSettings2.isFlag2Set()) {
            return false;
        }
        if (modeSettings1.getLevelBits() != modeSettings2.getLevelBits()) {
            return false;
        }

        if (modeSettings1.isFlag3Set() != modeSettings2.isFlag3Set()) {
            return false;
        }
        if (modeSettings1.isFlag3Set()) {
            if (this.snapshot.getSubwooferBalance() != snapshot.getSubwooferBalance()) {
                return false;
            }
        }

        if (this.snapshot.getSubwooferVolume() != snapshot.getSubwooferVolume()) {
            return false;
        }

        return modeSettings1.isFlag6Set() == modeSettings2.isFlag6Set();

    }

    /**
     * Writes the name and the settings under the column names listFromCursor reads, with the mode
     * settings packed into one int. profileId is not included.
     */
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();

        int eqModeValue = snapshot.getModeSettings().getValue();

        values.put("name", name);
        values.put("eq_mode", eqModeValue);
        values.put("wall_mode_eq", snapshot.getDistanceFromWall());
        values.put("desk_mode_eq", snapshot.getDistanceFromDesk());
        values.put("hp_frequency", snapshot.getSubwooferBalance());
        values.put("lp_frequency", snapshot.getSubwooferCutoff());
        values.put("treble_amount", snapshot.getRoom());
        values.put("sub_gain", snapshot.getSubwooferVolume());

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor: id, then name, then snapshot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(profileId);
        dest.writeString(name);
        dest.writeParcelable(snapshot, flags);
    }

    public static final Creator<EqSettingsProfile> CREATOR = new Creator<EqSettingsProfile>() {
        public EqSettingsProfile createFromParcel(Parcel source) {
            return new EqSettingsProfile(source);
        }

        public EqSettingsProfile[] newArray(int size) {
            return new EqSettingsProfile[size];
        }
    };

    public EqSettingsProfile() {

    }

    /**
     * Copies field by field into a fresh snapshot with fresh EqModeSettings built from the raw
     * mode value, so later changes to the copy's settings leave the source's settings as they
     * were. source, its snapshot and its mode settings must be non-null.
     */
    public EqSettingsProfile(EqSettingsProfile source) {
        this.profileId = source.getProfileId();
        this.name = source.getName();
        this.snapshot = new EqSettingsSnapshot();

        EqSettingsSnapshot sourceSnapshot = source.getSnapshot();
        this.snapshot.setModeSettings(new EqModeSettings(sourceSnapshot.getModeSettings().getValue()));
        this.snapshot.setSubwooferVolume(sourceSnapshot.getSubwooferVolume());
        this.snapshot.setSubwooferCutoff(sourceSnapshot.getSubwooferCutoff());
        this.snapshot.setSubwooferBalance(sourceSnapshot.getSubwooferBalance());
        this.snapshot.setRoom(sourceSnapshot.getRoom());
        this.snapshot.setDistanceFromWall(sourceSnapshot.getDistanceFromWall());
        this.snapshot.setDistanceFromDesk(sourceSnapshot.getDistanceFromDesk());
    }

    /**
     * Reads back in the order writeToParcel wrote. The snapshot is loaded with its own class's
     * loader.
     */
    protected EqSettingsProfile(Parcel in) {
        this.profileId = in.readLong();
        this.name = in.readString();
        this.snapshot = in.readParcelable(EqSettingsSnapshot.class.getClassLoader());
    }
}
