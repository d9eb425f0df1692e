/*
 * Lists known speakers followed by one extra row for adding a speaker. getItemViewType marks the
 * last position as the add row, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder picks a bind method by holder class. Taps on speaker rows resolve the speaker
 * from the holder's current adapter position and go to OnSpeakerClickListener, as does a tap on
 * the add row.
 */
package com.dravovex.remote.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Speaker;

import java.util.ArrayList;
import java.util.List;

public class MySpeakersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final OnSpeakerClickListener clickListener;
    /**
     * Owned copy of the list given to setSpeakers; the add row is not stored in it.
     */
    private final List<Speaker> speakers = new ArrayList<>();

    public MySpeakersAdapter(Context context, OnSpeakerClickListener clickListener) {
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Keeps a second finger on another row from being handled as a separate press.
        parent.setMotionEventSplittingEnabled(false);
        switch (viewType) {
            case VIEW_TYPE_SPEAKER:
                final View speakerView = inflater.inflate(R.layout.item_my_speakers_list_item, parent, false);
                viewHolder = new SpeakerViewHolder(speakerView);
                break;
            case VIEW_TYPE_ADD_NEW_SPEAKER:
                final View addNewSpeakerView = inflater.inflate(R.layout.item_my_speakers_add_new_speaker, parent, false);
                viewHolder = new AddNewItemViewHolder(addNewSpeakerView);
                break;
            default:
                throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, which matches the view type chosen by getItemViewType for
        // this position.
        if (holder instanceof SpeakerViewHolder) {
            final Speaker speaker = speakers.get(position);
            bindSpeaker((SpeakerViewHolder) holder, speaker);
        } else if (holder instanceof AddNewItemViewHolder) {
            bindAddNewItem((AddNewItemViewHolder) holder);
        } else {
            throw new IllegalArgumentException("Unknown instance of holder: " + holder);
        }
    }

    private void bindAddNewItem(AddNewItemViewHolder holder) {
        holder.itemView.setOnClickListener(this::onAddNewClick);
    }

    private void bindSpeaker(SpeakerViewHolder holder, Speaker speaker) {
        holder.speakerName.setText(speaker.getFriendlyName());
        String serialNumber = speaker.getSerialNumber();
        String url = Preferences.getSpeakerUrl(speaker.getUdn());
        // TextUtils.isEmpty is also true for null; with serial S and URL U the row shows "S (U)",
        // otherwise just S.
        if (!TextUtils.isEmpty(url)) {
            serialNumber += " (" + url + ")";
        }
        holder.serialNumber.setText(serialNumber);
        // Holders are reused, so listeners are reset on each bind and look up the speaker at click
        // time instead of capturing this one.
        holder.itemView.setOnClickListener(view -> onSpeakerClick(holder, view));
        holder.itemView.setOnLongClickListener(view -> onSpeakerLongClick(holder, view));
    }

    private void onAddNewClick(View view) {
        clickListener.onAddNewSpeakerClick();
    }

    private void onSpeakerClick(SpeakerViewHolder holder, View view) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while layout is pending, and
        // the add row's index equals speakers.size(); the check drops both.
        int position = holder.getAdapterPosition();
        if (position < speakers.size() && position >= 0) {
            clickListener.onSpeakerClicked(speakers.get(position));
        }
    }

    private boolean onSpeakerLongClick(SpeakerViewHolder holder, View view) {
        // Like the short click, only positions inside speakers are passed on.
        int position = holder.getAdapterPosition();
        if (position < speakers.size() && position >= 0) {
            clickListener.onSpeakerLongClicked(speakers.get(position));
        }
        // Returns true even when no speaker is passed on, so the long press is always consumed.
        return true;
    }

    @Override
    public int getItemCount() {
        // One more than the speakers: with two speakers the count is 3, positions 0 and 1 are
        // speakers and 2 is the add row; an empty list gives only the add row.
        return speakers.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == speakers.size()) {
            return VIEW_TYPE_ADD_NEW_SPEAKER;
        } else {
            return VIEW_TYPE_SPEAKER;
        }
    }

    public void setSpeakers(List<Speaker> speakers) {
        this.speakers.clear();
        // addAll throws NullPointerException for a null list, after the old entries are already
        // cleared.
        this.speakers.addAll(speakers);
        notifyDataSetChanged();
    }

    private static final int VIEW_TYPE_SPEAKER = 0;
    private static final int VIEW_TYPE_ADD_NEW_SPEAKER = 1;

    public interface OnSpeakerClickListener {
        void onSpeakerClicked(Speaker speaker);

        void onSpeakerLongClicked(Speaker speaker);

        void onAddNewSpeakerClick();
    }

    public static class AddNewItemViewHolder extends RecyclerView.ViewHolder {

        public AddNewItemViewHolder(View view) {
            super(view);
        }
    }

    public static class SpeakerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_speaker_name) TextView speakerName;
        @BindView(R.id.text_serial_number) TextView serialNumber;

        public SpeakerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
