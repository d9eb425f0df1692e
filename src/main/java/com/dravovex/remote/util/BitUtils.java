/*
 * Bit helpers for bytes and ints, counting bit 0 as the least significant.
 */
package com.dravovex.remote.util;

public class BitUtils {

    public static final int[] toBitArray(byte value) {

        int[] ret = new int[8];
        for (int i = 0; i < 8; i++) {
            ret[i] = (value & (1 << i)) != 0 ? 1 : 0;
        }

        return ret;
    }

    /**
     * Joins the chosen bits in argument order, first index most significant. Value 6 gives bits
     * [0,1,1,0,...], so indices (2,1) yield 3 and (0,1) yield 1. With no indices, parseInt throws.
     */
    public static int fromBits(byte value, int... indices) {
        int[] array = BitUtils.toBitArray(value);
        StringBuilder sb = new StringBuilder();

        for (int index : indices) {
            sb.append(String.valueOf(array[index]));
        }

        return Integer.parseInt(sb.toString(), 2);
    }

    public static boolean isBitSet(int b, int bit) {
        return ((b >> bit) & 1) > 0;
    }

    /**
     * setBit(1, true, 4) gives 6; setBit(2, false, 6) gives 2.
     */
    public static int setBit(int pos, boolean value, int b) {
        int mask = 1 << pos;
        return value ? b | mask : b & ~mask;
    }
}
