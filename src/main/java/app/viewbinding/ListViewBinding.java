package app.viewbinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrovik.mcc.R;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import config.ConfigProvider;
import jobs.JobInfoScheduler;
import scheduling.SchedulerConfig;
import scheduling.WorkInitializer;
import scheduling.WorkScheduler;
import store.EventStore;
import synchronization.SynchronizationGuard;
import time.Clock;

/**
 * Shared holder: variants 1 and 2 carry layout views, while other variants carry providers used by
 * get().
 */
public final class ListViewBinding implements ViewBinding, Provider {

    // Depending on the variant, the fields hold the views of a layout or injected providers
    public final int variant;
    /**
     * Fields are Object so the same slots can hold views or providers; callers must cast according
     * to variant.
     */
    public final Object root;
    public final Object icon;
    public final Object content;
    public final Object extra;

    public ListViewBinding(Object root, Object icon, Object content, Object extra, int variant) {
        this.variant = variant;
        this.root = root;
        this.icon = icon;
        this.content = content;
        this.extra = extra;
    }

    /**
     * Binds the error sub-layout as variant 2; the root LinearLayout is stored in both root and
     * content.
     */
    public static ListViewBinding bindError(View view) {
        int i = R.id.error_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.error_icon);
        if (imageView != null) {
            LinearLayout linearLayout = (LinearLayout) view;
            // Set before the lookup so a missing text view is reported under its own ID rather
            // than the icon's.
            i = R.id.error_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.error_text);
            if (textView != null) {
                return new ListViewBinding(linearLayout, imageView, linearLayout, textView, 2);
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates fragment_listview as variant 1; the empty-state container and list are only checked
     * for presence, not stored.
     */
    public static ListViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.fragment_listview, viewGroup, false);
        int i = android.R.id.empty;
        if ((LinearLayout) ViewBindings.findChildViewById(view, android.R.id.empty) != null) {
            i = R.id.empty_list_icon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.empty_list_icon);
            if (imageView != null) {
                i = R.id.empty_list_text;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.empty_list_text);
                if (textView != null) {
                    i = R.id.error_layout;
                    View errorView = ViewBindings.findChildViewById(view, R.id.error_layout);
                    if (errorView != null) {
                        // A missing error_icon or error_text inside error_layout throws from
                        // bindError, naming that inner ID.
                        ListViewBinding errorBinding = bindError(errorView);
                        i = android.R.id.list;
                        if ((ListView) ViewBindings.findChildViewById(view, android.R.id.list) != null) {
                            return new ListViewBinding((LinearLayout) view, imageView, textView, errorBinding, 1);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Only meaningful for provider variants; calling it on a view variant fails when the fields
     * are cast to Provider.
     */
    @Override
    public Object get() {
        switch (this.variant) {
            // Variant 3 resolves all four providers, but the clock is unused and 8 is passed as
            // the last scheduler argument.
            case 3: {
                Context context = (Context) ((Provider) this.root).get();
                EventStore eventStore = (EventStore) ((Provider) this.icon).get();
                SchedulerConfig schedulerConfig = (SchedulerConfig) ((ConfigProvider) this.content).get();
                Clock clock = (Clock) ((Provider) this.extra).get();
                return new JobInfoScheduler(context, eventStore, schedulerConfig, 8);
            }
            // Every variant other than 3 builds a WorkInitializer; the content slot must itself be
            // a ListViewBinding acting as a provider.
            default: {
                Executor executor = (Executor) ((Provider) this.root).get();
                EventStore eventStore = (EventStore) ((Provider) this.icon).get();
                WorkScheduler workScheduler = (WorkScheduler) ((ListViewBinding) this.content).get();
                SynchronizationGuard synchronizationGuard = (SynchronizationGuard) ((Provider) this.extra).get();
                return new WorkInitializer(executor, eventStore, workScheduler, synchronizationGuard);
            }
        }
    }

    @NonNull
    @Override
    public View getRoot() {
        // Variant 0 expects a DrawerLayout root; every other variant casts to LinearLayout and
        // fails for provider variants.
        switch (this.variant) {
            case 0:
                return (DrawerLayout) this.root;
            case 1:
                return (LinearLayout) this.root;
            default:
                return (LinearLayout) this.root;
        }
    }
}
