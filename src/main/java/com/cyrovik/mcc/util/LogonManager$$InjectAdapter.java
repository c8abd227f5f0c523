/*
 * Supplies LogonManager instances to the dependency graph, building a new one on each get() since
 * the singleton flag is false.
 */
package com.cyrovik.mcc.util;

import dagger.internal.Binding;

/**
 * Binding for {@link LogonManager}.
 */
public final class LogonManager$$InjectAdapter extends Binding
{
  public LogonManager$$InjectAdapter()
  {
    super("com.cyrovik.mcc.util.LogonManager", "members/com.cyrovik.mcc.util.LogonManager", false, LogonManager.class);
  }

  @Override
  public final Object get()
  {
    return new LogonManager();
  }
}
