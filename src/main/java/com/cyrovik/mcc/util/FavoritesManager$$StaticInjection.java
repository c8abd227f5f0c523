/*
 * Fills FavoritesManager's static context field from the graph. attach must run before inject: it
 * looks up the application-qualified Context binding and keeps it in contextAdapter, which inject
 * then reads and assigns.
 */
package com.cyrovik.mcc.util;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

/**
 * Static injection for {@link FavoritesManager}.
 */
public final class FavoritesManager$$StaticInjection extends StaticInjection
{
    public Binding contextAdapter;

    @Override
    public final void inject()
    {
        FavoritesManager.context = (Context) contextAdapter.get();
    }

    @Override
    public final void attach(Linker linker)
    {
        contextAdapter = linker.requestBinding("@com.cyrovik.mcc.ForApplication()/android.content.Context", FavoritesManager.class, FavoritesManager$$StaticInjection.class.getClassLoader());
    }
}
