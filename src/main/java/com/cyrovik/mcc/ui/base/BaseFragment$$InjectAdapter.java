package com.cyrovik.mcc.ui.base;

import com.octo.android.robospice.SpiceManager;

import dagger.internal.d_2;
import dagger.internal.j_2;
import dagger.internal.p_2;

/**
 * Injection adapter for binding {@link BaseFragment}.
 */
public final class BaseFragment$$InjectAdapter extends d_2 {
    public d_2 spiceManagerBinding;
    public d_2 userIdBinding;
    /**
     * This binding injects the members of the Fragment superclass after this class's own fields.
     */
    public d_2 superBinding;

    public BaseFragment$$InjectAdapter() {
        super("com.cyrovik.mcc.ui.base.BaseFragment", "members/com.cyrovik.mcc.ui.base.BaseFragment", BaseFragment.class, false);
    }

    /**
     * Bindings are resolved here; SpiceManager and Long are requested with the flag true, and the
     * superclass members with false.
     */
    @Override
    public final void a(final j_2 linker) {
        spiceManagerBinding = linker.f(BaseFragment$$InjectAdapter.class.getClassLoader(), BaseFragment.class,
                "com.octo.android.robospice.SpiceManager", true);
        userIdBinding = linker.f(BaseFragment$$InjectAdapter.class.getClassLoader(), BaseFragment.class,
                "java.lang.Long", true);
        superBinding = linker.f(BaseFragment$$InjectAdapter.class.getClassLoader(), BaseFragment.class,
                "members/androidx.fragment.app.Fragment", false);
    }

    @Override
    public final void c(final p_2.a_2 getBindings, final p_2.a_2 injectMembersBindings) {
        injectMembersBindings.add(spiceManagerBinding);
        injectMembersBindings.add(userIdBinding);
        injectMembersBindings.add(superBinding);
    }

    @Override
    public final Object get() {
        final BaseFragment result = new BaseFragment();
        // Instances that are built directly still go through the same member injection as existing
        // objects.
        injectMembersInto(result);

        return result;
    }

    @Override
    public final void injectMembers(final Object object) {
        injectMembersInto((BaseFragment) object);
    }

    public final void injectMembersInto(final BaseFragment fragment) {
        fragment.spiceManager = (SpiceManager) spiceManagerBinding.get();
        fragment.userId = (Long) userIdBinding.get();
        superBinding.injectMembers(fragment);
    }
}
