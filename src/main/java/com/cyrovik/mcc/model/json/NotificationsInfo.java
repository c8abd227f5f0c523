/*
 * Parses a reply that carries one notification under data.notification and exposes it through
 * getNotification, which returns null when data is absent.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

public class NotificationsInfo {

    public final Notification getNotification() {
        // Also null when data exists but has no notification key.
        return (data != null) ? data.notification : null;
    }

    @Override
    public final String toString() {
        return "NotificationsInfo [data=" + data + "]";
    }

    @Key
    private NotificationsInfoData data;

    public static class NotificationsInfoData {
        @Key
        Notification notification;

        @Override
        public final String toString() {
            return "Data [notification=" + notification + "]";
        }
    }

    public static class Notification {
        @Key
        public String subject;

        @Override
        public final String toString() {
            return "Notification [source=" + source + ",id=" + id + ", body=" + body + ", alert_id=" + alert_id + ", subject=" + subject + ", severity=" + severity + ", iread=" + iread + ", created_time=" + created_time + "]";
        }

        /**
         * These primitive fields fall back to 0 when the JSON lacks the key, unlike the boxed
         * fields in NotificationsList items.
         */
        @Key
        public long created_time;
        @Key
        public int iread;
        @Key
        public int severity;
        @Key
        public int alert_id;
        @Key
        public int source;
        @Key
        public String id;
        @Key
        public String body;
    }

}
