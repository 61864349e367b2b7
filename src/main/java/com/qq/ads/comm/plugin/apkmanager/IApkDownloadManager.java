/*
 * Carries APK download-task operations across a Binder boundary so that one process can query and
 * change download tasks that another process keeps. The nested abstract stub is the server side: a
 * subclass supplies the eighteen task methods, and onTransact turns each incoming transaction code
 * back into a call on them. The private proxy is the client side: each method writes an interface
 * token and its arguments into a Parcel, sends them with a fixed code, and reads the reply in the
 * same order the stub wrote it. asInterface chooses between the two, returning the local object
 * when caller and service share a process and a proxy otherwise. Every interface token is built at
 * runtime by decrypt_string.decrypt.
 */
package com.qq.ads.comm.plugin.apkmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

import java.util.List;

/**
 * Contract shared by the local service and the remote proxy; every method can throw
 * RemoteException, because a proxy call may fail in transport or rethrow an exception the stub
 * reported back.
 */
public interface IApkDownloadManager extends IInterface {
    boolean cancelTask(int taskId) throws RemoteException;

    boolean isTaskFinished(int taskId) throws RemoteException;

    boolean removeTaskByUrl(String downloadUrl) throws RemoteException;

    boolean setTaskStatus(String downloadUrl, int status) throws RemoteException;

    ApkDownloadTask getTaskByUrl(String downloadUrl) throws RemoteException;

    boolean updateTask(ApkDownloadTask apkDownloadTask, boolean flag) throws RemoteException;

    /**
     * Over the wire the arguments travel as int, int, then long, and the stub reads them back in
     * that order under code 18.
     */
    boolean updateProgress(int taskId, int status, long progress) throws RemoteException;

    boolean resumeTask(ApkDownloadTask apkDownloadTask) throws RemoteException;

    int getTaskStatusByUrl(String downloadUrl) throws RemoteException;

    int getTaskIdByUrl(String downloadUrl) throws RemoteException;

    /**
     * The proxy sends the URL first and fieldFlag second, and the result comes back as a single
     * int under code 10; the stub passes fieldFlag through without checking it.
     */
    int getTaskField(String downloadUrl, int fieldFlag) throws RemoteException;

    ApkDownloadTask getTaskById(int taskId) throws RemoteException;

    int getTaskProgress(ApkDownloadTask apkDownloadTask) throws RemoteException;

    List<ApkDownloadTask> getActiveTasks() throws RemoteException;

    List<ApkDownloadTask> getFinishedTasks() throws RemoteException;

    List<ApkDownloadTask> getAllTasks() throws RemoteException;

    int insertTask(ApkDownloadTask apkDownloadTask) throws RemoteException;

    boolean removeTask(ApkDownloadTask apkDownloadTask) throws RemoteException;

    /**
     * Server-side base: a concrete subclass supplies the task methods, and this class handles
     * Binder registration and unpacking in the constructor and onTransact, so the subclass never
     * touches Parcels.
     */
    public static abstract class ApkDownloadManagerStub extends Binder implements IApkDownloadManager {

        /**
         * Client-side wrapper around a remote IBinder; it never holds task state and only turns
         * each interface call into one synchronous transact on mRemote.
         */
        private static class ApkDownloadManagerProxy implements IApkDownloadManager {
            /**
             * Fallback implementation that each proxy method calls when transact returns false;
             * getDefaultImpl reads this field, and while it is null the proxy reads the reply
             * parcel instead.
             */
            public static IApkDownloadManager sDefaultImpl;
            /**
             * Binder of the remote stub; all transactions go through it, and asBinder hands it
             * back unchanged.
             */
            private IBinder mRemote;

            ApkDownloadManagerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than this, so binder identity
                // comparisons and death links work on the real remote object.
                return this.mRemote;
            }

            @Override
            public boolean cancelTask(int taskId) throws RemoteException {
                // The interface token is decrypted on every call; the value written here must
                // match the one the stub passes to enforceInterface, or the stub throws
                // SecurityException and the call fails.
                String decryptString = decrypt_string.decrypt(new int[]{44989, 222, 210, 208, 147, 204, 204, 147, 216, 147, 222, 210, 208, 208, 147, 205, 209, 200, 218, 212, 211, 147, 220, 205, 214, 208, 220, 211, 220, 218, 216, 207, 147, 244, 249, 210, 202, 211, 209, 210, 220, 217, 238, 216, 207, 203, 212, 222, 216});
                // Both parcels come from the platform pool and must be recycled once the call
                // ends; the success path and the catch path below both do this.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean result;
                    data.writeInterfaceToken(decryptString);
                    data.writeInt(taskId);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a default implementation is set, is the call delegated to
                    // it. In every other case, including a false return with no default set, the
                    // reply parcel is read. Flags 0 make the call synchronous, so the reply is
                    // filled before transact returns.
                    if (this.mRemote.transact(11, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        // Reads the status header the stub wrote with writeNoException; if the
                        // remote method threw instead, this rethrows that exception here before
                        // any result is read.
                        reply.readException();
                        // Booleans travel as ints: the stub writes 1 for true and 0 for false, so
                        // any non-zero value counts as true.
                        if (reply.readInt() != 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        result = ApkDownloadManagerStub.getDefaultImpl().cancelTask(taskId);
                    }
                    // Recycled only after the result is read, because reading from a recycled
                    // parcel is invalid.
                    reply.recycle();
                    data.recycle();
                    return result;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public boolean isTaskFinished(int taskId) throws RemoteException {
                // isTaskFinished sends only the task id and expects a 0/1 int back, handled by
                // case 12 of onTransact.
                String decryptString = decrypt_string.decrypt(new int[]{29457, 114, 126, 124, 63, 96, 96, 63, 116, 63, 114, 126, 124, 124, 63, 97, 125, 100, 118, 120, 127, 63, 112, 97, 122, 124, 112, 127, 112, 118, 116, 99, 63, 88, 85, 126, 102, 127, 125, 126, 112, 117, 66, 116, 99, 103, 120, 114, 116});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean result;
                    data.writeInterfaceToken(decryptString);
                    data.writeInt(taskId);
                    // Code 12 must equal the case number in onTransact; proxy and stub share no
                    // named constants, so the two sides must be renumbered together.
                    if (this.mRemote.transact(12, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        result = ApkDownloadManagerStub.getDefaultImpl().isTaskFinished(taskId);
                    }
                    reply.recycle();
                    data.recycle();
                    return result;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public boolean removeTaskByUrl(String downloadUrl) throws RemoteException {
                // removeTaskByUrl uses code 14, not the position it has in the interface
                // declaration, so the codes cannot be inferred from method order.
                String decryptString = decrypt_string.decrypt(new int[]{38043, 248, 244, 246, 181, 234, 234, 181, 254, 181, 248, 244, 246, 246, 181, 235, 247, 238, 252, 242, 245, 181, 250, 235, 240, 246, 250, 245, 250, 252, 254, 233, 181, 210, 223, 244, 236, 245, 247, 244, 250, 255, 200, 254, 233, 237, 242, 248, 254});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean result;
                    data.writeInterfaceToken(decryptString);
                    data.writeString(downloadUrl);
                    // Routed to case 14, which reads one string and calls removeTaskByUrl on the
                    // stub.
                    if (this.mRemote.transact(14, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        result = ApkDownloadManagerStub.getDefaultImpl().removeTaskByUrl(downloadUrl);
                    }
                    reply.recycle();
                    data.recycle();
                    return result;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public boolean setTaskStatus(String downloadUrl, int status) throws RemoteException {
                // Writes the URL first and the status second; case 13 of onTransact reads
                // readString then readInt, and swapping either side would misread the data.
                String decryptString = decrypt_string.decrypt(new int[]{32053, 86, 90, 88, 27, 68, 68, 27, 80, 27, 86, 90, 88, 88, 27, 69, 89, 64, 82, 92, 91, 27, 84, 69, 94, 88, 84, 91, 84, 82, 80, 71, 27, 124, 113, 90, 66, 91, 89, 90, 84, 81, 102, 80, 71, 67, 92, 86, 80});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean result;
                    data.writeInterfaceToken(decryptString);
                    data.writeString(downloadUrl);
                    data.writeInt(status);
                    // Code 13 pairs with the two-field layout written above.
                    if (this.mRemote.transact(13, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        result = ApkDownloadManagerStub.getDefaultImpl().setTaskStatus(downloadUrl, status);
                    }
                    reply.recycle();
                    data.recycle();
                    return result;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public ApkDownloadTask getTaskByUrl(String downloadUrl) throws RemoteException {
                // getTaskByUrl can return null; the stub sends a leading 0 when its implementation
                // returned no task.
                String decryptString = decrypt_string.decrypt(new int[]{59593, 170, 166, 164, 231, 184, 184, 231, 172, 231, 170, 166, 164, 164, 231, 185, 165, 188, 174, 160, 167, 231, 168, 185, 162, 164, 168, 167, 168, 174, 172, 187, 231, 128, 141, 166, 190, 167, 165, 166, 168, 173, 154, 172, 187, 191, 160, 170, 172});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    ApkDownloadTask apkDownloadTask;
                    data.writeInterfaceToken(decryptString);
                    data.writeString(downloadUrl);
                    // Code 6 reaches case 6, which writes a presence marker before the task.
                    if (this.mRemote.transact(6, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A non-zero marker means a parcelled ApkDownloadTask follows, and CREATOR
                        // rebuilds it from the parcel's current position; with marker 0 nothing
                        // follows and the result is null.
                        if (reply.readInt() != 0) {
                            apkDownloadTask = ApkDownloadTask.CREATOR.createFromParcel(reply);
                        } else {
                            apkDownloadTask = null;
                        }
                    } else {
                        apkDownloadTask = ApkDownloadManagerStub.getDefaultImpl().getTaskByUrl(downloadUrl);
                    }
                    reply.recycle();
                    data.recycle();
                    return apkDownloadTask;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public boolean updateTask(ApkDownloadTask apkDownloadTask, boolean flag) throws RemoteException {
                String decryptString = decrypt_string.decrypt(new int[]{12265, 138, 134, 132, 199, 152, 152, 199, 140, 199, 138, 134, 132, 132, 199, 153, 133, 156, 142, 128, 135, 199, 136, 153, 130, 132, 136, 135, 136, 142, 140, 155, 199, 160, 173, 134, 158, 135, 133, 134, 136, 141, 186, 140, 155, 159, 128, 138, 140});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // This initial true is never returned: every path that returns assigns result from
                // the reply or from the default implementation first.
                boolean result = true;
                try {
                    data.writeInterfaceToken(decryptString);
                    // Nullable parcelable convention: marker 1 followed by the task's fields, or
                    // marker 0 with nothing after it, which the stub turns back into a null
                    // argument.
                    if (apkDownloadTask != null) {
                        data.writeInt(1);
                        apkDownloadTask.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The flag is sent as 1 or 0 after the task, and case 17 reads it last with
                    // readInt() != 0.
                    data.writeInt(flag ? 1 : 0);
                    // Code 17 routes to updateTask in onTransact, which reads the marker, the
                    // optional task and then the flag.
                    if (this.mRemote.transact(17, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt() != 0;
                    } else {
                        result = ApkDownloadManagerStub.getDefaultImpl().updateTask(apkDownloadTask, flag);
                    }
                    reply.recycle();
                    data.recycle();
                    return result;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public boolean updateProgress(int taskId, int status, long progress) throws RemoteException {
                // updateProgress sends three primitives and no parcelable, so it needs no null
                // marker.
                String decryptString = decrypt_string.decrypt(new int[]{63099, 24, 20, 22, 85, 10, 10, 85, 30, 85, 24, 20, 22, 22, 85, 11, 23, 14, 28, 18, 21, 85, 26, 11, 16, 22, 26, 21, 26, 28, 30, 9, 85, 50, 63, 20, 12, 21, 23, 20, 26, 31, 40, 30, 9, 13, 18, 24, 30});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean result;
                    data.writeInterfaceToken(decryptString);
                    data.writeInt(taskId);
                    data.writeInt(status);
                    // writeLong keeps the full 64-bit progress value; the stub reads it with
                    // readLong, so values above the int range are not truncated.
                    data.writeLong(progress);
                    if (this.mRemote.transact(18, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        result = ApkDownloadManagerStub.getDefaultImpl().updateProgress(taskId, status, progress);
                    }
                    reply.recycle();
                    data.recycle();
                    return result;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public boolean resumeTask(ApkDownloadTask apkDownloadTask) throws RemoteException {
                String decryptString = decrypt_string.decrypt(new int[]{53843, 48, 60, 62, 125, 34, 34, 125, 54, 125, 48, 60, 62, 62, 125, 35, 63, 38, 52, 58, 61, 125, 50, 35, 56, 62, 50, 61, 50, 52, 54, 33, 125, 26, 23, 60, 36, 61, 63, 60, 50, 55, 0, 54, 33, 37, 58, 48, 54});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // As in updateTask, this starting value is always replaced before the method
                // returns normally.
                boolean result = true;
                try {
                    data.writeInterfaceToken(decryptString);
                    if (apkDownloadTask != null) {
                        data.writeInt(1);
                        apkDownloadTask.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 15 reaches case 15, which rebuilds the task, or null on marker 0, and
                    // calls resumeTask.
                    if (this.mRemote.transact(15, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt() != 0;
                    } else {
                        result = ApkDownloadManagerStub.getDefaultImpl().resumeTask(apkDownloadTask);
                    }
                    reply.recycle();
                    data.recycle();
                    return result;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public int getTaskStatusByUrl(String downloadUrl) throws RemoteException {
                String decryptString = decrypt_string.decrypt(new int[]{44503, 180, 184, 186, 249, 166, 166, 249, 178, 249, 180, 184, 186, 186, 249, 167, 187, 162, 176, 190, 185, 249, 182, 167, 188, 186, 182, 185, 182, 176, 178, 165, 249, 158, 147, 184, 160, 185, 187, 184, 182, 179, 132, 178, 165, 161, 190, 180, 178});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    int result;
                    data.writeInterfaceToken(decryptString);
                    data.writeString(downloadUrl);
                    // Code 1; the status int is passed back exactly as the stub's implementation
                    // returned it, with no mapping on either side.
                    if (this.mRemote.transact(1, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt();
                    } else {
                        result = ApkDownloadManagerStub.getDefaultImpl().getTaskStatusByUrl(downloadUrl);
                    }
                    reply.recycle();
                    data.recycle();
                    return result;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public int getTaskIdByUrl(String downloadUrl) throws RemoteException {
                String decryptString = decrypt_string.decrypt(new int[]{35796, 183, 187, 185, 250, 165, 165, 250, 177, 250, 183, 187, 185, 185, 250, 164, 184, 161, 179, 189, 186, 250, 181, 164, 191, 185, 181, 186, 181, 179, 177, 166, 250, 157, 144, 187, 163, 186, 184, 187, 181, 176, 135, 177, 166, 162, 189, 183, 177});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    int result;
                    data.writeInterfaceToken(decryptString);
                    data.writeString(downloadUrl);
                    // Code 2; any int the implementation returns, including negative values,
                    // reaches the caller unchanged.
                    if (this.mRemote.transact(2, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt();
                    } else {
                        result = ApkDownloadManagerStub.getDefaultImpl().getTaskIdByUrl(downloadUrl);
                    }
                    reply.recycle();
                    data.recycle();
                    return result;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public int getTaskField(String downloadUrl, int fieldFlag) throws RemoteException {
                String decryptString = decrypt_string.decrypt(new int[]{46378, 73, 69, 71, 4, 91, 91, 4, 79, 4, 73, 69, 71, 71, 4, 90, 70, 95, 77, 67, 68, 4, 75, 90, 65, 71, 75, 68, 75, 77, 79, 88, 4, 99, 110, 69, 93, 68, 70, 69, 75, 78, 121, 79, 88, 92, 67, 73, 79});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    int result;
                    data.writeInterfaceToken(decryptString);
                    data.writeString(downloadUrl);
                    data.writeInt(fieldFlag);
                    // Code 10 pairs with case 10, which reads the URL and fieldFlag in the order
                    // written above.
                    if (this.mRemote.transact(10, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt();
                    } else {
                        result = ApkDownloadManagerStub.getDefaultImpl().getTaskField(downloadUrl, fieldFlag);
                    }
                    reply.recycle();
                    data.recycle();
                    return result;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public ApkDownloadTask getTaskById(int taskId) throws RemoteException {
                // getTaskById mirrors getTaskByUrl but keys the lookup by int id and uses code 7.
                String decryptString = decrypt_string.decrypt(new int[]{11095, 52, 56, 58, 121, 38, 38, 121, 50, 121, 52, 56, 58, 58, 121, 39, 59, 34, 48, 62, 57, 121, 54, 39, 60, 58, 54, 57, 54, 48, 50, 37, 121, 30, 19, 56, 32, 57, 59, 56, 54, 51, 4, 50, 37, 33, 62, 52, 50});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    ApkDownloadTask apkDownloadTask;
                    data.writeInterfaceToken(decryptString);
                    data.writeInt(taskId);
                    // A null task from the stub arrives as marker 0, and the code below returns
                    // null for it.
                    if (this.mRemote.transact(7, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            apkDownloadTask = ApkDownloadTask.CREATOR.createFromParcel(reply);
                        } else {
                            apkDownloadTask = null;
                        }
                    } else {
                        apkDownloadTask = ApkDownloadManagerStub.getDefaultImpl().getTaskById(taskId);
                    }
                    reply.recycle();
                    data.recycle();
                    return apkDownloadTask;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public int getTaskProgress(ApkDownloadTask apkDownloadTask) throws RemoteException {
                // Sends a whole task rather than an id; the stub answers with an int computed by
                // its own getTaskProgress.
                String decryptString = decrypt_string.decrypt(new int[]{33553, 114, 126, 124, 63, 96, 96, 63, 116, 63, 114, 126, 124, 124, 63, 97, 125, 100, 118, 120, 127, 63, 112, 97, 122, 124, 112, 127, 112, 118, 116, 99, 63, 88, 85, 126, 102, 127, 125, 126, 112, 117, 66, 116, 99, 103, 120, 114, 116});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    int result;
                    data.writeInterfaceToken(decryptString);
                    if (apkDownloadTask != null) {
                        data.writeInt(1);
                        apkDownloadTask.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 9; a null task is sent as marker 0 and reaches the implementation as a
                    // null argument.
                    if (this.mRemote.transact(9, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt();
                    } else {
                        result = ApkDownloadManagerStub.getDefaultImpl().getTaskProgress(apkDownloadTask);
                    }
                    reply.recycle();
                    data.recycle();
                    return result;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public List<ApkDownloadTask> getActiveTasks() throws RemoteException {
                String decryptString = decrypt_string.decrypt(new int[]{53603, 0, 12, 14, 77, 18, 18, 77, 6, 77, 0, 12, 14, 14, 77, 19, 15, 22, 4, 10, 13, 77, 2, 19, 8, 14, 2, 13, 2, 4, 6, 17, 77, 42, 39, 12, 20, 13, 15, 12, 2, 7, 48, 6, 17, 21, 10, 0, 6});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    List tasks;
                    data.writeInterfaceToken(decryptString);
                    // Code 4, getActiveTasks; the call takes no arguments beyond the interface
                    // token.
                    if (this.mRemote.transact(4, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        // Rebuilds the list that writeTypedList wrote, one CREATOR call per
                        // element; a null list on the stub side is written with length -1 and
                        // comes back here as null.
                        tasks = reply.createTypedArrayList(ApkDownloadTask.CREATOR);
                    } else {
                        tasks = ApkDownloadManagerStub.getDefaultImpl().getActiveTasks();
                    }
                    reply.recycle();
                    data.recycle();
                    return tasks;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public List<ApkDownloadTask> getFinishedTasks() throws RemoteException {
                String decryptString = decrypt_string.decrypt(new int[]{31482, 153, 149, 151, 212, 139, 139, 212, 159, 212, 153, 149, 151, 151, 212, 138, 150, 143, 157, 147, 148, 212, 155, 138, 145, 151, 155, 148, 155, 157, 159, 136, 212, 179, 190, 149, 141, 148, 150, 149, 155, 158, 169, 159, 136, 140, 147, 153, 159});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    List tasks;
                    data.writeInterfaceToken(decryptString);
                    // Code 3 pairs with case 3, getFinishedTasks, which uses the same typed-list
                    // encoding as the active list.
                    if (this.mRemote.transact(3, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        tasks = reply.createTypedArrayList(ApkDownloadTask.CREATOR);
                    } else {
                        tasks = ApkDownloadManagerStub.getDefaultImpl().getFinishedTasks();
                    }
                    reply.recycle();
                    data.recycle();
                    return tasks;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public List<ApkDownloadTask> getAllTasks() throws RemoteException {
                String decryptString = decrypt_string.decrypt(new int[]{24420, 7, 11, 9, 74, 21, 21, 74, 1, 74, 7, 11, 9, 9, 74, 20, 8, 17, 3, 13, 10, 74, 5, 20, 15, 9, 5, 10, 5, 3, 1, 22, 74, 45, 32, 11, 19, 10, 8, 11, 5, 0, 55, 1, 22, 18, 13, 7, 1});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    List tasks;
                    data.writeInterfaceToken(decryptString);
                    // Code 5 pairs with case 5, getAllTasks; the result is a new list built from
                    // the reply, not the service's own list object.
                    if (this.mRemote.transact(5, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        tasks = reply.createTypedArrayList(ApkDownloadTask.CREATOR);
                    } else {
                        tasks = ApkDownloadManagerStub.getDefaultImpl().getAllTasks();
                    }
                    reply.recycle();
                    data.recycle();
                    return tasks;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public int insertTask(ApkDownloadTask apkDownloadTask) throws RemoteException {
                // insertTask returns the int the stub's insertTask produced, written by case 8 of
                // onTransact.
                String decryptString = decrypt_string.decrypt(new int[]{28839, 196, 200, 202, 137, 214, 214, 137, 194, 137, 196, 200, 202, 202, 137, 215, 203, 210, 192, 206, 201, 137, 198, 215, 204, 202, 198, 201, 198, 192, 194, 213, 137, 238, 227, 200, 208, 201, 203, 200, 198, 195, 244, 194, 213, 209, 206, 196, 194});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    int result;
                    data.writeInterfaceToken(decryptString);
                    if (apkDownloadTask != null) {
                        data.writeInt(1);
                        apkDownloadTask.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 8; the stub reads the marker before deciding whether to rebuild a task
                    // from the parcel.
                    if (this.mRemote.transact(8, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt();
                    } else {
                        result = ApkDownloadManagerStub.getDefaultImpl().insertTask(apkDownloadTask);
                    }
                    reply.recycle();
                    data.recycle();
                    return result;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public boolean removeTask(ApkDownloadTask apkDownloadTask) throws RemoteException {
                // removeTask sends the whole task object, unlike removeTaskByUrl, which sends only
                // the URL under code 14.
                String decryptString = decrypt_string.decrypt(new int[]{45022, 189, 177, 179, 240, 175, 175, 240, 187, 240, 189, 177, 179, 179, 240, 174, 178, 171, 185, 183, 176, 240, 191, 174, 181, 179, 191, 176, 191, 185, 187, 172, 240, 151, 154, 177, 169, 176, 178, 177, 191, 186, 141, 187, 172, 168, 183, 189, 187});
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean result;
                    data.writeInterfaceToken(decryptString);
                    if (apkDownloadTask != null) {
                        data.writeInt(1);
                        apkDownloadTask.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 16 pairs with case 16, and the reply is a 0/1 boolean.
                    if (this.mRemote.transact(16, data, reply, 0) || ApkDownloadManagerStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        result = ApkDownloadManagerStub.getDefaultImpl().removeTask(apkDownloadTask);
                    }
                    reply.recycle();
                    data.recycle();
                    return result;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }
        }

        /**
         * attachInterface records this object under the decrypted descriptor, so
         * queryLocalInterface on this binder returns it directly to callers in the same process.
         */
        public ApkDownloadManagerStub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{28919, 148, 152, 154, 217, 134, 134, 217, 146, 217, 148, 152, 154, 154, 217, 135, 155, 130, 144, 158, 153, 217, 150, 135, 156, 154, 150, 153, 150, 144, 146, 133, 217, 190, 179, 152, 128, 153, 155, 152, 150, 147, 164, 146, 133, 129, 158, 148, 146}));
        }

        /**
         * Turns a raw binder, usually received from a service connection, into the interface; a
         * null binder gives null.
         */
        public static IApkDownloadManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the stub's own process this finds the object registered by attachInterface;
            // across processes it finds nothing, because the binder is a remote reference.
            IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{38821, 198, 202, 200, 139, 212, 212, 139, 192, 139, 198, 202, 200, 200, 139, 213, 201, 208, 194, 204, 203, 139, 196, 213, 206, 200, 196, 203, 196, 194, 192, 215, 139, 236, 225, 202, 210, 203, 201, 202, 196, 193, 246, 192, 215, 211, 204, 198, 192}));
            // When nothing local is found, or the local object does not implement this interface,
            // the binder is wrapped in a proxy so that calls go through transact.
            if (localInterface == null || !(localInterface instanceof IApkDownloadManager)) {
                return new ApkDownloadManagerProxy(binder);
            }
            // Same-process case: the caller gets the implementation itself, and calls skip
            // parcelling entirely.
            return (IApkDownloadManager) localInterface;
        }

        /**
         * Read by every proxy method when transact returns false; with null there, the proxy reads
         * the reply parcel instead of delegating.
         */
        public static IApkDownloadManager getDefaultImpl() {
            return ApkDownloadManagerProxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so it returns itself as the object to hand to other
            // processes.
            return this;
        }

        /**
         * Runs on a Binder thread in the service process for each incoming call; it returns true
         * when the code was handled and leaves unknown codes to Binder.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each supported code checks this token with enforceInterface before reading
            // arguments, and the INTERFACE_TRANSACTION branch writes it back as the descriptor.
            String decryptString = decrypt_string.decrypt(new int[]{31611, 24, 20, 22, 85, 10, 10, 85, 30, 85, 24, 20, 22, 22, 85, 11, 23, 14, 28, 18, 21, 85, 26, 11, 16, 22, 26, 21, 26, 28, 30, 9, 85, 50, 63, 20, 12, 21, 23, 20, 26, 31, 40, 30, 9, 13, 18, 24, 30});
            // Descriptor queries use the reserved INTERFACE_TRANSACTION code and skip the switch;
            // all other codes are dispatched below.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                // Starts as null so that a case reading marker 0 passes a null task to the
                // implementation.
                ApkDownloadTask apkDownloadTask = null;
                List tasks;
                switch (code) {
                    case 1:
                        // Throws SecurityException if the caller's token differs, before any
                        // argument is read.
                        data.enforceInterface(decryptString);
                        // The parameter code is reused to hold the int result; each case returns
                        // right after writing it, so the switch never reads it again.
                        code = getTaskStatusByUrl(data.readString());
                        // Written before the result so that the proxy's readException finds a
                        // no-exception header first.
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    case 2:
                        data.enforceInterface(decryptString);
                        code = getTaskIdByUrl(data.readString());
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    case 3:
                        data.enforceInterface(decryptString);
                        tasks = getFinishedTasks();
                        reply.writeNoException();
                        // Writes the list length and then each task; a null list is written as
                        // length -1, which the proxy reads back as null.
                        reply.writeTypedList(tasks);
                        return true;
                    case 4:
                        data.enforceInterface(decryptString);
                        tasks = getActiveTasks();
                        reply.writeNoException();
                        reply.writeTypedList(tasks);
                        return true;
                    case 5:
                        data.enforceInterface(decryptString);
                        tasks = getAllTasks();
                        reply.writeNoException();
                        reply.writeTypedList(tasks);
                        return true;
                    case 6:
                        data.enforceInterface(decryptString);
                        apkDownloadTask = getTaskByUrl(data.readString());
                        reply.writeNoException();
                        // The 1/0 marker lets the proxy tell a found task from a missing one;
                        // without it CREATOR would try to read a task that was never written.
                        if (apkDownloadTask != null) {
                            reply.writeInt(1);
                            // PARCELABLE_WRITE_RETURN_VALUE (1) tells the task it is being written
                            // as a return value; the proxy writes its arguments with 0.
                            apkDownloadTask.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 7:
                        data.enforceInterface(decryptString);
                        apkDownloadTask = getTaskById(data.readInt());
                        reply.writeNoException();
                        if (apkDownloadTask != null) {
                            reply.writeInt(1);
                            apkDownloadTask.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 8:
                        data.enforceInterface(decryptString);
                        // Marker 0 leaves apkDownloadTask null, so insertTask must accept a null
                        // argument sent by a proxy caller.
                        if (data.readInt() != 0) {
                            apkDownloadTask = ApkDownloadTask.CREATOR.createFromParcel(data);
                        }
                        code = insertTask(apkDownloadTask);
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    case 9:
                        data.enforceInterface(decryptString);
                        if (data.readInt() != 0) {
                            apkDownloadTask = ApkDownloadTask.CREATOR.createFromParcel(data);
                        }
                        code = getTaskProgress(apkDownloadTask);
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    case 10:
                        data.enforceInterface(decryptString);
                        // Java evaluates arguments left to right, so readString runs before
                        // readInt, matching the order the proxy wrote the URL and fieldFlag.
                        code = getTaskField(data.readString(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    case 11:
                        data.enforceInterface(decryptString);
                        // The boolean result goes back as 1 or 0; the proxy counts any non-zero
                        // int as true.
                        boolean result = cancelTask(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 12:
                        data.enforceInterface(decryptString);
                        result = isTaskFinished(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 13:
                        data.enforceInterface(decryptString);
                        // The URL is read before the status, the same order setTaskStatus wrote
                        // them in the proxy.
                        result = setTaskStatus(data.readString(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 14:
                        data.enforceInterface(decryptString);
                        result = removeTaskByUrl(data.readString());
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 15:
                        data.enforceInterface(decryptString);
                        // A resume request with marker 0 reaches resumeTask as null, as in cases
                        // 8, 9, 16 and 17.
                        if (data.readInt() != 0) {
                            apkDownloadTask = ApkDownloadTask.CREATOR.createFromParcel(data);
                        }
                        result = resumeTask(apkDownloadTask);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 16:
                        data.enforceInterface(decryptString);
                        if (data.readInt() != 0) {
                            apkDownloadTask = ApkDownloadTask.CREATOR.createFromParcel(data);
                        }
                        result = removeTask(apkDownloadTask);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 17:
                        data.enforceInterface(decryptString);
                        if (data.readInt() != 0) {
                            apkDownloadTask = ApkDownloadTask.CREATOR.createFromParcel(data);
                        }
                        // Read after the optional task because the proxy writes the flag last;
                        // reading it first would take the marker as the flag.
                        boolean flag = data.readInt() != 0;
                        result = updateTask(apkDownloadTask, flag);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 18:
                        data.enforceInterface(decryptString);
                        // Left-to-right evaluation keeps the wire order: if the proxy wrote taskId
                        // 5, status 2 and progress 1048576L, these reads give 5, 2 and 1048576 to
                        // updateProgress in that order.
                        result = updateProgress(data.readInt(), data.readInt(), data.readLong());
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    default:
                        // Codes outside 1 to 18 go to Binder's default handling, which covers the
                        // standard platform transactions and returns false for anything unknown.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            // interface query: answer with the descriptor
            reply.writeString(decryptString);
            // Reports the descriptor query as handled, so the caller reads the string written just
            // above.
            return true;
        }
    }
}
