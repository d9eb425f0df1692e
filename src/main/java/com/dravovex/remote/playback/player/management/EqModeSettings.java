/*
 * Holds one byte of equaliser flags and offers bit-level reads of it and modified copies. Static
 * tables hold per-action masks and default values, keyed by a byte action code. The with methods
 * return a new int and leave value unchanged; the caller decides whether to store it through
 * setValue. Default tables are chosen by AdjustMode, and the object is written to a Parcel as a
 * single int.
 */
package com.dravovex.remote.playback.player.management;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravovex.remote.util.BitUtils;

import java.util.HashMap;

public class EqModeSettings implements Parcelable {
    public static final Parcelable.Creator<EqModeSettings> CREATOR = new Parcelable.Creator<EqModeSettings>() {
        @Override
        public EqModeSettings createFromParcel(Parcel source) {
            return new EqModeSettings(source);
        }

        @Override
        public EqModeSettings[] newArray(int size) {
            return new EqModeSettings[size];
        }
    };
    /**
     * Keys are boxed Byte action codes, so lookups must pass a byte for containsKey and get to
     * match.
     */
    private static HashMap<Byte, Integer> maskMap;
    private static HashMap<Byte, Integer> userDefaults;
    private static HashMap<Byte, Integer> expertDefaults;

    static {
        // initMasks runs before initDefaults; neither reads the other's map.
        initMasks();
        initDefaults();
    }

    private int value;

    public EqModeSettings(int value) {
        // Only the low 8 bits are kept, so 0x1FF becomes 0xFF and -1 becomes 0xFF.
        this.value = value & 0xFF;
    }

    /**
     * Throws IllegalArgumentException when the action has no default, and getDefaultsForMode
     * throws when a mode has no table.
     */
    public static int getDefaultValue(AdjustMode mode, byte action) {
        HashMap<Byte, Integer> defaults = getDefaultsForMode(mode);
        if (!defaults.containsKey(action)) {
            throw new IllegalArgumentException("No default value set for given action");
        }

        return defaults.get(action);
    }

    /**
     * EXPERT and KEF_AUDIO_SIGNATURE share the expert table. A null mode fails at the switch with
     * NullPointerException.
     */
    public static HashMap getDefaultsForMode(EqModeSettings.AdjustMode mode) {
        switch (mode) {
            case EXPERT:
            case KEF_AUDIO_SIGNATURE:
                return expertDefaults;
            case USER:
                return userDefaults;
        }

        throw new IllegalArgumentException("No default settings for mode " + mode.name());
    }

    public static int getMask(byte action) {
        if (!maskMap.containsKey(action)) {
            throw new IllegalArgumentException("No mask set for given action");
        }

        return maskMap.get(action);
    }

    public static int applyFlag(int place, boolean set, int currValue) {
        return BitUtils.setBit(place, set, currValue);
    }

    private static void initMasks() {
        maskMap = new HashMap<>();
        maskMap.put((byte) 39, 0x00);
        maskMap.put((byte) 41, 0x80);
        maskMap.put((byte) 40, 0x80);
        maskMap.put((byte) 42, 0x80);
        maskMap.put((byte) 43, 0x80);
        maskMap.put((byte) 44, 0x80);
        maskMap.put((byte) 45, 0x80);
    }

    /**
     * Each call builds fresh maps and replaces both tables.
     */
    public static void initDefaults() {
        expertDefaults = new HashMap<>();
        expertDefaults.put((byte) 39, 0b10000100);
        expertDefaults.put((byte) 41, 0x06);
        expertDefaults.put((byte) 40, 0x06);
        expertDefaults.put((byte) 42, 0x04);
        expertDefaults.put((byte) 43, 0x09);
        expertDefaults.put((byte) 44, 0x08);
        expertDefaults.put((byte) 45, 0x0A);

        userDefaults = new HashMap<>();
        userDefaults.put((byte) 39, 0b10000111);
        userDefaults.put((byte) 41, 0x06);
        userDefaults.put((byte) 40, 0x06);
        userDefaults.put((byte) 42, 0x04);
        userDefaults.put((byte) 43, 0x09);
        userDefaults.put((byte) 44, 0x08);
        userDefaults.put((byte) 45, 0x0A);
    }

    /**
     * Reverses the digit order so that index 0 holds the least significant bit; for example, "10"
     * yields [0, 1].
     */
    private int[] binaryToArray(String binary) {
        int[] result = new int[binary.length()];

        for (int i = 0; i < binary.length(); i++) {
            String result2 = String.valueOf(binary.charAt(i));
            result[binary.length() - i - 1] = Integer.parseInt(result2, 2);
        }

        return result;
    }

    public int getLevelBits() {
        return BitUtils.fromBits((byte) value, 5, 4);
    }

    public int getValue() {
        return value;
    }

    /**
     * Unlike the int constructor, this applies no 0xFF mask.
     */
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof EqModeSettings)) return false;

        EqModeSettings temp = (EqModeSettings) object;
        return value == temp.value;
    }

    public int withBassExtension(int position) {
        return computeBassExtension(position, value);
    }

    /**
     * Consistent with equals, which also compares value alone.
     */
    @Override
    public int hashCode() {
        return value;
    }

    /**
     * Only positions 0 to 2 are accepted. Bit 0 of position goes to flag place 4 and bit 1 to
     * place 5. Position 2 gives "10", or bits [0, 1], so place 4 is cleared and place 5 set.
     * Position 1 gives a one-element array, so place 5 is cleared through the length check.
     */
    public int computeBassExtension(int position, int initialValue) {
        if (position > 2 || position < 0) {
            throw new IllegalArgumentException("Incorrect bass extension");
        }

        String bassCode = Integer.toBinaryString(position);
        int[] bits = binaryToArray(bassCode);
        initialValue = applyFlag(4, bits[0] > 0, initialValue);
        return applyFlag(5, bits.length > 1 && bits[1] > 0, initialValue);
    }

    public int withFlag(int place, boolean set) {
        return applyFlag(place, set, value);
    }

    public int getRawValue() {
        return value;
    }

    public boolean isFlag0Set() {
        return BitUtils.isBitSet(value, 0);
    }

    public boolean isFlag1Set() {
        return BitUtils.isBitSet(value, 1);
    }

    public boolean isFlag2Set() {
        return BitUtils.isBitSet(value, 2);
    }

    public boolean isFlag3Set() {
        return BitUtils.isBitSet(value, 3);
    }

    public boolean isFlag6Set() {
        return BitUtils.isBitSet(value, 6);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.value);
    }

    /**
     * Reads the int written by writeToParcel, without a mask, as setValue does.
     */
    protected EqModeSettings(Parcel in) {
        this.value = in.readInt();
    }

    public enum AdjustMode {
        EXPERT,
        USER,
        KEF_AUDIO_SIGNATURE
    }
}
