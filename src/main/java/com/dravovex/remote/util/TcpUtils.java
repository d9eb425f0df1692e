/*
 * Cleans up the string replies from the speaker. Text is first taken from inside its first closed
 * element, and the version check then reads the first run of digits from that text. The hardware
 * check is the version check under another name. Serial numbers are trimmed to printable ASCII.
 * Null input stays null, or gives the fallback.
 */
package com.dravovex.remote.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks and clean-up for the string values the speaker reports over TCP (firmware version XML,
 * hardware version, serial numbers).
 */
public final class TcpUtils {

    /**
     * Group 1 is the opening tag name, with no angle brackets, slash or whitespace, and attributes
     * may follow it. The backreference requires a closing tag with the same name. Group 2 is lazy,
     * so it stops at the first such closing tag, and DOTALL lets it run across lines.
     */
    private static final Pattern TAGGED_TEXT = Pattern.compile("<([^<>/\\s]+)[^<>]*>(.*?)</\\1\\s*>", Pattern.DOTALL);
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private TcpUtils() {
    }

    /**
     * Returns the text inside the first element, e.g. "&lt;module&gt;a.b&lt;/module&gt;" gives "a.b". Text
     * without a closed element is returned trimmed; null stays null.
     */
    public static String extractTextBetweenTags(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = TAGGED_TEXT.matcher(text);
        if (matcher.find()) {
            // Example: "<version>  V2.1 </version>" gives "V2.1".
            return matcher.group(2).trim();
        }
        // Text with an unclosed tag, such as "<version>2", is returned whole, tag included, only
        // trimmed.
        return text.trim();
    }

    /**
     * True when the first number of the version (inside its element, if any) is 2 or more, e.g.
     * "2", "V2.1" or "3.0". A version without any number gives fallback.
     */
    public static boolean isVersionAtLeast2(String version, boolean fallback) {
        String text = extractTextBetweenTags(version);
        if (text == null) {
            return fallback;
        }
        // Example: "V2.1" finds 2 and passes, "1.9" finds 1 and fails, and "10" is read as one
        // number and passes.
        Matcher matcher = NUMBER.matcher(text);
        if (!matcher.find()) {
            return fallback;
        }
        try {
            return Integer.parseInt(matcher.group()) >= 2;
        } catch (NumberFormatException e) {
            // more digits than an int holds is well above 2
            return true;
        }
    }

    /**
     * Network standby needs hardware version 2 or later; fallback is used when the version
     * carries no number.
     */
    public static boolean isHardwareSupported(String hardwareVersion, boolean fallback) {
        return isVersionAtLeast2(hardwareVersion, fallback);
    }

    /**
     * Drops characters outside printable ASCII (such as NUL padding) and surrounding spaces;
     * null stays null.
     */
    public static String formatSerialNumber(String serialNumber) {
        if (serialNumber == null) {
            return null;
        }
        // Example: "AB123" followed by NUL padding becomes "AB123". Letters outside ASCII, such as
        // é, are removed as well.
        return serialNumber.replaceAll("[^\\x20-\\x7E]", "").trim();
    }
}
