/*
 * Describes one component entry parsed from JSON and lets it be passed between Android components
 * as a Parcelable, as entries in Group and StationsRunningComponents lists.
 */
package com.cyrovik.mcc.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class Component implements Parcelable {
    @Override
    public final String toString() {
        return "Component [status=" + status + ", name=" + name + ", code=" + code + ", path= " + path + "]";
    }

    @Key
    public int status;
    @Key
    public String name;
    @Key
    public int code;
    @Key
    public String path;

    public Component() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order status, name, code, path, and createFromParcel reads
        // them back in that same order; a change here must be mirrored there or values land in the
        // wrong fields.
        dest.writeInt(status);
        dest.writeString(name);
        dest.writeInt(code);
        dest.writeString(path);
    }

    public static final Parcelable.Creator<Component> CREATOR = new Parcelable.Creator<>() {
        public Component createFromParcel(Parcel in) {
            Component cm = new Component();
            cm.status = in.readInt();
            cm.name = in.readString();
            cm.code = in.readInt();
            cm.path = in.readString();
            return cm;
        }

        public Component[] newArray(int size) {
            return new Component[size];
        }
    };

}
