/*
 * Maps a reply whose stations arrive nested as data.stations.list and gives them out through
 * getStationList; Data also carries the error it inherits from ResponseData.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

public class GroupsStationsList extends ApiResponse
{
  /*------  Вложенные классы -----*/
  public static class Data extends ResponseData
  {
    public static class Stations
    {
      @Key List<Station> list;

      @Override
      public final String toString() {
        return "Stations [list=" + list + "]";
      }
    } //Stations
    @Key Stations stations;

    @Override
    public final String toString() {
      return "Data [stations=" + stations + ", error=" + error + "]";
    }

  } //Data

  @Key Data data;

  /**
   * Exposes the same Data object through the ResponseData type that the superclass method returns.
   */
  @Override
  public final ResponseData getResponseData()
  {
    return data;
  }

  /*-------  Методы доступа к данным -------*/
  public final List getStationList()
  {
    // Null when data or stations is absent; an empty list is returned as is.
    if ((data != null) && (data.stations != null))
      return data.stations.list;
    else
      return null;
  }
 @Override
  public final String toString() {
    return "GroupsStationsList [data=" + data + "]";
  }
}
