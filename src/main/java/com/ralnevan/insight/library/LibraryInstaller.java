/*
 * Installs a native library into a directory under the app's files dir on the TaskExecutor thread.
 * installLibrary posts a Runnable that first lazily fills the static sFileHashes map from marker
 * files. It then checks whether the library counts as installed. If not, it deletes any old copy,
 * extracts the library through NativeLibExtractor, and on success writes a marker file. Each stage
 * is recorded through FileCleaner.recordEntry. A failed extraction is retried once after 3000 ms
 * before a final failure is recorded.
 */
package com.ralnevan.insight.library;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.runtime.FileCleaner;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.util.CrashFileUtils;
import com.ralnevan.insight.util.Logger2;
import com.common.decrypt_string;

import java.io.File;
import java.util.HashMap;

public class LibraryInstaller {
    /**
     * Maps each library name to its marker content. loadFileHashes fills it once per process, and
     * each successful install updates it.
     */
    private static HashMap<String, String> sFileHashes;

    public static String getBaseDir() {
        return ApmCore.getContext().getFilesDir() + decrypt_string.decrypt(new int[]{53066, 101, 43, 58, 39, 35, 36, 57, 35, 45, 34, 62, 101, 57, 47, 38, 44, 38, 35, 40, 101});
    }

    public static String getFilePath(String libraryName) {
        return ApmCore.getContext().getFilesDir() + decrypt_string.decrypt(new int[]{16500, 91, 21, 4, 25, 29, 26, 7, 29, 19, 28, 0, 91, 7, 17, 24, 18, 24, 29, 22, 91}) + decrypt_string.decrypt(new int[]{51336, 228, 225, 234}) + libraryName + decrypt_string.decrypt(new int[]{30878, 176, 237, 241});
    }

    public static void installLibrary(final String libraryName) {
        TaskExecutor.getInstance().post(new Runnable() {
            // Stored on the Runnable itself. The same instance is posted again, so the flag
            // survives the retry and limits it to one.
            boolean retried = false;

            @Override
            public void run() {
                loadFileHashes();
                if (!isInstalled(libraryName)) {
                    FileCleaner.recordEntry(decrypt_string.decrypt(new int[]{43937, 212, 209, 197, 192, 213, 196, 242, 206}), libraryName);

                    File outputFile = new File(getFilePath(libraryName));
                    // The parent directory is created first. Any existing file is deleted, so
                    // extraction always starts from an empty output path.
                    outputFile.getParentFile().mkdirs();
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    Logger2.logWarn(decrypt_string.decrypt(new int[]{45643, 47, 36, 30, 37, 59, 42, 40, 32, 7, 34, 41, 57, 42, 57, 50, 113, 107}) + libraryName);
                    String error = null;
                    try {
                        // The extractor returns null for success and an error message otherwise.
                        error = NativeLibExtractor.findAndCopyLibrary(ApmCore.getContext(), libraryName, outputFile);
                    } catch (Throwable t) {
                        FileCleaner.recordEntry(decrypt_string.decrypt(new int[]{33538, 119, 114, 102, 99, 118, 103, 81, 109, 71, 112, 112, 109, 112}), libraryName);
                        ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{57127, 105, 119, 115, 111, 120, 100, 102, 115, 100, 111}), t);
                    }
                    if (error == null) {
                        String content = decrypt_string.decrypt(new int[]{8993, 16, 15, 18, 15, 25, 15, 79, 78, 84, 83, 77, 12, 64, 77, 81, 73, 64, 15, 16, 24});
                        // The fixed marker string is stored both in memory and on disk, so later
                        // runs and later processes can read it through loadFileHashes.
                        sFileHashes.put(libraryName, content);
                        try {
                            CrashFileUtils.writeText(new File(LibraryInstaller.getTempFilePath(libraryName)), content, false);
                        } catch (Throwable t) {
                            // ignored
                        }
                        FileCleaner.recordEntry(decrypt_string.decrypt(new int[]{16805, 208, 213, 193, 196, 209, 192, 246, 202, 246, 208, 198, 198, 192, 214, 214}), libraryName);
                    } else {
                        // The first failure reposts this same task after 3000 ms and returns. A
                        // second failure only records the final-failure entry.
                        if (!retried) {
                            retried = true;
                            FileCleaner.recordEntry(decrypt_string.decrypt(new int[]{54450, 199, 194, 214, 211, 198, 215, 225, 221, 226, 221, 193, 198, 224, 215, 198, 192, 203}), libraryName);
                            TaskExecutor.getInstance().postDelayed(this, 3000L);
                            return;
                        }
                        FileCleaner.recordEntry(decrypt_string.decrypt(new int[]{3639, 66, 71, 83, 86, 67, 82, 100, 88, 113, 86, 94, 91, 82, 83}), libraryName);
                    }
                }
            }
        });
    }

    private static void loadFileHashes() {
        // Only the first call scans the directory; later calls reuse the map even if the files
        // have changed since.
        if (sFileHashes != null) {
            return;
        }
        sFileHashes = new HashMap<>();
        File baseDir = new File(ApmCore.getContext().getFilesDir(), decrypt_string.decrypt(new int[]{14020, 235, 165, 180, 169, 173, 170, 183, 173, 163, 172, 176, 235, 183, 161, 168, 162, 168, 173, 166, 235}));
        String[] files = baseDir.list();
        // File.list() returns null when the directory is missing or unreadable. The map then stays
        // empty, and every library is treated as not installed.
        if (files == null) {
            return;
        }
        for (String file : files) {
            if (file.endsWith(decrypt_string.decrypt(new int[]{9755, 53, 109, 126, 105}))) {
                // Drops the last four characters of the file name to get the library name used as
                // the map key.
                String libraryName = file.substring(0, file.length() - 4);
                try {
                    sFileHashes.put(libraryName, CrashFileUtils.readFileContentFromPath(baseDir.getAbsolutePath() + decrypt_string.decrypt(new int[]{19518, 17}) + file));
                } catch (Throwable t) {
                    ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{51685, 171, 181, 177, 173, 186, 166, 164, 177, 166, 173}), t);
                }
            } else if (!file.endsWith(decrypt_string.decrypt(new int[]{29584, 190, 227, 255}))) {
                // Any entry ending in neither suffix is deleted recursively, so only marker files
                // and files with the second suffix remain.
                CrashFileUtils.deleteRecursively(new File(baseDir, file));
            }
        }
    }

    private static String getTempFilePath(String libraryName) {
        return ApmCore.getContext().getFilesDir() + decrypt_string.decrypt(new int[]{16342, 249, 183, 166, 187, 191, 184, 165, 191, 177, 190, 162, 249, 165, 179, 186, 176, 186, 191, 180, 249}) + libraryName + decrypt_string.decrypt(new int[]{37145, 55, 111, 124, 107});
    }

    private static boolean isInstalled(String libraryName) {
        String hash = sFileHashes.get(libraryName);
        // A library counts as installed only when its stored marker equals a fixed string and its
        // file exists. A null marker or a missing file forces a reinstall.
        return decrypt_string.decrypt(new int[]{7943, 54, 41, 52, 41, 63, 41, 105, 104, 114, 117, 107, 42, 102, 107, 119, 111, 102, 41, 54, 62}).equals(hash) && new File(getFilePath(libraryName)).exists();
    }
}
