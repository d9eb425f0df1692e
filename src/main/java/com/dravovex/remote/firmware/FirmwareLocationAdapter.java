/*
 * Fills a RecyclerView with firmware location names, narrows them with a case-insensitive
 * substring filter and tracks one checked location. Two lists are kept: allLocations, an
 * unchanging copy of the input, and filteredLocations, which is what gets shown and indexed.
 * checkedPosition indexes filteredLocations and is recomputed after every filter. Clicking a row
 * opens a confirm dialog, and only a confirm moves the selection, unchecks the previous row and
 * passes the name and code to the listener. onBindViewHolder leaves check state alone;
 * onViewAttachedToWindow sets it from checkedPosition.
 */
package com.dravovex.remote.firmware;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;
import com.dravovex.remote.firmware.fragments.FirmwareLocationFragment;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;
import com.dravovex.remote.ui.dialogs.DialogListener;
import com.dravovex.remote.ui.widgets.CheckableFrameLayout;
import com.dravovex.remote.ui.widgets.RecyclerViewFastScroller;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter for {@link androidx.recyclerview.widget.RecyclerView}
 * to fill it with {@link com.dravovex.remote.ui.widgets.CheckableFrameLayout}
 * items. Items represent location codes
 *
 */

public class FirmwareLocationAdapter extends RecyclerView.Adapter<FirmwareLocationAdapter.LocationViewHolder>
        implements RecyclerViewFastScroller.BubbleTextGetter {
    protected final Logger log =  LoggerFactory.getLogger("upgrade_logger");
    List<FirmwareLocationFragment.Location> filteredLocations;
    String checkedLocation;
    String checkedLocationCode;
    /**
     * A value of -1 means that no visible row is checked, either because nothing was chosen or
     * because the checked location is filtered out.
     */
    int checkedPosition = -1; // no default selection
    RecyclerView recyclerView;
    FragmentManager fragmentManager;
    private List<FirmwareLocationFragment.Location> allLocations;
    FirmwareLocationAdapter.ILocationItemClickListener itemClickListener;

    public FirmwareLocationAdapter(List<FirmwareLocationFragment.Location> filteredLocations, FirmwareLocationAdapter.ILocationItemClickListener itemClickListener,
                                   RecyclerView recyclerView, String checkedLocation, String checkedLocationCode, FragmentManager fragmentManager) {

        // Both lists are copies, so clearing filteredLocations in filter never touches the
        // caller's list.
        this.filteredLocations = new ArrayList<>();
        this.filteredLocations.addAll(filteredLocations);
        allLocations = new ArrayList<>();
        allLocations.addAll(filteredLocations);
        this.itemClickListener = itemClickListener;
        this.recyclerView = recyclerView;

        if (checkedLocation != null && !checkedLocation.isEmpty()) {
            this.checkedLocation = checkedLocation;
            this.checkedLocationCode = checkedLocationCode;
            // The lookup uses a Location built from the name and an empty code; indexOf gives -1
            // if no element equals it.
            this.checkedPosition = this.filteredLocations.indexOf(new FirmwareLocationFragment.Location(checkedLocation, ""));
        }

        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getItemCount() {
        return filteredLocations.size();
    }

    @Override
    public String getBubbleText(int position) {
        // An out-of-range position or an empty name gives "", so the bubble shows nothing; a name
        // such as "berlin" gives "B".
        if (position >= 0 && position < filteredLocations.size()) {
            String text = filteredLocations.get(position).getName();
            if (!TextUtils.isEmpty(text)) {
                return text.substring(0, 1).toUpperCase();
            }
        }
        return "";
    }

    public void filter(String text) {
        filteredLocations.clear();
        // text must not be null, since isEmpty would throw; empty text restores the full list.
        if (text.isEmpty()) {
            filteredLocations.addAll(allLocations);
        } else {
            // Both sides are lowercased, so "LON" matches "London".
            text = text.toLowerCase();
            for (FirmwareLocationFragment.Location location : allLocations) {

                if (location.getName().toLowerCase().contains(text)) {
                    filteredLocations.add(location);
                }
            }
        }
        // Positions shift with every filter. If the checked location is filtered out this becomes
        // -1 while checkedLocation is kept, so the row is found again once the filter widens.
        checkedPosition = checkedLocation == null ? -1 : filteredLocations.indexOf(new FirmwareLocationFragment.Location(checkedLocation, ""));
        log.debug("filter mCheckedPosition: " + checkedPosition);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final LocationViewHolder viewHolder, final int position) {
        final String data = filteredLocations.get(position).getName();
        viewHolder.mLocationName.setText(data);
        // The listener is set again on every bind and captures the position of that bind.
        viewHolder.checkableItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                try {
                    if (null != view && null != fragmentManager) {
                        ConfirmDialogFragment dialogFragment =
                                ConfirmDialogFragment.newButtonsInstance(R.string.location_dialog_title,
                                        R.string.location_dialog_message, R.string.location_dialog_confirm,
                                        R.string.location_dialog_cancel);

                        dialogFragment.setListener(new DialogListener() {
                            @Override
                            public void onCancel() {
                                // Do nothing
                            }

                            @Override
                            public void onConfirm(final Bundle args) {
                                // Clear highlighted item:
                                FirmwareLocationAdapter.LocationViewHolder holder = (FirmwareLocationAdapter.LocationViewHolder)
                                        recyclerView.findViewHolderForAdapterPosition(checkedPosition);
                                // The previously checked row may be off-screen, and then the
                                // lookup returns null; onViewAttachedToWindow unchecks that row
                                // when it reappears.
                                if (holder != null) {
                                    holder.checkableItem.setChecked(false);
                                }

                                // The selection is taken from filteredLocations at the position
                                // captured when this row was bound.
                                checkedPosition = position;
                                log.debug("onClick mCheckedPosition: " + checkedPosition);
                                checkedLocation = filteredLocations.get(position).getName();
                                log.debug("onClick mCheckedLocation: " + checkedLocation);
                                checkedLocationCode = filteredLocations.get(position).getCode();
                                log.debug("onClick mCheckedLocationCode: " + checkedLocationCode);
                                ((CheckableFrameLayout) view).setChecked(true);

                                // The listener hears about a choice only after the user confirms
                                // it.
                                itemClickListener.onLocationClicked(checkedLocation, checkedLocationCode);
                            }
                        });

                        dialogFragment.show(fragmentManager, ConfirmDialogFragment.class.getName());
                    }
                } catch (Exception e) {
                    // Any exception while building or showing the dialog is only logged, and the
                    // click then has no effect.
                    log.debug(e.toString());
                }
            }
        });
    }

    @Override
    public FirmwareLocationAdapter.LocationViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_firmware_location,
                parent, false);
        final FirmwareLocationAdapter.LocationViewHolder locationViewHolder =
                new FirmwareLocationAdapter.LocationViewHolder(itemLayoutView);
        return locationViewHolder;

    }

    @Override
    public void onViewAttachedToWindow(final FirmwareLocationAdapter.LocationViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Runs on every attach, so only the row at checkedPosition shows as checked and recycled
        // rows lose any old check.
        if (holder.getAdapterPosition() != checkedPosition) {
            holder.checkableItem.setChecked(false);
        } else {
            holder.checkableItem.setChecked(true);
        }
    }

    // Define the ViewHolder object that describes each item,
    // and the data within its view.
    public class LocationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_location_name)
        TextView mLocationName;

        /**
         * The item's root view itself; the root of item_firmware_location must be a
         * CheckableFrameLayout or the constructor throws ClassCastException.
         */
        CheckableFrameLayout checkableItem;

        public LocationViewHolder(View itemView) {
            super(itemView);
            checkableItem = (CheckableFrameLayout) itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ILocationItemClickListener {
        void onLocationClicked(String location, String locationCode);

        }
}
