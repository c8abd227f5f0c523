package com.cyrovik.mcc.util;

import android.content.Context;

import dagger.internal.d_2;
import dagger.internal.j_2;
import dagger.internal.q_2;

/**
 * Static injection for {@link FavoritesManager}.
 */
public final class FavoritesManager$$StaticInjection extends q_2
{
    public d_2 contextAdapter;

    @Override
    public final void b()
    {
        FavoritesManager.context = (Context) contextAdapter.get();
    }

    @Override
    public final void a(j_2 linker)
    {
        contextAdapter = linker.f(
                FavoritesManager$$StaticInjection.class.getClassLoader(),
                FavoritesManager.class,
                "@com.cyrovik.mcc.ForApplication()/android.content.Context",
                true);
    }
}
