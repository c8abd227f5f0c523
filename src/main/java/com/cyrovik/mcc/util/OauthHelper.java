/*
 * Declares an empty utility class with no fields or methods.
 */
package com.cyrovik.mcc.util;

public class OauthHelper {
}
