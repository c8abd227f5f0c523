package com.cyrovik.mcc.util;

import dagger.internal.d_2;

/**
 * Binding for Utils under its class key and members key. get builds a plain instance; the static
 * context is set separately.
 */
public final class Utils$$InjectAdapter extends d_2 {
    public Utils$$InjectAdapter() {
        super(
                "com.cyrovik.mcc.util.Utils",
                "members/com.cyrovik.mcc.util.Utils",
                Utils.class,
                false
        );
    }

    @Override
    public final Object get() {
        return new Utils();
    }
}
