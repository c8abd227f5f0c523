package com.cyrovik.mcc.util;

import dagger.internal.d_2;

/**
 * Binding for {@link NotificationSettingsManager}.
 */
public final class NotificationSettingsManager$$InjectAdapter extends d_2
{
  public NotificationSettingsManager$$InjectAdapter()
  {
    super("com.cyrovik.mcc.util.NotificationSettingsManager",
          "members/com.cyrovik.mcc.util.NotificationSettingsManager",
          NotificationSettingsManager.class,
          false);
  }

  @Override
  public final Object get()
  {
    return new NotificationSettingsManager();
  }

}
