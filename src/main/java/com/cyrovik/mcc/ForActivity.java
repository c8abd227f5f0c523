package com.cyrovik.mcc;

import java.lang.annotation.Retention;

import javax.inject.Qualifier;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Qualifies the activity Context binding of ActivityModule.
 */
@Qualifier
@Retention(RUNTIME)
public @interface ForActivity {
}
