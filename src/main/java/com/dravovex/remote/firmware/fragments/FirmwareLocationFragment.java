/*
 * Lets the user pick a country from a list read from the app's location.json asset, filtered by a
 * search field and scrolled to the saved choice. Picking a row stores its name and code in
 * Preferences and goes back, which is where FirmwareStatusFragment reads the region from. setUpUi
 * switches the host activity to a back arrow and location title, and onDestroyView hides the arrow
 * and restores the firmware title, so the two must stay paired.
 */
package com.dravovex.remote.firmware.fragments;

import android.os.Bundle;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.firmware.FirmwareLocationAdapter;
import com.dravovex.remote.firmware.FirmwareLocationDividerItemDecoration;
import com.dravovex.remote.firmware.FirmwareLocationRecyclerView;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.firmware.presenters.FirmwareLocationPresenter;
import com.dravovex.remote.firmware.views.IFirmwareLocationView;
import com.dravovex.remote.ui.widgets.FastScrollerLinearLayoutManager;
import com.dravovex.remote.ui.widgets.RecyclerViewFastScroller;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirmwareLocationFragment extends FirmwareBaseFragment<IFirmwareLocationView, FirmwareLocationPresenter> implements IFirmwareLocationView, FirmwareLocationAdapter.ILocationItemClickListener {

    /**
     * A name and code pair from location.json, used both as adapter data and as the probe for
     * indexOf in setUpUi.
     */
    public static class Location {
        private String name, code;

        public Location(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        // Locations match when either the name or the code is the same
        @Override
        public boolean equals(Object o) {
            if (o instanceof Location)
                return getName().equals(((Location) o).getName()) || getCode().equals(((Location) o).getCode());
            else return false;
        }
    }

    @BindView(R.id.location_search_view) SearchView mLocationSearchView;
    @BindView(R.id.recycler_locations) FirmwareLocationRecyclerView mRecyclerLocations;
    @BindView(R.id.recycler_fast_scroller) RecyclerViewFastScroller mRecyclerFastScroller;

    private FirmwareLocationAdapter adapter;
    private String userLocation;
    private String userLocationCode;

    /**
     * Expects a top-level object whose "Country" array holds objects with "name" and "code"
     * strings; the asset is read into one buffer sized by available() and decoded as UTF-8. Any
     * failure is printed and the entries added so far are returned, so a missing asset gives an
     * empty list and a bad third entry gives a two-item list.
     */
    private List<Location> loadLocations() {
        List<Location> locationList = new ArrayList<>();
        try {
            InputStream inputStream = getFirmwareActivity().getAssets().open("location.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, "UTF-8");
            JSONObject countryListObject = new JSONObject(json);
            JSONArray countryArray = countryListObject.getJSONArray("Country");
            for (int i=0;i<countryArray.length();i++) {
                JSONObject jsonObject = countryArray.getJSONObject(i);
                locationList.add(new Location(jsonObject.getString("name"), jsonObject.getString("code")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return locationList;
    }

    public static FirmwareLocationFragment newInstance(Bundle args) {
        FirmwareLocationFragment fragment = new FirmwareLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by the adapter when a row is tapped; name and code are both saved before going back
     * so the previous screen reads a matching pair.
     */
    @Override
    public void onLocationClicked(String locationName, String locationCode) {
        logger.debug("onLocationSelected: " + locationName + "(" + locationCode + ")");
        Preferences.setUserLocation(locationName);
        Preferences.setUserLocationCode(locationCode);
        getFirmwareActivity().onBackPressed();
    }

    @Override
    protected void setUpUi() {
        getFirmwareActivity().showBackArrow();

        getFirmwareActivity().showLocationTitle();

        // Keeps the search field expanded instead of collapsing it to an icon.
        mLocationSearchView.setIconifiedByDefault(false);
        mLocationSearchView.setQueryHint(getString(R.string.location_hint));
        // Submit and every keystroke both filter the adapter; returning true marks the event
        // handled so SearchView takes no default action.
        mLocationSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                adapter.filter(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                adapter.filter(s);
                return true;
            }
        });

        FastScrollerLinearLayoutManager layoutManager = new FastScrollerLinearLayoutManager(getContext(), mRecyclerFastScroller);
        // Stops a second finger from delivering touches to another row at the same time.
        mRecyclerLocations.setMotionEventSplittingEnabled(false);
        mRecyclerLocations.setLayoutManager(layoutManager);
        mRecyclerLocations.setHasFixedSize(true);
        mRecyclerLocations.addItemDecoration(new FirmwareLocationDividerItemDecoration(getContext(), 0, false, false));
        List<Location> locations = loadLocations();
        userLocation = Preferences.getUserLocation();
        logger.debug("mUserLocation: " + userLocation);
        userLocationCode = Preferences.getUserLocationCode();
        logger.debug("mUserLocationCode: " + userLocationCode);
        adapter = new FirmwareLocationAdapter(locations, this, mRecyclerLocations, userLocation, userLocationCode, getFragmentManager());
        mRecyclerLocations.setAdapter(adapter);
        // The scroller is attached to the list after the adapter is set; the layout manager was
        // given the same scroller when it was built.
        mRecyclerFastScroller.setRecyclerView(mRecyclerLocations);
        // indexOf calls equals on the probe, so a probe with an empty code matches by name; e.g. a
        // saved "France" finds that entry's index, while a null or unlisted name gives -1.
        int locationPosition = userLocation == null ? -1 : locations.indexOf(new Location(userLocation, ""));
        logger.debug("locationPosition: " + locationPosition);
        layoutManager.scrollToPosition(locationPosition);
    }

    @Override
    protected FirmwareLocationPresenter createPresenter() {
        FirmwareActivity firmwareActivity = getFirmwareActivity();
        return new FirmwareLocationPresenter(
                firmwareActivity.getSqlDeviceManager(),
                firmwareActivity.getRemoteDeviceManager(),
                firmwareActivity.getSpeaker(),
                firmwareActivity.getTcpService(),
                firmwareActivity.isRecoveryMode());
    }

    /**
     * Undoes the toolbar changes made in setUpUi.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        getFirmwareActivity().hideBackArrow();

        getFirmwareActivity().showFirmwareTitle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_firmware_location;
    }
}
