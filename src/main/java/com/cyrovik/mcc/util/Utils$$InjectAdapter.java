/*
 * Dagger binding that supplies Utils by calling its no-argument constructor on each get, with no
 * members to inject.
 */
package com.cyrovik.mcc.util;

import dagger.internal.Binding;

public final class Utils$$InjectAdapter extends Binding {
    public Utils$$InjectAdapter() {
        super(
                "com.cyrovik.mcc.util.Utils",
                "members/com.cyrovik.mcc.util.Utils",
                false,
                Utils.class
        );
    }

    @Override
    public final Object get() {
        return new Utils();
    }
}
