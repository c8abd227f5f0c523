package com.cyrovik.mcc.util;

import dagger.internal.d_2;

/**
 * Binding for {@link FavoritesManager}.
 */
public final class FavoritesManager$$InjectAdapter extends d_2
{

  public FavoritesManager$$InjectAdapter()
  {
    super("com.cyrovik.mcc.util.FavoritesManager",
          "members/com.cyrovik.mcc.util.FavoritesManager",
          FavoritesManager.class,
          false);
  }

  @Override
  public final Object get()
  {
    return new FavoritesManager();
  }

}
