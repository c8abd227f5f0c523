/*
 * Adds 10 pixels to the bottom and descent of every line the span covers, widening the gap below
 * each one.
 */
package com.cyrovik.mcc.util;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class LineSpacingSpan implements LineHeightSpan {

    @Override
    public final void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        fm.bottom += 10;
        fm.descent += 10;
    }
}
