package com.cyrovik.mcc.ui.base;

import com.octo.android.robospice.SpiceManager;

import dagger.internal.d_2;
import dagger.internal.j_2;
import dagger.internal.p_2;

/**
 * Injection adapter for binding {@link BaseSwipeRefreshListFragment}.
 */
public final class BaseSwipeRefreshListFragment$$InjectAdapter extends d_2 {
    public d_2 spiceManagerBinding;
    public d_2 userIdBinding;
    /**
     * This binding injects ListFragment members after this class's own fields.
     */
    public d_2 superBinding;

    public BaseSwipeRefreshListFragment$$InjectAdapter() {
        super("com.cyrovik.mcc.ui.base.BaseSwipeRefreshListFragment",
                "members/com.cyrovik.mcc.ui.base.BaseSwipeRefreshListFragment",
                BaseSwipeRefreshListFragment.class, false);
    }

    /**
     * The SpiceManager and Long dependencies are resolved with the flag true, and the ListFragment
     * superclass members with false.
     */
    @Override
    public final void a(final j_2 linker) {
        spiceManagerBinding = linker.f(BaseSwipeRefreshListFragment$$InjectAdapter.class.getClassLoader(),
                BaseSwipeRefreshListFragment.class,
                "com.octo.android.robospice.SpiceManager", true);
        userIdBinding = linker.f(BaseSwipeRefreshListFragment$$InjectAdapter.class.getClassLoader(),
                BaseSwipeRefreshListFragment.class,
                "java.lang.Long", true);
        superBinding = linker.f(BaseSwipeRefreshListFragment$$InjectAdapter.class.getClassLoader(),
                BaseSwipeRefreshListFragment.class,
                "members/androidx.fragment.app.ListFragment", false);
    }

    @Override
    public final void c(final p_2.a_2 getBindings, final p_2.a_2 injectMembersBindings) {
        injectMembersBindings.add(spiceManagerBinding);
        injectMembersBindings.add(userIdBinding);
        injectMembersBindings.add(superBinding);
    }

    @Override
    public final Object get() {
        final BaseSwipeRefreshListFragment result = new BaseSwipeRefreshListFragment();
        // Directly created instances receive the same field injection.
        injectMembersInto(result);

        return result;
    }

    @Override
    public final void injectMembers(final Object object) {
        injectMembersInto((BaseSwipeRefreshListFragment) object);
    }

    public final void injectMembersInto(final BaseSwipeRefreshListFragment fragment) {
        // The fields are filled first, and then the superclass members are injected.
        fragment.spiceManager    = (SpiceManager) spiceManagerBinding.get();
        fragment.userId          = (Long) userIdBinding.get();
        superBinding.injectMembers(fragment);
    }
}
