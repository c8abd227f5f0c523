package com.cyrovik.mcc.ui;

import android.text.util.Linkify;

/**
 * Accepts only link matches that start with 'h'.
 */
public final class HttpLinkMatchFilter implements Linkify.MatchFilter {
    /**
     * No case is defined, so every value behaves the same way.
     */
    public final int variant;

    /**
     * Create a new variant
     *
     * @param v the variant
     */
    public HttpLinkMatchFilter(int v) {
        variant = v;
    }

    /**
     * @param s       the string to be searched
     * @param start   the start of the match location
     * @param ignored the end of the match location
     * @return whether the match starts with 'h'
     */
    @Override
    public boolean acceptMatch(CharSequence s, int start, int ignored) {
        // The start index must lie within s, or charAt throws.
        return switch (variant) {
            default -> s.charAt(start) == 'h';
        };
    }
}
