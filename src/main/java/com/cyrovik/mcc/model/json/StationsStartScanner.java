/*
 * Parses a reply with a head.status flag and a free-form data object, exposing the flag and the
 * data entries.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.Set;

public class StationsStartScanner {

    public final Boolean getStatus() {
        return (head != null) ? head.status : null;
    }

    public final Set getDataEntries() {
        // Each entry pairs a data key with the value GenericJson parsed for it; the result is null
        // when the reply has no data.
        if (data != null)
            return data.entrySet();
        return null;
    }

    @Override
    public final String toString() {
        return "StationsStartScanner [head=" + head + ", data=" + data + "]";
    }

    @Key
    StationsStartScannerHead head;
    @Key
    GenericJson data;

    public static class StationsStartScannerHead {
        @Key
        boolean status;

        @Override
        public final String toString() {
            return "Head [status=" + status + "]";
        }
    }
}
