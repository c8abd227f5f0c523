/*
 * Supplies per-activity dependencies for a Dagger object graph that builds on the
 * application-level AndroidModule. An instance wraps one FragmentActivity. Its provider methods
 * hand out that activity as a qualified Context, a fixed cache duration and a new SpiceManager.
 * The companion adapter registers these under string keys and forwards each lookup to the methods
 * here. The injects list names the activities and fragments that may receive members from the
 * graph.
 */
package com.cyrovik.mcc;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.fragment.app.FragmentActivity;

import com.cyrovik.mcc.ui.GroupActivity;
import com.cyrovik.mcc.ui.LoginActivity;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.NewbieActivity;
import com.cyrovik.mcc.ui.NotificationActivity;
import com.cyrovik.mcc.ui.QuarantineObjectDescriptionActivity;
import com.cyrovik.mcc.ui.RepositoryActivity;
import com.cyrovik.mcc.ui.ScannerActivity;
import com.cyrovik.mcc.ui.SettingsActivity;
import com.cyrovik.mcc.ui.StationActivity;
import com.cyrovik.mcc.ui.fragments.FavoritesFragment;
import com.cyrovik.mcc.ui.fragments.GroupDescriptionFragment;
import com.cyrovik.mcc.ui.fragments.GroupFragment;
import com.cyrovik.mcc.ui.fragments.GroupMembershipFragment;
import com.cyrovik.mcc.ui.fragments.InfectionsFragment;
import com.cyrovik.mcc.ui.fragments.InstallComponentsFragment;
import com.cyrovik.mcc.ui.fragments.LoginFragment;
import com.cyrovik.mcc.ui.fragments.MainFragment;
import com.cyrovik.mcc.ui.fragments.NetworkFragment;
import com.cyrovik.mcc.ui.fragments.NewbieDescriptionFragment;
import com.cyrovik.mcc.ui.fragments.NewbiesFragment;
import com.cyrovik.mcc.ui.fragments.NewbiesPagerFragment;
import com.cyrovik.mcc.ui.fragments.NotificationDescriptionFragment;
import com.cyrovik.mcc.ui.fragments.NotificationPreferenceFragment;
import com.cyrovik.mcc.ui.fragments.NotificationsFragment;
import com.cyrovik.mcc.ui.fragments.QuarantineFragment;
import com.cyrovik.mcc.ui.fragments.QuarantineObjectDescriptionFragment;
import com.cyrovik.mcc.ui.fragments.RepositoryFragment;
import com.cyrovik.mcc.ui.fragments.RunningComponentsFragment;
import com.cyrovik.mcc.ui.fragments.ScannerFragment;
import com.cyrovik.mcc.ui.fragments.SearchResultFragment;
import com.cyrovik.mcc.ui.fragments.SelectGroupFragment;
import com.cyrovik.mcc.ui.fragments.StationDescriptionFragment;
import com.cyrovik.mcc.ui.fragments.StationLocationFragment;
import com.cyrovik.mcc.ui.fragments.StationsByStateFragment;
import com.cyrovik.mcc.ui.fragments.StationsPagerFragment;
import com.cyrovik.mcc.ui.fragments.StatisticsFragment;
import com.cyrovik.mcc.ui.fragments.TopVirusesFragment;
import com.cyrovik.mcc.ui.fragments.VirtualAgentListFragment;
import com.octo.android.robospice.JacksonGoogleHttpClientSpiceService;
import com.octo.android.robospice.SpiceManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import spice.SpiceServiceManager;

/**
 * addsTo = AndroidModule means this module extends a graph that already holds AndroidModule's
 * bindings. complete = false lets injected classes depend on bindings found there rather than
 * here, and library = true keeps unused providers from failing validation. The injects list must
 * stay in step with injectableKeys in ActivityModule$$ModuleAdapter, which repeats these classes
 * as "members/" keys in the same order.
 */
@Module(addsTo = AndroidModule.class,
        complete = false,
        library = true,
        injects = {
                MainActivity.class,
                MainFragment.class,
                LoginActivity.class,
                LoginFragment.class,
                InfectionsFragment.class,
                TopVirusesFragment.class,
                RepositoryActivity.class,
                RepositoryFragment.class,
                SettingsActivity.class,
                NotificationPreferenceFragment.class,
                NetworkFragment.class,
                GroupFragment.class,
                GroupActivity.class,
                GroupDescriptionFragment.class,
                InstallComponentsFragment.class,
                StationActivity.class,
                StationDescriptionFragment.class,
                RunningComponentsFragment.class,
                QuarantineFragment.class,
                QuarantineObjectDescriptionActivity.class,
                QuarantineObjectDescriptionFragment.class,
                GroupMembershipFragment.class,
                StationLocationFragment.class,
                NewbiesFragment.class,
                NewbieActivity.class,
                NewbieDescriptionFragment.class,
                SelectGroupFragment.class,
                FavoritesFragment.class,
                ScannerActivity.class,
                ScannerFragment.class,
                StatisticsFragment.class,
                NotificationsFragment.class,
                NotificationActivity.class,
                NotificationDescriptionFragment.class,
                StationsPagerFragment.class,
                NewbiesPagerFragment.class,
                StationsByStateFragment.class,
                VirtualAgentListFragment.class,
                SearchResultFragment.class
        }
)

public class ActivityModule {
    // The activity that the graph hands out as its @ForActivity Context; it is fixed for the
    // module's lifetime, so one module instance serves one activity.
    public final FragmentActivity activity;

    public ActivityModule(FragmentActivity activity) {
        this.activity = activity;
    }

    // @Singleton makes the graph reuse the first result, which changes nothing here since the same
    // activity field is returned each time.
    @Provides
    @ForActivity
    @Singleton
    public Context provideActivityContext() {
        return activity;
    }

    // This provides an unqualified Long, so any plain Long injection resolves here: one minute,
    // 60,000 milliseconds, per DateUtils.MINUTE_IN_MILLIS.
    @Provides
    public Long provideCacheDuration() {
        return DateUtils.MINUTE_IN_MILLIS;
    }

    @Provides
    public SpiceManager provideSpiceManager() {
        // This provider has no @Singleton, so each injection gets its own manager bound to the
        // JacksonGoogleHttpClientSpiceService class.
        return new SpiceServiceManager(JacksonGoogleHttpClientSpiceService.class);
    }
}
