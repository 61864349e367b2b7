/*
 * Static helpers resolve the plugin's directories and create many of them on demand, write, read,
 * copy, move and delete files, and name cache entries by digest. The directory getters form a
 * tree. getBaseCacheDir sits under the external cache, or under the internal cache when external
 * is null, and getAppDataDir, getSubCacheDir, getRootSubDir and getTempRoot hang off it.
 * getPluginDir is an app-private directory that several other getters build on. The atomic writers
 * pass through the private writeStream and writeBytes. When the target already exists, they write
 * a uniquely named sibling first and then rename it over the target. Apart from the file system,
 * the PluginManager singleton and a constant log tag, no state is shared between calls.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.CharsetConstants;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.util.GDTLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipFile;

public class FileUtils2
{

    /**
     * Log tag passed to Logger2 by getFileIfExists and getCachedFileByName.
     */
    private static final String logTag = "z0";

    public FileUtils2()
    {
    }

    /**
     * Returns a fixed-name child of getBaseCacheDir and creates it if absent. It returns null only
     * when the base directory is null.
     */
    public static File getAppDataDir()
    {
        File baseCacheDir = getBaseCacheDir();
        if(baseCacheDir == null)
            return null;
        File file = new File(baseCacheDir, decrypt_string.decrypt(new int[] {
                59154, 115, 98, 121
        }));
        // A failed mkdirs is not reported, so the caller gets the File whether or not the
        // directory now exists.
        if(!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * Resolves a fixed-name folder under the application context's internal cache, so the result
     * does not depend on which Context instance is passed in.
     */
    public static File getAppCacheDir(Context context)
    {
        File file = new File(context.getApplicationContext().getCacheDir(), decrypt_string.decrypt(new int[] {
                33410, 229, 230, 246, 227, 230, 239, 237, 224, 245, 231, 224, 225, 227, 225, 234,
                231
        }));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Appends a digest of the cache store's suffix key via appendSuffix. With an empty key, the
     * prefix comes back unchanged.
     */
    public static String appendHostSuffix(String hostPrefix)
    {
        return appendSuffix(hostPrefix, PluginManager.getInstance().getCacheStore().getSuffixKey());
    }

    /**
     * Returns originalName unchanged when it is null or empty, or when suffixSource is empty.
     * Otherwise it appends a separator and the digest of suffixSource, so the raw suffix never
     * appears in the name. The separator is a one-character alternative when suffixSource already
     * ends with the delimiter, and the delimiter itself otherwise.
     */
    public static String appendSuffix(String originalName, String suffixSource)
    {
        if(TextUtils.isEmpty(originalName))
            return originalName;
        if(!TextUtils.isEmpty(suffixSource))
        {
            String delimiter = decrypt_string.decrypt(new int[]{
                    18609, 238
            });

            boolean endsWithDelimiter = suffixSource.endsWith(delimiter);
            originalName = (new StringBuilder())
                    .append(originalName)
                    .append(endsWithDelimiter?decrypt_string.decrypt(new int[] {
                            58759
                    }):delimiter)
                    .append(DigestUtil.digestOfString(suffixSource))
                    .toString();
        }

        return originalName;
    }

    /**
     * Deletes a directory tree depth-first: the children go first, then the now-empty directory,
     * because File.delete does not remove a non-empty directory. A null argument or a plain file
     * is a no-op, so this never deletes a lone file. Failed deletes are not reported.
     */
    public static void deleteRecursively(File toDelete)
    {
        if(toDelete == null || !toDelete.isDirectory())
        {
            return;
        } else
        {
            File files[] = toDelete.listFiles();
            // listFiles returns null on an I/O error or when the path is not a directory, and that
            // case is treated as an empty listing.
            int len = files == null ? 0 : files.length;
            int i = 0;
            while(i < len)
            {
                File childFile = files[i];
                if(childFile.isDirectory())
                    deleteRecursively(childFile);
                else
                    childFile.delete();
                i++;
            }
            // This must run after the loop because the directory has to be empty before it can be
            // deleted.
            toDelete.delete();
        }
    }

    /**
     * Writes nothing when either argument is null or when available() reports 0. That means a
     * stream whose size is not known up front is skipped. An existing target is replaced by
     * renaming a fully written temp sibling over it, so its old content stays until the new
     * content is complete. A new target is written directly. I/O errors from writeStream propagate
     * to the caller.
     */
    public static void writeStreamAtomic(File targetFile, InputStream srcStream)
        throws Throwable
    {
        if(targetFile == null || srcStream == null || srcStream.available() <= 0)
            return;
        File parentDir = targetFile.getParentFile();
        if(parentDir != null)
            parentDir.mkdirs();
        if(targetFile.exists())
        {
            // The thread name plus nanoTime keeps concurrent writers of the same target from
            // sharing one temp file.
            String tempName = (new StringBuilder())
                    .append(targetFile.getName())
                    .append(decrypt_string.decrypt(new int[] {
                            37843, 140, 167, 190, 163, 140
                    }))
                    .append(Thread.currentThread().getName())
                    .append(decrypt_string.decrypt(new int[] {
                            51874, 253
                    }))
                    .append(System.nanoTime())
                    .toString();
            File tempFile = new File(parentDir, tempName);
            writeStream(tempFile, srcStream);
            tempFile.renameTo(targetFile);
        } else
        {
            writeStream(targetFile, srcStream);
        }
    }
    
    /**
     * Follows the same flow as writeStreamAtomic but takes an in-memory array. A null or empty
     * array writes nothing, so this method never truncates a file to zero length.
     */
    public static void writeBytesAtomic(File targetFile, byte contentBytes[])
        throws Exception
    {
        if(targetFile == null || contentBytes == null || contentBytes.length == 0)
        {
            return;
        } else
        {
            File parentDir = targetFile.getParentFile();
            if(parentDir != null)
                parentDir.mkdirs();
            if(targetFile.exists())
            {
                String tempName = (new StringBuilder())
                        .append(targetFile.getName())
                        .append(decrypt_string.decrypt(new int[] {
                                9851, 36, 15, 22, 11, 36
                        }))
                        .append(Thread.currentThread().getName())
                        .append(decrypt_string.decrypt(new int[] {
                                44781, 178
                        }))
                        .append(System.nanoTime())
                        .toString();
                File tempFile = new File(parentDir, tempName);
                writeBytes(tempFile, contentBytes);
                tempFile.renameTo(targetFile);
                return;
            } else
            {
                writeBytes(targetFile, contentBytes);
                return;
            }
        }
    }
    
    /**
     * Closes the stream and swallows any Exception, so it can sit in a finally block without
     * hiding the original error. A null stream is ignored.
     */
    public static void closeInputQuietly(InputStream inputStreamToClose)
    {
        if(inputStreamToClose == null)
            return;
        try
        {
            inputStreamToClose.close();
        }
        catch (Exception ignoredCloseException)
        {
        }
    }

    /**
     * Output counterpart of closeInputQuietly, with the same null and exception handling.
     */
    public static void closeOutputQuietly(OutputStream outputStreamToClose)
    {
        if(outputStreamToClose == null)
            return;
        try
        {
            outputStreamToClose.close();
        }
        catch (Exception ignoredCloseException)
        {
        }
    }

    /**
     * Tries a rename first. If that fails, for example across mount points, it copies the bytes
     * with copyStreamToFile, which also closes the input stream it is given. Returns false for
     * null arguments or a missing source.
     */
    public static boolean moveFile(File sourceFile, File targetFile)
    {
        if(sourceFile == null || targetFile == null)
            return false;
        if(!sourceFile.exists())
            return false;
        if(sourceFile.renameTo(targetFile))
        {
            return true;
        } else
        {
            try
            {
                return copyStreamToFile(new FileInputStream(sourceFile), targetFile);
            }
            catch (FileNotFoundException ignoredFileFindException)
            {
                return false;
            }
        }
    }

    /**
     * Opens the file in append mode, which creates it if absent, and writes the text in a named
     * charset. Returns false for a null file, empty text or any exception. The stream is closed in
     * finally on every path.
     */
    public static boolean appendText(File targetFile, String contentToAppend)
    {
        if(targetFile == null || TextUtils.isEmpty(contentToAppend))
            return false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFile, true);
            fos.write(contentToAppend.getBytes(Charset.forName(decrypt_string.decrypt(new int[]{
                    57636, 113, 112, 98, 9, 28
            }))));
            fos.flush();
            return true;
        } catch (Exception ignore) {
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignoreClose) {
                }
            }
        }
    }

    /**
     * Copies the stream into targetFile in 16 KiB chunks, creating missing parent directories
     * first and returning false if that fails. Once past the null check, the input stream is
     * always closed here, so callers must not reuse it. Any Throwable, including an Error, is
     * logged with the target path and turned into false, and a partly written target may remain.
     */
    public static boolean copyStreamToFile(InputStream inStream, File targetFile)
    {
        if(inStream == null || targetFile == null)
            return false;
        FileOutputStream fos;
        fos = null;
        try
        {
            File parentDir = targetFile.getParentFile();
            if(parentDir != null && !parentDir.exists() && !parentDir.mkdirs())
                return false;
            fos = new FileOutputStream(targetFile);
            byte buffer[] = new byte[16384];
            do
            {
                int bytesRead = inStream.read(buffer);
                // Stops at -1 (end of stream) and also on a read that returns 0 bytes.
                if(bytesRead <= 0)
                    break;
                fos.write(buffer, 0, bytesRead);
            } while(true);
            return true;
        }
        catch(Throwable throwableFromParse)
        {
            GDTLogger.d(String.format(decrypt_string
                            .decrypt(new int[] {29802, 47, 18, 9, 15, 26,
                                    30, 3, 5, 4, 74, 29, 2, 3, 6, 15, 74,
                                    9, 5, 26, 19, 74, 12, 24, 5, 7, 74,
                                    35, 4, 26, 31, 30, 57, 30, 24, 15, 11,
                                    7, 74, 30, 5, 74, 44, 3, 6, 15, 74, 79, 25}),
                    targetFile.getAbsolutePath()));
            return false;
        }

        finally{
            FileUtils2.closeInputQuietly(inStream);
            FileUtils2.closeOutputQuietly(fos);
        }
    }
    
    /**
     * Sums file lengths recursively. A null or a plain file passed at the top returns 0, not its
     * own length. For example, a directory holding a 10-byte file and a subdirectory with a 5-byte
     * file gives 15.
     */
    public static long getDirSize(File target)
    {
        if(target == null)
            return 0L;
        if(target.isDirectory())
        {
            long total = 0L;
            File children[] = target.listFiles();
            int len = children == null ? 0 : children.length;
            int i = 0;
            while(i < len)
            {
                File child = children[i];
                if(child.isDirectory())
                    total += getDirSize(child);
                else
                    total += child.length();
                i++;
            }
            return total;
        } else
        {
            return 0L;
        }
    }

    /**
     * Unlike most sibling getters, this one does not create the directory.
     */
    public static File getPluginCacheDir()
    {
        return new File(PluginManager.getInstance().getAppContext().getCacheDir(), decrypt_string.decrypt(new int[] {
                6229, 18, 17, 1, 17, 26, 2, 27, 25, 26, 20, 17, 122, 60, 56, 52,
                50, 48
        }));
    }

    /**
     * Another fixed-name folder under the application context's internal cache, created if
     * missing.
     */
    public static File getContextCacheDir(Context context)
    {
        File file = new File(context.getApplicationContext().getCacheDir(), decrypt_string.decrypt(new int[]{
                44697, 254, 253, 237, 248, 253, 244, 246, 251, 238, 252, 251, 253, 248, 237, 248, 251, 248, 234,
                252
        }));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Returns a File under getAppDataDir even when no such file exists, so callers must check
     * exists(). An existing file gets its modification time set to now. A null or empty name, or a
     * missing data directory, yields null. Any exception is logged and also yields null.
     */
    public static File getFileIfExists(String fileName) {
        try {
            File appDataDir = getAppDataDir();
            if (TextUtils.isEmpty(fileName) || appDataDir == null || !appDataDir.exists()) {
                return null;
            }
            File targetFile = new File(appDataDir, fileName);
            if (targetFile.exists()) {
                targetFile.setLastModified(System.currentTimeMillis());
            }
            return targetFile;
        }
        catch (Exception e) {
            Logger2.logError(
                    FileUtils2.logTag,
                    decrypt_string.decrypt(new int[] {
                            3217, 246, 244, 229, 177, 240, 225, 250, 177, 247, 248,
                            253, 244, 177, 244, 227, 227, 254, 227
                    }),
                    e);
            return null;
        }
    }

    /**
     * Copies srcStream into targetFile through a buffered stream, reading 1 KiB at a time until -1
     * and overwriting any existing content. Only the output is closed; srcStream stays open for
     * the caller. Exceptions propagate after the output has been closed.
     */
    private static void writeStream(File targetFile, InputStream srcStream) throws Exception
    {
        BufferedOutputStream bos = null;
        try
        {
            bos = new BufferedOutputStream(new FileOutputStream(targetFile));
            byte bytes[] = new byte[1024];
            int bytesReadCount;
            while((bytesReadCount = srcStream.read(bytes)) != -1)
                bos.write(bytes, 0, bytesReadCount);
            bos.flush();
            return;
        }
        finally
        {
            if(bos != null)
                bos.close();
        }
    }

    /**
     * Encodes the text with CharsetConstants.charset and delegates to writeBytesAtomic. A null
     * file or empty text writes nothing.
     */
    public static void writeText(File targetFile, String content)
        throws Exception
    {
        if(targetFile == null || TextUtils.isEmpty(content))
            return;
        writeBytesAtomic(targetFile, content.getBytes(CharsetConstants.charset));
    }

    /**
     * Overwrites targetFile with the bytes and does nothing for null or empty input. The finally
     * block closes the output even when write throws.
     */
    private static void writeBytes(File targetFile, byte bytes[])
        throws Exception
    {
        if(targetFile == null || bytes == null || bytes.length == 0)
            return;
        BufferedOutputStream bos = null;
        try
        {
            bos = new BufferedOutputStream(new FileOutputStream(targetFile));
            bos.write(bytes);
            bos.flush();
            return;
        }
        finally
        {
            if(bos != null)
                bos.close();
        }
    }

    /**
     * Fixed-name child of getPluginDir, created if missing.
     */
    public static File getTempDir()
    {
        File tempDir = new File(getPluginDir(), decrypt_string.decrypt(new int[] {
                55179, 228, 255, 227, 238, 249
        }));
        if(!tempDir.exists())
            tempDir.mkdirs();
        return tempDir;
    }

    /**
     * Looks up an entry stored in getRootSubDir under the digest of name. The entry counts as
     * present only when both the data file and a companion marker file exist; the marker's name is
     * the digest plus a fixed suffix. On a hit, both files get their modification time set to now
     * and the name is logged. An empty digest, a missing marker or any exception yields null.
     */
    public static File getCachedFileByName(String name)
    {
        try
        {
            File cacheDir = getRootSubDir();
            String encoded = encodeKey(name);
            if(TextUtils.isEmpty(encoded))
                return null;
            File markerFile = new File(cacheDir, (new StringBuilder()).append(encoded).append(decrypt_string.decrypt(new int[] {
                    44531, 172, 144, 156, 158, 131, 159, 150, 135, 150
                    })).toString());
            File actualFile = new File(cacheDir, encoded);
            // The marker is checked first, so a data file without its marker is never returned.
            if(!markerFile.exists())
                return null;
            if(actualFile.exists())
            {
                actualFile.setLastModified(System.currentTimeMillis());
                markerFile.setLastModified(System.currentTimeMillis());
                Logger2.logFormat(logTag, decrypt_string.decrypt(new int[] {
                                9595, 28, 30, 15, 63, 20, 12, 21, 23, 20, 26, 31,
                                45, 18, 31,30, 20, 61, 18, 23, 30, 91, 8, 14, 24,
                                24, 30, 8, 8, 87, 91, 29, 18, 23, 30, 91,
                                21, 26, 22, 30, 65, 91, 94, 8
                        }),
                        new Object[]{
                                actualFile.getName()
                        });
                return actualFile;
            }
            // The marker is stale without its data file.
            markerFile.delete();
            return null;
        }
        catch(Exception e) {
            Logger2.logError(logTag, decrypt_string.decrypt(new int[] {
                    10112, 231, 229, 244, 196, 239, 247, 238, 236, 239,
                    225, 228, 214, 233, 228, 229, 239, 198, 233, 236, 229, 160, 229, 242, 242, 239, 242
            }), e);
            return null;
        }
    }
    
    /**
     * Counts the file as valid when ZipFile can open and close it, which means its central
     * directory can be read. Entries are not decompressed or CRC-checked. Any exception, including
     * one caused by a null or missing file, gives false.
     */
    public static boolean isValidZip(File target)
    {
        boolean validZip;
        try
        {
            (new ZipFile(target)).close();
            validZip = true;
        }
        catch(Exception valueSurrogate)
        {
            validZip = false;
        }

        return validZip;
    }

    /**
     * A null file or empty text returns false without touching the file. Otherwise it writes
     * directly through writeBytesOverwrite, with no temp file.
     */
    public static boolean writeTextOverwrite(File targetFile, String content)
    {
        return targetFile != null && !TextUtils.isEmpty(content) && writeBytesOverwrite(targetFile, content.getBytes(CharsetConstants.charset));
    }

    /**
     * Unlike writeBytesAtomic, this accepts an empty array and truncates the file to zero length.
     * Only IOException is caught. The stream is closed normally on success and quietly on failure.
     */
    public static boolean writeBytesOverwrite(File targetFile, byte bytes[])
    {
        if(targetFile == null || bytes == null)
            return false;
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(targetFile);
            fos.write(bytes);
            fos.flush();
            fos.close();
            return true;
        }
        catch(IOException e)
        {
            closeOutputQuietly(fos);
            return false;
        }
    }

    /**
     * getExternalCacheDir returns null when shared storage is unavailable, in which case the
     * internal cache directory is used instead.
     */
    public static File getExternalOrInternalCacheDir()
    {
        File cacheDir = PluginManager.getInstance().getAppContext().getApplicationContext().getExternalCacheDir();
        File internalCacheDir = PluginManager.getInstance().getAppContext().getApplicationContext().getCacheDir();

        return cacheDir == null ? internalCacheDir : cacheDir;
    }

    /**
     * Decodes the readBytes result with CharsetConstants.charset. Returns null when the file is
     * missing or the read fails.
     */
    public static String readText(File target)
    {
        byte bytes[] = readBytes(target);
        if(bytes == null)
            return null;
        else
            return new String(bytes, CharsetConstants.charset);
    }
    
    /**
     * Turns a key into a file name by digest; getCachedFileByName names its entries this way. It
     * gives the same result as encodeName.
     */
    public static String encodeKey(String rawKey)
    {
        return DigestUtil.digestOfString(rawKey);
    }
    
    /**
     * Root of the cache tree used by getAppDataDir, getSubCacheDir, getRootSubDir and getTempRoot.
     * The returned File is never null as built here, although mkdirs may fail silently.
     */
    public static File getBaseCacheDir()
    {
        File baseCacheDir = new File(getExternalOrInternalCacheDir(), decrypt_string.decrypt(new int[] {
                22772, 151, 155, 153, 171, 133, 133, 171, 145, 171, 144, 155,
                131, 154, 152, 155, 149, 144
        }));
        if(!baseCacheDir.exists())
            baseCacheDir.mkdirs();
        return baseCacheDir;
    }
    
    /**
     * Same digest as encodeKey.
     */
    public static String encodeName(String originalName)
    {
        return DigestUtil.digestOfString(originalName);
    }
    
    /**
     * Sizes the buffer from available() and fills it with one read call. Returns null for a null
     * or missing file and on IOException. The stream is closed in finally.
     */
    public static byte[] readBytes(File sourceFile)
    {
        FileInputStream fis = null;
        if(sourceFile == null || !sourceFile.exists())
            return null;
        byte bytes[];
        try
        {
            fis = new FileInputStream(sourceFile);
            bytes = new byte[fis.available()];
            fis.read(bytes);
        }
        catch(IOException e)
        {
            return null;
        }
        finally
        {
            if(fis != null)
                try
                {
                    fis.close();
                }
                catch(IOException e) { }
        }

        return bytes;
    }
    
    /**
     * Fixed-name child of getPluginDir, created if missing.
     */
    public static File getDataSubDir()
    {
        File subDir = new File(getPluginDir(), decrypt_string.decrypt(new int[] {
                28773, 0, 4, 22, 6, 23, 12, 21, 17
        }));
        if(!subDir.exists())
            subDir.mkdirs();
        return subDir;
    }
    
    /**
     * Adds a fixed child name to the path from getFileInDataDir(relativePath). Nothing is created
     * and existence is not checked.
     */
    public static File getNestedFile(String relativePath)
    {
        File base = getFileInDataDir(relativePath);
        return new File((new StringBuilder())
                .append(base.getAbsolutePath())
                .append(File.separator)
                .append(decrypt_string.decrypt(new int[] {
                        2576, 96, 98, 117, 124, 127, 113, 116
                }))
                .toString());
    }
    
    /**
     * Fixed-name child of getBaseCacheDir, created if missing. The null check returns null only if
     * the base is null.
     */
    public static File getSubCacheDir()
    {
        File baseDir = getBaseCacheDir();
        if(baseDir == null)
            return null;
        File subDir = new File(baseDir, decrypt_string.decrypt(new int[] {
                63711, 182, 188, 176, 177
        }));
        if(!subDir.exists())
            subDir.mkdirs();
        return subDir;
    }
    
    /**
     * Joins subPath under getNamedDataDir with File.separator. Appending a File to the
     * StringBuilder uses its path string, and a null subPath becomes the text "null". Nothing is
     * created.
     */
    public static File getFileUnderRoot(String subPath)
    {
        File root = getNamedDataDir();
        return new File((new StringBuilder())
                .append(root)
                .append(File.separator)
                .append(subPath)
                .toString());
    }
    
    /**
     * Fixed-name child of getPluginDir, created if missing.
     */
    public static File getCacheSubDirOfData()
    {
        File f = new File(getPluginDir(), decrypt_string.decrypt(new int[] {
                34173, 9, 13, 17, 73, 19, 28, 9, 20, 11, 24
        }));
        if(!f.exists())
            f.mkdirs();
        return f;
    }
    
    /**
     * Builds the path by string concatenation under getPluginDir. Nothing is created or checked,
     * and a null fileName becomes the text "null".
     */
    public static File getFileInDataDir(String fileName)
    {
        File base = getPluginDir();
        return new File((new StringBuilder())
                .append(base.getAbsolutePath())
                .append(File.separator)
                .append(fileName)
                .toString());
    }
    
    /**
     * Fixed-name child of getPluginDir that is not created here; getFileUnderRoot resolves paths
     * under it.
     */
    public static File getNamedDataDir()
    {
        File base = getPluginDir();
        return new File((new StringBuilder())
                .append(base.getAbsolutePath())
                .append(File.separator)
                .append(decrypt_string.decrypt(new int[] {
                        7952, 96, 98, 117, 124, 127, 113, 116, 34
                }))
                .toString());
    }
    
    /**
     * Context.getDir with mode 0 (MODE_PRIVATE) returns an app-private directory and creates it if
     * needed. Several getters resolve relative to it, and each call goes through the PluginManager
     * singleton's context.
     */
    public static File getPluginDir()
    {
        return PluginManager.getInstance().getAppContext().
                getDir(decrypt_string.decrypt(new int[] {
                        28142, 143, 138, 128, 139, 154
                }), 0);
    }
    
    /**
     * Fixed child of getChildDataDir. The parent is created, but this child is not.
     */
    public static File getResourceCacheDir()
    {
        File parent = getChildDataDir();
        return new File((new StringBuilder())
                .append(parent.getAbsolutePath())
                .append(File.separator)
                .append(decrypt_string.decrypt(new int[] {
                        6163, 97, 118, 99, 124, 97, 103, 76, 112, 116, 122
                }))
                .toString());
    }
    
    /**
     * Fixed-name folder under the internal cache of the PluginManager's context, created if
     * missing.
     */
    public static File getResourceDirInCache()
    {
        File resDir = new File(PluginManager.getInstance().getAppContext().getCacheDir(), decrypt_string.decrypt(new int[] {
                61440, 114, 101, 115, 111, 117, 114, 99, 101
        }));
        if(!resDir.exists())
            resDir.mkdirs();
        return resDir;
    }
    
    /**
     * Calls mkdirs unconditionally. mkdirs simply returns false when the directory already exists.
     */
    public static File getChildDataDir()
    {
        File base = getPluginDir();
        File dataDir = new File((new StringBuilder())
                .append(base.getAbsolutePath())
                .append(File.separator)
                .append(decrypt_string.decrypt(new int[] {
                        55699, 225, 246, 231, 225, 234
                }))
                .toString());
        dataDir.mkdirs();
        return dataDir;
    }
    
    /**
     * Fixed-name child of getPluginDir, created if missing.
     */
    public static File getPluginStorageDir()
    {
        File createDir = new File(getPluginDir(), decrypt_string.decrypt(new int[] {
                31296, 36, 57, 46, 33, 45, 41, 35
        }));
        if(!createDir.exists())
            createDir.mkdirs();
        return createDir;
    }
    
    /**
     * Holds the digest-named data files and their marker files that getCachedFileByName reads.
     */
    public static File getRootSubDir()
    {
        File baseDir = getBaseCacheDir();
        File subDir = new File(baseDir, decrypt_string.decrypt(new int[] {
                46295, 161, 190, 179, 178, 184
        }));
        if(!subDir.exists())
            subDir.mkdirs();
        return subDir;
    }
    
    /**
     * Fixed-name child of getBaseCacheDir, created if missing.
     */
    public static File getTempRoot()
    {
        File baseDir = getBaseCacheDir();
        File tempDir = new File(baseDir, decrypt_string.decrypt(new int[] {
                52935, 176, 191, 166, 183, 172, 160
        }));
        if(!tempDir.exists())
            tempDir.mkdirs();
        return tempDir;
    }

}
