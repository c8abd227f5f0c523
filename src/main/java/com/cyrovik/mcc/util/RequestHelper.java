package com.cyrovik.mcc.util;

import java.util.Map;
import java.util.Set;

/**
 * Helpers for the untyped "data" of command replies.
 */
public final class RequestHelper {
    private RequestHelper() {
    }

    /**
     * @brief Есть ли в ответе ошибка.
     *
     * @param entries записи объекта "data" ответа (null, если его нет).
     * @return true, если среди записей есть объект "error".
     */
    public static boolean hasErrors(final Set entries) {
        // An absent data object means no error.
        if (entries == null) {
            return false;
        }
        for (final Object entry : entries) {
            // Only keys are checked; every element must be a Map.Entry, or the cast throws.
            if ("error".equals(((Map.Entry) entry).getKey())) {
                return true;
            }
        }
        return false;
    }
}
