/*
 * Sets LogonManager's static context from the graph: attach resolves the application-qualified
 * Context binding into contextAdapter, and inject, which must come after attach, copies that
 * Context into the static field.
 */
package com.cyrovik.mcc.util;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

/**
 * Static injection for {@link LogonManager}.
 */
public final class LogonManager$$StaticInjection extends StaticInjection
{
  public Binding contextAdapter;

  @Override
  public final void inject()
  {
      LogonManager.context = (Context) contextAdapter.get();
  }

  @Override
  public final void attach(Linker linker)
  {
    contextAdapter = linker.requestBinding("@com.cyrovik.mcc.ForApplication()/android.content.Context", LogonManager.class, LogonManager$$StaticInjection.class.getClassLoader());
  }
}
