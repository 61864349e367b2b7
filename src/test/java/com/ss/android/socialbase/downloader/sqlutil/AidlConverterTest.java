package com.ss.android.socialbase.downloader.sqlutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.IRemoteDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A task handed to the independent download process: what that process reads through the task
 * Binder is the task's info, and its calls reach the task's listeners and host callbacks. (The
 * task Binder's descriptor is a hidden string, so only the listener Binder is driven across a
 * copied Parcel here.)
 */
@RunWith(RobolectricTestRunner.class)
public class AidlConverterTest {

    /** Stands for the other end of a process boundary: every call goes through a copied Parcel. */
    private static IBinder acrossProcesses(final IBinder target) {
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                Parcel copy = Parcel.obtain();
                byte[] bytes = data.marshall();
                copy.unmarshall(bytes, 0, bytes.length);
                copy.setDataPosition(0);
                try {
                    return target.transact(code, copy, reply, flags);
                } finally {
                    copy.recycle();
                }
            }
        };
    }

    @Test
    public void remoteProcessReachesTheTask() throws Exception {
        final BaseException[] failed = new BaseException[1];
        final int[] monitored = new int[1];
        AbsDownloadListener listener = new AbsDownloadListener() {
            @Override
            public void onFailed(DownloadInfo info, BaseException e) {
                failed[0] = e;
            }
        };
        DownloadTask task = new DownloadTask().url("http://127.0.0.1/a.apk").name("a.apk").savePath("/data/d")
                .mainThreadListener(listener)
                .depend(new DownloadDepend() {
                    @Override
                    public void onDownloadStatus(DownloadInfo info, BaseException e, int status) {
                        monitored[0] = status;
                    }
                });
        task.getDownloadInfo().setId(5);

        IRemoteDownloadService remote = AidlConverter.toAidlTask(task);

        DownloadInfo info = remote.getDownloadInfo();
        assertEquals(5, info.getId());
        assertEquals("/data/d/a.apk", info.getTargetFilePath());
        assertEquals(1, remote.getTaskStatus(ListenerType.MAIN.ordinal()));
        assertEquals(0, remote.getTaskStatus(ListenerType.NOTIFICATION.ordinal()));

        IDownloadListener remoteListener = IDownloadListener.Stub.asInterface(
                acrossProcesses(remote.getTaskByGroup(ListenerType.MAIN.ordinal(), 0).asBinder()));
        assertNotSame(listener, remoteListener);
        remoteListener.onFailed(info, new BaseException(1023, "connection failed"));
        assertEquals(1023, failed[0].getErrorCode());

        remote.getMonitor().onDownloadResult(info, null, -3);
        assertEquals(-3, monitored[0]);
        assertNull(remote.getConfigurator());
        assertEquals(0, remote.getActiveCount());
    }
}
