/*
 * Represents a playlist by id, name, cover, order number, modification time, track ids and an
 * optional uri. It supplies a title and a track-count subtitle through
 * IOptionsMenuParcelableSource. The id 42 marks the favorites playlist: createFavorites sets it
 * and isFavorites tests it. toContentValues writes a row, and writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.dravovex.remote.domain;

import android.content.ContentValues;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.support.optionsmenu.IOptionsMenuParcelableSource;

import java.util.ArrayList;
import java.util.List;

public class Playlist implements IOptionsMenuParcelableSource {
    private long id;
    private String name;
    private String cover;
    private int orderNum;
    private long modifiedTime;
    private final List<Long> trackIds;
    private String uri;

    /**
     * The name comes from the text_favorites string resource in the application context, and the
     * track list starts empty.
     */
    public static Playlist createFavorites() {
        final Playlist result = new Playlist();
        // 42 is the reserved id of the favorites playlist
        result.setId(42L);
        result.setName(KefRemoteApplication.getAppContext().getString(R.string.text_favorites));
        return result;
    }

    /**
     * The track-id count both picks the plural_tracks form and fills in the number. For example, 3
     * track ids select the form for 3 and show 3.
     */
    @Override
    public String getSubtitle() {
        final int totalTracks = trackIds.size();
        final Resources resources = KefRemoteApplication.getAppContext().getResources();
        return resources.getQuantityString(R.plurals.plural_tracks, totalTracks, totalTracks);
    }

    public String getCover() {
        return cover;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean hasUri() {
        return uri != null;
    }

    @Override
    public String getTitle() {
        return name;
    }

    /**
     * Compares id and name only, ignoring cover, order, tracks and uri. hashCode uses the same two
     * fields, so equal playlists hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Playlist playlist = (Playlist) o;

        return id == playlist.id && (name != null ? name.equals(playlist.name) : playlist.name == null);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public boolean isFavorites() {
        return id == 42L;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public Playlist() {
        this.trackIds = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "Playlist{" +
                "mId=" + id +
                ", mName='" + name + '\'' +
                ", mCover='" + cover + '\'' +
                ", mOrderNum=" + orderNum +
                ", mTrackIds=" + trackIds +
                ", mUri=" + uri +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.cover);
        dest.writeInt(this.orderNum);
        dest.writeLong(this.modifiedTime);
        dest.writeList(this.trackIds);
        dest.writeString(this.uri);
    }

    /**
     * trackIds is final, so it is created here before readList fills it in the order it was
     * written.
     */
    protected Playlist(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.cover = in.readString();
        this.orderNum = in.readInt();
        this.modifiedTime = in.readLong();
        this.trackIds = new ArrayList<>();
        in.readList(this.trackIds, List.class.getClassLoader());
        this.uri = in.readString();
    }

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel source) {
            return new Playlist(source);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    /**
     * Writes only the name, order number, cover and uri. The id, modification time and track ids
     * are not included.
     */
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("orderNum", orderNum);
        values.put("cover", cover);
        values.put("uri", uri);

        return values;
    }

    /**
     * Also treats a null list as empty.
     */
    public boolean hasNoTracks() {
        return trackIds == null || trackIds.isEmpty();
    }
}
