/*
 * Holds one entry of the tariffs list in a SearchResult reply, parsed from JSON, and makes it a
 * Parcelable so it can be passed between Android components. writeToParcel and createFromParcel
 * move the seven fields in one fixed order. The two must match exactly, or later reads land on the
 * wrong field.
 */
package com.cyrovik.mcc.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class Tariff implements Parcelable
{
// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final String toString()
    {
        return "Group [stations=" + stations + " name=" + name + ",id=" + id + ", child_groups=" + child_groups
                + ", parent_id=" + parent_id + ", description=" + description + ", parent_name=" + parent_name + "]";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        // The parcel order is stations, name, id, child_groups, parent_id, parent_name,
        // description. It differs from the declaration order, and createFromParcel follows this
        // list, not the declarations.
        dest.writeInt(stations);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeInt(child_groups);
        dest.writeString(parent_id);
        dest.writeString(parent_name);
        dest.writeString(description);

    }// writeToParcel()

// -------------------------- STATIC METHODS --------------------------

    public static final Parcelable.Creator<Tariff> CREATOR = new Parcelable.Creator()
    {

        @Override
        public final Object createFromParcel(Parcel source)
        {
            // The int constructor does nothing, so the public fields are then set one by one.
            Tariff obj = new Tariff(0);
            obj.stations = source.readInt();
            obj.name = source.readString();
            obj.id = source.readString();
            obj.child_groups = source.readInt();
            obj.parent_id = source.readString();
            obj.parent_name = source.readString();
            obj.description = source.readString();

            return obj;
        }//createFromParcel()

        @Override
        public final Object[] newArray(int size)
        {
            return new Tariff[size];
        }

    };

// --------------------------- JSON FIELDS ---------------------------

    @Key
    public int stations;
    @Key
    public int child_groups;
    @Key
    public String name;
    @Key
    public String id;
    @Key
    public String parent_id;
    @Key
    public String description;
    @Key
    public String parent_name;

    public Tariff() {}

    // Constructor used by CREATOR
    public Tariff(int i) {}

}
