/*
 * Dagger binding that supplies AccountManager objects. It is not a singleton, so each get() call
 * builds a new instance with the no-argument constructor and injects no members.
 */
package com.cyrovik.mcc.util;

import dagger.internal.Binding;

public final class AccountManager$$InjectAdapter extends Binding {

  public AccountManager$$InjectAdapter() {
    super("com.cyrovik.mcc.util.AccountManager", "members/com.cyrovik.mcc.util.AccountManager", false, com.cyrovik.mcc.util.AccountManager.class);
  }

  @Override
  public com.cyrovik.mcc.util.AccountManager get() {
    com.cyrovik.mcc.util.AccountManager result = new com.cyrovik.mcc.util.AccountManager();
    return result;
  }
}
