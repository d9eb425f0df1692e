package com.dravovex.remote.equalizer.logic;

/**
 * EqValue contains a key and a corresponding value
 */
public class EqValue {

    public EqValue(byte key, int value) {
        this.key = key;
        this.value = value;
    }

    private byte key;
    private int value;

    public byte getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        // Comparing with null or another type returns false.
        if (!(obj instanceof EqValue)) {
            return false;
        }
        EqValue eqValue = (EqValue) obj;
        return key == eqValue.getKey() && value == eqValue.getValue();
    }

    @Override
    public int hashCode() {
        // Key 2 with value 5 gives 2 * 31 + 5 = 67.
        return key * 31 + value;
    }
}
