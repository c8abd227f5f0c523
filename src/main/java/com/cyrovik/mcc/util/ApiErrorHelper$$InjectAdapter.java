/*
 * Dagger binding that supplies ApiErrorHelper objects. It is not a singleton, so each get() call
 * builds a new instance with the no-argument constructor and injects no members.
 */
package com.cyrovik.mcc.util;

import dagger.internal.Binding;

public final class ApiErrorHelper$$InjectAdapter extends Binding {

  public ApiErrorHelper$$InjectAdapter() {
    super("com.cyrovik.mcc.util.ApiErrorHelper", "members/com.cyrovik.mcc.util.ApiErrorHelper", false, com.cyrovik.mcc.util.ApiErrorHelper.class);
  }

  @Override
  public com.cyrovik.mcc.util.ApiErrorHelper get() {
    com.cyrovik.mcc.util.ApiErrorHelper result = new com.cyrovik.mcc.util.ApiErrorHelper();
    return result;
  }
}
