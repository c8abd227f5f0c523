/*
 * Maps JSON of the form data.notifications holding an integer total and a list of notification id
 * strings. Apart from toString nothing here reads or writes the private data field; the JSON
 * library reaches it through its Key annotation.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

public class NotificationsMarkAsRead {

    @Override
    public final String toString() {
        return "NotificationsMarkAsRead [data=" + data + "]";
    }

    @Key
    private NotificationsMarkAsReadData data;

    public static class NotificationsMarkAsReadData {
        @Key
        NotificationsMarkAsReadIds notifications;

        @Override
        public final String toString() {
            return "Data [notifications=" + notifications + "]";
        }
        public static class NotificationsMarkAsReadIds {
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
