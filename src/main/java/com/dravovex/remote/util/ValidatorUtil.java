/*
 * A single static check that reads its byte limit from app resources through the application's
 * static context.
 */
package com.dravovex.remote.util;

import android.text.TextUtils;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;

import java.nio.charset.StandardCharsets;

/**
 * Checks user input that is sent to the speaker.
 */
public class ValidatorUtil {

    /**
     * A speaker name is valid when it is not blank and its UTF-8 form is no longer than
     * R.integer.speaker_name_max_length bytes.
     */
    public static boolean isValidName(String name) {
        // Whitespace-only names fail. Otherwise leading and trailing spaces are kept and count
        // toward the byte length.
        if (name == null || TextUtils.isEmpty(name.trim())) {
            return false;
        }
        int maxLength = KefRemoteApplication.getAppContext().getResources().getInteger(R.integer.speaker_name_max_length);
        // Counts bytes, not characters. Example: é is 2 bytes, so a limit of 4 allows "éé" but not
        // "ééa".
        return name.getBytes(StandardCharsets.UTF_8).length <= maxLength;
    }
}
