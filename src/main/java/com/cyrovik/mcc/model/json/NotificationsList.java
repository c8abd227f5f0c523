/*
 * Parses a page of notifications from data.notifications, made of a total and a list of items,
 * with errors through the ApiResponse accessors. Each item is a Parcelable whose numeric fields
 * are boxed, so a key missing from the JSON stays null through both parsing and parcelling instead
 * of becoming 0.
 */
package com.cyrovik.mcc.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

import java.util.List;

public class NotificationsList extends ApiResponse {

    @Override
    public final ResponseData getResponseData() {
        return data;
    }

    public final List getNotifications() {
        // Returns the raw list of NotificationListItem objects, or null when data or the
        // notifications page is missing or the page has no list.
        return (data != null && data.notifications != null) ? data.notifications.list : null;
    }

    @Override
    public final String toString() {
        return "NotificationsList [data=" + data + "]";
    }

    @Key
    NotificationsListData data;

    /**
     * Extends ResponseData so the inherited error field is read by getErrorMessage and
     * getErrorCode.
     */
    public static class NotificationsListData extends ResponseData {

        @Key
        NotificationsListPage notifications;

        @Override
        public final String toString() {
            return "Data [notifications=" + notifications + ", error=" + error + "]";
        }

        /**
         * Maps the notifications object: a total count and the list of items on this page.
         */
        public static class NotificationsListPage {
            @Key
            int total;
            @Key
            List<NotificationListItem> list;

            @Override
            public final String toString() {
                return "Notifications [total=" + total + ", list=" + list + "]";
            }
        }
    }

    public static class NotificationListItem implements Parcelable {
        /**
         * Needed by createFromParcel, which builds an empty item and then sets each field.
         */
        public NotificationListItem() {
        }

        @Override
        public final String toString() {
            return "Notification [id=" + id + ", created_time=" + created_time + ", subject=" + subject + ", iread=" + iread + ", severity=" + severity + ", alert_id=" + alert_id + ", source=" + source + ", source_id=" + source_id + "]";
        }

        @Key
        public String id;
        @Key
        public String subject;
        @Key
        public Integer iread;
        @Key
        public Integer severity;
        @Key
        public Integer alert_id;
        @Key
        public Long created_time;
        @Key
        public Integer source;
        @Key
        public String source_id;

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // Write order is id, created_time, subject, iread, severity, alert_id, source,
            // source_id; createFromParcel must read in the same order.
            dest.writeString(id);
            // The boxed fields are written as values, so a key the JSON lacked stays null.
            dest.writeValue(created_time);
            dest.writeString(subject);
            dest.writeValue(iread);
            dest.writeValue(severity);
            dest.writeValue(alert_id);
            dest.writeValue(source);
            dest.writeString(source_id);
        }

        public static final Parcelable.Creator<NotificationListItem> CREATOR = new Parcelable.Creator<>() {
            public NotificationListItem createFromParcel(Parcel in) {
                NotificationListItem nw = new NotificationListItem();
                nw.id = in.readString();
                // A null class loader is enough for boxed numbers; readValue returns the stored
                // Long or null, and each cast must match the type written at that position or a
                // ClassCastException is thrown.
                nw.created_time = (Long) in.readValue(null);
                nw.subject = in.readString();
                nw.iread = (Integer) in.readValue(null);
                nw.severity = (Integer) in.readValue(null);
                nw.alert_id = (Integer) in.readValue(null);
                nw.source = (Integer) in.readValue(null);
                nw.source_id = in.readString();
                return nw;
            }

            public NotificationListItem[] newArray(int size) {
                return new NotificationListItem[size];
            }
        };

    }

}
