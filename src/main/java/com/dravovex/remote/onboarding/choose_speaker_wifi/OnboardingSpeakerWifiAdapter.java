/*
 * Lists speaker SSIDs in a RecyclerView and marks the selected one. It edits the list it was given
 * in place: setSsids replaces the list's contents, setSelectedSsid records the choice, and both
 * redraw every row. A row tap reports that row's SSID to the listener, and the fragment's listener
 * calls setSelectedSsid back.
 */
package com.dravovex.remote.onboarding.choose_speaker_wifi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;

import java.util.List;

public class OnboardingSpeakerWifiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final LayoutInflater inflater;
    /**
     * The caller's list, not a copy; setSsids clears and refills this same object.
     */
    private final List<String> speakers;
    private OnSpeakerWifiClickListener listener;

    private String selectedSsid;

    public OnboardingSpeakerWifiAdapter(Context context, List<String> speakers, OnSpeakerWifiClickListener listener) {
        this.speakers = speakers;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setSsids(List<String> ssids) {
        speakers.clear();
        speakers.addAll(ssids);
        notifyDataSetChanged();
    }

    public void setSelectedSsid(String selectedSsid) {
        this.selectedSsid = selectedSsid;
        notifyDataSetChanged();
    }

    public interface OnSpeakerWifiClickListener {
        void onSpeakerSelected(String ssid);
    }

    @Override
    public int getItemCount() {
        return speakers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String speakerName = speakers.get(position);

        bindSsidItem((SsidViewHolder) holder, speakerName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_onboarding_speaker_wifi_list_item, parent, false);
        // Turns off split touches on the parent so two rows cannot be tapped at once.
        parent.setMotionEventSplittingEnabled(false);
        return new SsidViewHolder(view);
    }

    private void bindSsidItem(SsidViewHolder holder, String speakerName) {
        holder.mSpeakerName.setText(speakerName);

        // Example: with rows Net-A and Net-B and Net-B selected, only the second row shows
        // image_done_blue; rows with equal names all get the mark, and no row matches while
        // selectedSsid is null.
        if (speakerName.equals(selectedSsid)) {
            holder.mImageViewOk.setBackgroundResource(R.drawable.image_done_blue);
        } else {
            holder.mImageViewOk.setBackground(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the bound position can be stale;
                // NO_POSITION means the row is being removed or the data was just reset, so the
                // tap is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onSpeakerSelected(speakers.get(adapterPosition));
            }
        });
    }

    public static class SsidViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.text_speaker_name)
        TextView mSpeakerName;

        @BindView(R.id.image_right_ok)
        ImageView mImageViewOk;

        public SsidViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
