/*
 * Base for replies whose data object extends ResponseData; a subclass supplies that object through
 * getResponseData and inherits null-tolerant error accessors.
 */
package com.cyrovik.mcc.model.json;

public abstract class ApiResponse {

    public abstract ResponseData getResponseData();

    public final String getErrorMessage() {
        return (getResponseData() != null && getResponseData().error != null) ?
                getResponseData().error.message : null;
    }

    public final int getErrorCode() {
        if (getResponseData() != null && getResponseData().error != null && getResponseData().error.code != null)
            return getResponseData().error.code;

        // Zero stands for no error: data, its error or the error's code is absent.
        return 0;
    }

}
