/*
 * Adapts a RandomAccessFile to DataSource so FileMd5 can digest files; the file is opened in the
 * constructor, and each method maps directly onto the file.
 */
package com.ss.android.filedigest;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessFileSource implements DataSource {
    private final RandomAccessFile file;

    public RandomAccessFileSource(File file) throws FileNotFoundException {
        this.file = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{59608, 170}));
    }

    @Override
    public long getLength() throws IOException {
        return this.file.length();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return this.file.read(buffer, offset, length);
    }

    @Override
    public void seek(long position, long length) throws IOException {
        // The length argument is ignored; only the file pointer moves.
        this.file.seek(position);
    }

    @Override
    public void close() throws IOException {
        this.file.close();
    }
}
