/*
 * Builds a multipart form-data body from form fields, files and extra parts, and reports file
 * upload progress to an optional listener on the main thread. Parts accumulate in a
 * MultipartBody.Builder until contentType or writeTo first calls getProxy. getProxy builds the
 * MultipartBody once and caches it, so parts added after that point are not sent. Each file part
 * is a FileBody that streams its file in chunks of up to 10 KB and turns bytes written into a
 * percentage.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import com.common.decrypt_string;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class OkHttpFileRequestBody extends RequestBody{

    private static final String file_format = "image/png";

    private static final String name = "file";

    private MultipartBody.Builder builder;

    private MultipartBody proxy;

    /**
     * The field is volatile because it is read on the writing thread and again inside the runnable
     * posted to the main thread.
     */
    private volatile FileRquestListener listener;

    public OkHttpFileRequestBody(){
        builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
    }

    @Override
    public MediaType contentType() {
        return getProxy().contentType();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        getProxy().writeTo(bufferedSink);
    }


    /**
     * The method is synchronized so that concurrent first calls still build only one
     * MultipartBody.
     */
    protected synchronized MultipartBody getProxy(){
        if(proxy == null){
            proxy = builder.build();
        }
        return proxy;
    }

    /**
     * One listener is shared by all file parts of this body and may be replaced or cleared at any
     * time, including during an upload.
     */
    public OkHttpFileRequestBody setListener(FileRquestListener listener){
        this.listener = listener;
        return this;
    }

    public OkHttpFileRequestBody addForm(String key,String val){
        builder.addFormDataPart(key,val);
        return this;
    }

    /**
     * The file's own name becomes the part's filename, and format is parsed into the part's
     * MediaType by FileBody.
     */
    public OkHttpFileRequestBody addFile(String key,File file,String format){
        RequestBody fBody = new FileBody(format,file);
        builder.addPart(MultipartBody.Part.createFormData(key,file.getName(),fBody));
        return this;
    }


    public OkHttpFileRequestBody addRequestBody(RequestBody body){
        builder.addPart(body);
        return this;
    }


    public OkHttpFileRequestBody addFile(File file){
        // Delegates with a default form key taken from decrypt_string.
        return addFile(decrypt_string.decrypt(new int[]{29274,60,51,54,63}),file);
    }

    public OkHttpFileRequestBody addFile(String key,File file){
        // Delegates with a default format string taken from decrypt_string.
        return addFile(key,file,decrypt_string.decrypt(new int[]{7085,196,192,204,202,200,130,221,195,202}));
    }

    public OkHttpFileRequestBody addFilePart(MultipartBody.Part part){
        builder.addPart(part);
        return this;
    }

    public interface FileRquestListener{
        void progress(int progress);
    }

    protected class FileBody extends RequestBody{

        //10K
        private static final int READ_SIZE = 1024 * 10;

        private File file;

        private long fileLength;

        /**
         * Holds the highest percentage posted so far for this part. A second writeTo, such as on a
         * retried request, posts nothing until it passes the earlier peak.
         */
        private int tempProgress = 0;

        private String file_format;

        public FileBody(String format,File file){
            this.file = file;
            file_format = format;
            fileLength = file.length();
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(file_format);
        }

        @Override
        public long contentLength() {
            return fileLength;
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            Source source = null;
            try{
                source = Okio.source(file);
                Buffer buffer = bufferedSink.buffer();
                long transferSize;
                long progress = 0L;
                // Each read moves up to READ_SIZE bytes into the sink's buffer, and the flush
                // pushes them on at once, so progress counts bytes handed downstream. An empty
                // file returns -1 on the first read and reports nothing.
                while ( ( transferSize = source.read(buffer,READ_SIZE) ) != -1L){
                    bufferedSink.flush();
                    progress += transferSize;
                    deliverProgressOnMainThread(progress);
                }
            }catch (Exception e){
                e.printStackTrace();
                throw e;
            }finally {
                Util.closeQuietly(source);
            }
        }

        private void deliverProgressOnMainThread(long upload){
            if(listener == null) return;
            // For example, 25,600 of 102,400 bytes gives 2,560,000 / 102,400 = 25.
            int progress = (int)((upload * 100)/fileLength);
            // A post happens only when the whole-number percentage rises, so there are at most 100
            // posts per file.
            if(progress > tempProgress){
                tempProgress = progress;
                ThreadServiceUtil.get().mainThread().post(() -> {
                    if(listener != null){
                        // The runnable reads tempProgress when it runs, so it may deliver a newer
                        // value than the one that triggered the post.
                        listener.progress(tempProgress);
                    };
                });
            }
        }
    }



}
