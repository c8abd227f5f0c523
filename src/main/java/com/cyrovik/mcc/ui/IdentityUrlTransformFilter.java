package com.cyrovik.mcc.ui;

import android.text.util.Linkify;

import java.util.regex.Matcher;

/**
 * Returns the matched URL unchanged.
 *
 * @see HttpLinkMatchFilter
 */
public final class IdentityUrlTransformFilter implements Linkify.TransformFilter {

    /**
     * Every value returns the URL unchanged.
     */
    public final int variant;

    /**
     * @param v the variant
     */
    public IdentityUrlTransformFilter(int v) {
        variant = v;
    }

    @Override
    public String transformUrl(Matcher match, String url) {
        return switch (variant) {
            default -> url;
        };
    }
}
