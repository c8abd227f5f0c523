/*
 * Maps a JSON reply with a boolean status in head and an untyped data object, and exposes both the
 * status and the key/value entries of data.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.Set;

public class GroupsStartScanner
{
  @Key GenericJson data;
  @Key Head head;

  /**
   * Null when the reply had no data; an empty object gives an empty set.
   */
  public final Set getDataEntries()
  {
    if (data != null) return data.entrySet();
    return null;
  }

  public final Boolean getStatus()
  {
    return head != null ? head.status : null;
  }

  @Override
  public final String toString ()
  {
    return "GroupsStartScanner [head=" + head + ", data=" + data + "]";
  }

  public static class Head
  {
    @Key boolean status;

    @Override
    public final String toString ()
    {
      return "Head [status=" + status + "]";
    }
  } //Head

} //GroupsStartScanner
