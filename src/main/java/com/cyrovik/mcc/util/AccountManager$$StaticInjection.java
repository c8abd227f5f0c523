package com.cyrovik.mcc.util;

import android.content.Context;

import dagger.internal.d_2;
import dagger.internal.j_2;
import dagger.internal.q_2;

/**
 * Fills the static context field of AccountManager before its database is first opened.
 */
public final class AccountManager$$StaticInjection extends q_2 {
  public d_2 contextAdapter;

  public AccountManager$$StaticInjection() {
  }

  @Override
  public void a(j_2 linker) {
    // Binds to the application-qualified Context so the static field never holds an Activity.
    contextAdapter = linker.f(AccountManager$$StaticInjection.class.getClassLoader(), com.cyrovik.mcc.util.AccountManager.class, "@com.cyrovik.mcc.ForApplication()/android.content.Context", true);
  }

  @Override
  public void b() {
    com.cyrovik.mcc.util.AccountManager.context = (Context) contextAdapter.get();
  }
}
