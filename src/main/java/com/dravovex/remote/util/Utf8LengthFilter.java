/*
 * Counts UTF-8 bytes by code point: the kept part of the existing text plus the new input must
 * stay within maxBytes. When the input does not fit, it is cut at a code point boundary rather
 * than thrown away.
 */
package com.dravovex.remote.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that limits the text to a number of bytes in UTF-8 rather than to a number of
 * characters, so a name always fits the speaker's byte-counted string fields.
 */
public class Utf8LengthFilter implements InputFilter {

    /**
     * A budget of zero or less rejects all input.
     */
    private final int maxBytes;

    public Utf8LengthFilter(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    /**
     * Returns null to accept the whole input, "" to reject it, or the longest leading part that
     * still fits; a surrogate pair is never split.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The range from dstart to dend is being replaced, so only the text before and after it
        // counts. Example: maxBytes 10 and a dest of "abcdefgh" with nothing selected leave 2
        // bytes.
        int keep = maxBytes - (utf8Length(dest, 0, dstart) + utf8Length(dest, dend, dest.length()));
        if (keep <= 0) {
            return "";
        }
        // When the whole input fits, null keeps the source as it is, spans included.
        if (utf8Length(source, start, end) <= keep) {
            return null;
        }

        int index = start;
        int used = 0;
        // Example: with 2 bytes left and the source "aé€", "a" takes 1 byte, then "é" would make
        // 3, so the loop stops and returns "a".
        while (index < end) {
            int codePoint = Character.codePointAt(source, index);
            int bytes = utf8Length(codePoint);
            if (used + bytes > keep) {
                break;
            }
            used += bytes;
            // charCount is 2 for a supplementary character, so both halves of a pair are kept or
            // dropped together.
            index += Character.charCount(codePoint);
        }
        return source.subSequence(start, index);
    }

    private static int utf8Length(CharSequence text, int start, int end) {
        int length = 0;
        int index = start;
        while (index < end) {
            // An unpaired surrogate comes back as its own value, which is below 0x10000 and is
            // counted as 3 bytes.
            int codePoint = Character.codePointAt(text, index);
            length += utf8Length(codePoint);
            index += Character.charCount(codePoint);
        }
        return length;
    }

    /**
     * The boundaries are those of UTF-8 encoding: up to 0x7F takes 1 byte, up to 0x7FF takes 2, up
     * to 0xFFFF takes 3, and anything above takes 4.
     */
    private static int utf8Length(int codePoint) {
        if (codePoint < 0x80) {
            return 1;
        } else if (codePoint < 0x800) {
            return 2;
        } else if (codePoint < 0x10000) {
            return 3;
        }
        return 4;
    }
}
