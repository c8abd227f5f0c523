/*
 * Parses a reply with a head.status flag and a data.error message, and exposes only the flag
 * through getStatus.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

public class NotificationsRegistration {

    public final Boolean getStatus() {
        // Null means no head object; a head without a status key yields false, since the primitive
        // field defaults to false.
        return (head != null) ? head.status : null;
    }

    @Override
    public final String toString() {
        return "NotificationsRegistration [head=" + head + ", data=" + data + "]";
    }

    @Key
    NotificationsRegistrationHead head;
    @Key
    NotificationsRegistrationData data;

    public static class NotificationsRegistrationHead {
        @Key
        boolean status;

        @Override
        public final String toString() {
            return "Head [status=" + status + "]";
        }
    }

    public static class NotificationsRegistrationData {
        @Key
        RegistrationError error;

        @Override
        public final String toString() {
            return "Data [error=" + error + "]";
        }

        /**
         * Unlike ErrorDetails, this error carries only a message and no code.
         */
        public static class RegistrationError {
            @Key
            String message;

            @Override
            public final String toString() {
                return "Error [message=" + message + "]";
            }
        }
    }

}
