/*
 * A dialog listing countries and regions read from the bundled location.json asset. The chosen
 * name and code go to the hosting SupportActivity's updateUserRegion. Names and codes sit in two
 * lists filled side by side, so the same index identifies one country in both. showDialog shows at
 * most one instance per FragmentManager.
 */
package com.dravovex.remote.support_screen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dravovex.remote.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class RegionDialogFragment extends DialogFragment {
    private static final String fragmentTag = RegionDialogFragment.class.getName();

    private Logger logger;

    /**
     * Parallel to countryCodes: index i in each list refers to the same country.
     */
    private List<String> countryNames;
    private List<String> countryCodes;

    public RegionDialogFragment() {
    }

    /**
     * which is the clicked row, which is also an index into both lists, because the dialog items
     * come from countryNames in order.
     */
    private void onCountrySelected(DialogInterface dialog, int which) {
        ((SupportActivity) (this.getActivity())).updateUserRegion(this.countryNames.get(which), this.countryCodes.get(which));
    }

    /**
     * Rebuilds both lists from scratch on each call. The asset must be a JSON object whose
     * "Country" array holds objects with "name" and "code" strings.
     */
    private void loadCountries() {
        this.countryNames = new ArrayList<>();
        this.countryCodes = new ArrayList<>();

        try {
            // Open the JSON file from assets
            InputStream is = this.getContext().getAssets().open("location.json");
            // The buffer is sized from available(), and a single read fills it.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Convert buffer to string and parse JSON
            String json = new String(buffer, "UTF-8");
            JSONObject jsonObject = new JSONObject(json);
            JSONArray countriesArray = jsonObject.getJSONArray("Country");

            // Extract country names and codes
            for (int i = 0; i < countriesArray.length(); i++) {
                JSONObject country = countriesArray.getJSONObject(i);
                this.countryNames.add(country.getString("name"));
                this.countryCodes.add(country.getString("code"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialog(FragmentManager fragmentManager) {
        String tag = fragmentTag;
        // Skips showing when a fragment with this tag already exists.
        if(fragmentManager.findFragmentByTag(tag) == null) {
            RegionDialogFragment dialog = new RegionDialogFragment();
            dialog.show(fragmentManager, tag);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.logger = LoggerFactory.getLogger(RegionDialogFragment.class.getName());
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireContext(), R.style.KefMaterialAlertDialogTheme);
        builder.setTitle(R.string.sup_select_country_region);

        // Loading happens on every dialog creation, so a recreated dialog reloads the asset and
        // gets fresh lists before the items are set.
        this.loadCountries();

        builder.setItems(this.countryNames.toArray(new String[0]), (dialog, which) -> this.onCountrySelected(dialog, which));
        return builder.create();
    }
}
