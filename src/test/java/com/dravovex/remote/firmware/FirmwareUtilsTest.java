/*
 * Checks how a firmware version is read from a module tag in a speaker reply and how it is shown
 * on screen. The number is the segment after the second dot, up to the underscore before the date.
 */
package com.dravovex.remote.firmware;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The speaker's firmware version as it arrives over TCP (an XML module tag) and as the screens
 * show it. Under Robolectric, as the app's logging backend needs Android.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUtilsTest {

    @Test
    public void versionIsTheModuleSegmentBeforeItsDateAndShowsWithOneDecimal() {
        // The third dot-separated segment is "1805_190715", and the digits before its underscore
        // give 1805.
        assertEquals(1805, FirmwareUtils.parseVersionCode("<module>SPK.FW.1805_190715.R</module>"));
        assertEquals(305, FirmwareUtils.parseVersionCode("<fw><module>A.B.305_201001.R</module></fw>"));
        // no module tag, no second dot, a segment too short for its date: version 0
        assertEquals(0, FirmwareUtils.parseVersionCode(null));
        assertEquals(0, FirmwareUtils.parseVersionCode("<module>SPK-1805_190715</module>"));
        assertEquals(0, FirmwareUtils.parseVersionCode("<module>SPK.FW.18.R</module>"));

        // Both display cases drop the last two digits and add one decimal: 1805 shows as "18.0",
        // and 503 shows as "5.0".
        assertEquals("18.0", FirmwareUtils.formatVersionString("1805"));
        assertEquals("5.0", FirmwareUtils.getDisplayVersion("<module>SPK.FW.503_190715.R</module>"));
        // An empty reply shows a dash, the same placeholder that extractModuleName gives when
        // there is no module tag.
        assertEquals("-", FirmwareUtils.getDisplayVersion(""));
        assertEquals("SPK.FW.503_190715.R", FirmwareUtils.extractModuleName("<module>SPK.FW.503_190715.R</module>"));
        assertEquals("-", FirmwareUtils.extractModuleName("<version>503</version>"));
    }
}
