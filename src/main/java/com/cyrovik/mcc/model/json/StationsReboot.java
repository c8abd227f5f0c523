/*
 * Parses a reply with a head.status flag and a free-form data object whose keys are not fixed in
 * code.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.Set;

public class StationsReboot {

    public final Boolean getRebootStatus() {
        return (head != null) ? head.status : null;
    }

    public final Set getDataEntries() {
        // GenericJson keeps every data key it parsed, so the entry set maps each key to its parsed
        // value; the result is null when data is absent.
        if (data != null)
            return data.entrySet();
        return null;
    }

    @Override
    public final String toString() {
        return "StationsReboot [head=" + head + ", data=" + data + "]";
    }

    @Key
    StationsRebootHead head;
    @Key
    GenericJson data;

    public static class StationsRebootHead {
        @Key
        boolean status;

        @Override
        public final String toString() {
            return "Head [status=" + status + "]";
        }
    }
}
