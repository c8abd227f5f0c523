/*
 * Parses a reply with a head.status flag and a free-form data object; only the flag is exposed.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class StationsSendMessage {

    public final Boolean getStatus() {
        // Null without a head, and false when head lacks status, because the field is a primitive
        // boolean.
        return (head != null) ? head.status : null;
    }

    @Override
    public final String toString() {
        return "StationsSendMessage [head=" + head + ", data=" + data + "]";
    }

    @Key
    StationsSendMessageHead head;
    @Key
    GenericJson data;

    public static class StationsSendMessageHead {
        @Key
        boolean status;

        @Override
        public final String toString() {
            return "Head [status=" + status + "]";
        }
    }
}
