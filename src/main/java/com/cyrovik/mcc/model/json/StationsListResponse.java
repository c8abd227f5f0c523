package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * Reply of stations/list-by-state.ds: the stations of the requested state in data.stations.list.
 */
public class StationsListResponse extends ApiResponse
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

  @Override
  public final ResponseData getResponseData()
  {
    return data;
  }

  /*-------  Методы доступа к данным -------*/
  public final ErrorDetails getError()
  {
    // Null when data is missing or carries no error.
    return data != null ? data.error : null;
  }

  /**
   * The list holds only the requested state, so each getter returns the same list.
   */
  private List<Station> getStations()
  {
    // Null means nothing was parsed, and callers must tell this apart from an empty list.
    return (data != null && data.stations != null) ? data.stations.list : null;
  }

  /**
   * Returns the list for whichever state was requested, so it holds online stations only when the
   * online state was asked for.
   */
  public final List<Station> getOnlineStations()
  {
    return getStations();
  }

  public final List<Station> getOfflineStations()
  {
    return getStations();
  }

  public final List<Station> getNewbieStations()
  {
    return getStations();
  }

  @Override
  public final String toString() {
    return "StationsListResponse [data=" + data + "]";
  }
}
