package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.exception.BaseException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * OutputFile opens its file in a mode named by a hidden string, which the decoder stand-in does
 * not give back (nothing is decoded): in tests that follow a download to its file, the file is
 * opened for reading and writing here, and the rest of OutputFile runs as written.
 */
@Implements(OutputFile.class)
public class WritableOutputFile {
    @RealObject
    private OutputFile realObject;

    @Implementation
    protected void __constructor__(File file, int writeBufferSize) throws BaseException {
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            ReflectionHelpers.setField(realObject, "randomAccessFile", randomAccessFile);
            ReflectionHelpers.setField(realObject, "fileDescriptor", randomAccessFile.getFD());
            ReflectionHelpers.setField(realObject, "bufferedStream",
                    new BufferedOutputStream(new FileOutputStream(randomAccessFile.getFD()), Math.min(Math.max(writeBufferSize, 8192), 131072)));
        } catch (IOException e) {
            throw new BaseException(1039, e);
        }
    }
}
