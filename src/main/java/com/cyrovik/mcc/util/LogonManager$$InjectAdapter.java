package com.cyrovik.mcc.util;

import dagger.internal.d_2;

/**
 * Binding for {@link LogonManager}.
 */
public final class LogonManager$$InjectAdapter extends d_2
{
  public LogonManager$$InjectAdapter()
  {
    super("com.cyrovik.mcc.util.LogonManager",
          "members/com.cyrovik.mcc.util.LogonManager",
          LogonManager.class,
          false);
  }

  @Override
  public final Object get()
  {
    return new LogonManager();
  }
}
