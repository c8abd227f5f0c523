/*
 * Supplies FavoritesManager instances to the dependency graph; because false is passed as the
 * singleton flag, each get() call builds a new instance.
 */
package com.cyrovik.mcc.util;

import dagger.internal.Binding;

/**
 * Binding for {@link FavoritesManager}.
 */
public final class FavoritesManager$$InjectAdapter extends Binding
{

  public FavoritesManager$$InjectAdapter()
  {
    super("com.cyrovik.mcc.util.FavoritesManager", "members/com.cyrovik.mcc.util.FavoritesManager", false, FavoritesManager.class);
  }

  @Override
  public final Object get()
  {
    return new FavoritesManager();
  }

}
