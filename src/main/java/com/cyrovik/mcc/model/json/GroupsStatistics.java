/*
 * Maps a statistics reply where data holds a reporting period plus two parallel collections,
 * groups and stations, each a list of Statistics entries with an infections counter object and a
 * free-form viruses object. getInfections and getVirusEntries read only the first entry of a list,
 * looking at groups first and falling back to stations. They differ in when they fall back:
 * getVirusEntries also requires that first entry to carry viruses, while getInfections does not.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;
import java.util.Set;

public class GroupsStatistics
{
  /*-------  Вложенные классы -------*/
  public static class Viruses extends GenericJson
  {
  } //Viruses

  public static class Statistics
  {
    @Key private Infections infections;
    @Key private Viruses viruses;

    @Override
    public final String toString()
    {
      return "Statistics [infections=" + infections + ", viruses=" + viruses + "]";
    }

    /**
     * A null src throws NullPointerException; the callers in this file pass only the first element
     * of a list they have checked is non-empty.
     */
    public static Infections getInfections(Statistics src)
    {
      return src.infections;
    }

    public static Viruses getViruses(Statistics src)
    {
      return src.viruses;
    }
  } //Statistics

  public static class Groups
  {
    @Key List<Statistics> list;

    @Override
    public final String toString()
    {
      return "Groups [list=" + list + "]";
    }


  } //Groups

  public static class Data
  {
    @Key private long period_till;
    @Key private long period_from;

    @Key private Groups groups;
    /**
     * Uses the same Groups shape as groups, so station statistics parse exactly like group
     * statistics.
     */
    @Key private Groups stations;

    @Override
    public final String toString()
    {
      return "Data [period_till=" + period_till + ", period_from=" + period_from + ", groups=" + groups
              + ", stations=" + stations + "]";
    }

    public static Groups getGroups(Data src)
    {
      return src.groups;
    }

    public static Groups getStations(Data src)
    {
      return src.stations;
    }
  } //Data

  @Key private Data data;

  //Методы доступа к данным
  public final Infections getInfections()
  {
    //Сначала попробуем вернуть статистику по группам, а если ее нет то по станциям
    if ((data != null) && (Data.getGroups(data) != null) && (Data.getGroups(data).list != null)
            && !Data.getGroups(data).list.isEmpty()) //По группам
      return Statistics.getInfections(Data.getGroups(data).list.get(0));

    // Reached only when groups is missing or its list is null or empty; e.g. groups.list = [] and
    // stations.list = [s] yields the infections of s. A first group entry without infections
    // returns null above without trying stations.
    if ((data != null) && (Data.getStations(data) != null) && (Data.getStations(data).list != null)
            && !Data.getStations(data).list.isEmpty()) //По станциям
      return Statistics.getInfections(Data.getStations(data).list.get(0));

    return null;
  }

  public final Set getVirusEntries()
  {
    //Сначала попробуем вернуть статистику по группам, а если ее нет то по станциям
    if ((data != null) && (Data.getGroups(data) != null) && (Data.getGroups(data).list != null)
            && !Data.getGroups(data).list.isEmpty()
            && (Statistics.getViruses(Data.getGroups(data).list.get(0)) != null))
    { //По группам
      return Statistics.getViruses(Data.getGroups(data).list.get(0)).entrySet();
    }

    if ((data != null) && (Data.getStations(data) != null) && (Data.getStations(data).list != null)
            && !Data.getStations(data).list.isEmpty()
            && (Statistics.getViruses(Data.getStations(data).list.get(0)) != null))
    { //По станциям
      return Statistics.getViruses(Data.getStations(data).list.get(0)).entrySet();
    }
    return null;
  }

  @Override
  public final String toString()
  {
    return "GroupsStatistics [data=" + data + "]";
  }

} //GroupsStatistics
