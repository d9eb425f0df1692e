/*
 * Downloads a firmware description JSON on the AsyncTask background thread and passes the parsed
 * result to a callback in onPostExecute. The URL comes from the system property
 * remote.firmware_json_url, with a built-in default. Each line of the response is trimmed and
 * appended, and Gson parses the result into FirmwareInfoDto. An IOException while opening or
 * reading returns an empty Optional at once. A malformed URL or unparsable JSON leaves the DTO
 * null, which also ends as an empty Optional through ofNullable.
 */
package com.dravovex.remote.firmware;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.dravovex.remote.util.ResultCallback;
import com.google.gson.annotations.SerializedName;
import com.annimon.stream.Optional;

public class GetFirmwareJsonTask extends AsyncTask<Void, Void, Optional<GetFirmwareJsonTask.FirmwareInfoDto>> {
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
    private final Logger log = LoggerFactory.getLogger(GetFirmwareJsonTask.class);
    private final ResultCallback<Optional<FirmwareInfoDto>> callback;

    public GetFirmwareJsonTask(ResultCallback<Optional<FirmwareInfoDto>> callback) {
        this.callback = callback;
    }

    @Override
    protected Optional<FirmwareInfoDto> doInBackground(Void... voids) {
        log.info("Retrieving firmware json");
        FirmwareInfoDto firmwareInfoDto = null;
        URL urlFirmwareJson = null;
        try {
            // Reading the URL from a system property lets it be overridden at runtime without
            // changing code.
            urlFirmwareJson = new URL(System.getProperty("remote.firmware_json_url", "https://firmware.example/LSX/LSXUpdate.json"));
        } catch (MalformedURLException e) {
            log.error("Error while retrieving firmware json", e);
        }
        if (urlFirmwareJson != null) {
            StringBuilder stringBuilder = new StringBuilder();

            BufferedReader in = null;
            try {
                URLConnection urlConnection = urlFirmwareJson.openConnection();
                // Allows 3000 ms each to connect and to read; a timeout raises an IOException,
                // which leads to an empty result.
                urlConnection.setConnectTimeout(3000);
                urlConnection.setReadTimeout(3000);
                in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
                String stringBuffer;
                try {
                    while ((stringBuffer = in.readLine()) != null) {
                        // Lines are trimmed and joined with no separator, so {"version": 5} spread
                        // over two lines still parses the same.
                        stringBuilder.append(stringBuffer.trim());
                    }
                } catch (IOException e) {
                    log.error("Error reading: {}", e);
                    return Optional.empty();
                }
                finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        log.error("Error closing stream", e);
                    }
                }

                try {
                    // An empty body makes Gson's fromJson return null, which also ends as an empty
                    // Optional.
                    firmwareInfoDto = GSON.fromJson(stringBuilder.toString(), FirmwareInfoDto.class);

                    if (firmwareInfoDto != null) {
                        log.info("Got firmware version '{}'", firmwareInfoDto.getVersion());
                    }
                } catch (JsonSyntaxException jsonParseError) {
                    log.error("Error parse JSON", jsonParseError);
                }

            } catch (IOException e) {
                log.error("Error while opening input stream", e);
                return Optional.empty();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        log.error("Error closing stream", e);
                    }
                }
            }
        }
        return Optional.ofNullable(firmwareInfoDto);
    }

    @Override
    protected void onPostExecute(Optional<FirmwareInfoDto> firmwareInfoDto) {
        // Runs on the main thread once doInBackground has finished.
        callback.onResult(firmwareInfoDto);
    }

    /**
     * Maps the JSON keys version, url, note and desc to these fields.
     */
    public static class FirmwareInfoDto {

        @SerializedName("version")
        private int version;

        @SerializedName("url")
        private String url;

        @SerializedName("note")
        private String[] notes;

        @SerializedName("desc")
        private String description;

        /**
         * Gson builds the object through this constructor, so keys absent from the JSON keep these
         * defaults.
         */
        public FirmwareInfoDto() {
            this.version = 0;
            this.url = "";
            this.notes = new String[]{};
            this.description = "";
        }

        public String getDescription() {
            return description;
        }

        public String[] getNotes() {
            return notes;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }
    }
}
