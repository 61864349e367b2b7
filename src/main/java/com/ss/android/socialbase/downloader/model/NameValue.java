/*
 * Holds an immutable name and value string pair that can be sent through a Parcel and sorted by
 * name. writeToParcel writes the name then the value, and the Parcel constructor reads them back
 * in that same order. Ordering looks only at the name, while equals and hashCode use both fields,
 * so two pairs with the same name and different values compare as 0 yet are not equal.
 */
package com.ss.android.socialbase.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.common.decrypt_string;

/**
 * immutable
 */
public class NameValue implements Parcelable, Comparable {
    private final String name;
    private final String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The read order must match writeToParcel, or name and value come back swapped.
     */
    protected NameValue(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    public static final Creator<NameValue> CREATOR = new Creator<NameValue>() {
        @Override
        public NameValue createFromParcel(Parcel in) {
            return new NameValue(in);
        }

        @Override
        public NameValue[] newArray(int size) {
            return new NameValue[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int compareTo(Object o) {
        // Names that match, including both null, give 0; a null name sorts before any other. The
        // String result is clamped to -1, 0 or 1, so "a" against "c" gives -2 from
        // String.compareTo and returns -1.
        if (o instanceof NameValue) {
            if (TextUtils.equals(name, ((NameValue) o).getName())) {
                return 0;
            }

            if (name == null) {
                return -1;
            }
            if (((NameValue) o).getName() == null) {
                return 1;
            }

            int compare = name.compareTo(((NameValue) o).getName());
            if (compare > 0) {
                return 1;
            } else if (compare < 0) {
                return -1;
            }
            return 0;
        }
        // 其它类型，认为恒大
        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        // The getClass check means an instance of a subclass never equals a plain NameValue.
        if (obj == null || getClass() != obj.getClass()) return false;

        NameValue nv = (NameValue) obj;
        return TextUtils.equals(name, nv.name)
                && TextUtils.equals(value, nv.value);
    }

    @Override
    public int hashCode() {
        // A null field hashes as 0, matching equals, where TextUtils.equals treats two nulls as
        // equal.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The text is built from fixed pieces around the name and value, with the value closed by
        // "'}".
        return decrypt_string.decrypt(new int[]{18623, 247, 203, 203, 207, 247, 218, 222, 219, 218, 205, 196, 209, 222, 210, 218, 130, 152})
                + name + "'" + decrypt_string.decrypt(new int[]{32627, 95, 83, 5, 18, 31, 6, 22, 78, 84})
                + value + "'}";
    }
}
