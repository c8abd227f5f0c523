/*
 * Maps a reply whose data holds a list of detailed station records and gives out the first record
 * through getFirstStation. The nested Station carries identity, state, tariff, blocking and expiry
 * times, address and coordinates, group membership and type info. It is a separate type from the
 * package-level Station and is not Parcelable.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

public class StationsInfo
{
  /**
   * Inside this file the simple name Station refers to this nested class, not the package-level
   * one, so the two cannot be swapped without converting fields.
   */
  public static class Station
  {
    /**
     * Wraps the single grace_period number, so the JSON object under the key of the same name
     * parses into it.
     */
    public static class GracePeriod
    {
      @Key public int grace_period;

      @Override
      public final String toString() {
        return "GracePeriod[grace_period=" + grace_period;
      }
    } //GracePeriod

    @Key public String id; //идентификатор станции
    @Key public String name; //название станции
    @Key public int state; //состояние станции
    @Key public String department; //отдел
    @Key public String country; //страна
    @Key public String description; //описание станции
    @Key public String street; //улица
    @Key public String room; //комната
    @Key public String city; //город
    @Key public String floor;
    @Key public double longitude; //долгота
    @Key public double latitude; //широта
    @Key public String organization; // Название организации
    @Key public String province;
    @Key public long block_begin_time;
    @Key public long block_end_time;
    @Key public long expires_time;
    @Key public String last_seen_addr; //последний известный адрес станции
    @Key public String tariff_id;
    @Key public String tariff_name;
    @Key public GracePeriod grace_period;
    @Key public String os_name; //название ОС
    @Key public List<Group> group_membership;
    @Key public String email;

    /**
     * Reuses StationTypeInfo, so a station parsed here carries the same type code and type list
     * that nextStationType works on.
     */
    @Key public StationTypeInfo station_type_info;

    @Key public int os_code;

    @Key public String parent_id; // идентификатор станции родителя
    @Key public String parent_name; // имя станции родителя


    @Override
    public final String toString()
    {
      return "Station [id=" + id + ", name=" + name + ", parent_id=" + parent_id + ", parent_name="
              + parent_name + ", state=" + state + ", tariff_id=" + tariff_id + ", tariff_name="
              + tariff_name + ", grace_period=" + grace_period + ", block_begin_time=" + block_begin_time
              + ", block_end_time=" + block_end_time + ", expires_time=" + expires_time
              + ", last_seen_addr=" + last_seen_addr + ", department=" + department + ", description="
              + description + ", country=" + country + ", street=" + street + ", room=" + room
              + ", city=" + city + ", floor=" + floor + ", longitude=" + longitude + ", latitude=" + latitude
              + ", organization=" + organization + ", province=" + province
              + ", email=" + email
              + ", group_membership=" + group_membership + ", os_code=" + os_code + ", os_name="
              + os_name + ", station_type_info=" + station_type_info + "]";
    }
  } //Station

  public static class Data
  {
    @Key List<Station> list;

    @Override
    public final String toString()
    {
      return "Data [list=" + list + "]";
    }
  } //Data

  @Key private Data data;

  /*------  Методы класса -----*/
  public final Station getFirstStation()
  {
    // Null when data or list is missing or the list is empty; only the first record is returned.
    if ((data != null) && (data.list != null) && !data.list.isEmpty())
      return data.list.get(0);
    else
      return null;
  }

  @Override
  public final String toString()
  {
    return "StationsInfo [data=" + data + "]";
  }

} //StationsInfo
