/*
 * Wraps a list of items so it can cross an Android Parcel. writeToParcel writes the list with
 * writeList. CREATOR calls the Parcel constructor, which reads the list back with JunkItem's class
 * loader so the elements can be rebuilt.
 */
package com.torteren.acce.boost.jfgsd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.torteren.acce.boost.jfgsd.model.JunkItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkItemNode implements Parcelable, Serializable {

    private List items = new ArrayList();

    public JunkItemNode() {

    }

    public JunkItemNode(final Parcel in) {
        // Replaces the empty list set by the field initializer. The loader has to resolve every
        // element type that writeList wrote.
        items = in.readArrayList(JunkItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeList(items);
    }

    public static final Parcelable.Creator<JunkItemNode> CREATOR = new Creator();

    static final class Creator implements Parcelable.Creator<JunkItemNode> {
        @Override
        public JunkItemNode createFromParcel(final Parcel in) {
            return new JunkItemNode(in);
        }

        @Override
        public JunkItemNode[] newArray(final int size) {
            return new JunkItemNode[size];
        }
    }
}
