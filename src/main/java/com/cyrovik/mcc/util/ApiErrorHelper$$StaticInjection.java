package com.cyrovik.mcc.util;

import android.content.Context;

import dagger.internal.d_2;
import dagger.internal.j_2;
import dagger.internal.q_2;

/**
 * Fills the static context field of ApiErrorHelper so its message lookups can resolve string
 * resources.
 */
public final class ApiErrorHelper$$StaticInjection extends q_2 {
  public d_2 contextAdapter;

  public ApiErrorHelper$$StaticInjection() {
  }

  @Override
  public void a(j_2 linker) {
    // Binds to the application-qualified Context so the static field never holds an Activity.
    contextAdapter = linker.f(ApiErrorHelper$$StaticInjection.class.getClassLoader(), com.cyrovik.mcc.util.ApiErrorHelper.class, "@com.cyrovik.mcc.ForApplication()/android.content.Context", true);
  }

  @Override
  public void b() {
    com.cyrovik.mcc.util.ApiErrorHelper.context = (Context) contextAdapter.get();
  }
}
