package com.cyrovik.mcc;

import java.lang.annotation.Retention;

import javax.inject.Qualifier;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Qualifies the application-wide Context binding of AndroidModule.
 */
@Qualifier
@Retention(RUNTIME)
public @interface ForApplication {
}
