/*
 * Parses a reply listing PDF documents under data.admin and offers their links joined into one
 * string; errors come through the ApiResponse accessors.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

public class DocumentsInfo extends ApiResponse {

    @Override
    public final ResponseData getResponseData() {
        return data;
    }

    public final String getAdminLinks() {
        // Each link is followed by a colon, so links a and b give a:b: with a trailing colon. With
        // no data or no admin list the result is the empty string, and a document without a link
        // appends the text null.
        StringBuilder result = new StringBuilder();
        if (data != null && data.admin != null) {
            for (DocumentsInfoData.PdfDocument admin : data.admin) {
                result.append(admin.link);
                result.append(":");
            }
        }

        return result.toString();
    }

    @Override
    public final String toString() {
        return "DocumentsInfo [data=" + data + "]";
    }

    @Key
    private DocumentsInfoData data;

    public static class DocumentsInfoData extends ResponseData {
        @Key
        List<PdfDocument> admin;

        @Override
        public final String toString() {
            return "Data [admin=" + admin + ", error=" + error + "]";
        }

        public static class PdfDocument {
            @Override
            public final String toString() {
                return "PdfDoc [title=" + title + ", file=" + file + ", link=" + link + "]";
            }

            @Key
            String title;
            @Key
            String file;
            @Key
            String link;
        }

    }
}
