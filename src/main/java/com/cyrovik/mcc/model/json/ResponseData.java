/*
 * Base for data objects holding an optional error, which ApiResponse reads.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

public class ResponseData {

    @Key
    ErrorDetails error;

    @Override
    public String toString() {
        return "error =" + error;
    }
}
