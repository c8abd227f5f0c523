/*
 * Models the delete reply as nested classes that the google-api-client JSON parser fills through
 * their @Key fields, from data to notifications to total and list.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * Answer to notifications/delete.ds: the ids the server deleted.
 */
public class DeleteResponse {

    @Override
    public final String toString() {
        return "DeleteResponse [data=" + data + "]";
    }

    /**
     * Private with no getter, so outside this class the reply can be read only through toString.
     */
    @Key
    private DeleteResponseData data;

    public static class DeleteResponseData {
        @Key
        DeleteResponseIds notifications;

        @Override
        public final String toString() {
            return "Data [notifications=" + notifications + "]";
        }

        public static class DeleteResponseIds {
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
