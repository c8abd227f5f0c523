package com.cyrovik.mcc.ui;

import java.util.Objects;
import java.util.function.Predicate;

/**
 * Matches strings whose hash together with the activity's id fields equals the given value
 */
public final class HashMatchPredicate implements Predicate {
    public final NotificationActivity.ScreenSlidePagerAdapter adapter;
    public final long expectedHash;
    public HashMatchPredicate(NotificationActivity.ScreenSlidePagerAdapter pagerAdapter, long hash)
    {
        adapter = pagerAdapter;
        expectedHash = hash;
    }

    @Override
    public boolean test(Object i) {
        // The hash combines the string with the activity's current server and token, so
        // a change to either changes what matches.
        return Objects.hash((String) i, adapter.notificationActivity.server, adapter.notificationActivity.token) == expectedHash;
    }
}
