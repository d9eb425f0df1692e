/*
 * Fetches a JSON description of the device's location over HTTP on a background thread and hands
 * the parsed result to a callback on the main thread. doInBackground reads the whole response into
 * one string and parses it into UserInfoDto with the shared Gson from TidalRestClient.
 * onPostExecute then passes the Optional to the callback. UserInfoDto exposes the country, city
 * and codes, plus region checks on the country and continent codes.
 */
package com.dravovex.remote.util;

import com.google.gson.annotations.SerializedName;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dravovex.remote.web.TidalRestClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.annimon.stream.Optional;


/**
 * Looks up the device's location from an IP geolocation service off the main thread. The callback
 * always receives a Optional, holding no UserInfoDto when any step fails.
 */
public class GetUserCountryTask extends AsyncTask<Void, Void, Optional<GetUserCountryTask.UserInfoDto>> {

    private final Logger LOG = LoggerFactory.getLogger(GetUserCountryTask.class);

    private final ResultCallback<Optional<UserInfoDto>> callback;

    public GetUserCountryTask(ResultCallback<Optional<UserInfoDto>> callback) {
        this.callback = callback;
    }

    @Override
    protected Optional<UserInfoDto> doInBackground(Void... params) {
        LOG.info("Retrieving user's region and city");

        URL url = null;

        try {
            // The endpoint can be replaced through the remote.user_country_url system property;
            // otherwise the built-in URL is used.
            url = new URL(System.getProperty("remote.user_country_url", "https://pro.ip-api.com/json/?key=YOUR_API_KEY&fields=3174399"));
        } catch (MalformedURLException e) {
            LOG.error("Error while retrieving user region", e);
        }
        if (url != null) {
            BufferedReader reader = null;
            StringBuilder builder = new StringBuilder();

            try {
                URLConnection connection = url.openConnection();

                // Connect and read are each capped at 3 seconds, so a stalled service ends in an
                // IOException and an empty result instead of a hung task.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);

                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));

                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are trimmed and joined without separators, which keeps JSON valid
                        // because line breaks between tokens carry no meaning.
                        builder.append(line.trim());
                    }
                } catch (IOException e) {
                    LOG.error("Error reading web page: {}", e);
                    // Returning here still runs the outer finally, so the reader is closed on this
                    // path too.
                    return Optional.empty();
                }

            } catch (IOException e) {
                LOG.error("Error while opening input stream", e);
                return Optional.empty();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LOG.error("Error closing stream", e);
                    }
                }
            }

            Gson gson = TidalRestClient.gson;

            UserInfoDto userInfo = null;
            try {
                // Any parse failure leaves userInfo null, so the Optional below is empty. Keys
                // missing from the JSON keep the empty-string defaults of the fields.
                userInfo = gson.fromJson(builder.toString(), UserInfoDto.class);
                if (userInfo != null) {
                    LOG.info("Got user region '{}' ({}) and city '{}'", userInfo.getCountry(), userInfo.getCountryCode(), userInfo.getCity());
                }

            } catch (JsonSyntaxException e) {
                LOG.error("Error parse JSON", e);
            } catch (Exception e) {
                LOG.error("Error ", e);
            }

            return Optional.ofNullable(userInfo);
        }

        // Reached only when the URL could not be built.
        return Optional.ofNullable(null);
    }

    @Override
    protected void onPostExecute(Optional<UserInfoDto> userInfoDto) {
        // Runs on the main thread, so the callback may touch views.
        callback.onResult(userInfoDto);
    }

    public static class UserInfoDto {
        public String getCountry() {
            return country;
        }

        @SerializedName("country")
        private String country = "";

        public String getCity() {
            return city;
        }

        @SerializedName("city")
        private String city = "";

        public String getCountryCode() {
            return countryCode;
        }

        @SerializedName("countryCode")
        private String countryCode = "";

        /**
         * Setters exist only for country and country code, so callers can override these two after
         * parsing; city and continent code stay as parsed.
         */
        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        /**
         * The region checks accept two- or three-letter country codes, except isMexico, which
         * matches only MX. A null code yields false, because the literal is the receiver of
         * equals.
         */
        public boolean isUnitedStates() {
            return "US".equals(countryCode) || "USA".equals(countryCode);
        }

        public boolean isCanada() {
            return "CA".equals(countryCode) || "CAN".equals(countryCode);
        }

        public boolean isJapan() {
            return "JP".equals(countryCode) || "JPN".equals(countryCode);
        }

        public boolean isMexico() {
            return "MX".equals(countryCode);
        }

        public boolean isChina() {
            return "CN".equals(countryCode) || "CHN".equals(countryCode);
        }

        public boolean isEurope() {
            // Uses the continent code rather than the country code.
            return "EU".equals(continentCode);
        }

        @SerializedName("continentCode")
        private String continentCode = "";
    }

}
