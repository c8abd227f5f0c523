package com.cyrovik.mcc.model.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Answer to notifications/change.ds; only the head status is inspected.
 */
public class ChangeNotificationsResponse {

    /**
     * Parsed as a generic JSON map; only toString reads it.
     */
    @Key
    GenericJson data;
    @Key
    Head head;

    /**
     * False when the head is missing.
     */
    public final boolean isSuccessful() {
        return head != null && head.status;
    }

    @Override
    public final String toString() {
        return "ChangeNotificationsResponse [head=" + head + ", data=" + data + "]";
    }

    public static class Head {
        /**
         * A head without a status keeps false, so isSuccessful reports failure.
         */
        @Key
        boolean status;

        @Override
        public final String toString() {
            return "Head [status=" + status + "]";
        }
    }
}
