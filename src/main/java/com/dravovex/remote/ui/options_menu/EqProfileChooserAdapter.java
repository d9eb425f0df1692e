/*
 * RecyclerView adapter for picking an equalizer profile: it lists the given profiles and appends
 * one extra profile built by EqSettingsProfile.createWithName. Rows whose profile id is -1 get the
 * add-new layout; the rest get the profile layout with a check on the current profile. Tapping a
 * profile reports it to the delegate and then hides the chooser through the owner; tapping the
 * add-new row hides the chooser first and then asks the delegate to create a profile.
 */
package com.dravovex.remote.ui.options_menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.EqSettingsProfile;

import java.util.List;

public class EqProfileChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<EqSettingsProfile> profiles;
    private long currentProfileId;
    private IEqProfileChooserDelegate delegate;
    private IEqProfileChooserOwner owner;

    public EqProfileChooserAdapter(EqProfileChooserType chooserType, List<EqSettingsProfile> profiles, long currentProfileId, IEqProfileChooserOwner owner, IEqProfileChooserDelegate delegate) {
        this.profiles = profiles;
        // This changes the caller's list, so it must be mutable and one the caller does not need
        // unchanged; EqProfileChooserFragment passes a fresh copy.
        this.profiles.add(EqSettingsProfile.createWithName(""));
        this.delegate = delegate;
        this.currentProfileId = currentProfileId;
        this.owner = owner;
        // Stable ids come from getItemId, which returns the profile id, so ids in the list should
        // be unique for RecyclerView to track rows.
        setHasStableIds(true);
    }

    private boolean isCreateNewItem(int position) {
        // A profile id of -1 marks the create-new row rather than a real profile.
        return (profiles.get(position).getProfileId() == -1);
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    @Override
    public long getItemId(int position) {
        return profiles.get(position).getProfileId();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder treats type 2 as a profile row and any other type as the add-new row.
        return ((isCreateNewItem(position)) ? 1 : 2);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EqProfileItemViewHolder) {
            EqProfileItemViewHolder profileHolder = (EqProfileItemViewHolder) holder;
            EqSettingsProfile profile = profiles.get(position);
            profileHolder.textPlaylistName.setText(profile.getName());
            // INVISIBLE rather than GONE keeps the check's space in the layout, so unchecked rows
            // take the same room as the checked one.
            profileHolder.imageDefaultCheck.setVisibility((profile.getProfileId() == currentProfileId) ? View.VISIBLE : View.INVISIBLE);
            // The listener reads the holder's position at click time instead of capturing
            // position, which can go stale after the list changes.
            profileHolder.itemView.setOnClickListener(v -> onProfileClicked(holder, v));
        } else {
            ((CreateNewEqProfileItemViewHolder) holder).itemView.setOnClickListener(this::onCreateNewClicked);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stops touches from being split across rows, so two rows cannot be pressed at the same
        // time.
        parent.setMotionEventSplittingEnabled(false);
        RecyclerView.ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 2) {
            View v = inflater.inflate(R.layout.item_list_eq_profile_chooser, parent, false);
            vh = new EqProfileItemViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.item_list_eq_profile_chooser_add_new, parent, false);
            vh = new CreateNewEqProfileItemViewHolder(v);
        }
        return vh;
    }

    private void onProfileClicked(RecyclerView.ViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        // NO_POSITION means the holder is no longer tied to an adapter item, for example after the
        // data changed, so the tap is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        delegate.onProfileSelected(profiles.get(position));
        // The chosen profile reaches the delegate before the chooser is hidden.
        owner.hideEqSettingsChooser(false);
    }

    private void onCreateNewClicked(View view) {
        owner.hideEqSettingsChooser(false);
        delegate.onCreateNewProfile();
    }

    private class CreateNewEqProfileItemViewHolder extends RecyclerView.ViewHolder {
        CreateNewEqProfileItemViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Package-visible so the generated binding class in this package can assign its fields.
     */
    class EqProfileItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_profile_name)
        TextView textPlaylistName;
        @BindView(R.id.image_default_check)
        ImageView imageDefaultCheck;

        EqProfileItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
