/*
 * Dagger binding that creates NotificationPreferenceFragment instances and fills in their injected
 * members. attach must run before any other method: it resolves the SpiceManager binding and the
 * members binding of the PreferenceFragmentCompat supertype into the two fields. getDependencies
 * then reports both fields as injectable dependencies. get builds a new fragment and injects it,
 * while injectMembers fills an instance that already exists; both go through injectFields.
 */
package com.cyrovik.mcc.ui.fragments;

import com.octo.android.robospice.SpiceManager;

import dagger.internal.Binding;
import dagger.internal.Linker;
import java.util.Set;

public final class NotificationPreferenceFragment$$InjectAdapter extends Binding<Object> {
    public Binding spiceManagerAdapter;

    public NotificationPreferenceFragment$$InjectAdapter() {
        // The arguments are the provide key, the members key, false for "not a singleton" (so each
        // get returns a new fragment), and the class that needs the binding.
        super("com.cyrovik.mcc.ui.fragments.NotificationPreferenceFragment", "members/com.cyrovik.mcc.ui.fragments.NotificationPreferenceFragment", false, NotificationPreferenceFragment.class);
    }

    @Override
    public final void attach(Linker linker) {
        spiceManagerAdapter = linker.requestBinding("com.octo.android.robospice.SpiceManager", NotificationPreferenceFragment.class, NotificationPreferenceFragment$$InjectAdapter.class.getClassLoader());

        // The trailing false and true mean that the supertype does not have to declare injections
        // and is treated as library code, so linking succeeds even when PreferenceFragmentCompat
        // has no @Inject members.
        fragmentAdapter = linker.requestBinding("members/androidx.preference.PreferenceFragmentCompat", NotificationPreferenceFragment.class, NotificationPreferenceFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectableBindings) {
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

        // The class's own field is set first, and then the supertype binding injects any inherited
        // members.
        fragmentAdapter.injectMembers(object);
    }

    @Override
    public final void injectMembers(Object object) {
        injectFields((NotificationPreferenceFragment) object);
    }
    public Binding fragmentAdapter;
}
