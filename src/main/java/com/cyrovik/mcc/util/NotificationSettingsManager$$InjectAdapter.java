/*
 * Supplies NotificationSettingsManager instances to the dependency graph; the false singleton flag
 * means get() creates a fresh instance on every call.
 */
package com.cyrovik.mcc.util;

import dagger.internal.Binding;

/**
 * Binding for {@link NotificationSettingsManager}.
 */
public final class NotificationSettingsManager$$InjectAdapter extends Binding
{
  public NotificationSettingsManager$$InjectAdapter()
  {
    super("com.cyrovik.mcc.util.NotificationSettingsManager", "members/com.cyrovik.mcc.util.NotificationSettingsManager", false, NotificationSettingsManager.class);
  }

  @Override
  public final Object get()
  {
    return new NotificationSettingsManager();
  }

}
