/*
 * Parses a reply whose data.states object has keys not fixed in code, and returns its entries as a
 * set of key and value pairs.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.Set;

public class StationsState {

    public final Set getStates() {
        // Null when data is missing or has no states key. The static accessor is called twice,
        // once for the test and once for the result.
        return (data != null && StationsStateData.getStates(data) != null) ? StationsStateData.getStates(data).entrySet() : null;
    }

    @Override
    public final String toString() {
        return "StationsState [data=" + data + "]";
    }

    @Key
    private StationsStateData data;

    public static class StationsStateData {

        public static StationsStateStates getStates(StationsStateData data) {
            return data.states;
        }

        @Override
        public final String toString() {
            return "Data [states=" + states + "]";
        }

        @Key
        private StationsStateStates states;// для доступа к полям States

        public static class StationsStateStates extends GenericJson {
        }
    }
}
