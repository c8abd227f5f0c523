/*
 * Dagger binding that creates and fills in BaseFragment. attach must run first: it resolves the
 * SpiceManager, Long and superclass-member bindings that the injection calls later read. get
 * builds a new instance and injects it, and injectMembers fills an existing one.
 */
package com.cyrovik.mcc.ui.base;

import com.octo.android.robospice.SpiceManager;

import dagger.internal.Binding;
import dagger.internal.Linker;
import java.util.Set;

/**
 * Injection adapter for binding {@link BaseFragment}.
 */
public final class BaseFragment$$InjectAdapter extends Binding<Object> {
    public Binding spiceManagerBinding;
    public Binding cacheDurationBinding;
    public Binding superBinding;

    public BaseFragment$$InjectAdapter() {
        super("com.cyrovik.mcc.ui.base.BaseFragment", "members/com.cyrovik.mcc.ui.base.BaseFragment", false, BaseFragment.class);
    }

    @Override
    public final void attach(final Linker linker) {
        // These fields stay null until attach runs, so get or injectMembers before linking throws
        // NullPointerException.
        spiceManagerBinding = linker.requestBinding("com.octo.android.robospice.SpiceManager", BaseFragment.class, BaseFragment$$InjectAdapter.class.getClassLoader());
        // Resolved by the plain type key, so whichever Long the graph provides becomes
        // cacheDuration.
        cacheDurationBinding = linker.requestBinding("java.lang.Long", BaseFragment.class, BaseFragment$$InjectAdapter.class.getClassLoader());
        superBinding = linker.requestBinding("members/androidx.fragment.app.Fragment", BaseFragment.class, BaseFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public final void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        // All three go into the member-injection set; none are needed for construction, which uses
        // the no-argument constructor.
        injectMembersBindings.add(spiceManagerBinding);
        injectMembersBindings.add(cacheDurationBinding);
        injectMembersBindings.add(superBinding);
    }

    @Override
    public final Object get() {
        final BaseFragment result = new BaseFragment();
        injectMembersInto(result);

        return result;
    }

    @Override
    public final void injectMembers(final Object object) {
        injectMembersInto((BaseFragment) object);
    }

    public final void injectMembersInto(final BaseFragment fragment) {
        fragment.spiceManager = (SpiceManager) spiceManagerBinding.get();
        fragment.cacheDuration = (Long) cacheDurationBinding.get();
        // The fragment's own fields are set first, then the Fragment superclass members are
        // injected.
        superBinding.injectMembers(fragment);
    }
}
