/*
 * Parcelable and serializable wrapper around a raw list meant for JunkItem entries. writeToParcel
 * stores the whole list with writeList, and the Parcel constructor reads it back with
 * readArrayList using JunkItem's class loader so the parceled elements can be rebuilt.
 */
package com.ralrobex.funnyplay.gp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkItemNode implements Parcelable, Serializable{

    /**
     * Field initializers run before this body, so the default empty list is created first and then
     * replaced by the list read from the parcel.
     */
    public JunkItemNode(Parcel source){
        items = source.readArrayList(JunkItem.class.getClassLoader());
    }
    public JunkItemNode(){
        ;
    }

    private List items = new ArrayList();
    public static final Parcelable.Creator CREATOR = new JunkItemNodeCreator();

    static final class JunkItemNodeCreator implements Parcelable.Creator {

        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public final JunkItemNode readFromParcel(Parcel source) {
            return new JunkItemNode(source);
        }
        public final JunkItemNode[] createArray(int size) {
            return new JunkItemNode[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(items);

    }
}
