/*
 * Registers AndroidModule's single provider with a Dagger object graph and lists the classes whose
 * static fields the graph fills. getBindings adds the @ForApplication Context binding, whose get()
 * forwards to provideApplicationContext on the module instance.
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

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

public final class AndroidModule$$ModuleAdapter extends ModuleAdapter {
    /**
     * Empty: no class is member-injected directly through this module.
     */
    public static final String[] injectableKeys =
            {};
    /**
     * Lists the same classes, in the same order, as staticInjections on AndroidModule;
     * graph.injectStatics() in EsConsoleApplication fills their static fields.
     */
    public static final Class<?>[] staticInjections =
            {
                    AccountManager.class,
                    NetworkManager.class,
                    Utils.class,
                    FavoritesManager.class,
                    LogonManager.class,
                    NotificationSettingsManager.class,
                    ApiErrorHelper.class
            };
    public static final Class<?>[] includes = { };

    public AndroidModule$$ModuleAdapter() {
        // The flags mirror the annotation: not overriding, complete = false, library = true.
        super(AndroidModule.class, injectableKeys, staticInjections, false, includes, false, true);
    }

    @Override
    public final void getBindings(BindingsGroup bindings, Object moduleObject) {
        AndroidModule module = (AndroidModule) moduleObject;
        bindings.contributeProvidesBinding("@com.cyrovik.mcc.ForApplication()/android.content.Context", new ProvideApplicationContextProvidesAdapter (module));
    }

    public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context>  {
        public final AndroidModule module;
        public ProvideApplicationContextProvidesAdapter(AndroidModule module) {
            // The true marks this binding as a singleton, matching @Singleton, so the application
            // Context is fetched once and reused.
            super("@com.cyrovik.mcc.ForApplication()/android.content.Context", true, "com.cyrovik.mcc.AndroidModule", "provideApplicationContext");
            this.module = module;
            setLibrary(true);
        }
        @Override
        public final Context get() {
            return module.provideApplicationContext();
        }
    }
}
