/*
 * Immutable record of one junk entry (package name, label, path and size text) that can travel in
 * a Parcel or through Java serialization. writeToParcel writes the four strings as packageName,
 * label, path, size, and the nested creator reads them back in that order before calling the
 * constructor. The two orders must match, because a Parcel stores values by position, not by name.
 */
package com.ralrobex.funnyplay.gp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class JunkItem implements Parcelable,Serializable{
    private String packageName;
    private String size;
    private String label;
    private String path;

    /**
     * Parameter order differs from field declaration order; size comes last here and in the
     * parcel.
     */
    public JunkItem(String packageName,String label,String path,String size) {
        this.packageName = packageName;
        this.label = label;
        this.path = path;
        this.size = size;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(label);
        dest.writeString(path);
        dest.writeString(size);
    }

    /**
     * The Android framework looks up this static field by the name CREATOR when it rebuilds the
     * object from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new JunkItemCreator();

    final static class JunkItemCreator implements Parcelable.Creator {

        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public final JunkItem readFromParcel(Parcel source) {
            String packageName = source.readString();
            String label = source.readString();
            String path = source.readString();
            String size = source.readString();
            return new JunkItem(packageName,label,path,size);
        }

        public final JunkItem[] createArray(int size) {
            return new JunkItem[size];
        }

    }
}
