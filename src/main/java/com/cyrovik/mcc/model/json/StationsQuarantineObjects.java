/*
 * Parses a page of quarantine objects under data.items, exposing the list and the total, with
 * errors through the ApiResponse accessors.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

public class StationsQuarantineObjects extends ApiResponse {

    @Override
    public final ResponseData getResponseData() {
        return data;
    }

    public final List getItems() {
        // Null when data or items is missing, or when items has no list key.
        return (data != null && data.items != null) ? data.items.list : null;
    }

    public final Integer getTotal() {
        // Because total is boxed, this can return null even when items exists, if the JSON omits
        // total; unboxing that result into an int then throws.
        return (data != null && data.items != null) ? data.items.total : null;
    }

    @Override
    public final String toString() {
        return "StationsQuarantineObjects [data=" + data + "]";
    }

    @Key
    StationsQuarantineObjectsData data;

    public static class StationsQuarantineObjectsData extends ResponseData {
        @Key
        QuarantineItems items;

        @Override
        public final String toString() {
            return "Data [items=" + items + ", error=" + error + "]";
        }

        public static class QuarantineItems {
            @Key
            List<QuarantineObject> list;
            @Key
            Integer total;

            @Override
            public final String toString() {
                return "Items [list=" + list + "]";
            }
        }

    }
}
