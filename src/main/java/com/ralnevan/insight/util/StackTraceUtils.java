/*
 * Turns throwables, raw stack frames, thread dumps and log files into bounded text, JSON, hex
 * digests or native writes for crash reporting. For text output, printThrowable and
 * printCauseChain walk a throwable, its suppressed exceptions and its cause chain, cutting long
 * traces into a head, an omitted-count line and a tail. getStackTraceString sends that text to a
 * StringWriter, and computeDigest sends it to a DigestStreamWriter. collectStackTrace and
 * collectCauseChain walk the same shape but fill a list of frames, using the shared truncatedFrame
 * as a separator. The native path, starting at writeThrowable, sends each piece of text to a file
 * descriptor without truncation, while the recursive text and list walks keep an identity set of
 * visited throwables so a cyclic chain stops.
 */
package com.ralnevan.insight.util;

import android.os.Build;
import android.text.TextUtils;

import com.ralnevan.insight.nativecrash.NativeImpl;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StackTraceUtils {

    private static final StackTraceElement truncatedFrame = new StackTraceElement(
            decrypt_string.decrypt(new int[] {17635}),
            decrypt_string.decrypt(new int[] {17635}),
            decrypt_string.decrypt(new int[] {17635}),
            0);

    /**
     * 限制日志的大小
     */
    public static String readLogFile(String path) {
        // Keeps the first 257 lines (count 0 through 256 passes the <= test) and the last 256 of
        // the rest, with a note saying how many lines between them were dropped. A null, empty or
        // missing path gives null.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File log = new File(path);
        if (!log.exists()) {
            return null;
        }

        final int maxCount = 256;
        BufferedReader reader = null;
        LinkedList<String> header = new LinkedList<>();
        LinkedList<String> tail = new LinkedList<>();

        StringBuilder logs = new StringBuilder();
        int count = 0;
        int discardCount = 0;

        try {
            reader = new BufferedReader(new FileReader(log));
            String line = reader.readLine();
            while (line != null) {
                if (count <= maxCount) {
                    header.add(line);
                    logs.append(line).append('\n');
                } else {
                    tail.add(line);
                    if (tail.size() > maxCount) {
                        tail.poll();
                        discardCount++;
                    }
                }
                count++;
                line = reader.readLine();
            }
        } catch (Throwable e) {
        } finally {
            // A read error ends the loop early; the lines gathered so far are still returned
            // rather than null.
            IoUtils.closeQuietly(reader);
        }

        if (!tail.isEmpty()) {
            // The note appears only when tail overflowed. A file of 258 to 513 lines has its tail
            // appended with no note, since nothing was dropped.
            if (discardCount != 0) {
                logs.append(decrypt_string.decrypt(new int[] {12840, 33, 6, 6, 6, 8, 91, 67, 65, 88, 8})).append(discardCount).append(decrypt_string.decrypt(new int[] {9397, 149, 217, 220, 219, 208, 198, 191}));
            }
            for (String item : tail) {
                logs.append(item).append('\n');
            }
        }
        return logs.toString();
    }

    /**
     * 获取全部堆栈
     */
    public static String getStackTraceString(Throwable e) {
        // If printing throws, the fixed decoded fallback string is returned instead of partial
        // text. A null throwable prints nothing, so the result is then an empty string.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            printThrowable(e, pw);
            return sw.toString();
        } catch (Throwable ae) {
        } finally {
            pw.close();
        }
        return decrypt_string.decrypt(new int[] {59726});
    }

    public static String computeDigest(final Throwable e, Thread thread, final PrintStream ps, DigestStreamWriter.DumpOptions options) {
        MessageDigest digest = null;
        try {
            // The algorithm name is decoded at run time. If the lookup fails, digest stays null,
            // the writer is still built and printed to, and the method returns null.
            digest = MessageDigest.getInstance(decrypt_string.decrypt(new int[] {57413, 8, 1, 112}));
        } catch (Throwable ae) {
        }
        DigestStreamWriter writer = new DigestStreamWriter(ps, digest, options);
        try {
            printThrowable(e, writer);
        } catch (Throwable ae) {
        }
        // The writer is closed before the digest is read, even when printing threw partway.
        writer.close();
        if (digest != null) {
            // digest() yields the hash bytes, which toHex turns into a lowercase hex string twice
            // their length.
            return toHex(digest.digest());
        }
        return null;
    }

    static private String toHex(final byte[] data) {
        if (data != null && data.length > 0) {
            char[] hex = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            // Two output chars per byte, high nibble first.
            char[] chars = new char[data.length << 1];
            int index = 0;
            for (byte b : data) {
                // Example: byte -1 widens to int -1, >>> 4 gives 0x0FFFFFFF and & 0xf gives 15, so
                // 'f'. The low nibble also gives 'f', producing "ff".
                chars[index++] = hex[(b >>> 4) & 0xf];//需要将byte值转为正整数索引
                chars[index++] = hex[b & 0xf];
            }
            return new String(chars);
        }
        // Null or empty input returns a fixed decoded string, not an empty one.
        return decrypt_string.decrypt(new int[] {9394});
    }

    /**
     * Concatenates the frames in array order using appendFrame's layout. A null array throws
     * NullPointerException, and an empty one gives "".
     */
    public static String formatStackTrace(StackTraceElement[] elements) {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : elements) {
            appendFrame(element, builder);
        }
        return builder.toString();
    }

    /**
     * Writes decoded literals around the class, method, file name and line number. A null
     * getFileName() is appended by StringBuilder as the text "null". Returns the same builder so
     * calls can be chained.
     */
    public static StringBuilder appendFrame(StackTraceElement frame, StringBuilder builder) {
        String className = frame.getClassName();
        builder.append(decrypt_string.decrypt(new int[] {64043, 11, 11, 74, 95, 11})).append(className).append(decrypt_string.decrypt(new int[] {5363, 221})).append(
                frame.getMethodName())
                .append(decrypt_string.decrypt(new int[] {49750, 126}))
                .append(frame.getFileName())
                .append(decrypt_string.decrypt(new int[] {42814, 4}))
                .append(frame.getLineNumber())
                .append(decrypt_string.decrypt(new int[] {52462, 199, 228}));
        return builder;
    }

    /**
     * Half-open index run used by the range collectors: start is the first matching index and end
     * is the index just past the run. -1 in both marks a range not yet opened.
     */
    public static class StackRange {
        public int start = -1;
        public int end = -1;

        public StackRange(int start, int with) {
            this.start = start;
            this.end = with;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[] {63102, 13, 10, 31, 12, 10}), start);
            } catch (Throwable ignore) {
                // If the first put fails, an empty object is returned rather than one holding only
                // end.
                return json;
            }

            try {
                json.put(decrypt_string.decrypt(new int[] {46174, 59, 48, 58}), end);
            } catch (Throwable ignore) {
            }
            return json;
        }
    }

    /**
     * Groups consecutive frames whose class name contains any of the prefixes, as a substring
     * anywhere, not only at the start. Example: with 6 frames where indices 2, 3 and 5 match, the
     * output is {2,4} then {5,6}. The run at 2-3 closes on frame 4, and the run at 5 is closed by
     * the check after the loop.
     */
    public static JSONArray collectFrameRanges(StackTraceElement[] frames, String[] prefixes) {
        StackRange range = new StackRange(-1, -1);
        JSONArray array = new JSONArray();
        for (int i = 0; i < frames.length; i++) {
            StackTraceElement frame = frames[i];
            if (range.start == -1) {
                if (containsAny(frame.getClassName(), prefixes)) {
                    range.start = i;
                    range.end = i;
                }
            } else if (!containsAny(frame.getClassName(), prefixes)) {
                // The frame that ends a run is not tested as a new start. It does not match, so no
                // run is lost.
                range.end = i;
                array.put(range.toJson());
                range = new StackRange(-1, -1);
            }
        }
        // A run still open when the loop ends reaches the last frame, so end is the array length.
        if (range.start != -1) {
            range.end = frames.length;
            array.put(range.toJson());
        }
        return array;
    }

    /**
     * Same run grouping as collectFrameRanges, applied to plain strings. A null or empty element
     * never matches, so it always breaks a run.
     */
    public static JSONArray collectMatchRanges(String[] stringArray, String[] contains) {
        StackRange range = new StackRange(-1, -1);
        JSONArray array = new JSONArray();
        for (int i = 0; i < stringArray.length; i++) {
            String item = stringArray[i];
            if (range.start == -1) {
                if (containsAny(item, contains)) {
                    range.start = i;
                    range.end = i;
                }
            } else if (!containsAny(item, contains)) {
                range.end = i;
                array.put(range.toJson());
                range = new StackRange(-1, -1);
            }
        }
        if (range.start != -1) {
            range.end = stringArray.length;
            array.put(range.toJson());
        }
        return array;
    }

    /**
     * Writes one frame as a series of native string writes, choosing the suffix by what the frame
     * knows: native method, file name with or without a valid line, a line without a file, or
     * neither. A failure while writing the class name abandons the whole frame; a later failure
     * only cuts off the rest of it.
     */
    private static void writeFrame(StackTraceElement frame, int fd) {
        try {
            writeNativeString(decrypt_string.decrypt(new int[] {334, 71, 47, 58, 110}), fd);
            writeNativeString(frame.getClassName(), fd);
        } catch (Throwable ignored) {
            return;
        }
        try {
            writeNativeString(decrypt_string.decrypt(new int[] {732, 242}), fd);
            writeNativeString(frame.getMethodName(), fd);
            if (frame.isNativeMethod()) {
                writeNativeString(decrypt_string.decrypt(new int[] {47726, 70, 32, 15, 26, 7, 24, 11, 78, 35, 11, 26, 6, 1, 10, 71}), fd);
            } else if (frame.getFileName() != null) {
                int lineNumber = frame.getLineNumber();
                writeNativeString(decrypt_string.decrypt(new int[] {57989, 173}), fd);
                // A negative line number means none is known, so only the file name goes between
                // the separators.
                if (lineNumber < 0) {
                    writeNativeString(frame.getFileName(), fd);
                } else {
                    writeNativeString(frame.getFileName(), fd);
                    writeNativeString(decrypt_string.decrypt(new int[] {50870, 140}), fd);
                    writeNativeString(String.valueOf(frame.getLineNumber()), fd);
                }
                writeNativeString(decrypt_string.decrypt(new int[] {35532, 229}), fd);
            } else if (frame.getLineNumber() >= 0) {
                writeNativeString(decrypt_string.decrypt(new int[] {7967, 55, 74, 113, 116, 113, 112, 104, 113, 63, 76, 112, 106, 109, 124, 122, 37}), fd);
                writeNativeString(String.valueOf(frame.getLineNumber()), fd);
                writeNativeString(decrypt_string.decrypt(new int[] {35532, 229}), fd);
            } else {
                writeNativeString(decrypt_string.decrypt(new int[] {28896, 200, 181, 142, 139, 142, 143, 151, 142, 192, 179, 143, 149, 146, 131, 133, 201}), fd);
            }
            writeNativeString(decrypt_string.decrypt(new int[] {32677, 175}), fd);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Funnel for this class's string writes to fd, except the two direct calls in
     * writeThrowableWithCauses.
     */
    private static void writeNativeString(String text, int fd) {
        NativeImpl.a(fd, text);
    }

    /**
     * 通过 native 写出异常信息
     */
    public static void writeThrowable(Throwable th, int fd) {
        // Entry point for the native path. Any Throwable from the walk is caught here, so
        // reporting does not throw into the caller.
        try {
            writeThrowableDetails(th, fd);
        } catch (Throwable e) {
        }
    }

    /**
     * Writes duplicate and then prefix before the throwable's own header. Then it writes every
     * frame without truncation, followed by the suppressed throwables and the cause, recursively.
     */
    private static void writeThrowableWithCauses(Throwable t, int fd, String prefix, String duplicate) {
        StackTraceElement[] currentStack = t.getStackTrace();

        // 写异常名字
        try {
            NativeImpl.a(fd, duplicate);
            NativeImpl.a(fd, prefix);
        } catch (Throwable ignored) {
        }
        writeExceptionInfo(t, fd);

        for (StackTraceElement element : currentStack) {
            writeFrame(element, fd);
        }

        // 写异常抑制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Throwable[] suppressed = t.getSuppressed();
            for (Throwable throwable : suppressed) {
                // Each level of suppressed nesting appends one more decoded piece to duplicate,
                // while the cause call below keeps the current one.
                String childDuplicate = duplicate + decrypt_string.decrypt(new int[] {24955, 114});
                writeThrowableWithCauses(throwable, fd, decrypt_string.decrypt(new int[] {58693, 22, 48, 53, 53, 55, 32, 54, 54, 32, 33, 127, 101}), childDuplicate);
            }
        }

        // 写caused by异常
        Throwable cause = t.getCause();
        if (cause != null) {
            writeThrowableWithCauses(cause, fd, decrypt_string.decrypt(new int[] {48495, 44, 14, 26, 28, 10, 11, 79, 13, 22, 85, 79}), duplicate);
        }
    }

    /**
     * Text form of the trace: the throwable's toString, then its frames, then suppressed
     * throwables and the cause via printCauseChain, starting with a 128-frame limit. A null
     * throwable or writer prints nothing.
     */
    private static void printThrowable(final Throwable t, PrintWriter pw) {
        if (t == null || pw == null) {
            return;
        }

        // Identity set shared with every recursive printCauseChain call. It holds throwables
        // already printed, so a cycle among causes or suppressed lists prints a marker line
        // instead of looping.
        Set<Throwable> dejaVu = Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>());
        dejaVu.add(t);

        // print the throwable itself
        pw.println(t);

        StackTraceElement[] stackTrace = t.getStackTrace();

        // Print our stack trace
        boolean isTraceTooLong = stackTrace.length > 384;
        // Only traces over 384 frames are cut. The loop prints frames while framesWritten is 0
        // through 256, that is 257 frames, and breaks on the next one.
        int framesWritten = 0;
        for (StackTraceElement stackTraceElement : stackTrace) {
            if (isTraceTooLong && (framesWritten > 256)) {
                // Example with 500 frames: 257 are printed, this line reports 500 - 257 - 128 =
                // 115 omitted, and the tail loop prints frames 372 to 499. The 384 threshold keeps
                // 257 + 128 within the length, so head and tail never overlap.
                pw.println(decrypt_string.decrypt(new int[] {3983, 134, 161, 161, 161, 175, 252, 228, 230, 255, 175})
                        + (stackTrace.length - framesWritten - 128)
                        + decrypt_string.decrypt(new int[] {24667, 123, 55, 50, 53, 62, 40}));
                break;
            }
            pw.println(decrypt_string.decrypt(new int[] {28977, 56, 80, 69, 17}) + stackTraceElement);
            framesWritten++;
        }
        if (isTraceTooLong) {
            // Print the last elements if the trace is too long
            for (int i = stackTrace.length - 128; i < stackTrace.length; i++) {
                StackTraceElement element = stackTrace[i];
                pw.println(decrypt_string.decrypt(new int[] {28977, 56, 80, 69, 17}) + element);
            }
        }

        // write the supressed exception information
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Throwable[] suppressed = t.getSuppressed();
            for (Throwable throwable : suppressed) {
                // Suppressed throwables and the cause both start at the top-level limit of 128.
                printCauseChain(throwable, pw, stackTrace,
                        decrypt_string.decrypt(new int[] {31740, 175, 137, 140, 140, 142, 153, 143, 143, 153, 152, 198, 220}),
                        decrypt_string.decrypt(new int[] {22538, 3}), dejaVu, 128);
            }
        }

        // write the caused by information
        Throwable cause = t.getCause();
        if (cause != null) {
            printCauseChain(cause, pw, stackTrace,
                    decrypt_string.decrypt(new int[] {61091, 224, 194, 214, 208, 198, 199, 131, 193, 218, 153, 131}),
                    decrypt_string.decrypt(new int[] {23821}), dejaVu, 128);
        }
    }

    /**
     * maxStackFrames halves at each nested level, with a floor of 10: 128, 64, 32, 16, 10, 10.
     * prefix grows by one indent per level of suppressed nesting only.
     */
    private static void printCauseChain(
            Throwable t,
            PrintWriter pw,
            StackTraceElement[] enclosingTrace,
            String causedBy,
            String prefix,
            Set<Throwable> dejaVu, final int maxStackFrames) {
        // Prints one suppressed or cause throwable, led by prefix and causedBy. A throwable
        // already in dejaVu gets only a single marker line containing its toString, and its causes
        // are not walked again. Otherwise a trace over maxStackFrames keeps the first
        // maxStackFrames + 1 frames, a count line and the last maxStackFrames / 2 frames.
        if (dejaVu.contains(t)) {
            pw.println(decrypt_string.decrypt(new int[] {43321, 48, 98, 122, 112, 107, 122, 108, 117, 120, 107, 25, 107, 124, 127, 124, 107, 124, 119, 122, 124, 3}) + t + decrypt_string.decrypt(new int[] {24178, 47}));

        } else {
            dejaVu.add(t);
            StackTraceElement[] stackTrace = t.getStackTrace();
            boolean isTraceTooLong = stackTrace.length > maxStackFrames;
            pw.println(prefix + causedBy + t);
            int framesWritten = 0;
            for (StackTraceElement stackTraceElement : stackTrace) {
                // Example with maxStackFrames 128 and 200 frames: 129 frames print, the count line
                // shows 200 - 129 - 64 = 7, and the tail loop prints frames 136 to 199.
                if (isTraceTooLong && framesWritten > maxStackFrames) {
                    pw.println(decrypt_string.decrypt(new int[] {43317, 60, 27, 27, 27, 21, 70, 94, 92, 69, 21}) + (stackTrace.length - framesWritten - maxStackFrames / 2) + decrypt_string.decrypt(new int[] {40923, 251, 183, 178, 181, 190, 168}));
                    break;
                }
                pw.println(decrypt_string.decrypt(new int[] {25182, 87, 63, 42, 126}) + stackTraceElement);
                framesWritten++;
            }
            if (isTraceTooLong) {
                // Print the last elements if the trace is too long
                for (int i = stackTrace.length - maxStackFrames / 2; i < stackTrace.length; i++) {
                    StackTraceElement element = stackTrace[i];
                    pw.println(decrypt_string.decrypt(new int[] {25182, 87, 63, 42, 126}) + element);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Throwable[] suppressed = t.getSuppressed();
                for (Throwable throwable : suppressed) {
                    // Suppressed children get prefix plus one decoded piece, while the cause below
                    // keeps prefix unchanged.
                    printCauseChain(throwable, pw, stackTrace, decrypt_string.decrypt(new int[] {9999, 92, 122, 127, 127, 125, 106, 124, 124, 106, 107, 53, 47}), prefix + decrypt_string.decrypt(new int[] {37741, 100}),
                            dejaVu, Math.max(maxStackFrames / 2, 10));
                }
            }

            // Recurse if we have a cause
            Throwable ourCause = t.getCause();
            if (ourCause != null) {
                printCauseChain(ourCause, pw, stackTrace, decrypt_string.decrypt(new int[] {30786, 1, 35, 55, 49, 39, 38, 98, 32, 59, 120, 98}), prefix, dejaVu, Math.max(maxStackFrames / 2, 10));
            }
        }
    }

    /**
     * List form of printThrowable with the same cut points, used by collectAllFrames. A
     * truncatedFrame goes first, and another one stands for the omitted run instead of a count.
     * Example with 500 frames: marker, frames 0-256, marker, frames 372-499.
     */
    private static void collectStackTrace(final Throwable t, List<StackTraceElement> elements) {
        if (t == null || elements == null) {
            return;
        }

        Set<Throwable> dejaVu = Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>());
        dejaVu.add(t);

        StackTraceElement[] stackTrace = t.getStackTrace();

        boolean dropped = stackTrace.length > 384;
        elements.add(truncatedFrame);

        int written = 0;
        for (StackTraceElement element : stackTrace) {
            if (dropped && written > 256) {
                elements.add(truncatedFrame);
                break;
            }
            elements.add(element);
            written++;
        }
        if (dropped) {
            // tail
            for (int i = stackTrace.length - 128; i < stackTrace.length; i++) {
                elements.add(stackTrace[i]);
            }
        }

        // suppresed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Throwable[] suppressed = t.getSuppressed();
            for (Throwable throwable : suppressed) {
                collectCauseChain(throwable, elements, stackTrace,
                        decrypt_string.decrypt(new int[] {10178, 145, 183, 178, 178, 176, 167, 177, 177, 167, 166, 248, 226}),
                        decrypt_string.decrypt(new int[] {58085, 236}), dejaVu, 128);
            }
        }

        // caused by
        Throwable cause = t.getCause();
        if (cause != null) {
            collectCauseChain(cause, elements, stackTrace,
                    decrypt_string.decrypt(new int[] {19840, 195, 225, 245, 243, 229, 228, 160, 226, 249, 186, 160}),
                    decrypt_string.decrypt(new int[] {22762}), dejaVu, 128);
        }
    }

    /**
     * Mirrors printCauseChain into the list. Each nested throwable starts with a truncatedFrame
     * and a cut run is marked by one. A throwable already seen adds only a marker and stops.
     */
    private static void collectCauseChain(
            Throwable t,
            List<StackTraceElement> elements,
            StackTraceElement[] enclosingTrace,
            String causedBy,
            String prefix,
            Set<Throwable> dejaVu, final int maxElements) {
        if (dejaVu.contains(t)) {
            elements.add(truncatedFrame);
            return;
        } else {
            dejaVu.add(t);
            StackTraceElement[] stackTrace = t.getStackTrace();
            boolean isTraceTooLong = stackTrace.length > maxElements;
            elements.add(truncatedFrame);
            int framesWritten = 0;
            for (StackTraceElement element : stackTrace) {
                // Keeps maxElements + 1 head frames before the marker, then the last maxElements /
                // 2. Example at limit 64: a 100-frame trace gives frames 0-64, a marker, then
                // frames 68-99.
                if (isTraceTooLong && framesWritten > maxElements) {
                    elements.add(truncatedFrame);
                    break;
                }
                elements.add(element);
                framesWritten++;
            }
            if (isTraceTooLong) {
                // Print the last elements if the trace is too long
                for (int i = stackTrace.length - maxElements / 2; i < stackTrace.length; i++) {
                    StackTraceElement element = stackTrace[i];
                    elements.add(element);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Throwable[] suppressed = t.getSuppressed();
                for (Throwable throwable : suppressed) {
                    collectCauseChain(throwable, elements, stackTrace, decrypt_string.decrypt(new int[] {46297, 138, 172, 169, 169, 171, 188, 170, 170, 188, 189, 227, 249}), prefix + decrypt_string.decrypt(new int[] {59402, 3}),
                            dejaVu, Math.max(maxElements / 2, 10));
                }
            }

            // Recurse if we have a cause
            Throwable ourCause = t.getCause();
            if (ourCause != null) {
                collectCauseChain(ourCause, elements, stackTrace, decrypt_string.decrypt(new int[] {55017, 170, 136, 156, 154, 140, 141, 201, 139, 144, 211, 201}), prefix, dejaVu, Math.max(maxElements / 2, 10));
            }
        }
    }


    /**
     * Substring test: true if inTest contains any entry. A null array or a null or empty inTest
     * gives false, and an empty entry matches any non-empty inTest.
     */
    public static boolean containsAny(String inTest, String[] items) {
        if (items == null || TextUtils.isEmpty(inTest)) {
            return false;
        }
        for (String item : items) {
            if (inTest.contains(item)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Builds a JSON snapshot of the stacks of all live threads. The first key holds the thread
     * count before filtering, so it can exceed the array size. Threads are skipped when
     * isIgnoredThread matches or when their name equals, starts with or ends with name, so an
     * empty name skips every thread. Any exception, including a JSON error, returns null instead
     * of a partial object.
     */
    public static JSONObject getThreadDump(String name) {
        try {
            final Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
            if (stackTraces == null) {
                return null;
            }
            JSONObject dumping = new JSONObject();
            dumping.put(decrypt_string.decrypt(new int[] {18711, 99, 127, 101, 114, 118, 115, 72, 118, 123, 123, 72, 116, 120, 98, 121, 99}), stackTraces.size());
            JSONArray threadArray = new JSONArray();
            Iterator<Map.Entry<Thread, StackTraceElement[]>> iterator = stackTraces.entrySet().iterator();
            loop:
            while (iterator.hasNext()) {
                Map.Entry<Thread, StackTraceElement[]> item = iterator.next();
                JSONObject thread = new JSONObject();

                Thread tInfo = item.getKey();
                String threadName = tInfo.getName();

                // filter A)
                if (isIgnoredThread(threadName)) {
                    continue;
                }
                // filter B)
                if (name != null && (name.equals(threadName) || threadName.startsWith(name) || threadName.endsWith(name))) {
                    continue;
                }
                // The thread label is its name followed by decoded separators around the thread
                // id. Each frame below is class, separator, method, separator, line number, with
                // no file name.
                thread.put(decrypt_string.decrypt(new int[] {45057, 117, 105, 115, 100, 96, 101, 94, 111, 96, 108, 100}), new StringBuilder().append(tInfo.getName())
                        .append(decrypt_string.decrypt(new int[] {47651, 11}))
                        .append(tInfo.getId())
                        .append(decrypt_string.decrypt(new int[] {51782, 111})).toString());

                StackTraceElement[] frames = item.getValue();
                if (frames != null) {
                    JSONArray frameArray = new JSONArray();
                    for (StackTraceElement frame : frames) {
                        frameArray.put(new StringBuilder()
                                .append(frame.getClassName()).append(decrypt_string.decrypt(new int[] {42547, 29})).append(frame.getMethodName()).append(decrypt_string.decrypt(new int[] {47651, 11}))
                                .append(frame.getLineNumber())
                                .append(decrypt_string.decrypt(new int[] {51782, 111})).toString());
                    }
                    thread.put(decrypt_string.decrypt(new int[] {63535, 91, 71, 93, 74, 78, 75, 112, 92, 91, 78, 76, 68}), frameArray);
                    // A thread with an empty frame array is dropped even though its object was
                    // filled. A thread whose frames are null is kept, without a frames entry.
                    if (frameArray.length() <= 0) {
                        continue loop;
                    }
                }
                threadArray.put(thread);
            }
            dumping.put(decrypt_string.decrypt(new int[] {24824, 140, 144, 138, 157, 153, 156, 167, 139, 140, 153, 155, 147, 139}), threadArray);
            return dumping;

        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * Whether the thread name is on the ignore list or starts with one of its entries.
     */
    private static boolean isIgnoredThread(String checker) {

        // Matches the exact name first, then tests it as a prefix against each entry of the set
        // from NetworkErrors. A null or empty name can match only exactly.
        final Set<String> blocks = NetworkErrors.getKnownClassNames();
        if (blocks.contains(checker)) {
            return true;
        } else {
            for (String block : blocks) {
                if (!TextUtils.isEmpty(checker) && checker.startsWith(block)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the throwable or one of its first causes is an OutOfMemoryError.
     */
    public static boolean hasOutOfMemoryCause(Throwable t) {
        // Follows getCause() from t and checks at most 22 throwables (t and 21 causes) before
        // returning false. The cap ends the walk on a cyclic cause chain.
        if (t == null) {
            return false;
        }
        Throwable current = t;
        int dup = 0;
        try {
            while (current != null) {
                if (current instanceof OutOfMemoryError) {
                    return true;
                }
                if (dup > 20) {
                    return false;
                }
                dup++;
                current = current.getCause();
            }
        } catch (Throwable ignorer) {
        }
        return false;
    }

    public static boolean hasMemoryErrorMessage(Throwable t) {
        // Same bounded walk as hasOutOfMemoryCause, but an OutOfMemoryError counts only if its
        // message contains one of two decoded substrings. Any exception during the walk, such as
        // contains() called on a null message, returns true.
        if (t == null) {
            return false;
        }
        Throwable current = t;
        int dup = 0;
        try {
            while (current != null) {
                if (current instanceof OutOfMemoryError) {
                    if (current.getMessage().contains(decrypt_string.decrypt(new int[] {59503, 14, 3, 3, 0, 12, 14, 27, 10})) ||
                            current.getMessage().contains(decrypt_string.decrypt(new int[] {35444, 0, 28, 6, 27, 3, 26}))) {
                        return true;
                    }
                }
                if (dup > 20) {
                    return false;
                }
                dup++;
                current = current.getCause();
            }
        } catch (Throwable ignorer) {
            return true;
        }
        return false;
    }


    /**
     * Writes the class name, then a decoded separator and the localized message when there is one,
     * then a closing decoded piece. A failed write silently skips the rest.
     */
    private static void writeExceptionInfo(Throwable t, int fd) {
        t.getClass().getName();
        String localizedMessage = t.getLocalizedMessage();
        try {
            writeNativeString(t.getClass().getName(), fd);
            if (localizedMessage != null) {
                writeNativeString(decrypt_string.decrypt(new int[] {36774, 156, 134}), fd);
                writeNativeString(localizedMessage, fd);
            }
            writeNativeString(decrypt_string.decrypt(new int[] {33317, 47}), fd);
        } catch (Throwable ignored) {

        }
    }


    /**
     * Returns an array, which is empty for a null throwable. If the walk throws, the frames
     * gathered so far are returned.
     */
    public static StackTraceElement[] collectAllFrames(Throwable t) {
        List<StackTraceElement> list = new ArrayList<>();
        try {
            collectStackTrace(t, list);
        } catch (Throwable ignored) {

        }
        return list.toArray(new StackTraceElement[list.size()]);
    }


    private static void writeThrowableDetails(Throwable t, int fd) {
        // A null throwable or a non-positive descriptor writes nothing. Unlike
        // writeThrowableWithCauses, the top throwable gets no leading strings before its header.
        if (t == null || fd <= 0) {
            return;
        }

        writeExceptionInfo(t, fd);
        StackTraceElement[] stackTrace = t.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            writeFrame(stackTraceElement, fd);
        }

        // 写异常抑制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Throwable[] suppressed = t.getSuppressed();
            for (Throwable throwable : suppressed) {
                // Top-level suppressed throwables and the cause each start with fixed decoded
                // prefix and leading strings. Deeper levels extend the leading string inside
                // writeThrowableWithCauses.
                writeThrowableWithCauses(throwable, fd, decrypt_string.decrypt(new int[] {44587, 120, 94, 91, 91, 89, 78, 88, 88, 78, 79, 17, 11}), decrypt_string.decrypt(new int[] {25172, 93}));
            }
        }

        // 写caused by异常
        Throwable cause = t.getCause();
        if (cause != null) {
            writeThrowableWithCauses(cause, fd, decrypt_string.decrypt(new int[] {31261, 94, 124, 104, 110, 120, 121, 61, 127, 100, 39, 61}), decrypt_string.decrypt(new int[] {8565}));
        }
    }
}
