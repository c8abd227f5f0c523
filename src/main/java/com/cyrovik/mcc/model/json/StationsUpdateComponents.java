/*
 * Parses a reply with a head.status flag and a free-form data object, exposing only the flag.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class StationsUpdateComponents {

    public final Boolean getStatus() {
        // Null when head is missing; false when head is present without a status key.
        return (head != null) ? head.status : null;
    }

    @Override
    public final String toString() {
        return "StationsUpdateComponents [head=" + head + ", data=" + data + "]";
    }

    @Key
    StationsUpdateComponentsHead head;
    @Key
    GenericJson data;

    public static class StationsUpdateComponentsHead {
        @Key
        boolean status;

        @Override
        public final String toString() {
            return "Head [status=" + status + "]";
        }
    }
}
