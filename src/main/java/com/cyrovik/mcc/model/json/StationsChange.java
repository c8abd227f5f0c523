/*
 * Maps a reply to a station change with a boolean status in head and the station id in data, and
 * exposes the status.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

public class StationsChange
{
  /*------  Вложенные классы -----*/
  public static class Head
  {
    @Key boolean status;

    @Override
    public final String toString ()
    {
      return "Head [status=" + status + "]";
    }
  } //Head

  public static class Data
  {
    @Key String id;

    @Override
    public final String toString()
    {
      return "Data [id=" + id + "]";
    }
  }

  /*------  Данные класса -----*/
  @Key Data data;
  @Key Head head;

  /*------  Методы доступа к данным -----*/
  public final Boolean getStatus()
  {
    // Null when the reply had no head; false when head came without status, as the primitive
    // default.
    return head != null ? head.status : null;
  }

  @Override
  public final String toString() {
    return "GroupsChange [head=" + head + ", data=" + data + "]";
  }

} //StationsChange
