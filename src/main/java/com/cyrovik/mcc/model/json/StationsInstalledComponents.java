/*
 * Maps a reply whose data holds a list of wrappers, each with a components list, and gives out the
 * components of the first wrapper.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

public class StationsInstalledComponents
{
  /*------  Вложенные классы -----*/
  public static class Data
  {
    public static class Components
    {
      @Key List<Component> components;

      @Override
      public final String toString() {
        return "Components [components=" + components + "]";
      }
    } //Components

    @Key List<Components> list;

    @Override
    public final String toString()
    {
      return "Data [list=" + list + "]";
    }
  } //Data


  @Key private Data data;

  /*------  Методы класса -----*/
  public final List getComponents()
  {
    // Null when data or list is missing or empty; the first wrapper's own components list may also
    // be null.
    if ((data != null) && (data.list != null) && !data.list.isEmpty())
      return data.list.get(0).components;
    else
      return null;
  }

  @Override
  public final String toString()
  {
    return "StationsInstalledComponents [data=" + data + "]";
  }

} //StationsInstalledComponents
