/*
 * Holds one entry of a newbies list as public fields filled by the Google HTTP client's JSON
 * parser through @Key, and carries it between Android components as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel walk the fields in the same fixed order, which is the only thing
 * tying each written value to its field.
 */
package com.cyrovik.mcc.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class NewbiesInfo implements Parcelable
{
  @Key public int state;
  @Key public String id;
  @Key public String name; //имя станции
  @Key public String address; //адрес станции
  @Key public int onconnect;
  @Key public String os_name; //название ОС
  @Key public int os_code;
  @Key public long created_time;
  @Key public String admin;
  @Key public String admin_address;
  @Key public String parent_id;
  @Key public String parent_name;
  @Key public String server;
  @Key public String tariff_id;
  @Key public String tariff_name;

  /*------  Parcelable -----*/
  @Override
  public final int describeContents() {
    // Zero because no field holds a file descriptor.
    return 0;
  }

  /**
   * Reads int state, three strings, int onconnect, os_name, int os_code, long created_time, then
   * seven strings; each read must match the type written at that position, or every later field is
   * read from a shifted position.
   */
  public static final Creator<NewbiesInfo> CREATOR = new Creator() {
    @Override
    public Object createFromParcel(Parcel parcel) {
      NewbiesInfo obj = new NewbiesInfo();
      obj.state = parcel.readInt();
      obj.id = parcel.readString();
      obj.name = parcel.readString();
      obj.address = parcel.readString();
      obj.onconnect = parcel.readInt();
      obj.os_name = parcel.readString();
      obj.os_code = parcel.readInt();
      obj.created_time = parcel.readLong();
      obj.admin = parcel.readString();
      obj.admin_address = parcel.readString();
      obj.parent_id = parcel.readString();
      obj.parent_name = parcel.readString();
      obj.server = parcel.readString();
      obj.tariff_id = parcel.readString();
      obj.tariff_name = parcel.readString();
      return obj;
    }

    @Override
    public Object[] newArray(int i) {
      return new NewbiesInfo[i];
    }
  };

  /**
   * The flags argument is not used, since every field is a primitive or a String.
   */
  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(state);
    parcel.writeString(id);
    parcel.writeString(name);
    parcel.writeString(address);
    parcel.writeInt(onconnect);
    parcel.writeString(os_name);
    parcel.writeInt(os_code);
    parcel.writeLong(created_time);
    parcel.writeString(admin);
    parcel.writeString(admin_address);
    parcel.writeString(parent_id);
    parcel.writeString(parent_name);
    parcel.writeString(server);
    parcel.writeString(tariff_id);
    parcel.writeString(tariff_name);
  }

  /**
   * Prints fields in a different order from the parcel, with server last; this order affects only
   * display.
   */
  @Override
  public final String toString ()
  {
    return "NewbiesInfo ["
            + "state=" + state
            + ", id=" + id
            + ", name=" + name
            + ", address=" + address
            + ", onconnect=" + onconnect
            + ", os_name=" + os_name
            + " ,os_code=" + os_code
            + " ," + "created_time" + created_time
            + " ,admin =" + admin
            + " ,admin_address=" + admin_address
            + " , parent_id =" + parent_id
            + " ,parent_name = " + parent_name
            + " , tariff_id =" + tariff_id
            + " ,tariff_name = " + tariff_name
            + " ,server" + server
            + "]";
  }
}
