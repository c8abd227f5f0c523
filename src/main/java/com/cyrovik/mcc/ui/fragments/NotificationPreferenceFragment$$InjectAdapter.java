package com.cyrovik.mcc.ui.fragments;

import com.octo.android.robospice.SpiceManager;

import dagger.internal.d_2;
import dagger.internal.j_2;
import dagger.internal.p_2.a_2;

/**
 * Dagger binding for the fragment. It injects spiceManager and then hands the remaining member
 * injection to the PreferenceFragmentCompat binding.
 */
public final class NotificationPreferenceFragment$$InjectAdapter extends d_2 {
    public d_2 spiceManagerAdapter;

    public NotificationPreferenceFragment$$InjectAdapter() {
        super("com.cyrovik.mcc.ui.fragments.NotificationPreferenceFragment", "members/com.cyrovik.mcc.ui.fragments.NotificationPreferenceFragment", NotificationPreferenceFragment.class, false);
    }

    @Override
    public final void a(j_2 linker) {
        // The SpiceManager binding is requested with the flag set to true, while the superclass
        // members binding uses false.
        spiceManagerAdapter = linker.f(NotificationPreferenceFragment$$InjectAdapter.class.getClassLoader(), NotificationPreferenceFragment.class, "com.octo.android.robospice.SpiceManager", true);

        fragmentAdapter = linker.f(NotificationPreferenceFragment$$InjectAdapter.class.getClassLoader(), NotificationPreferenceFragment.class, "members/androidx.preference.PreferenceFragmentCompat", false);
    }

    @Override
    public final void c(a_2 getBindings, a_2 injectableBindings) {
        injectableBindings.add(spiceManagerAdapter);
        injectableBindings.add(fragmentAdapter);
    }

    @Override
    public final Object get() {
        NotificationPreferenceFragment result = new NotificationPreferenceFragment();
        injectFields(result);
        return result;
    }

    public final void injectFields(NotificationPreferenceFragment object) {
        object.spiceManager = (SpiceManager) spiceManagerAdapter.get();

        // Fields declared in this class are set first, then the fields inherited from the
        // superclass.
        fragmentAdapter.injectMembers(object);
    }

    @Override
    public final void injectMembers(Object object) {
        injectFields((NotificationPreferenceFragment) object);
    }
    public d_2 fragmentAdapter;
}
