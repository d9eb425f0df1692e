/*
 * Has 13 labels, for indexes 0 to 12, but sets only for indexes 1 to 12, and each set holds scale
 * 0x28 with a value equal to its index. So getSet(0) clamps to the set for index 1, and values not
 * in 1 to 12 map to index 0.
 */
package com.dravovex.remote.equalizer.logic;

public class EqSettingScaleDistanceToDesk extends EqSettingScale {

    @Override
    protected void initLabels() {
        labelsByIndex.put(0, ">55");
        labelsByIndex.put(1, "55");
        labelsByIndex.put(2, "50");
        labelsByIndex.put(3, "45");
        labelsByIndex.put(4, "40");
        labelsByIndex.put(5, "35");
        labelsByIndex.put(6, "30");
        labelsByIndex.put(7, "25");
        labelsByIndex.put(8, "20");
        labelsByIndex.put(9, "15");
        labelsByIndex.put(10, "10");
        labelsByIndex.put(11, "5");
        labelsByIndex.put(12, "0");
    }

    @Override
    protected void initSets() {
        // Starts at 1, so index 0 has a label but no set of its own.
        for (int i = 1; i < 13; i++) {
            setsByIndex.put(i, new EqSettingsSet().withEntry((byte) 0x28, i));
        }
    }

    @Override
    protected byte getScaleId() {
        return (byte) 0x28;
    }

    @Override
    protected int getDefaultIndex(int value) {
        return 0;
    }
}
