/*
 * Each constant pairs a slider range (min, max, step, unit) with an EqSettingScale that turns
 * slider indexes into sets of device values and back. A slider index i stands for minValue + i *
 * step, and getStepCount gives the highest index. Constants with a simple scale show that number
 * with the unit; the rest show the scale's label for the index.
 */
package com.dravovex.remote.equalizer.logic;

public enum EqSetting {

    DESK_MODE_EQ(-6, -0.0F, 0.5F, "dB", new EqSettingsScaleSimple((byte) 0x28)),
    WALL_MODE_EQ(-6, -0.0F, 0.5F, "dB", new EqSettingsScaleSimple((byte) 0x29)),
    TREBLE_TRIM_AMOUNT(-2, 2, 0.5F, "dB", new EqSettingsScaleSimple((byte) 0x2A)),
    HP_FREQUENCY(50, 120, 5, "Hz", new EqSettingsScaleSimple((byte) 0x2B)),
    SUB_OUT_LP_FREQUENCY(40, 250, 5, "Hz", new EqSettingsScaleSimple((byte) 0x2C)),
    DISTANCE_FROM_TABLE(0, 12, 1, "cm", new EqSettingScaleDistanceToDesk()),
    DISTANCE_TO_WALL(0, 12, 1, "cm", new EqSettingScaleDistanceToWall()),
    HOW_DUMPED_ROOM(0, 8, 1, "", new EqSettingScaleRoom()),
    SUBWOOFER_BALANCE(0, 5, 1, "", new EqSettingScaleSubwooferBalance()),
    SUBWOOFER_VOLUME(-10, 10, 1, "dB", new EqSettingsScaleSimple((byte) 0x2D));

    float minValue;
    float maxValue;
    float step;
    String unit;
    EqSettingScale scale;

    EqSetting(float min, float max, float step, String unit, EqSettingScale scale) {
        this.minValue = min;
        this.maxValue = max;
        this.step = step;
        this.unit = unit;
        this.scale = scale;
    }

    /**
     * True when step is below 1 or for SUBWOOFER_VOLUME; those values print through String.valueOf
     * with a decimal, for example "2.0" or "-4.5", while others are rounded by "%.0f", for example
     * "120".
     */
    private boolean isWholeNumber() {
        return step < 1 || name().equals(SUBWOOFER_VOLUME.name());
    }

    public String getMaxText() {
        // HP_FREQUENCY gives "120"; TREBLE_TRIM_AMOUNT gives "2.0".
        return isWholeNumber() ? String.valueOf(maxValue) : String.format("%.0f", maxValue);
    }

    public String getMinText() {
        return isWholeNumber() ? String.valueOf(minValue) : String.format("%.0f", minValue);
    }

    public int getStepIndex(int value) {
        return scale.getIndexForValue(value);
    }

    public float valueAt(int index) {
        // DESK_MODE_EQ at index 3 gives -6 + 3 * 0.5 = -4.5.
        return minValue + index * step;
    }

    public String formatValue(int index) {
        // SUBWOOFER_VOLUME at index 4 gives -10 + 4 = -6.0, shown as "-6.0 dB"; DISTANCE_TO_WALL
        // at index 2 takes its label and gives "10 cm". EqSettingScaleRoom has no labels and an
        // empty unit, so it yields a single space.
        if (scale instanceof EqSettingsScaleSimple) {
            float value = valueAt(index);
            return new StringBuilder(isWholeNumber() ? String.valueOf(value) : String.format("%.0f", value))
                .append(" ")
                .append(unit).toString();
        } else {
            return new StringBuilder(scale.getLabel(index))
                .append(" ")
                .append(unit).toString();
        }
    }

    public EqSettingsSet getSettingsSet(int index) {
        return this.scale.getSet(index);
    }


    public int getStepCount() {
        // The range must be a whole multiple of step, or this throws. SUB_OUT_LP_FREQUENCY: 210 /
        // 5 = 42; DESK_MODE_EQ: (-0.0 - -6) / 0.5 = 12.
        if (((maxValue-minValue) % step) != 0) throw new IllegalArgumentException("Wrong parameters");
        return (int) ((maxValue - minValue) / step);
    }


    public String getUnit() {
        return this.unit;
    }
}
