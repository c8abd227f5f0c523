/*
 * Maps a component-update reply made of a head with a boolean status and an untyped data object,
 * and exposes that status.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class GroupsUpdateComponents
{
  @Key GenericJson data;
  @Key Head head;

  /**
   * Null when the reply had no head; otherwise the parsed status, false if the key was absent.
   */
  public final Boolean getStatus()
  {
    return head != null ? head.status : null;
  }

  @Override
  public final String toString ()
  {
    return "GroupsUpdateComponents [head=" + head + ", data=" + data + "]";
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

} //GroupsUpdateComponents
