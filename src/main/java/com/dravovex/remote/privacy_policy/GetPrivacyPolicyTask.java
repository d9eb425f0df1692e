/*
 * Fetches a small JSON document with the privacy policy's last update date on a background thread,
 * parses it with Gson into PrivacyPolicyInfo, and hands the result to the callback on the main
 * thread. Network and parsing failures are logged and end as an empty Optional, so the callback
 * gets an empty value rather than an error.
 */
package com.dravovex.remote.privacy_policy;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.dravovex.remote.util.ResultCallback;
import com.annimon.stream.Optional;

/**
 * Downloads the privacy policy info (its last update date) off the main thread and delivers it on
 * the main thread. The result is empty on I/O failure or unparseable JSON.
 */
public class GetPrivacyPolicyTask extends AsyncTask<Void, Void, Optional<GetPrivacyPolicyTask.PrivacyPolicyInfo>> {
    /**
     * One Gson instance is shared by all tasks because it keeps no per-call state.
     */
    private static final Gson GSON = new Gson();
    private final Logger log = LoggerFactory.getLogger(GetPrivacyPolicyTask.class);
    private final ResultCallback<Optional<PrivacyPolicyInfo>> callback;

    public GetPrivacyPolicyTask(ResultCallback<Optional<PrivacyPolicyInfo>> callback) {
        this.callback = callback;
    }

    @Override
    protected Optional<PrivacyPolicyInfo> doInBackground(Void... voids) {
        log.info("Retrieving privacy policy info");
        final StringBuilder json = new StringBuilder();
        try {
            // The address comes from a system property when that is set, otherwise from the
            // built-in default.
            URLConnection connection = new URL(System.getProperty("remote.privacy_policy_url", "https://privacy.example/policy.json")).openConnection();
            // Both timeouts are 3000 ms, so a silent server ends the fetch with an IOException
            // after about three seconds per phase, and the result is empty.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = in.readLine()) != null) {
                    // Lines are trimmed and joined with no separator; whitespace between JSON
                    // tokens has no meaning, so the parse is unaffected.
                    json.append(line.trim());
                }
            }
        } catch (IOException e) {
            log.error("Error while retrieving privacy policy info", e);
            return Optional.empty();
        }
        try {
            PrivacyPolicyInfo info = GSON.fromJson(json.toString(), PrivacyPolicyInfo.class);
            if (info != null) {
                log.info("Got privacy policy date '{}'", info.getLastUpdateDate());
            }
            // Gson yields null for empty input, for example an empty body, and that becomes an
            // empty Optional here.
            return Optional.ofNullable(info);
        } catch (JsonSyntaxException e) {
            log.error("Error parse JSON", e);
            return Optional.empty();
        }
    }

    @Override
    protected void onPostExecute(Optional<PrivacyPolicyInfo> info) {
        callback.onResult(info);
    }

    /**
     * The no-arg constructor leaves the date null, which means "nothing to show".
     */
    public static class PrivacyPolicyInfo {

        @SerializedName("last_update_date")
        private String lastUpdateDate;

        public String getLastUpdateDate() {
            return lastUpdateDate;
        }
    }
}
