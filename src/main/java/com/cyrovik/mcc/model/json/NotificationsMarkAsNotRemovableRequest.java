/*
 * Maps JSON shaped as data.notifications with an integer total and a list of notification id
 * strings. The private data field has no getter or setter here, so it is set and read through the
 * Key-based reflection of the JSON library.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

public class NotificationsMarkAsNotRemovableRequest {

    @Override
    public final String toString() {
        return "NotificationsMarkAsNotRemovableRequest [data=" + data + "]";
    }

    @Key
    private NotificationsMarkAsNotRemovableData data;

    public static class NotificationsMarkAsNotRemovableData {
        @Key
        NotificationIdList notifications;

        @Override
        public final String toString() {
            return "Data [notifications=" + notifications + "]";
        }

        public static class NotificationIdList {
            /**
             * Defaults to 0 when the key is absent.
             */
            @Key
            int total;
            @Key
            List<String> list;

            @Override
            public final String toString() {
                return "Notifications [total=" + total + ", list=" + list + "]";
            }
        }

    }
}
