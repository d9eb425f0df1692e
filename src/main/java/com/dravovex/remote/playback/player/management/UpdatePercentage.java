/*
 * Turns a raw step count into a percentage by multiplying by 5, so 20 gives 100.
 */
package com.dravovex.remote.playback.player.management;

public class UpdatePercentage {

    public static final int toPercentage(int b){
        return b * 5;
    }
}
