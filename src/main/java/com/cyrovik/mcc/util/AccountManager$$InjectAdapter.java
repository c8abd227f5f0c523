package com.cyrovik.mcc.util;

import dagger.internal.d_2;

/**
 * Dagger adapter that builds AccountManager with its no-argument constructor; it has no instance
 * fields to inject.
 */
public final class AccountManager$$InjectAdapter extends d_2 {

  public AccountManager$$InjectAdapter() {
    super("com.cyrovik.mcc.util.AccountManager", "members/com.cyrovik.mcc.util.AccountManager", com.cyrovik.mcc.util.AccountManager.class, false);
  }

  @Override
  public com.cyrovik.mcc.util.AccountManager get() {
    com.cyrovik.mcc.util.AccountManager result = new com.cyrovik.mcc.util.AccountManager();
    return result;
  }
}
