/*
 * Maps a reply whose data holds a list of entries, each naming a group the components are
 * inherited from and listing those components. Both getters look only at the first entry of that
 * list.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

public class StationsComponents
{
  /*-------  Вложенные классы -------*/
  public static class Data
  {
    public static class InheritedComponents
    {
      @Key String inherited_group_name;
      @Key String inherited_group_id;
      @Key List<Component> components;

      @Override
      public final String toString() {
        return "Components [inherited_group_name=" + inherited_group_name
                + ", inherited_group_id=" + inherited_group_id
                + ", components=" + components + "]";
      }
    } //InheritedComponents

    @Key List<InheritedComponents> list;

    @Override
    public final String toString()
    {
      return "Data [list=" + list + "]";
    }
  } //Data


  @Key private Data data;

  //Методы доступа к данным
  public final List getComponents()
  {
    // Null when data or list is missing or the list is empty; entries after the first are ignored,
    // and the first entry's components may itself be null.
    if ((data != null) && (data.list != null) && !data.list.isEmpty())
      return data.list.get(0).components;
    else
      return null;
  }

  public final String getInheritedGroupName()
  {
    if ((data != null) && (data.list != null) && !data.list.isEmpty())
      return data.list.get(0).inherited_group_name;
    else
      return null;
  }

  @Override
  public final String toString()
  {
    return "StationsComponents [data=" + data + "]";
  }

} //StationsComponents
