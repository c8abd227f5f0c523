/*
 * Dagger binding that creates and fills in BaseSwipeRefreshListFragment. attach resolves bindings
 * for SpiceManager, for Long and for ListFragment members. getDependencies reports them to the
 * graph. get and injectMembers both end in injectMembersInto, which assigns the two fields and
 * then injects the superclass.
 */
package com.cyrovik.mcc.ui.base;

import com.octo.android.robospice.SpiceManager;

import dagger.internal.Binding;
import dagger.internal.Linker;
import java.util.Set;

/**
 * Injection adapter for binding {@link BaseSwipeRefreshListFragment}.
 */
public final class BaseSwipeRefreshListFragment$$InjectAdapter extends Binding<Object> {
    /**
     * Null until attach runs; injecting before linking throws NullPointerException.
     */
    public Binding spiceManagerBinding;
    public Binding cacheDurationBinding;
    public Binding superBinding;

    public BaseSwipeRefreshListFragment$$InjectAdapter() {
        super("com.cyrovik.mcc.ui.base.BaseSwipeRefreshListFragment", "members/com.cyrovik.mcc.ui.base.BaseSwipeRefreshListFragment", false, BaseSwipeRefreshListFragment.class);
    }

    @Override
    public final void attach(final Linker linker) {
        spiceManagerBinding = linker.requestBinding("com.octo.android.robospice.SpiceManager", BaseSwipeRefreshListFragment.class, BaseSwipeRefreshListFragment$$InjectAdapter.class.getClassLoader());
        // Keyed only by type, so the graph's Long binding supplies cacheDuration.
        cacheDurationBinding = linker.requestBinding("java.lang.Long", BaseSwipeRefreshListFragment.class, BaseSwipeRefreshListFragment$$InjectAdapter.class.getClassLoader());
        // The superclass key is ListFragment, matching the class this fragment extends.
        superBinding = linker.requestBinding("members/androidx.fragment.app.ListFragment", BaseSwipeRefreshListFragment.class, BaseSwipeRefreshListFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public final void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        // All three are member-injection dependencies, because construction needs no parameters.
        injectMembersBindings.add(spiceManagerBinding);
        injectMembersBindings.add(cacheDurationBinding);
        injectMembersBindings.add(superBinding);
    }

    @Override
    public final Object get() {
        final BaseSwipeRefreshListFragment result = new BaseSwipeRefreshListFragment();
        injectMembersInto(result);

        return result;
    }

    @Override
    public final void injectMembers(final Object object) {
        // The cast throws ClassCastException if the graph passes an object of another type.
        injectMembersInto((BaseSwipeRefreshListFragment) object);
    }

    public final void injectMembersInto(final BaseSwipeRefreshListFragment fragment) {
        fragment.spiceManager    = (SpiceManager) spiceManagerBinding.get();
        fragment.cacheDuration          = (Long) cacheDurationBinding.get();
        // The fields are set before the ListFragment superclass members are injected.
        superBinding.injectMembers(fragment);
    }
}
