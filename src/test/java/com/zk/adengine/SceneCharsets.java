package com.zk.adengine;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.charset.spi.CharsetProvider;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Test fixture: LockScreenEngine hands its XML parser an encoding name that is a hidden string.
 * Under the decrypt_string stand-in that name is a placeholder no charset answers to, so every
 * scene would fail to load. The test scenes are ASCII; this provider lets the placeholder names
 * stand for an ASCII-compatible charset (registered in META-INF/services). It says nothing about
 * what the hidden names are.
 */
public class SceneCharsets extends CharsetProvider {
    private final List<Charset> charsets = Arrays.<Charset>asList(
            new Alias(decrypt_string.decrypt(new int[]{43385, 12, 13, 31, 84, 65})),
            new Alias(decrypt_string.decrypt(new int[]{26223, 26, 27, 9, 66, 87})));

    @Override
    public Iterator<Charset> charsets() {
        return charsets.iterator();
    }

    @Override
    public Charset charsetForName(String name) {
        for (Charset charset : charsets) {
            if (charset.name().equalsIgnoreCase(name)) {
                return charset;
            }
        }
        return null;
    }

    private static final class Alias extends Charset {
        Alias(String name) {
            super(name, null);
        }

        @Override
        public boolean contains(Charset cs) {
            return StandardCharsets.UTF_8.contains(cs);
        }

        @Override
        public CharsetDecoder newDecoder() {
            return StandardCharsets.UTF_8.newDecoder();
        }

        @Override
        public CharsetEncoder newEncoder() {
            return StandardCharsets.UTF_8.newEncoder();
        }
    }
}
