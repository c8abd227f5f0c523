/*
 * Holds one station as public fields filled by the Google HTTP client's JSON parser via @Key and
 * passes it between Android components as a Parcelable, including its nested StationTypeInfo. The
 * parcel order, state then id rather than the declaration order, is shared by writeToParcel and
 * CREATOR and must match on both sides.
 */
package com.cyrovik.mcc.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class Station implements Parcelable
{
  @Key public int state; //состояние станции
  @Key public String name; //имя станции
  @Key public String last_seen_addr; //последний известный адрес станции
  @Key public int onconnect;
  @Key public String os_name; //название ОС
  @Key public StationTypeInfo station_type_info; //тип станции и список всех типов станции
  @Key public String id;

  /*------  Parcelable -----*/
  @Override
  public final int describeContents() {
    return 0;
  }

  public static final Creator<Station> CREATOR = new Creator() {
    @Override
    public Object createFromParcel(Parcel parcel) {
      Station obj = new Station();
      obj.state = parcel.readInt();
      obj.id = parcel.readString();
      obj.name = parcel.readString();
      obj.last_seen_addr = parcel.readString();
      obj.onconnect = parcel.readInt();
      obj.os_name = parcel.readString();

      // readParcelable needs a class loader to find the CREATOR of StationTypeInfo from the class
      // name that writeParcelable stored; a null station_type_info comes back as null.
      ClassLoader loader = StationTypeInfo.class.getClassLoader();
      obj.station_type_info = parcel.readParcelable(loader);
      return obj;
    }

    @Override
    public Object[] newArray(int i) {
      return new Station[i];
    }
  };

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(state);
    parcel.writeString(id);
    parcel.writeString(name);
    parcel.writeString(last_seen_addr);
    parcel.writeInt(onconnect);
    parcel.writeString(os_name);
    // Written last, so the nested object's own fields follow the six flat ones.
    parcel.writeParcelable(station_type_info, i);
  }

  @Override
  public final String toString ()
  {
    return "Station [state=" + state + ", id=" + id + ", name=" + name
            + ", last_seen_addr=" + last_seen_addr + ", onconnect=" + onconnect
            + ", os_name=" + os_name + ", station_type_info=" + station_type_info
            + "]";
  }

} //Station
