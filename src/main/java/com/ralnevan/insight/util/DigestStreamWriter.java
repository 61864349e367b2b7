package com.ralnevan.insight.util;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.security.MessageDigest;

/**
 * Prints stack lines to a stream while hashing them. Lines the options reject are neither
 * printed nor hashed, so the digest names the crash by the frames kept.
 */
public class DigestStreamWriter extends PrintWriter {
    private final MessageDigest digest;
    private final DumpOptions options;

    DigestStreamWriter(PrintStream out, MessageDigest digest, DumpOptions options) {
        super(out);
        this.digest = digest;
        this.options = options;
    }

    @Override
    public void println(Object line) {
        println(String.valueOf(line));
    }

    @Override
    public void println(String line) {
        if (options != null && !options.accept(line)) {
            return;
        }
        if (digest != null) {
            digest.update(line.getBytes());
        }
        super.println(line);
    }

    /**
     * Which stack lines to keep; all by default.
     */
    public static class DumpOptions {
        public boolean accept(String line) {
            return true;
        }
    }
}
