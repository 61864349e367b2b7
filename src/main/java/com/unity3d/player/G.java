/*
 * Wraps uncaught exceptions in an Error whose message is a header of thread, device and build
 * details, then passes it to the previously installed default handler. a() installs this instance
 * as the process default, keeping the old handler in field a and setting b to a fixed starting
 * value; static a(String) later finds the installed instance through the default handler and
 * replaces b with a value cut from a path. uncaughtException builds the header, attaches the
 * original throwable as cause and delegates; if building the report throws, the original throwable
 * goes to the previous handler unchanged. Installing and reporting both synchronize on the
 * instance, so they cannot interleave.
 */
package com.unity3d.player;

import android.os.Build;

import com.common.decrypt_string;

import java.util.Arrays;

class G implements Thread.UncaughtExceptionHandler {
    /**
     * Previous default handler, the one every report is delegated to.
     */
    private volatile Thread.UncaughtExceptionHandler a;
    private String b;

    G() {
    }

    /**
     * Has no effect unless the current default handler is a G.
     */
    static void a(String path) {
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultUncaughtExceptionHandler instanceof G) {
            G crashReporter = (G) defaultUncaughtExceptionHandler;
            int lastSlash = -1;
            int previousSlash = -1;
            while (true) {
                // Scans for character 47, the slash, keeping the last two positions found: for a
                // path with slashes at 1 and 3, previousSlash ends at 1 and lastSlash at 3.
                int indexOf = path.indexOf(47, lastSlash + 1);
                if (indexOf == -1) {
                    break;
                }
                previousSlash = lastSlash;
                lastSlash = indexOf;
            }

            // Keeps the part after the second-to-last slash
            String processName;
            // With fewer than two slashes, previousSlash stays -1 and a fixed name is used.
            if (previousSlash < 0) {
                processName = decrypt_string.decrypt(new int[] {11847, 18, 41, 44, 41, 40, 48, 41});
            } else {
                // For the path a/b/c.so the result is b/c.so.
                processName = path.substring(previousSlash + 1);
            }
            crashReporter.b = processName;
        }
    }

    /**
     * Returns true only when it installed itself; a call while already the default returns false
     * and leaves a and b untouched.
     */
    boolean a() {
        boolean installed = false;
        synchronized (this) {
            Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (defaultUncaughtExceptionHandler != this) {
                this.a = defaultUncaughtExceptionHandler;
                this.b = decrypt_string.decrypt(new int[] {41538, 23, 44, 41, 44, 45, 53, 44});
                // The previous handler is saved before replacing it, so delegation has a target.
                Thread.setDefaultUncaughtExceptionHandler(this);
                installed = true;
            }
        }
        return installed;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable cause) {
        synchronized (this) {
            try {
                // Each append formats one header line from a pattern built at runtime: the thread
                // name, fixed values, manufacturer and model, build fingerprint, supported ABIs,
                // field b and a constant true.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[] {
                        38158, 72, 79, 90, 79, 66, 46, 75, 86, 77, 75, 94, 90, 71, 65, 64, 46, 85, 43, 125, 83, 4
                }), thread.getName()));
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[] {
                        22772, 161, 154, 157, 128, 141, 212, 130, 145, 134, 135, 157, 155, 154, 212, 212, 212, 212, 212,
                        206, 212, 209, 135, 254
                }), new Object[]{decrypt_string.decrypt(new int[] {
                        27150, 60, 62, 60, 60, 32, 61, 32, 60, 63, 104, 63
                })}));
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[] {20503, 83, 114, 97, 126, 116, 114, 55, 122, 120, 115, 114, 123, 55, 55, 55, 55, 55, 55, 45, 55, 50, 100, 55, 50, 100, 29}), Build.MANUFACTURER, Build.MODEL));
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[] {
                        64394, 206, 239, 252, 227, 233, 239, 170, 236, 227, 228, 237, 239, 248, 250, 248, 227, 228, 254, 176, 170, 175, 249, 128
                }), Build.FINGERPRINT));
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[] {
                        11070, 125, 110, 107, 30, 77, 75, 78, 78, 81, 76, 74, 91, 90, 30, 127, 124, 119, 30, 4, 30, 27, 77, 52
                }), Arrays.toString(Build.SUPPORTED_ABIS)));
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[] {
                        12609, 3, 52, 40, 45, 37, 97, 21, 56, 49, 36, 97, 97, 97, 97, 97, 97, 97, 97, 123, 97, 100, 50, 75
                }), new Object[]{decrypt_string.decrypt(new int[] {
                        57212, 46, 25, 16, 25, 29, 15, 25
                })}));
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[] {
                        39060, 199, 247, 230, 253, 228, 224, 253, 250, 243, 180, 214, 245, 247, 255, 241, 250, 240, 180, 174, 180, 177, 231, 158
                }), new Object[]{decrypt_string.decrypt(new int[] {
                        6766, 39, 34, 92, 45, 62, 62
                })}));
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[] {
                        39248, 28, 57, 50, 35, 112, 60, 63, 49, 52, 53, 52, 112, 54, 34, 63, 61, 112, 112, 106, 112, 117, 35, 90
                }), b));
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[] {
                        23381, 6, 33, 39, 60, 37, 117, 16, 59, 50, 60, 59, 48, 117, 22, 58, 49, 48, 117, 111, 117, 112, 38, 95
                }), Boolean.valueOf(true)));
                Error error = new Error(stringBuilder.toString());
                // An empty stack trace leaves the wrapper showing only the header and the cause's
                // own trace.
                error.setStackTrace(new StackTraceElement[0]);
                // initCause succeeds because the Error was built without a cause.
                error.initCause(cause);
                this.a.uncaughtException(thread, error);
            } catch (Throwable reportFailure) {
                // Any failure while building the report falls back to delegating the original
                // throwable.
                this.a.uncaughtException(thread, cause);
            }
        }
    }
}
