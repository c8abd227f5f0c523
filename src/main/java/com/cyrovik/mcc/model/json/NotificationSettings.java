/*
 * Parses a reply holding a list of notification alerts under data.alerts, each an id paired with
 * an integer value.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

public class NotificationSettings {

    public final List getAlerts() {
        // Returns the raw list of NotificationAlert objects, or null when data is missing or has
        // no alerts key.
        return (data != null) ? data.alerts : null;
    }

    @Override
    public final String toString() {
        return "NotificationSettings [data=" + data + "]";
    }

    @Key
    private NotificationSettingsData data;

    public static class NotificationSettingsData {
        @Override
        public final String toString() {
            return "Data [alerts=" + alerts + "]";
        }

        @Key
        List<NotificationAlert> alerts;
    }

    public static class NotificationAlert {
        @Key
        public int value;
        @Key
        public int id;

        @Override
        public final String toString() {
            return "Alert [id=" + id + ", value=" + value + "]";
        }

    }
}
