/*
 * Parses station counts under data.states and exposes four of them as boxed Integers, with errors
 * through the ApiResponse accessors.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

public class StationsStates extends ApiResponse {

    @Override
    public final ResponseData getResponseData() {
        return data;
    }

    public final Integer getNewbies() {
        // Returns null only when data or states is missing; a missing count key inside states
        // gives 0, because the fields are primitive ints.
        return (data != null && data.states != null) ? data.states.newbies : null;
    }

    public final Integer getOffline() {
        return (data != null && data.states != null) ? data.states.offline : null;
    }

    public final Integer getOnline() {
        return (data != null && data.states != null) ? data.states.online : null;
    }

    public final Integer getWithUpdateErrors() {
        return (data != null && data.states != null) ? data.states.with_update_errors : null;
    }

    @Override
    public final String toString() {
        return "StationsStates [data=" + data + "]";
    }

    @Key
    StationsStatesData data;

    /**
     * Extends ResponseData so getErrorMessage and getErrorCode can read its error field.
     */
    public static class StationsStatesData extends ResponseData {

        @Override
        public final String toString() {
            return "Data [states=" + states + ", error=" + error + "]";
        }

        @Key
        StationsStatesCounts states;

        /**
         * Each count is a primitive int, so an object such as {"online": 3} leaves total, offline,
         * newbies and with_update_errors at 0.
         */
        public static class StationsStatesCounts {
            @Override
            public final String toString() {
                return "States [total=" + total + ", online=" + online + ", offline=" + offline + ", newbies=" + newbies + ", with_update_errors=" + with_update_errors + "]";
            }

            @Key
            int total;
            @Key
            int online;
            @Key
            int offline;
            @Key
            int newbies;
            @Key
            int with_update_errors;
        }
    }
}
