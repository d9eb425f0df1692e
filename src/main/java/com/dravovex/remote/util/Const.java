/*
 * Holds one shared string array of support mail addresses.
 */
package com.dravovex.remote.util;

public class Const {
    public static final String[] SUPPORT_EMAILS = new String[] {"dev@mail.example"};
}
