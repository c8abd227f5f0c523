/*
 * Describes a group parsed from JSON, with its nested component list, and lets it travel as a
 * Parcelable. writeToParcel and createFromParcel must keep the same field order. The nested
 * GroupComponents is flattened into two strings followed by a typed list of Component.
 */
package com.cyrovik.mcc.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

public class Group implements Parcelable {
    public Group() {
        // Gives a freshly constructed Group an empty components holder, with an empty list, before
        // any JSON or parcel data is applied.
        components = new GroupComponents();
    }

    @Key
    public String description;
    @Key
    public GroupComponents components;
    @Key
    public int stations;
    @Key
    public boolean custom_tariff;
    @Key
    public int type;
    @Key
    public String name;
    @Key
    public String id;
    @Key
    public int child_groups;
    @Key
    public String parent_group_id;

    @Override
    public final String toString() {
        return "Group [stations=" + stations + ", type=" + type + ", name=" + name + ",id=" + id + ", child_groups=" + child_groups + ", parent_group_id=" + parent_group_id + ", custom_tariff=" + custom_tariff +
                ", description=" + description + ", components=" + components + "]";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stations);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeInt(child_groups);
        dest.writeString(parent_group_id);
        dest.writeString(description);

        // The nested holder is written inline after description: two strings, then the list
        // through writeTypedList, which calls each Component's writeToParcel.
        dest.writeString(components.inherited_group_id);
        dest.writeString(components.inherited_group_name);
        dest.writeTypedList(components.list);
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<>() {
        public Group createFromParcel(Parcel in) {
            Group gm = new Group();
            gm.stations = in.readInt();
            gm.type = in.readInt();
            gm.name = in.readString();
            gm.id = in.readString();
            gm.child_groups = in.readInt();
            gm.parent_group_id = in.readString();
            gm.description = in.readString();

            // A new holder whose field initializer supplies the empty list that readTypedList
            // fills using Component.CREATOR; the reads follow the write order exactly.
            gm.components = new GroupComponents();
            gm.components.inherited_group_id = in.readString();
            gm.components.inherited_group_name = in.readString();
            in.readTypedList(gm.components.list, Component.CREATOR);

            return gm;
        }

        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public static class GroupComponents {
        @Override
        public final String toString() {
            return "Components [inherited_group_name=" + inherited_group_name + ", inherited_group_id=" + inherited_group_id + ", list=" + list + "]";
        }

        @Key
        public String inherited_group_name;
        @Key
        public String inherited_group_id;
        /**
         * Initialized so the list is non-null before parsing or parcel reading fills it.
         */
        @Key
        public List<Component> list = new ArrayList<>();
    }
}
