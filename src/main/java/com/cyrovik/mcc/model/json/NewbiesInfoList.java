/*
 * Maps a reply whose data object holds a list of NewbiesInfo entries and gives that list out
 * through getNewbiesInfoList.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * Error details come through getResponseData from Data, a ResponseData.
 */
public class NewbiesInfoList extends ApiResponse
{
  /*------  Вложенные классы -----*/
  public static class Data extends ResponseData
  {
    @Key List<NewbiesInfo> list;

    @Override
    public final String toString()
    {
      return "Data [newbiesInfo list=" + list + ", error=" + error + "]";
    }
  } //Data

  @Key Data data;

  @Override
  public final ResponseData getResponseData()
  {
    return data;
  }

  /*------  Методы класса -----*/
  public final List getNewbiesInfoList()
  {
    // Null when data or its list is missing; an empty list comes back as is, so null and empty
    // mean different things to callers.
    if ((data != null) && (data.list != null))
      return data.list;
    else
      return null;
  }

  @Override
  public final String toString()
  {
    return "NewbiesInfoList [data=" + data + "]";
  }

} //NewbiesInfoList
