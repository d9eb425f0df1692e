/*
 * A developer settings screen: the activity shows a layout, and the nested fragment loads the dev
 * preferences from XML. The fragment keeps the speaker-error list's summary equal to its selected
 * entry. It sets the summary once on creation and again on each shared preference change it hears
 * after resuming.
 */
package com.dravovex.remote.util;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.dravovex.remote.R;

public class DevSettingsActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_settings);
    }

    public static final class PreferencesFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        private ListPreference speakerErrorPreference;

        private void updateSummary() {
            speakerErrorPreference.setSummary(speakerErrorPreference.getEntry());
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Load the preferences from an XML resource
            super.onCreate(savedInstanceState);
            //noinspection deprecation
            addPreferencesFromResource(R.xml.preferences_dev);

            // Looked up by key, so updateSummary depends on preferences_dev defining this list.
            speakerErrorPreference = (ListPreference) getPreferenceScreen().findPreference("list_speaker_error_message");

            updateSummary();
        }

        @Override
        public void onResume() {
            super.onResume();
            // A change to any key, not only this list's, triggers updateSummary.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            updateSummary();
        }
    }
}
