/*
 * Immutable, parcelable snapshot of a ContentDirectory container's title, id, album art and child
 * count, so a folder entry can be shown and passed between components without the jupnp object.
 * The Container constructor copies the values once. The Parcel constructor and writeToParcel
 * rebuild and save them field by field.
 */
package com.dravovex.remote.integration.remotelibrary.upnp;

import android.os.Parcel;
import android.os.Parcelable;

import org.jupnp.support.model.container.Container;

public class ContainerWrapper implements Parcelable {

    private final String albumArtUri;
    private final String title;
    private final String containerId;
    private final int childCount;

    public ContainerWrapper(Container container) {
        // Empty string when the container has no album art property.
        albumArtUri = CdsUtils.getPropertyValue("albumArtURI", container);
        title = container.getTitle();
        containerId = container.getId();
        Integer cc = container.getChildCount();
        // Child count is optional in DIDL, so 0 stands for unknown.
        childCount = cc != null ? cc : 0;
    }

    public String getAlbumArtUri() {
        return albumArtUri;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the order writeToParcel writes; changing one side alone would shift every later
     * field.
     */
    private ContainerWrapper(Parcel in) {
        albumArtUri = in.readString();
        title = in.readString();
        containerId = in.readString();
        childCount = in.readInt();
    }

    public static final Parcelable.Creator<ContainerWrapper> CREATOR =
            new Parcelable.Creator<ContainerWrapper>() {
                @Override
                public ContainerWrapper createFromParcel(Parcel in) {
                    return new ContainerWrapper(in);
                }

                @Override
                public ContainerWrapper[] newArray(int size) {
                    return new ContainerWrapper[size];
                }
            };

    /**
     * Written in the same field order that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumArtUri);
        dest.writeString(title);
        dest.writeString(containerId);
        dest.writeInt(childCount);
    }
}
