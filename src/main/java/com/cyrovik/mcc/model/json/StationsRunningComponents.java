/*
 * Parses a reply whose data.list holds items that each carry a list of Component entries, and
 * returns the components of the first item.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

public class StationsRunningComponents {

    public final List getComponents() {
        // Items after the first are ignored. An empty or missing list, or missing data, gives
        // null, and so does a first item without components.
        return (data != null && data.list != null
                && !data.list.isEmpty()) ? data.list.get(0).components : null;
    }

    @Override
    public final String toString() {
        return "StationsRunningComponents [data=" + data + "]";
    }

    @Key
    private StationsRunningComponentsData data;

    public static class StationsRunningComponentsData {
        @Key
        List<RunningComponentsItem> list;

        @Override
        public final String toString() {
            return "Data [list=" + list + "]";
        }

        public static class RunningComponentsItem {
            @Key
            List<Component> components;

            @Override
            public final String toString() {
                return "Components [components=" + components + "]";
            }
        }

    }
}
