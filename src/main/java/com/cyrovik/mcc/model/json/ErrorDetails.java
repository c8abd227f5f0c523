/*
 * Error object shared by several replies, with an optional numeric code and a message.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

public class ErrorDetails {

    @Key
    Integer code;
    @Key
    String message;

    @Override
    public final String toString() {
        return "Error [message=" + message + ", code=" + code + "]";
    }


}
