/*
 * Holds one postal and map address as public fields that the Google HTTP client's JSON parser
 * fills by their @Key names, and lets it travel between Android components as a Parcelable.
 * writeToParcel writes the fields in one fixed order and CREATOR reads them back in that same
 * order, so the two must change together.
 */
package com.cyrovik.mcc.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class Address implements Parcelable
{
  //структура, в которой помещаются данные об адресе
  @Key public String department; //отдел компании
  @Key public String country; //страна
  @Key public String street; //улица
  @Key public String room; //комната
  @Key public String city; //город
  @Key public String floor;
  @Key public double longitude; //долгота
  @Key public double latitude; //широта
  @Key public String organization; //организация компании
  @Key public String province;


  /*------  Parcelable -----*/
  @Override
  public final int describeContents() {
    return 0;
  }

  /**
   * A Parcel keeps no field names, so each read must match the type and position of the write in
   * writeToParcel; reordering only one side would put values into the wrong fields.
   */
  public static final Creator<Address> CREATOR = new Creator() {
    @Override
    public Object createFromParcel(Parcel parcel) {
      Address obj = new Address();
      obj.department = parcel.readString();
      obj.country = parcel.readString();
      obj.street = parcel.readString();
      obj.room = parcel.readString();
      obj.city = parcel.readString();
      obj.floor = parcel.readString();
      // Coordinates are fractional degrees, written and read with writeDouble and readDouble.
      obj.longitude = parcel.readDouble();
      obj.latitude = parcel.readDouble();
      obj.organization = parcel.readString();
      obj.province = parcel.readString();
      return obj;
    }

    @Override
    public Object[] newArray(int i) {
      return new Address[i];
    }
  };

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(department);
    parcel.writeString(country);
    parcel.writeString(street);
    parcel.writeString(room);
    parcel.writeString(city);
    parcel.writeString(floor);
    parcel.writeDouble(longitude);
    parcel.writeDouble(latitude);
    parcel.writeString(organization);
    parcel.writeString(province);
  }
} //Address
