package com.ss.android.socialbase.downloader.sqlutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ss.android.socialbase.downloader.depend.VerifyCallback;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.reader.SyncReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The last step of a download: the finished temp file is checked and becomes the target file.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static class Outcome implements VerifyCallback {
        boolean success;
        BaseException error;

        @Override
        public void onSuccess() {
            success = true;
        }

        @Override
        public void onFailed(BaseException e) {
            error = e;
        }
    }

    private DownloadInfo downloadWithTempFile(byte[] bytes, long totalBytes, String md5) throws IOException {
        DownloadInfo info = new DownloadInfo.Builder("http://127.0.0.1/a.apk").name("a.apk")
                .savePath(folder.getRoot().getAbsolutePath()).md5(md5).build();
        info.setTotalBytes(totalBytes);
        try (FileOutputStream out = new FileOutputStream(new File(info.getTempPath(), info.getTempName()))) {
            out.write(bytes);
        }
        return info;
    }

    @Test
    public void completeFileBecomesTheTarget() throws Exception {
        byte[] bytes = "hello".getBytes(StandardCharsets.UTF_8);
        DownloadInfo info = downloadWithTempFile(bytes, 5, "5D41402ABC4B2A76B9719D911017C592");
        Outcome outcome = new Outcome();
        NetworkUtils.verifyDownloadData(info, null, outcome);

        assertTrue(outcome.success);
        assertArrayEquals(bytes, Files.readAllBytes(new File(info.getTargetFilePath()).toPath()));
        assertFalse(new File(info.getTempPath(), info.getTempName()).exists());
        assertEquals(5, info.getCurBytes());
        assertTrue(NetworkUtils.isFileValid(info));
    }

    /** A short file or one with another md5 fails, and nothing takes the target's place. */
    @Test
    public void damagedFileFails() throws Exception {
        Outcome shortFile = new Outcome();
        DownloadInfo info = downloadWithTempFile(new byte[3], 5, null);
        NetworkUtils.verifyDownloadData(info, null, shortFile);
        assertEquals(1027, shortFile.error.getErrorCode());
        assertFalse(new File(info.getTargetFilePath()).exists());

        Outcome otherMd5 = new Outcome();
        NetworkUtils.verifyDownloadData(downloadWithTempFile(new byte[5], 5, "00"), null, otherMd5);
        assertEquals(1034, otherMd5.error.getErrorCode());
        assertFalse(otherMd5.success);
    }

    /** Failures are sorted by kind, which decides whether a retry can help. */
    @Test
    public void failuresAreClassified() {
        BaseException timeout = rethrown(new SocketTimeoutException());
        BaseException noHost = rethrown(new UnknownHostException());
        BaseException full = rethrown(new IOException("write failed: ENOSPC (No space left on device)"));
        assertTrue(NetworkUtils.isNetworkError(timeout));
        assertTrue(NetworkUtils.isNetworkError(noHost));
        assertTrue(NetworkUtils.isInsufficientSpaceError(full));
        assertTrue(NetworkUtils.isUnrecoverable(full));
        assertFalse(NetworkUtils.isUnrecoverable(timeout));
        BaseException original = new BaseException(1004, "x");
        assertTrue(rethrown(original) == original);
        // A body cut off while it is read (SyncReader) is a network failure too, so it is retried.
        InputStream cut = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new EOFException("unexpected end of stream");
            }
        };
        try {
            new SyncReader(cut, 16).read();
            fail();
        } catch (BaseException e) {
            assertTrue(NetworkUtils.isNetworkError(e));
        }
    }

    private static BaseException rethrown(Throwable t) {
        try {
            NetworkUtils.rethrowAsBaseException(t, "read");
        } catch (BaseException e) {
            return e;
        }
        return null;
    }

    @Test
    public void contentRangeGivesLengths() {
        assertEquals(1000, NetworkUtils.parseContentLength("bytes 0-99/1000"));
        assertEquals(100, NetworkUtils.parseExpectedLength("bytes 0-99/1000"));
        assertEquals(-1, NetworkUtils.parseContentLength("bytes 0-99/*"));
    }

    // A character outside the basic plane is sent as its four UTF-8 bytes, not as two '?'.
    @Test
    public void headerValueKeepsAnEmoji() {
        assertEquals("hi%F0%9F%98%80", NetworkUtils.normalizeHeaderValue("hi\uD83D\uDE00"));
    }
}
