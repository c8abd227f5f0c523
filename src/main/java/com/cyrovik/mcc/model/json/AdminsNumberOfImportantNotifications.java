/*
 * Holds a parsed reply that carries either a count of important notifications or an error under a
 * data key; each getter returns null when data is absent instead of throwing.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

public class AdminsNumberOfImportantNotifications {

    public final boolean hasData() {
        return (data != null);
    }

    public final String getErrorMessage() {
        // Null both when data is missing and when data has no error object, so a caller cannot
        // tell those two cases apart from this value.
        return (data != null && data.error != null) ? data.error.message : null;
    }

    public final Integer getNumberOfImportantNotifications() {
        return (data != null) ? data.number_of_important_notifications : null;
    }

    @Override
    public final String toString() {
        return "AdminsNumberOfImportantNotifications [data=" + data + "]";
    }

    @Key
    AdminsNumberData data;

    public static class AdminsNumberData {
        @Key
        Integer number_of_important_notifications;
        @Key
        ErrorDetails error;

        @Override
        public final String toString() {
            return "Data [number_of_important_notifications=" + number_of_important_notifications + ", error=" + error + "]";
        }

    }
}
