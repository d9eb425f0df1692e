package com.dravovex.remote.firmware;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility-class, containing methods to build and parse
 * device firmware version related information.
 *
 */

public class FirmwareUtils {

    private static final Logger LOG =  LoggerFactory.getLogger("upgrade_logger");

    /**
     * Inserts a dot before the second-to-last character and drops the
     * last character, e.g. "1234" becomes "12.3".
     *
     * @param firmwareVersion firmware version
     * @return Firmware version string, or "-" if it is shorter than 3 characters
     */
    public static String formatVersionString(String firmwareVersion) {
        // firmwareVersion must not be null. Strings shorter than 3 characters give "-".
        if (firmwareVersion.length() < 3) {
            return "-";
        }
        // Worked example: "503" gives "5" + "." + "0" = "5.0".
        return firmwareVersion.substring(0, firmwareVersion.length() - 1 - 1) +
                "." + firmwareVersion.substring(firmwareVersion.length() - 1 - 1, firmwareVersion.length() - 1);
    }

    /**
     * A missing module element yields "0", which is shorter than 3 characters and is shown as "-".
     */
    public static String getDisplayVersion(String xml) {
        try {
            return formatVersionString(extractVersionCode(xml));
        } catch (StringIndexOutOfBoundsException e) {
            return "-";
        }
    }

    /**
     * Returns extracted version code, or "0" if it can't be found.
     *
     * @param xml Firmware version from XML
     */
    public static String extractVersionCode(final String xml) {
        String version = "0";
        if (xml != null && !xml.isEmpty()) {
            // Group 1 is the first module element's text. "." does not match newlines, so that
            // text must sit on one line.
            Pattern r1 = Pattern.compile(".*<module>(.*?)<\\/module>.*");
            Matcher m1 = r1.matcher(xml);
            if (m1.find()) {
                String module = m1.group(1);
                // The greedy prefix makes group 1 the segment between the second-to-last and the
                // last dot, for example "a.b.c.d" gives "c". At least two dots are needed.
                Pattern r2 = Pattern.compile(".*\\.(.*?)\\..*");
                Matcher m2 = r2.matcher(module);
                if (m2.find()) {
                    version = m2.group(1);
                    // Drops the last 7 characters, so "1234abcdefg" gives "1234". A shorter
                    // segment throws; parseVersionCode turns that into 0.
                    version = version.substring(0, version.length() - 7);
                }
            }
        }
        return version;
    }

    /**
     * Parses xml value.
     *
     * @param xml Firmware version from XML
     */
    public static int parseVersionCode(final String xml) {
        // 0 is returned for missing or non-numeric versions and for any extraction failure.
        int version = 0;
        try {
            version = Integer.parseInt(extractVersionCode(xml));
        } catch (Exception e) {
            LOG.debug("error while parsing Firmware Version to int: {}", e);
        }
        return version;
    }

    /**
     * Returns extracted module part, or "-" if it can't be found.
     *
     * @param xml Firmware version from XML
     */
    public static String extractModuleName(final String xml) {
        // "-" is returned for null or empty input, or when there is no module element.
        String module = "-";
        if (xml != null && !xml.isEmpty()) {
            Pattern r1 = Pattern.compile(".*<module>(.*?)<\\/module>.*");
            Matcher m1 = r1.matcher(xml);
            if (m1.find()) {
                module = m1.group(1);
            }
        }
        return module;
    }

}
