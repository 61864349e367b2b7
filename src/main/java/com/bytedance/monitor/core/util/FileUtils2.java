package com.bytedance.monitor.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The monitor's own log files, one per event type, in the app's files folder. */
public class FileUtils2 {

    /** Appends the text (none: the file is only touched) to the named log file. */
    public static void writeLog(Context context, String name, String text) {
        File file = new File(context.getFilesDir(), name);
        try (FileWriter writer = new FileWriter(file, true)) {
            if (text != null) {
                writer.write(text);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        file.setLastModified(System.currentTimeMillis());
    }
}
