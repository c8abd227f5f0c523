/*
 * Has the same head.status and data.error shape as the registration reply, but the error uses the
 * shared ErrorDetails with a code; only the status is exposed.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

public class NotificationsUnregistration {

    public final Boolean getStatus() {
        // Returns null without a head, and false when head lacks status.
        return (head != null) ? head.status : null;
    }

    @Override
    public final String toString() {
        return "NotificationsUnregistration [head=" + head + ", data=" + data + "]";
    }

    @Key
    NotificationsUnregistrationHead head;
    @Key
    NotificationsUnregistrationData data;

    public static class NotificationsUnregistrationHead {
        @Key
        boolean status;

        @Override
        public final String toString() {
            return "Head [status=" + status + "]";
        }
    }

    public static class NotificationsUnregistrationData {
        @Key
        ErrorDetails error;

        @Override
        public final String toString() {
            return "Data [error=" + error + "]";
        }

    }
}
