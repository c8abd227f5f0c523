/*
 * Maps JSON shaped as data.notifications with an integer total and a list of notification id
 * strings. The private data field has no accessor here beyond toString, so it is filled and read
 * through the Key-based reflection of the JSON library.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

public class NotificationsMarkAsRemovableRequest {

    @Override
    public final String toString() {
        return "NotificationsMarkAsRemovableRequest [data=" + data + "]";
    }

    @Key
    private NotificationsMarkAsRemovableData data;

    public static class NotificationsMarkAsRemovableData {
        @Key
        NotificationsMarkAsRemovableIds notifications;

        @Override
        public final String toString() {
            return "Data [notifications=" + notifications + "]";
        }

        public static class NotificationsMarkAsRemovableIds {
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
