/*
 * Fills the static application Context in Utils during Dagger static injection. attach must run
 * first to resolve the Context binding qualified by ForApplication; inject then copies its value
 * into Utils.appContext.
 */
package com.cyrovik.mcc.util;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class Utils$$StaticInjection extends StaticInjection {
    public Binding contextBinding;

    @Override
    public final void attach(Linker linker) {
        this.contextBinding = linker.requestBinding("@com.cyrovik.mcc.ForApplication()/android.content.Context", Utils.class, Utils$$StaticInjection.class.getClassLoader());
    }

    @Override
    public final void inject() {
        Utils.appContext = (Context) this.contextBinding.get();
    }
}
