/*
 * Holds a path with named parameters and an absolute flag, and can be written to and read from a
 * Parcel. Public code creates one only through fromPath, which gives a relative location with no
 * parameters; a parcel can carry parameters back in. toString replaces {name} placeholders with
 * the parameter values. equals and hashCode compare the raw path, the parameters and the flag, so
 * two locations that resolve to the same text can still differ.
 */
package com.dravovex.remote.integration.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

import com.annimon.stream.Objects;
import com.annimon.stream.Stream;

public final class Location implements Parcelable {
    static {
        fromPath("/null");
        fromPath("/settings");
    }

    private final String path;
    private final Map<String, String> params;
    private final boolean absolute;

    private Location(String path, boolean absolute) {
        this(path, new HashMap<>(), absolute);
    }

    private Location(String path, Map<String, String> params, boolean absolute) {
        this.path = Objects.requireNonNull(path);
        this.params = Objects.requireNonNull(params);
        this.absolute = absolute;
    }

    public static Location fromPath(String path) {
        return new Location(path, false);
    }

    /**
     * Applies each parameter to the path in turn, starting from the raw path; e.g. path
     * "/albums/{id}" with id=42 becomes "/albums/42". With no parameters the raw path comes back
     * unchanged.
     */
    private String resolvePath() {
        return Stream.of(params)
                .reduce(path,
                        (s, entry) -> substitute(s, entry)
                );
    }

    private static String substitute(String path, Map.Entry<String, String> entry) {
        // Every occurrence of the placeholder is replaced, and quoteReplacement makes any $ or
        // backslash in the value literal.
        return path.replaceAll("(\\{" + entry.getKey() + "})", Matcher.quoteReplacement(entry.getValue()));
    }

    public boolean isAbsolute() {
        return absolute;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Location.class != o.getClass()) return false;

        Location location = (Location) o;

        if (absolute != location.absolute) return false;
        // The null checks matter for parcel-built instances, because readString can return null
        // and that constructor does not call requireNonNull.
        if (path != null ? !path.equals(location.path) : location.path != null) return false;
        return params != null ? params.equals(location.params) : location.params == null;

    }

    @Override
    public int hashCode() {
        int result = 31 + (path != null ? path.hashCode() : 0);
        result = 31 * result + (params != null ? params.hashCode() : 0);
        result = 31 * result + (absolute ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Location [%s]", resolvePath());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the Parcel constructor: path, entry count, key/value pairs,
        // then the flag as one byte.
        dest.writeString(this.path);
        dest.writeInt(this.params.size());
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeByte(this.absolute ? (byte) 1 : (byte) 0);
    }

    protected Location(Parcel in) {
        this.path = in.readString();
        int paramsSize = in.readInt();
        this.params = new HashMap<>(paramsSize);
        for (int i = 0; i < paramsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.params.put(key, value);
        }
        this.absolute = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
