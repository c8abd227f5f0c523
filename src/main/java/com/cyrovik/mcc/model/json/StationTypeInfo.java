/*
 * Holds a station's current type code together with the list of all available types, each a
 * StationType with a code, id and name. nextStationType maps the current code to the next one in a
 * 1, 2, 3 cycle, and setStationType stores a new code. This class and StationType are both
 * Parcelable; the outer one writes its code and then the list, which is rebuilt through
 * StationType.CREATOR.
 */
package com.cyrovik.mcc.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

public class StationTypeInfo implements Parcelable
{
  public static class StationType implements Parcelable
  {
    @Key public int station_type;
    @Key public String id;
    @Key public String name;

    /*------  Parcelable -----*/
    @Override
    public final int describeContents() {
      return 0;
    }

    public static final Creator<StationType> CREATOR = new Creator() {
      @Override
      public Object createFromParcel(Parcel parcel) {
        StationType obj = new StationType();
        obj.station_type = parcel.readInt();
        obj.id = parcel.readString();
        obj.name = parcel.readString();
        return obj;
      }

      @Override
      public Object[] newArray(int i) {
        return new StationType[i];
      }
    };

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
      parcel.writeInt(station_type);
      parcel.writeString(id);
      parcel.writeString(name);
    }

    @Override
    public final String toString()
    {
      return "StationType = [ " + "station_type =" + station_type + " id = " + id + "name =" + name + "]";
    }
  } //StationType

  /**
   * Starts as an empty list, so a reply without this key leaves it empty rather than null; the
   * Parcel constructor replaces it with whatever was written.
   */
  @Key public List<StationType> list = new ArrayList<StationType>(); //Массив всех возможных типов станции
  @Key private int station_type; //Тип станции

  /**
   * Declared because the Parcel constructor removes the implicit no-argument constructor, which
   * the JSON parser uses to create instances.
   */
  public StationTypeInfo()
  {
  }

  //Методы доступа к данным
  //Преобразует код типа станции: 1 -> 2, 2 -> 3, иначе 1
  public final int nextStationType()
  {
    if (station_type == 1) return 2;
    if (station_type == 2) return 3;
    return 1;
  }

  public final void setStationType(int station_type)
  {
    this.station_type = station_type;
  }

  /*------  Parcelable -----*/
  @Override
  public final int describeContents() {
    return 0;
  }

  /**
   * Reads the code and then the list, the same order in which writeToParcel writes them.
   */
  public StationTypeInfo(Parcel parcel)
  {
    this.station_type = parcel.readInt();
    this.list = parcel.createTypedArrayList(StationType.CREATOR);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(station_type);
    parcel.writeTypedList(list);
  }

  public static final Creator<StationTypeInfo> CREATOR = new Creator() {
    @Override
    public Object createFromParcel(Parcel parcel) {
      return new StationTypeInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
      return new StationTypeInfo[i];
    }
  };
}
