package com.cyrovik.mcc.util;

import android.content.Context;

import dagger.internal.d_2;
import dagger.internal.j_2;
import dagger.internal.q_2;

public final class Utils$$StaticInjection extends q_2 {
    public d_2 contextBinding;

    @Override
    public final void a(j_2 linker) {
        this.contextBinding = linker.f(Utils$$StaticInjection.class.getClassLoader(), Utils.class, "@com.cyrovik.mcc.ForApplication()/android.content.Context", true);
    }

    @Override
    public final void b() {
        Utils.appContext = (Context) this.contextBinding.get();
    }
}
