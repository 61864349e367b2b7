/*
 * Downloads a URL into a file in two stages: bytes go into a temporary file beside the target,
 * which is renamed to the target once its length matches the expected total. init must run first
 * to set both files. enqueue then runs the request asynchronously and reports through a
 * DownloadListener2, while execute runs it on the calling thread and returns a DownloadResponse or
 * null. Both resume from the temp file's current length by sending a header built from that
 * offset, and use isResumable on the response headers to decide whether to append at that offset
 * or truncate. Shared helpers parse the length, detect gzip, report progress and delete both
 * files.
 */
package com.bytedance.sdk.component.download.cache;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.listener.DownloadListener2;
import com.bytedance.sdk.component.netutil.Logger2;
import com.bytedance.sdk.component.net.http.Call;
import com.bytedance.sdk.component.http.CallContext;
import com.bytedance.sdk.component.http.Callback2;
import com.bytedance.sdk.component.http.Headers2;
import com.bytedance.sdk.component.http.HttpResponse2;
import com.bytedance.sdk.component.http.Request2;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class ResumableDownload extends BaseRequest {
    /**
     * Partial download; its current length is the resume offset for the next request. Null until
     * init runs.
     */
    public File tempFile;
    /**
     * Finished download. If it already exists with nonzero length, both enqueue and execute skip
     * the network entirely.
     */
    public File targetFile;

    public ResumableDownload(CallContext call) {
        super(call);
    }

    /**
     * Must be called before enqueue or execute, which otherwise fail at once because both files
     * are still null.
     */
    public void init(String dir, String name) {
        File file = new File(dir);
        // A regular file at the directory path would make mkdirs fail, so it is removed first and
        // a directory of the same name is created.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        targetFile = new File(dir, name);
        // The temp file sits in the same directory as the target, so the final renameTo only moves
        // an entry within one directory.
        this.tempFile = new File(dir, name + decrypt_string.decrypt(new int[]{
                27047, 137, 211, 194, 202, 215
        }));
    }

    public void enqueue(final DownloadListener2 listener) {
        // Without init there is nothing to write to, so the error goes to the listener and no
        // request is built.
        if ((targetFile == null) || (tempFile == null)) {
            if (listener != null) {
                listener.onError(this, new IOException(decrypt_string.decrypt(new int[]{
                        32915, 213, 250, 255, 246, 179, 250, 253, 245, 252,
                        179, 250, 224, 179, 253, 230, 255, 255, 191, 179,
                        227, 255, 246, 242, 224, 246, 179, 246, 235, 246,
                        240, 179, 224, 246, 231, 213, 250, 255, 246, 218,
                        253, 245, 252, 187, 192, 231, 225, 250, 253, 244,
                        179, 247, 250, 225, 191, 179, 192, 231, 225, 250,
                        253, 244, 179, 245, 250, 255, 246, 221, 242, 254,
                        246, 186
                })));
            }
            return;
        }
        // Cache hit: success is reported with code 200 and identical send and receive times,
        // because no request was made.
        if (targetFile.exists() && (targetFile.length() != 0) && listener != null) {
            final long now = System.currentTimeMillis();
            DownloadResponse response = new DownloadResponse(true, 200,
                    decrypt_string.decrypt(new int[]{
                            12430, 221, 251, 237, 237, 235, 253, 253
                    }), null, null,
                    now, now);
            response.setFile(targetFile);
            listener.onSuccess(this, response);
            return;
        }
        // The resume offset is the number of bytes already in the temp file; for example, a temp
        // file holding 4096 bytes gives 4096. A missing file has length 0, so a fresh download
        // starts at 0.
        long beginFrom = tempFile.length();
        beginFrom = beginFrom < 0 ? 0 : beginFrom;
        Request2.RequestBuilder builder = new Request2.RequestBuilder();
        builder.tag(getRequestId());
        // Copied into a final local so the anonymous callback below can read the offset.
        final long finalBeginFrom = beginFrom;
        // rangeValue is a decoded prefix, the offset and a decoded suffix. putHeader only stores
        // it; applyHeaders at the later step copies it onto the builder.
        String rangeValue = decrypt_string.decrypt(new int[]{
                52308, 54, 45, 32, 49, 39, 105
        }) + finalBeginFrom + decrypt_string.decrypt(new int[]{
                31799, 26
        });
        putHeader(decrypt_string.decrypt(new int[]{
                22373, 55, 4, 11, 2, 0
        }), rangeValue);
        // An empty url is rejected before any request is built.
        if (TextUtils.isEmpty(url)) {
            listener.onError(this, new IOException(decrypt_string.decrypt(new int[]{
                    7163, 174, 137, 151, 219, 146, 136, 219, 190, 150, 139,
                    143, 130
            })));
            return;
        }
        // builder.url throws IllegalArgumentException for a URL it cannot parse; this is turned
        // into an IOException for the listener.
        try {
            builder.url(url);
        } catch (IllegalArgumentException e) {
            listener.onError(this, new IOException(decrypt_string.decrypt(new int[]{
                    62594, 215, 240, 238, 162, 235, 241, 162, 236, 237, 246,
                    162, 227, 162, 244, 227, 238, 235, 230, 162, 202, 214,
                    214, 210, 162, 237, 240, 162, 202, 214, 214, 210, 209,
                    162, 215, 208, 206
            })));
            return;
        }
        // Must follow putHeader so that the stored offset header is part of the request.
        applyHeaders(builder);
        final Request2 request = builder.get().build();
        // All file writing happens inside this callback, after the response arrives.
        client.newCall(request).enqueue(new Callback2() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onError(ResumableDownload.this, e);
                }
                ResumableDownload.this.deleteFiles();
            }

            @Override
            public void onResponse(Call call, HttpResponse2 response) throws IOException {
                // Messages are prepared up front for the close failures logged in the finally
                // block.
                String filesError = decrypt_string.decrypt(new int[]{
                        16225, 36, 19, 19, 14, 19, 65, 14, 2, 2, 20, 19, 4, 5,
                        65, 22, 9, 4, 15, 65, 2, 0, 13, 13, 8, 15, 6, 65, 21,
                        12, 17, 39, 8, 13, 4, 79, 2, 13, 14, 18, 4
                });
                String streamError = decrypt_string.decrypt(new int[]{
                        38713, 124, 75, 75, 86, 75, 25, 86, 90, 90, 76, 75, 92,
                        93, 25, 78, 81, 92, 87, 25, 90, 88, 85, 85, 80, 87, 94,
                        25, 112, 87, 73, 76, 77, 106, 77, 75, 92, 88, 84, 23,
                        90, 85, 86, 74, 92
                });
                // Every step of handling the response, including writing the file, happens only
                // when a listener is present.
                if (listener != null) {
                    // Headers are copied into a plain map keyed by the exact name. When a name
                    // appears twice, the later value replaces the earlier one.
                    Map<String, String> responseHeaders = new HashMap<>();
                    if (response != null) {
                        Headers2 headers = response.headers();
                        if (headers != null) {
                            for (int i = 0; i < headers.size(); i++) {
                                responseHeaders.put(headers.name(i), headers.value(i));
                            }
                        }
                        DownloadResponse downloadResponse =
                                new DownloadResponse(response.isSuccessful(),
                                        response.code(),
                                        response.message(),
                                        responseHeaders,
                                        null,
                                        response.sentRequestAtMillis(),
                                        response.receivedResponseAtMillis());
                        // An unsuccessful status goes to onSuccess, with a response that has no
                        // file attached. The temp file is left as it is and the body is not read.
                        if (!response.isSuccessful()) {
                            listener.onSuccess(ResumableDownload.this, downloadResponse);
                            return;
                        }
                        // A non-positive body length means unknown, so the headers are tried next.
                        // parseContentLength yields 0 when they give nothing usable.
                        long contentLength = response.body().contentLength();
                        if (contentLength <= 0) {
                            contentLength = parseContentLength(responseHeaders);
                        }
                        // On a resumed response the server length covers only the rest of the
                        // file, so the offset is added to get the full size. For example, an
                        // offset of 4096 plus a 6000-byte remainder gives 10096.
                        final boolean resumable = isResumable(responseHeaders);
                        if (resumable) {
                            contentLength += finalBeginFrom;
                            // When the checkRange header is present, its value must contain
                            // expectedRange, built from the offset and the last byte index. With
                            // offset 4096 and total 10096, that index is 10095. On a mismatch both
                            // files are deleted and an error is reported. If the header is absent,
                            // no check is made.
                            String checkRange = decrypt_string.decrypt(new int[]{
                                    43224, 155, 183, 182, 172, 189, 182, 172,
                                    245, 138, 185, 182, 191, 189
                            });
                            checkRange = responseHeaders.get(checkRange);
                            if (!TextUtils.isEmpty(checkRange)) {
                                String expectedRange = decrypt_string.decrypt(new int[]{
                                        59693, 79, 84, 89, 72, 94, 13
                                }) + finalBeginFrom + decrypt_string.decrypt(new int[]{
                                        41169, 252
                                }) + (contentLength - 1);
                                if (TextUtils.indexOf(checkRange, expectedRange) == -1) {
                                    ResumableDownload.this.deleteFiles();
                                    listener.onError(ResumableDownload.this, new IOException(decrypt_string.decrypt(new int[]{
                                            20992, 84, 104, 101, 32, 67, 111, 110, 116, 101, 110, 116,
                                            45, 82, 97, 110, 103, 101, 32, 72, 101, 97, 100, 101, 114,
                                            32, 105, 115, 32, 105, 110, 118, 97, 108, 105, 100, 32, 65,
                                            115, 115, 117, 109, 101, 91
                                    }) + expectedRange + decrypt_string.decrypt(new int[]{
                                            37306, 231, 154, 204, 201, 154, 232, 223, 219, 214, 225
                                    }) + checkRange + decrypt_string.decrypt(new int[]{
                                            5152, 125, 12, 0, 80, 76, 69, 65, 83, 69,
                                            0, 82, 69, 77, 79, 86, 69, 0, 84, 72, 69,
                                            0, 84, 69, 77, 80, 79, 82, 65, 82, 89, 0,
                                            70, 73, 76, 69, 0, 123
                                    }) + tempFile + decrypt_string.decrypt(new int[]{
                                            4096, 93, 46
                                    })));
                                    return;
                                }

                            }
                        }
                        // This message is used whenever renaming the temp file to the target
                        // fails.
                        String cantCreateFile = decrypt_string.decrypt(new int[]{
                                55571, 65, 118, 125, 114, 126, 118, 51, 117, 114, 122, 127
                        });
                        // The temp file may already hold every byte from an earlier run. In that
                        // case it is renamed straight away without reading the body.
                        if ((contentLength > 0) && tempFile.exists() && (tempFile.length() == contentLength)) {
                            if (tempFile.renameTo(targetFile)) {
                                notifyProgress(contentLength, contentLength, listener);
                                downloadResponse.setFile(targetFile);
                                listener.onSuccess(ResumableDownload.this, downloadResponse);
                            } else {
                                listener.onError(ResumableDownload.this, new IOException(cantCreateFile));
                            }
                            return;
                        }
                        // filePos tracks where the next buffered chunk is written. It starts at
                        // the offset when resuming and at 0 after truncating.
                        RandomAccessFile file = null;
                        long filePos = 0;
                        try {
                            file = new RandomAccessFile(tempFile,
                                    decrypt_string.decrypt(new int[]{
                                            16115, 129, 132
                                    }));
                            // Resumable responses append after the existing bytes. Otherwise the
                            // server sends the whole body, so old content is cut off with
                            // setLength(0) to avoid mixing two copies.
                            if (resumable) {
                                file.seek(finalBeginFrom);
                                filePos = finalBeginFrom;
                            } else {
                                file.setLength(0);
                            }
                        } catch (Throwable throwable) {
                        }
                        InputStream is = null;
                        try {
                            is = response.body().byteStream();
                            // When the header marks gzip and the stream is not already a
                            // GZIPInputStream, it is wrapped so that decompressed bytes reach the
                            // file. Progress then counts decompressed bytes.
                            if (isGzipEncoded(responseHeaders)) {
                                if (!(is instanceof GZIPInputStream)) {
                                    is = new GZIPInputStream(is);
                                }
                            }
                            // A 16 KiB buffer is filled across several reads: each read only asks
                            // for the space left after offset.
                            byte[] buffer = new byte[1024 * 16];
                            int offset = 0;
                            int length = 0;
                            long progress = 0;
                            while ((length = is.read(buffer, offset, buffer.length - offset)) != -1) {
                                offset += length;
                                progress += length;
                                // Write out once the buffer is full or the expected end is reached
                                boolean write = (progress % (buffer.length) == 0) ||
                                        (progress == (contentLength - finalBeginFrom));
                                // A flush writes the bytes buffered so far at filePos, advances
                                // filePos and empties the buffer. For example, reads of 10000 and
                                // 6384 bytes bring progress to 16384, which is a multiple of the
                                // buffer size, so 16384 bytes are written.
                                if (write) {
                                    file.seek(filePos);
                                    file.write(buffer, 0, offset);
                                    filePos += offset;
                                    offset = 0;
                                }
                                // Progress reported to the listener includes the resumed offset.
                                // The total may be 0 when no length was known.
                                notifyProgress(finalBeginFrom + progress, contentLength, listener);
                            }
                            // Bytes left in the buffer are written when the stream ends without
                            // reaching either flush condition, for example when the real body
                            // length differs from contentLength.
                            if (offset != 0) {
                                file.seek(filePos);
                                file.write(buffer, 0, offset);
                            }
                            // After truncating, the temp file holds exactly this body, so its size
                            // becomes the expected total. This lets a download with an unknown
                            // length still pass the completeness check.
                            if (!resumable) {
                                contentLength = tempFile.length();
                            }
                            // The file is published only when its size matches the total.
                            // Otherwise the error message carries the result of the size
                            // comparison.
                            if ((contentLength > 0) && tempFile.exists() && (tempFile.length() == contentLength)) {
                                if (tempFile.renameTo(targetFile)) {
                                    notifyProgress(contentLength, contentLength, listener);
                                    downloadResponse.setFile(targetFile);
                                    listener.onSuccess(ResumableDownload.this, downloadResponse);
                                } else {
                                    listener.onError(ResumableDownload.this, new IOException(cantCreateFile));
                                }
                            } else {
                                listener.onError(ResumableDownload.this, new IOException(decrypt_string.decrypt(new int[]{
                                        8285, 125, 41, 56, 48, 45, 27, 52, 49,
                                        56, 115, 49, 56, 51, 58, 41, 53, 117,
                                        116, 125, 96, 96, 125, 59, 52, 49, 56, 14,
                                        52, 39, 56, 125, 52, 46
                                }) + (tempFile.length() == contentLength)));
                            }

                        } catch (Throwable throwable) {
                            Logger2.verbose(decrypt_string.decrypt(new int[]{
                                    44478, 251, 204, 204, 209, 204, 158, 209, 221,
                                     221, 203, 204, 219, 218, 158, 201, 214,
                                     219, 208, 158, 248, 215, 210, 219,
                                     236, 219, 207, 203, 219, 205, 202,
                                     144, 206, 223, 204, 205, 219, 246,
                                     202, 202, 206, 236, 219, 205, 206,
                                     209, 208, 205, 219
                            }));
                            throwable.printStackTrace();
                            listener.onError(ResumableDownload.this, new IOException(throwable.getMessage()));
                            // A resumable partial file is kept after a failure, so the next call
                            // resumes from its length. A non-resumable one is deleted, since it
                            // would be truncated anyway.
                            if (!resumable) {
                                ResumableDownload.this.deleteFiles();
                            }
                        } finally {
                            // Closing the stream and the file is best effort: failures are only
                            // logged and never replace the result already sent to the listener.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (Throwable e) {
                                    Logger2.verbose(streamError);
                                }
                            }
                            try {
                                file.close();
                            } catch (Throwable throwable) {
                                Logger2.verbose(filesError);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public DownloadResponse execute() {
        String filesError = decrypt_string.decrypt(new int[]{
                6445, 104, 95, 95, 66, 95, 13, 66, 78, 78, 88, 95, 72, 73,
                13, 90, 69, 72, 67, 13, 78, 76, 65, 65, 68, 67, 74, 13,
                89, 64, 93, 107, 68, 65, 72, 3, 78, 65, 66, 94, 72
        });
        String streamError = decrypt_string.decrypt(new int[]{
                23604, 113, 70, 70, 91, 70, 20, 91, 87, 87, 65, 70, 81, 80,
                20, 67, 92, 81, 90, 20, 87, 85, 88, 88, 93, 90, 83, 20,
                125, 90, 68, 65, 64, 103, 64, 70, 81, 85, 89, 26, 87, 88,
                91, 71, 81
        });
        // Returns null when init has not run.
        if ((targetFile == null) || (tempFile == null)) {
            return null;
        }
        // Cache hit: the existing target is returned with code 200, and no request is made.
        if (targetFile.exists() && (targetFile.length() != 0)) {
            final long now = System.currentTimeMillis();
            DownloadResponse response = new DownloadResponse(true, 200,
                    decrypt_string.decrypt(new int[]{
                            43294, 77, 107, 125, 125, 123, 109, 109
                    }), null, null,
                    now, now);
            response.setFile(targetFile);
            return response;
        }
        // The offset and header are built exactly as in enqueue.
        long beginFrom = tempFile.length();
        beginFrom = beginFrom < 0 ? 0 : beginFrom;
        Request2.RequestBuilder builder = new Request2.RequestBuilder();
        builder.tag(getRequestId());
        final long finalBeginFrom = beginFrom;
        String rangeValue = decrypt_string.decrypt(new int[]{
                40788, 54, 45, 32, 49, 39, 105
        }) + finalBeginFrom + decrypt_string.decrypt(new int[]{
                26645, 56
        });
        putHeader(decrypt_string.decrypt(new int[]{
                14018, 144, 163, 172, 165, 167
        }), rangeValue);
        // Log tag shared by the error messages in this method.
        final String TAG = decrypt_string.decrypt(new int[]{
                33775, 171, 128, 152, 129, 131, 128, 142, 139, 170, 151, 138,
                140, 154, 155, 128, 157
        });
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, decrypt_string.decrypt(new int[]{
                    44784, 149, 136, 149, 147, 133, 132, 149, 202, 208, 165,
                    130, 156, 208, 153, 131, 208, 181, 157, 128, 132, 137
            }));
            return null;
        }
        try {
            builder.url(url);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, decrypt_string.decrypt(new int[]{
                    63831, 50, 47, 50, 52, 34, 35, 50, 109, 119, 2, 37, 59,
                    119, 62, 36, 119, 57, 56, 35, 119, 54, 119, 33, 54, 59,
                    62, 51, 119, 31, 3, 3, 7, 119, 56, 37, 119, 31, 3, 3, 7,
                    4, 119, 2, 5, 27
            }));
            return null;
        }
        applyHeaders(builder);
        final Request2 request = builder.get().build();
        try {
            // execute blocks until the response headers arrive. An IOException from it skips to
            // the outer catch, which deletes both files.
            final HttpResponse2 response = client.newCall(request).execute();
            // Null or unsuccessful responses return null and leave the temp file in place for a
            // later retry.
            if ((response == null) || !response.isSuccessful()) {
                return null;
            }
            Map<String, String> responseHeaders = new HashMap<>();
            Headers2 headers = response.headers();
            if (headers != null) {
                for (int i = 0; i < headers.size(); i++) {
                    responseHeaders.put(headers.name(i), headers.value(i));
                }
            }
            final DownloadResponse downloadResponse = new DownloadResponse(response.isSuccessful(),
                    response.code(),
                    response.message(),
                    responseHeaders,
                    null,
                    response.sentRequestAtMillis(),
                    response.receivedResponseAtMillis());
            long contentLength = response.body().contentLength();
            if (contentLength <= 0) {
                contentLength = parseContentLength(responseHeaders);
            }
            // The temp length is read again here. It is used instead of finalBeginFrom for the
            // total and the expected range. Both are the same unless the file changed since the
            // request was built.
            long currentLength = tempFile.length();
            boolean resumable = isResumable(responseHeaders);
            if (resumable) {
                contentLength += currentLength;
                String checkRange = decrypt_string.decrypt(new int[]{
                        25436, 31, 51, 50, 40, 57, 50, 40, 113, 14, 61, 50, 59, 57
                });
                checkRange = responseHeaders.get(checkRange);
                if (!TextUtils.isEmpty(checkRange)) {
                    String expectedRange = decrypt_string.decrypt(new int[]{
                            30502, 68, 95, 82, 67, 85, 6
                    }) + currentLength + decrypt_string.decrypt(new int[]{
                            26645, 56
                    }) + (contentLength - 1);
                    // A checkRange value that does not contain expectedRange is logged. Both files
                    // are deleted so that the next call starts from 0, and null is returned.
                    if (TextUtils.indexOf(checkRange, expectedRange) == -1) {
                        Logger2.info(TAG, decrypt_string.decrypt(new int[]{
                                46183, 2, 31, 2, 4, 18, 19, 2, 93, 71, 51, 15, 2, 71,
                                36, 8, 9, 19, 2, 9, 19, 74, 53, 6, 9, 0, 2, 71, 47,
                                2, 6, 3, 2, 21, 71, 14, 20, 71, 14, 9, 17, 6, 11, 14,
                                3, 71, 38, 20, 20, 18, 10, 2, 60
                        }) + expectedRange + decrypt_string.decrypt(new int[]{
                                45037, 176, 205, 155, 158, 205, 191, 136, 140, 129, 182
                        }) + checkRange + decrypt_string.decrypt(new int[]{
                                56081, 76, 61, 49, 97, 125, 116, 112, 98, 116, 49, 99,
                                116, 124, 126, 103, 116, 49, 101, 121, 116, 49, 101,
                                116, 124, 97, 126, 99, 112, 99, 104, 49, 119, 120, 125,
                                116, 49, 74
                        }) + tempFile + decrypt_string.decrypt(new int[]{
                                22791, 90, 41
                        }));
                        ResumableDownload.this.deleteFiles();
                        return null;
                    }
                }
            }

            String cantCreateFile = decrypt_string.decrypt(new int[]{
                    31764, 70, 113, 122, 117, 121, 113, 52, 114, 117, 125, 120
            });
            // The temp file is already complete, so it is renamed without reading the body.
            if ((contentLength > 0) && tempFile.exists() && (tempFile.length() == contentLength)) {
                if (tempFile.renameTo(targetFile)) {
                    downloadResponse.setFile(targetFile);
                    return downloadResponse;
                } else {
                    Logger2.info(TAG, cantCreateFile);
                    return null;
                }
            }
            RandomAccessFile file = null;
            long filePos = 0;
            try {
                // Opening or positioning the file is handled as in enqueue: seek to the offset
                // when resumable, otherwise truncate.
                file = new RandomAccessFile(tempFile,
                        decrypt_string.decrypt(new int[]{
                                51270, 52, 49
                        }));
                if (resumable) {
                    file.seek(finalBeginFrom);
                    filePos = finalBeginFrom;
                } else {
                    file.setLength(0);
                }
            } catch (Throwable throwable) {
            }
            InputStream is = null;
            try {
                is = response.body().byteStream();
                if (isGzipEncoded(responseHeaders)) {
                    if (!(is instanceof GZIPInputStream)) {
                        is = new GZIPInputStream(is);
                    }
                }
                byte[] buffer = new byte[1024 * 16];
                int offset = 0;
                int length = 0;
                long progress = 0;
                // Same buffered copy loop as enqueue, without progress callbacks.
                while ((length = is.read(buffer, offset, buffer.length - offset)) != -1) {
                    offset += length;
                    progress += length;
                    // Write out once the buffer is full or the expected end is reached
                    boolean write = (progress % (buffer.length) == 0) ||
                            (progress == (contentLength - finalBeginFrom));
                    if (write) {
                        file.seek(filePos);
                        file.write(buffer, 0, offset);
                        filePos += offset;
                        offset = 0;
                    }
                }
                // length is -1 once the loop ends, so this block always runs. With an empty buffer
                // it writes zero bytes.
                if (length != 0) {
                    file.seek(filePos);
                    file.write(buffer, 0, offset);
                }
                // The total is taken from the file itself when the body replaced the file or the
                // download started at 0. A 5000-byte file then gives a total of 5000.
                if (!resumable || (finalBeginFrom == 0)) {
                    contentLength = tempFile.length();
                }
                // When the rename succeeds the method continues to the final return with the file
                // attached. A failed rename returns null.
                if ((contentLength > 0) && tempFile.exists() && (tempFile.length() == contentLength)) {
                    if (tempFile.renameTo(targetFile)) {
                        downloadResponse.setFile(targetFile);
                    } else {
                        return null;
                    }
                } else {
                    Logger2.info(TAG, decrypt_string.decrypt(new int[]{
                            62970, 218, 142, 159, 151, 138, 188, 147, 150, 159, 212,
                            150, 159, 148, 157, 142, 146, 210, 211, 218, 199, 199,
                            218, 156, 147, 150, 159, 169, 147, 128, 159, 218, 147,
                            137
                    }) + (tempFile.length() == contentLength));
                    return null;
                }
            } catch (Throwable throwable) {
                Logger2.verbose(decrypt_string.decrypt(new int[]{
                        17244, 25, 46, 46, 51, 46, 124, 51, 63,
                         63, 41, 46, 57, 56, 124, 43,
                        52, 57, 50, 124, 26, 53, 48,
                        57, 14, 57, 45, 41, 57, 47,
                        40, 114, 44, 61, 46, 47, 57,
                        20, 40, 40, 44, 14, 57, 47,
                        44, 51, 50, 47, 57
                }));
                throwable.printStackTrace();
                // As in enqueue, only a non-resumable partial file is deleted, so a resumable one
                // can continue on the next call.
                if (!resumable) {
                    ResumableDownload.this.deleteFiles();
                }
                return null;
            } finally {
                // Failures while closing the stream and the file are logged but do not change the
                // returned value.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Throwable throwable) {
                        Logger2.verbose(streamError);
                    }
                }
                try {
                    file.close();
                } catch (Throwable throwable) {
                    Logger2.verbose(filesError);
                }
            }
            return downloadResponse;
        } catch (IOException ex) {
            ex.printStackTrace();
            ResumableDownload.this.deleteFiles();
        }
        return null;
    }

    /**
     * Returns true when either of the first two header lookups exactly equals a decoded token, or
     * when a third lookup (or a fourth, if the third is empty) starts with that token. A map with
     * none of these gives false.
     */
    private static boolean isResumable(Map<String, String> res) {
        String tmp = res.get(decrypt_string.decrypt(new int[]{
                64158, 223, 253, 253, 251, 238, 234, 179, 204, 255, 240, 249,
                251, 237
        }));
        if (TextUtils.equals(tmp, decrypt_string.decrypt(new int[]{
                60998, 36, 63, 50, 35, 53
        }))) {
            return true;
        }
        tmp = res.get(decrypt_string.decrypt(new int[]{
                21643, 234, 232, 232, 238, 251, 255, 166, 249, 234, 229,
                236, 238, 248
        }));
        if (TextUtils.equals(tmp, decrypt_string.decrypt(new int[]{
                60998, 36, 63, 50, 35, 53
        }))) {
            return true;
        }
        tmp = res.get(decrypt_string.decrypt(new int[]{
                41026, 1, 45, 44, 54, 39, 44, 54, 111, 16, 35, 44, 37, 39
        }));
        if (TextUtils.isEmpty(tmp)) {
            tmp = res.get(decrypt_string.decrypt(new int[]{
                    3922, 49, 61, 60, 38, 55, 60, 38, 127, 32, 51, 60, 53, 55
            }));
        }
        if ((tmp != null) && tmp.startsWith(decrypt_string.decrypt(new int[]{
                60998, 36, 63, 50, 35, 53
        }))) {
            return true;
        }
        return false;
    }

    /**
     * The first header key is tried, then a second one. A missing or empty value gives 0, and so
     * does one Long.valueOf cannot parse. For example, "12345" gives 12345 and "abc" gives 0.
     */
    private static long parseContentLength(Map<String, String> headers) {
        String key = decrypt_string.decrypt(new int[]{
                187, 216, 212, 213, 207, 222, 213, 207, 150, 215, 222, 213, 220,
                207, 211
        });
        String contentLength;
        if (headers.containsKey(key)) {
            contentLength = headers.get(key);
        } else {
            key = decrypt_string.decrypt(new int[]{
                    26490, 57, 21, 20, 14, 31, 20, 14, 87, 54, 31, 20, 29, 14, 18
            });
            if (headers.containsKey(key)) {
                contentLength = headers.get(key);
            } else {
                contentLength = null;
            }
        }
        if (TextUtils.isEmpty(contentLength)) {
            return 0;
        }
        try {
            return Long.valueOf(contentLength);
        } catch (Throwable th) {
            return 0;
        }
    }

    /**
     * Requires the header value to equal a decoded token exactly and case-sensitively. A value
     * that lists several codings does not match, and a missing header gives false.
     */
    private static boolean isGzipEncoded(Map<String, String> responseHeaders) {
        return TextUtils.equals(responseHeaders.get(decrypt_string.decrypt(new int[]{
                                6528, 195, 239, 238, 244, 229, 238, 244, 173,
                                197, 238, 227, 239, 228, 233, 238, 231
                        }
                )), decrypt_string.decrypt(new int[]{
                41961, 142, 147, 128, 153
        }));
    }

    /**
     * Protected so subclasses can change how progress is delivered. A null listener is ignored.
     */
    protected void notifyProgress(long current, long total, DownloadListener2 listener) {
        if (listener != null) {
            listener.onProgress(this, current, total);
        }
    }

    /**
     * Each delete has its own try, so a failure on the target file does not stop the temp file
     * from being removed. The delete results are ignored.
     */
    private void deleteFiles() {
        try {
            targetFile.delete();
        } catch (Throwable throwable) {
        }
        try {
            tempFile.delete();
        } catch (Throwable throwable) {
        }
    }
}
