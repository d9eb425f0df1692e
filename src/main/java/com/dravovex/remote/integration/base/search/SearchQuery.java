/*
 * Holds an immutable search text and SearchType and makes them Parcelable. The type is written as
 * its enum ordinal, with -1 marking null, and the constructor that takes a Parcel reads the fields
 * back in the same order, text first and then type.
 */
package com.dravovex.remote.integration.base.search;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchQuery implements Parcelable {

    private final String text;
    private final SearchType type;

    public SearchQuery(String text, SearchType type) {
        this.text = text;
        this.type = type;
    }

    public SearchType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        // Example: ALBUMS has ordinal 1 and is written as 1, while a null type is written as -1.
        // Reordering the SearchType constants would change how values already in a parcel are read
        // back.
        dest.writeInt(type == null?-1:type.ordinal());
    }

    protected SearchQuery(Parcel in) {
        text = in.readString();
        int tmpType = in.readInt();
        // The values must be read in the order writeToParcel wrote them; an ordinal outside the
        // enum's range throws ArrayIndexOutOfBoundsException.
        type = tmpType == -1 ? null : SearchType.values()[tmpType];
    }

    public static final Creator<SearchQuery> CREATOR = new Creator<SearchQuery>() {
        @Override
        public SearchQuery createFromParcel(Parcel source) {
            return new SearchQuery(source);
        }

        @Override
        public SearchQuery[] newArray(int size) {
            return new SearchQuery[size];
        }
    };
}
