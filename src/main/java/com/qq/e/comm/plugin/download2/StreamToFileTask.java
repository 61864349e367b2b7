/*
 * Appends bytes from an InputStream to a file and turns the outcome into one integer status plus a
 * message. execute opens the file in append mode and hands the stream to the subclass's transfer,
 * which returns the status on success. Subclasses throw ReadException or WriteException to
 * separate read failures from write failures, and execute maps each exception type to its own
 * code. cancel sets a shared AtomicBoolean that transfer implementations can read.
 */
package com.qq.e.comm.plugin.download2;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 使用InputStream写入到一个已存在的文件
 * */
abstract class StreamToFileTask {
    protected final InputStream input;
    protected final File file;
    protected final ProgressCallback listener;

    protected String errorMessage;
    /**
     * Atomic so that a cancel from another thread is seen by the thread running transfer.
     */
    protected AtomicBoolean cancelled = new AtomicBoolean(false);

    public StreamToFileTask(InputStream input, File file, ProgressCallback callback) {
        this.input = input;
        this.file = file;
        listener = callback;
    }

    public int execute() {
        int status = 0;
        FileOutputStream out = null;
        try {
            // Append mode keeps the bytes already on disk, matching callers that pass only the
            // remaining length.
            out = new FileOutputStream(file, true);
        } catch (IOException fex) {
            errorMessage = decrypt_string.decrypt(new int[]{8604, 201, 242, 215, 242, 243, 235, 242, 217, 228, 255, 249, 236,
                    232, 245, 243, 242, 203, 244, 245, 240, 249, 223, 238, 249, 253, 232, 249, 211, 233, 232, 236,
                    233, 232, 207, 232, 238, 249, 253, 241, 218, 243, 238, 204, 253, 238, 232, 245, 232, 245, 243,
                    242, 218, 245, 240, 249, 166}) + fex.getMessage();
            // Returns before the try/finally because no stream is open yet; 512 is the same code a
            // WriteException gives.
            return 512;
        }
        try {
            // ReadException and WriteException subclass IOException, so their catches must come
            // before the general IOException catch.
            status = transfer(out);
        } catch (SocketTimeoutException ste) {
            errorMessage = decrypt_string.decrypt(new int[]{58366, 173, 145, 157, 149, 155, 138, 170,
                    151, 147, 155, 145, 139, 138, 187, 134, 157, 155, 142, 138, 151, 145, 144, 169,
                    150, 151, 146, 155, 186, 145, 174, 159, 140, 138, 151, 138, 151, 145, 144, 172,
                    169, 196}) + ste.getMessage();
            // Each failure assigns exactly one code (no OR); DownloadTaskImpl ORs the result into
            // its own status.
            status = 16777216;
        } catch (SocketException se) {
            errorMessage = decrypt_string.decrypt(new int[]{63555, 22, 45, 40, 45, 44, 52, 16, 44, 32, 40,
                    38, 55, 6, 59, 32, 38, 51, 55, 42, 44, 45, 20, 43, 42, 47, 38, 7, 44, 19, 34, 49,
                    55, 42, 55, 42, 44, 45, 17, 20, 121}) + se.getMessage();
            status = 4194304;
        } catch (ReadException re) {
            errorMessage = decrypt_string.decrypt(new int[]{26691, 17, 38, 34, 39, 10, 12, 6, 59, 32, 38, 51,
                    55, 42, 44, 45, 20, 43, 42, 47, 38, 7, 44, 19, 34, 49, 55, 42, 55, 42, 44, 45, 17, 20,
                    121}) + re.getMessage();
            // Code for failures the subclass tagged as reading from the input.
            status = 524288;
        } catch (WriteException we) {
            errorMessage = decrypt_string.decrypt(new int[]{57031, 144, 181, 174, 179, 162, 142, 136, 130, 191, 164,
                    162, 183, 179, 174, 168, 169, 144, 175, 174, 171, 162, 131, 168, 151, 166, 181, 179, 174,
                    179, 174, 168, 169, 149, 144, 253}) + we.getMessage();
            status = 512;
        } catch (IOException ioe) {
            errorMessage = decrypt_string.decrypt(new int[]{40213, 64, 123, 126, 123, 122, 98, 92, 90, 80, 109, 118,
                    112, 101, 97, 124, 122, 123, 66, 125, 124, 121, 112, 81, 122, 69, 116, 103, 97, 124, 97, 124,
                    122, 123, 71, 66, 47}) + ioe.getMessage();
            // Fallback code for any other IOException.
            status = 2;
        } finally {
            try {
                // out cannot be null here, because a failed open returned earlier; close errors
                // are dropped so the status stands.
                out.close();
            } catch (Throwable e) {
                // ignore
            }
        }
        return status;
    }
    /**
     * 继续给定类型的异常类，用于区分读写异常
     */
    protected static class WriteException extends IOException {
        /**
         * Wrapping the cause means getMessage yields the cause's toString.
         */
        protected WriteException(IOException e) {
            super(e);
        }
    }
    protected static class ReadException extends IOException {
        protected ReadException(IOException e) {
            super(e);
        }
    }
    /**
     * Implementations copy input to out, return the status for a normal finish, and throw
     * ReadException or WriteException to pick the code.
     */
    protected abstract int transfer(FileOutputStream out) throws IOException;

    public String getErrorMessage() {
        return errorMessage;
    }

    public final void cancel() {
        // Only sets the flag; when the copy actually stops depends on the transfer implementation.
        cancelled.set(true);
    }
}
