/*
 * Sets NotificationSettingsManager's static context from the graph. attach must run first: it
 * requests the application-qualified Context binding and keeps it in contextAdapter; inject then
 * reads that binding and assigns the Context to the static field.
 */
package com.cyrovik.mcc.util;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

/**
 * Static injection for {@link NotificationSettingsManager}.
 */
public final class NotificationSettingsManager$$StaticInjection extends StaticInjection
{
    public Binding contextAdapter;

    @Override
    public final void inject()
    {
        NotificationSettingsManager.context = (Context) contextAdapter.get();
    }

    @Override
    public final void attach(Linker linker)
    {
        contextAdapter = linker.requestBinding("@com.cyrovik.mcc.ForApplication()/android.content.Context", NotificationSettingsManager.class, NotificationSettingsManager$$StaticInjection.class.getClassLoader());
    }
}
