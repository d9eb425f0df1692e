/*
 * Lists UPnP devices by friendly name, with the model name on a second line when the device
 * reports model details. A tap passes the Device to an optional listener. Rows come from the base
 * class's owned item list, and stable ids are derived from each device's UDN.
 */
package com.dravovex.remote.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.ModelDetails;

/**
 * This class implements the {@link RecyclerView.Adapter} for CDS devices list.
 */
@Deprecated
public class CdsDeviceAdapter extends BaseRecyclerAdapter<Device, CdsDeviceAdapter.ViewHolder> {

    private OnItemClickListener itemClickListener;

    public CdsDeviceAdapter(Context context) {
        super(context);
        // RecyclerView only allows stable ids to be switched on before the adapter has observers,
        // which is why this is set in the constructor. getItemId below supplies the ids.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash code of the device's UDN, widened from int to long. A device
        // therefore keeps the same id across replaceItems calls as long as its UDN is unchanged.
        return items.get(position).getIdentity().getUdn().hashCode();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DeviceDetails details = items.get(position).getDetails();
        holder.mTextDeviceName.setText(details.getFriendlyName());
        ModelDetails modelDetails = details.getModelDetails();
        // Devices without model details hide the second line. The visible branch restores it on
        // holders reused from such a row.
        if (modelDetails != null) {
            holder.mTextDeviceSecondaryName.setText(modelDetails.getModelName());
            holder.mTextDeviceSecondaryName.setVisibility(View.VISIBLE);
        } else {
            holder.mTextDeviceSecondaryName.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener!= null) {
                    // Resolves the device from the holder's current adapter position at click
                    // time, not from the position it was bound with.
                    itemClickListener.onDeviceClick(items.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cds_device, parent, false);
        // Disables motion event splitting on the list, so one multi-finger touch is not split
        // between two device rows.
        parent.setMotionEventSplittingEnabled(false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_device_name)
        TextView mTextDeviceName;

        @BindView(R.id.text_device_secondary_name)
        TextView mTextDeviceSecondaryName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onDeviceClick(Device device);
    }
}
