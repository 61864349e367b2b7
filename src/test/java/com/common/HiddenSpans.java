package com.common;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.text.SpannableStringBuilder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Texts that colour the part before a hidden marker get the decoder stand-in's placeholders, in
 * which the marker isn't found: in tests a span from or to its missing place (-1) is left out
 * (nothing is decoded), every other span is set as usual.
 */
@Implements(SpannableStringBuilder.class)
public class HiddenSpans {
    @RealObject
    private SpannableStringBuilder builder;

    @Implementation
    protected void setSpan(Object what, int start, int end, int flags) {
        if (start >= 0 && end >= start) {
            reflector(SpanReflector.class, builder).setSpan(what, start, end, flags);
        }
    }

    @ForType(SpannableStringBuilder.class)
    interface SpanReflector {
        @Direct
        void setSpan(Object what, int start, int end, int flags);
    }
}
