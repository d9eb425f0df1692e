/*
 * Parcelable list entry that heads one search category and holds its container type, title and
 * result count. writeToParcel writes type, title and count in that order, and the Parcel
 * constructor reads them back in the same order. The type is encoded by its ordinal.
 */
package com.dravovex.remote.integration.base.adapter.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.remote.integration.base.ContainerType;

public class MusicServiceSearchCategoryHeader implements MusicServiceListItem
{
    private final ContainerType containerType;

    private final String title;
    /**
     * Total number of results in the category, as passed in by the creator; it is parcelled but
     * has no getter.
     */
    private final long count;

    public MusicServiceSearchCategoryHeader(ContainerType containerType, String title, long count)
    {
        this.containerType = containerType;
        this.title = title;
        this.count = count;
    }


    @Override
    public ContainerType getContainerType()
    {
        return containerType;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The type is stored as its ordinal, with -1 meaning null; e.g. TRACK writes 5. Reordering
        // the ContainerType constants changes how parcels that were already written decode.
        dest.writeInt(this.containerType == null ? -1 : this.containerType.ordinal());
        dest.writeString(this.title);
        dest.writeLong(this.count);
    }

    protected MusicServiceSearchCategoryHeader(Parcel in)
    {
        int tmpContainerType = in.readInt();
        // -1 restores null; any other value indexes values(), so an out-of-range number throws
        // ArrayIndexOutOfBoundsException.
        this.containerType = tmpContainerType == -1 ? null : ContainerType.values()[tmpContainerType];
        this.title = in.readString();
        this.count = in.readLong();
    }

    public static final Parcelable.Creator<MusicServiceSearchCategoryHeader> CREATOR =
            new Parcelable.Creator<MusicServiceSearchCategoryHeader>() {
                @Override
                public MusicServiceSearchCategoryHeader createFromParcel(Parcel source)
                {
                    return new MusicServiceSearchCategoryHeader(source);
                }

                @Override
                public MusicServiceSearchCategoryHeader[] newArray(int size)
                {
                    return new MusicServiceSearchCategoryHeader[size];
                }
            };
    public void setOnClickListener(View.OnClickListener listener)
    {

    }


    static class ViewHolder extends RecyclerView.ViewHolder
    {

        protected ViewHolder(View itemView)
        {
            super(itemView);
        }
    }
}
