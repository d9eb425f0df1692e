/*
 * Maps indexes 0 to 8 to scale 0x2A values in reverse order: index i holds value 8 - i. There are
 * no labels, so getLabel returns "". For example value 2 maps to index 6, and values outside 0 to
 * 8 map to index 0.
 */
package com.dravovex.remote.equalizer.logic;

public class EqSettingScaleRoom extends EqSettingScale {

    @Override
    protected void initLabels() {
    }

    @Override
    protected void initSets() {
        // Reversed: the lowest index holds the highest value, 8.
        setsByIndex.put(0, new EqSettingsSet().withEntry((byte) 0x2A, 8));
        setsByIndex.put(1, new EqSettingsSet().withEntry((byte) 0x2A, 7));
        setsByIndex.put(2, new EqSettingsSet().withEntry((byte) 0x2A, 6));
        setsByIndex.put(3, new EqSettingsSet().withEntry((byte) 0x2A, 5));
        setsByIndex.put(4, new EqSettingsSet().withEntry((byte) 0x2A, 4));
        setsByIndex.put(5, new EqSettingsSet().withEntry((byte) 0x2A, 3));
        setsByIndex.put(6, new EqSettingsSet().withEntry((byte) 0x2A, 2));
        setsByIndex.put(7, new EqSettingsSet().withEntry((byte) 0x2A, 1));
        setsByIndex.put(8, new EqSettingsSet().withEntry((byte) 0x2A, 0));
    }

    @Override
    protected byte getScaleId() {
        return 0x2A;
    }

    @Override
    protected int getDefaultIndex(int value) {
        return 0;
    }
}
