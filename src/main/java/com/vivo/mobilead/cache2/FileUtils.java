/*
 * Unpacks a zip stream into a folder and deletes files or folder trees, either on the caller's
 * thread or on a TaskExecutor worker. extractZip creates the target folder with mkdirs, then for
 * each entry either creates a folder or replaces the file through createFile and copies the
 * entry's bytes in chunks. deleteRecursively removes children before their parent.
 * deleteInBackground runs it under a lock on the FileUtils class, so background deletions run one
 * at a time.
 */
package com.vivo.mobilead.cache2;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * @description: 文件操作工具
 */
public class FileUtils {
    /**
     * 解压文件
     */
    public static boolean extractZip(String targetFolder, InputStream inputStream) {
        // 创建目标文件夹（如果不存在）
        File targetDir = new File(targetFolder);
        // Declared outside the loop so the finally block can close a file stream that an exception
        // left open in the middle of a copy.
        OutputStream fos = null;
        ZipInputStream zipInputStream = null;
        try {
            if (!targetDir.exists()) {
                mkdirs(targetDir);
            }
            // Each entry name is appended to this prefix, so entry paths are built on the target
            // folder's absolute path.
            String str = targetDir.getAbsolutePath() + decrypt_string.decrypt(new int[]{1120, 79});
            // The ZipInputStream constructor that takes a Charset is only used from Android N on;
            // older versions use the one-argument constructor.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                zipInputStream = new ZipInputStream(inputStream);
            } else {
                Charset charset = Charset.forName(decrypt_string.decrypt(new int[]{8371, 212, 209, 216}));
                zipInputStream = new ZipInputStream(inputStream, charset);
            }
            byte[] data = new byte[20480];
            int count = 0;
            ZipEntry zipEntry = null;
            while (true) {
                zipEntry = zipInputStream.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                String targetPath = str + zipEntry.getName();
                File file = new File(targetPath);
                // The check runs on the raw entry name before any file is touched, so a rejected
                // entry stops extraction and leaves earlier entries already written.
                if (zipEntry.getName().contains(decrypt_string.decrypt(new int[]{13174, 88, 88}))) {
                    // 条目名称不合法，终止解压
                    return false;
                }
                // A folder entry only needs the folder to exist; no bytes are copied for it.
                if (zipEntry.isDirectory()) {
                    mkdirs(file);
                    continue;
                } else {
                    try {
                        // 如果文件存在，这里先尝试删除
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception ignored) {}
                }
                // createFile also builds any missing parent folders, so file entries work whether
                // or not a folder entry came before them.
                createFile(file);
                fos = new FileOutputStream(file);
                while (true) {
                    // Each read fills at most 4096 bytes of the 20480-byte buffer. A read of 0
                    // bytes is retried once before it is treated as a failure.
                    count = zipInputStream.read(data, 0, 4096);
                    if (count == 0) {
                        // 尝试重新读取
                        count = zipInputStream.read(data, 0, 4096);
                    }
                    // A negative count marks the end of the current entry, not of the archive, so
                    // the outer loop goes on to the next entry.
                    if (count < 0) {
                        // 文件结束，进行下一文件
                        break;
                    } else if (count == 0) {
                        // 重新读取仍无数据，返回异常
                        closeQuietly(fos);
                        // The IOException is caught below, logged, and turned into a false result.
                        throw new IOException(decrypt_string.decrypt(new int[]{53804, 79, 77, 66, 11, 88, 12, 94, 73, 77, 72, 12, 91, 68, 73, 66, 12, 89, 66, 86, 69, 92, 12, 69, 66, 92, 89, 88, 95, 88, 94, 73, 77, 65}));
                    }
                    fos.write(data, 0, count);
                }
                // Setting the stream to null after closing it keeps the finally block from
                // flushing and closing it again.
                closeQuietly(fos);
                fos = null;
            }
        } catch (Exception e) {
            // Any failure ends extraction with false, and files written before the failure stay on
            // disk.
            VADLog.e(decrypt_string.decrypt(new int[]{51270, 48, 47, 48, 41, 7, 34, 25, 0, 47, 42, 35, 19, 50, 47, 42, 53}), e.getMessage());
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                } catch (Exception ignored) {
                }
                closeQuietly(fos);
            }
            // Closing the ZipInputStream also closes the caller's inputStream that it wraps.
            if (zipInputStream != null) {
                closeQuietly(zipInputStream);
            }
        }
        // True means every entry up to the end of the archive was written.
        return true;
    }

    /**
     * 递归删除文件或目录
     * @param root    路径
     */
    public static void deleteRecursively(File root) {
        // 如果根目录节点为空或不存在则直接返回
        if (root == null || !root.exists()) {
            return;
        }
        // 表示该节点为文件夹
        if (root.isDirectory()) {
            // 找到该目录下面所有的子目录，进行递归删除
            File[] files = root.listFiles();
            // listFiles gives null when the path cannot be listed; only the delete of root itself
            // is then attempted.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // 递归删除子目录
                    deleteRecursively(file);
                }
            }
        }
        // 目录中的文件已经删除：删除目录
        root.delete();
    }

    /**
     * 创建文件夹
     */
    private static boolean mkdirs(File f) {
        // Collects every missing folder from f upward, then creates them outermost first so each
        // mkdir finds its parent present. For example, with /a existing and f=/a/b/c, it pushes c
        // and then b, and creates b before c. An f that already exists returns true without
        // creating anything.
        try {
            Stack<File> fileStack = new Stack<File>();
            boolean success = true;
            while (f != null && !f.exists()) {
                fileStack.push(f);
                f = f.getParentFile();
            }
            while (fileStack.size() > 0) {
                f = fileStack.pop();
                // After the first failed mkdir the loop stops and the result stays false.
                if (success) {
                    success = f.mkdir();
                } else {
                    success = false;
                    break;
                }
            }
            if (success) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // An exception thrown from exists or mkdir gives a false result instead of escaping.
            return false;
        }
    }

    /**
     * 关闭流
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 后台删除路径
     */
    public static void deleteInBackground(String path) {
        // The deletion runs later on a TaskExecutor thread, so the caller gets no result and
        // errors are only logged.
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // A null or empty path is skipped without any log.
                    if (!TextUtils.isEmpty(path)) {
                        // The class lock makes background deletions run one at a time.
                        synchronized (FileUtils.class) {
                            deleteRecursively(new File(path));
                        }
                    }
                } catch (Throwable e) {
                    VADLog.e(decrypt_string.decrypt(new int[]{21282, 113, 67, 68, 71, 112, 87, 76, 76, 67, 64, 78, 71}), e.getMessage());
                }
            }
        });
    }

    /**
     * 创建文件
     */
    private static boolean createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored; a parent that is still missing then shows up as an
            // IOException from createNewFile.
            mkdirs(parent);
        }
        // Returns false when the file already exists; extractZip deletes any existing file
        // beforehand and ignores this value.
        return file.createNewFile();
    }
}
