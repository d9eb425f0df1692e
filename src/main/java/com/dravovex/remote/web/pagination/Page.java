/*
 * Keeps its three fields final and writes them to a Parcel as location, item list and total, in
 * that order. The Parcel constructor reads them back in the same order, and CREATOR uses it to
 * rebuild pages.
 */
package com.dravovex.remote.web.pagination;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravovex.remote.integration.base.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paged listing: the items it holds, the total count of the whole listing and the
 * location it was loaded from. Parcelable, so screens can keep their loaded pages.
 */
public class Page<T extends Parcelable> implements Parcelable {

    private final Location location;
    private final List<T> items;
    private final int total;

    public Page(Location location, List<T> items, int total) {
        this.location = location;
        // The list is stored as passed, not copied, so the caller's later changes show through
        // getItems.
        this.items = items;
        this.total = total;
    }

    public Location getLocation() {
        return location;
    }

    public List<T> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in Page(Parcel); changing one without the
        // other misreads the parcel.
        dest.writeParcelable(location, flags);
        // writeList stores each item with its class name, which the reading side resolves through
        // the class loader it is given.
        dest.writeList(items);
        dest.writeInt(total);
    }

    @SuppressWarnings("unchecked")
    protected Page(Parcel in) {
        location = in.readParcelable(Location.class.getClassLoader());
        // Items are read into a new ArrayList, so a restored page always holds a mutable list,
        // whatever list type was written.
        items = new ArrayList<>();
        // Item classes are looked up with Page's class loader, so every item type must be loadable
        // from it.
        in.readList(items, Page.class.getClassLoader());
        total = in.readInt();
    }

    /**
     * CREATOR is raw-typed, so a restored Page carries no checked item type; the unchecked read
     * relies on the writer having stored items of T.
     */
    public static final Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel source) {
            return new Page(source);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
}
