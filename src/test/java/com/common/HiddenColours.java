package com.common;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowColor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Views that take their colours from hidden strings get the decoder stand-in's placeholders, which
 * Color.parseColor rejects: in tests a colour it can't read is grey (nothing is decoded), every
 * other colour parses as usual.
 */
@Implements(Color.class)
public class HiddenColours extends ShadowColor {
    @Implementation
    protected static int parseColor(String colorString) {
        try {
            return reflector(ColorReflector.class).parseColor(colorString);
        } catch (IllegalArgumentException e) {
            return Color.GRAY;
        }
    }

    @ForType(Color.class)
    interface ColorReflector {
        @Static
        @Direct
        int parseColor(String colorString);
    }
}
