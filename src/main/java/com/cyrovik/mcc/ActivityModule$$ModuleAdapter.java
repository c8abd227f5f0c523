/*
 * Registers the three provider methods of ActivityModule with a Dagger object graph. The
 * constructor hands the module's metadata to ModuleAdapter. getBindings then casts the module
 * instance and adds one binding per provider under its string key. Each nested binding keeps that
 * module and forwards get() to the matching provider method, so the keys here must match the keys
 * that injection points ask for, character for character.
 */
package com.cyrovik.mcc;

import android.content.Context;

import com.octo.android.robospice.SpiceManager;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

public final class ActivityModule$$ModuleAdapter extends ModuleAdapter {
    /**
     * Holds one "members/" key per class in ActivityModule's injects list, in the same order; keep
     * the two lists in step when a screen is added or removed.
     */
    public static final String[] injectableKeys =
            {"members/com.cyrovik.mcc.ui.MainActivity",
                    "members/com.cyrovik.mcc.ui.fragments.MainFragment",
                    "members/com.cyrovik.mcc.ui.LoginActivity",
                    "members/com.cyrovik.mcc.ui.fragments.LoginFragment",
                    "members/com.cyrovik.mcc.ui.fragments.InfectionsFragment",
                    "members/com.cyrovik.mcc.ui.fragments.TopVirusesFragment",
                    "members/com.cyrovik.mcc.ui.RepositoryActivity",
                    "members/com.cyrovik.mcc.ui.fragments.RepositoryFragment",
                    "members/com.cyrovik.mcc.ui.SettingsActivity",
                    "members/com.cyrovik.mcc.ui.fragments.NotificationPreferenceFragment",
                    "members/com.cyrovik.mcc.ui.fragments.NetworkFragment",
                    "members/com.cyrovik.mcc.ui.fragments.GroupFragment",
                    "members/com.cyrovik.mcc.ui.GroupActivity",
                    "members/com.cyrovik.mcc.ui.fragments.GroupDescriptionFragment",
                    "members/com.cyrovik.mcc.ui.fragments.InstallComponentsFragment",
                    "members/com.cyrovik.mcc.ui.StationActivity",
                    "members/com.cyrovik.mcc.ui.fragments.StationDescriptionFragment",
                    "members/com.cyrovik.mcc.ui.fragments.RunningComponentsFragment",
                    "members/com.cyrovik.mcc.ui.fragments.QuarantineFragment",
                    "members/com.cyrovik.mcc.ui.QuarantineObjectDescriptionActivity",
                    "members/com.cyrovik.mcc.ui.fragments.QuarantineObjectDescriptionFragment",
                    "members/com.cyrovik.mcc.ui.fragments.GroupMembershipFragment",
                    "members/com.cyrovik.mcc.ui.fragments.StationLocationFragment",
                    "members/com.cyrovik.mcc.ui.fragments.NewbiesFragment",
                    "members/com.cyrovik.mcc.ui.NewbieActivity",
                    "members/com.cyrovik.mcc.ui.fragments.NewbieDescriptionFragment",
                    "members/com.cyrovik.mcc.ui.fragments.SelectGroupFragment",
                    "members/com.cyrovik.mcc.ui.fragments.FavoritesFragment",
                    "members/com.cyrovik.mcc.ui.ScannerActivity",
                    "members/com.cyrovik.mcc.ui.fragments.ScannerFragment",
                    "members/com.cyrovik.mcc.ui.fragments.StatisticsFragment",
                    "members/com.cyrovik.mcc.ui.fragments.NotificationsFragment",
                    "members/com.cyrovik.mcc.ui.NotificationActivity",
                    "members/com.cyrovik.mcc.ui.fragments.NotificationDescriptionFragment",
                    "members/com.cyrovik.mcc.ui.fragments.StationsPagerFragment",
                    "members/com.cyrovik.mcc.ui.fragments.NewbiesPagerFragment",
                    "members/com.cyrovik.mcc.ui.fragments.StationsByStateFragment",
                    "members/com.cyrovik.mcc.ui.fragments.VirtualAgentListFragment",
                    "members/com.cyrovik.mcc.ui.fragments.SearchResultFragment", };
    /**
     * Empty: this module injects no static fields and includes no other modules.
     */
    public static final Class<?>[] staticInjections = { };
    public static final Class<?>[] includes = { };

    public ActivityModule$$ModuleAdapter() {
        // Arguments follow ModuleAdapter's order: module class, entry-point keys, static
        // injections, overrides = false, includes, then complete = false and library = true,
        // matching the @Module annotation on ActivityModule.
        super(ActivityModule.class, injectableKeys, staticInjections, false, includes, false, true);
    }

    @Override
    public final void getBindings(BindingsGroup bindings, Object moduleObject) {
        // The cast assumes the graph was built with an ActivityModule instance; any other object
        // throws ClassCastException here.
        ActivityModule module = (ActivityModule) moduleObject;
        // The qualifier prefix in the key means only injection points marked @ForActivity receive
        // the activity; an unqualified Context request does not match this binding.
        bindings.contributeProvidesBinding("@com.cyrovik.mcc.ForActivity()/android.content.Context", new ProvideActivityContextProvidesAdapter (module));
        bindings.contributeProvidesBinding("com.octo.android.robospice.SpiceManager", new ProvideSpiceManagerProvidesAdapter (module));
        // The "java.lang.Long" key carries no qualifier, so every unqualified Long injection point
        // in this graph resolves to the cache duration.
        bindings.contributeProvidesBinding("java.lang.Long", new ProvideCacheDurationProvidesAdapter (module));
    }

    public static final class ProvideActivityContextProvidesAdapter extends ProvidesBinding<Context>  {
        public final ActivityModule module;
        public ProvideActivityContextProvidesAdapter(ActivityModule module) {
            // The true passed to super marks this binding as a singleton, mirroring @Singleton on
            // provideActivityContext, so the graph reuses the first Context it gets instead of
            // calling the provider again.
            super("@com.cyrovik.mcc.ForActivity()/android.content.Context", true, "com.cyrovik.mcc.ActivityModule", "provideActivityContext");
            this.module = module;
            // setLibrary(true) exempts the binding from Dagger's unused-binding check, in line
            // with library = true on the module.
            setLibrary(true);
        }
        @Override
        public final Context get() {
            return module.provideActivityContext();
        }
    }

    public static final class ProvideSpiceManagerProvidesAdapter extends ProvidesBinding<SpiceManager>  {
        public final ActivityModule module;
        public ProvideSpiceManagerProvidesAdapter(ActivityModule module) {
            // This binding is not a singleton, so each injection point gets a fresh
            // SpiceServiceManager from provideSpiceManager.
            super("com.octo.android.robospice.SpiceManager", false, "com.cyrovik.mcc.ActivityModule", "provideSpiceManager");
            this.module = module;
            setLibrary(true);
        }
        @Override
        public final SpiceManager get() {
            return module.provideSpiceManager();
        }
    }

    public static final class ProvideCacheDurationProvidesAdapter extends ProvidesBinding<Long>  {
        public final ActivityModule module;
        public ProvideCacheDurationProvidesAdapter(ActivityModule module) {
            // This binding is not a singleton; each get() calls provideCacheDuration again, which
            // returns the same constant anyway.
            super("java.lang.Long", false, "com.cyrovik.mcc.ActivityModule", "provideCacheDuration");
            this.module = module;
            setLibrary(true);
        }
        @Override
        public final Long get() {
            return module.provideCacheDuration();
        }
    }
}
