/*
 * Walks a string one code point at a time and stops at the first character it rejects.
 */
package com.dravovex.remote.util;

/**
 * Checks that text holds only characters the speaker accepts in its setup strings.
 */
public class TextValidator {

    /**
     * False when the text holds a control character (line breaks, tabs, NUL...) or a code point
     * that Unicode does not define.
     */
    public static boolean hasValidCharacters(String text) {
        // Null is invalid. The empty string passes, because the loop never runs.
        if (text == null) {
            return false;
        }
        int index = 0;
        while (index < text.length()) {
            // Reading by code point takes a valid surrogate pair, such as an emoji, as one
            // character. An unpaired surrogate comes back as itself, has type SURROGATE, and
            // fails.
            int codePoint = text.codePointAt(index);
            if (Character.isISOControl(codePoint) || !Character.isDefined(codePoint)
                    || Character.getType(codePoint) == Character.SURROGATE) {
                return false;
            }
            // Advances by 2 after a supplementary character, so the low half of a pair is never
            // checked on its own.
            index += Character.charCount(codePoint);
        }
        return true;
    }
}
