package com.dravovex.remote;

/**
 * Attribute id arrays for styled views. Each array's order fixes the index used when reading
 * attributes, so entries must not be reordered.
 */
public final class R$styleable {
        public static final int[] attrIdsCount1 = {2130969042};
        public static final int[] attrIdsCount21 = {2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968893,
                2130969136, 2130969139, 2130969168, 2130969213, 2130969261, 2130969262, 2130969263,
                2130969264, 2130969265, 2130969266, 2130969267, 2130969277, 2130969349, 2130969519};
        public static final int[] attrIdsCount1B = {2130968857};
        public static final int[] attrIdsCount2 = {2130969040, 2130969041};
        public static final int[] attrIdsCount4 = {2130968970, 2130968972, 2130969325, 2130969516};
        public static final int[] attrIdsCount9 = {2130968626, 2130968627, 2130968628, 2130968629, 2130968886, 2130968999, 2130969039, 2130969315,
                2130969376};
        public static final int[] attrIdsCount2B = {2130969326, 2130969412};
        public static final int[] attrIdsCount3 = {2130969319, 2130969375, 2130969463};
        public static final int[] attrIdsCount2C = {2130968707, 2130969014};
}
