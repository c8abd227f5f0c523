package com.cyrovik.mcc.util;

import dagger.internal.d_2;

/**
 * Dagger adapter that builds ApiErrorHelper with its no-argument constructor; nothing is injected
 * into instances.
 */
public final class ApiErrorHelper$$InjectAdapter extends d_2 {

  public ApiErrorHelper$$InjectAdapter() {
    super("com.cyrovik.mcc.util.ApiErrorHelper", "members/com.cyrovik.mcc.util.ApiErrorHelper", com.cyrovik.mcc.util.ApiErrorHelper.class, false);
  }

  @Override
  public com.cyrovik.mcc.util.ApiErrorHelper get() {
    com.cyrovik.mcc.util.ApiErrorHelper result = new com.cyrovik.mcc.util.ApiErrorHelper();
    return result;
  }
}
