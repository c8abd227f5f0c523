/*
 * Maps a reply describing one server task, with an id, status and message nested under data.task,
 * and exposes the status and message as strings.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

public class ServerTasks
{
  /*------  Вложенные классы -----*/
  public static class Data
  {
    public static class Task
    {
      @Key String id;
      @Key String status;
      @Key String message;

      @Override
      public final String toString()
      {
        return "Task [id=" + id + ", status=" + status + ", message=" + message + "]";
      }
    } //Task

    @Key Task task;

    @Override
    public final String toString()
    {
      return "Data [task=" + task + "]";
    }
  } //Data

  @Key private Data data;

  /*------  Методы доступа к данным -----*/
  public final String getTaskStatus()
  {
    // Null when data or task is missing, and also when status itself is absent, so these cases
    // look the same to callers.
    if ((data != null) && (data.task != null)) return data.task.status;
    return null;
  }

  public final String getTaskMessage()
  {
    if ((data != null) && (data.task != null)) return data.task.message;
    return null;
  }

  @Override
  public final String toString()
  {
    return "ServerTasks [data=" + data + "]";
  }

} //ServerTasks
