/*
 * Root Dagger module for the application: it exposes the application object as an @ForApplication
 * Context and names the classes whose static fields the graph injects.
 */
package com.cyrovik.mcc;

import android.content.Context;

import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.ApiErrorHelper;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.NotificationSettingsManager;
import com.cyrovik.mcc.util.Utils;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Classes under staticInjections get their static fields filled only when injectStatics() runs on
 * a graph built with this module.
 */
@Module(complete = false,
        library = true,
        staticInjections = {
                AccountManager.class,
                NetworkManager.class,
                Utils.class,
                FavoritesManager.class,
                LogonManager.class,
                NotificationSettingsManager.class,
                ApiErrorHelper.class
        })

public class AndroidModule {
    public final EsConsoleApplication application;

    public AndroidModule(EsConsoleApplication application) {
        this.application = application;
    }

    @Provides
    @ForApplication
    @Singleton
    public Context provideApplicationContext() {
        return application;
    }
}
