/*
 * Fills ApiErrorHelper's static context field for Dagger. attach looks up the Context binding
 * qualified with ForApplication, and inject copies its value into the field, so attach must run
 * before inject or contextAdapter is still null.
 */
package com.cyrovik.mcc.util;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class ApiErrorHelper$$StaticInjection extends StaticInjection {
  public Binding contextAdapter;

  public ApiErrorHelper$$StaticInjection() {
  }

  @Override
  public void attach(Linker linker) {
    contextAdapter = linker.requestBinding("@com.cyrovik.mcc.ForApplication()/android.content.Context", com.cyrovik.mcc.util.ApiErrorHelper.class, ApiErrorHelper$$StaticInjection.class.getClassLoader());
  }

  @Override
  public void inject() {
    com.cyrovik.mcc.util.ApiErrorHelper.context = (Context) contextAdapter.get();
  }
}
