/*
 * Defines a Binder IPC contract for a download service, with a Stub that unpacks incoming
 * transactions and runs them on its own abstract implementation, and a Proxy that packs calls into
 * Parcels for a remote IBinder. A caller gets an IDownloadManager from Stub.asInterface. That
 * method returns the local object when the binder lives in the same process and wraps it in a
 * Proxy otherwise. Each Proxy method writes the interface token and its arguments, sends a
 * numbered transaction and reads the reply, while Stub.onTransact checks the token, reads the same
 * fields in the same order and writes the result back. The transaction numbers 1 to 36 and the
 * field order of each call form the wire contract, so both sides must change together.
 * Proxy.sDefaultImpl is a static fallback that is used only when the remote side reports a
 * transaction as not handled.
 */
package com.ss.android.socialbase.downloader.cache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Every method declares RemoteException because a caller may hold a Proxy, where the call crosses
 * a process boundary; a Stub subclass in the same process runs it as a direct call.
 */
public interface IDownloadManager extends IInterface {
   /**
    * Sent as transaction 9: the id travels as one int and the chunks return as a typed list, so a
    * null list from the service reaches a remote caller as null rather than as an empty list.
    */
   List<DownloadChunk> getSegments(int id) throws RemoteException;

   /**
    * Sent as transaction 10 with only the id; nothing comes back, but the Proxy still waits for
    * the reply so that an exception recorded remotely is rethrown to the caller.
    */
   void removeTask(int id) throws RemoteException;

   /**
    * Sent as transaction 1; the request carries nothing but the interface token.
    */
   void cancelAll() throws RemoteException;

   /**
    * Sent as transaction 12; a null chunk goes over as a 0 marker and reaches the implementation
    * as null.
    */
   void addSegment(DownloadChunk chunk) throws RemoteException;

   /**
    * Sent as transaction 15; all four values are ints, written and read in parameter order.
    */
   void updateProgress(int id, int chunkIndex, int segmentIndex, int value) throws RemoteException;

   /**
    * Sent as transaction 13: id and chunkIndex go as ints and offset is the only long, in that
    * order.
    */
   void updateChunkProgress(int id, int chunkIndex, long offset) throws RemoteException;

   /**
    * Sent as transaction 5; the name may be null, which Parcel's string encoding carries through
    * as null.
    */
   List<DownloadInfo> getDownloadInfosByName(String name) throws RemoteException;

   /**
    * Sent as transaction 6, with the same single-string request and typed-list reply as the lookup
    * by name.
    */
   List<DownloadInfo> getDownloadInfosByPath(String path) throws RemoteException;

   /**
    * Sent as transaction 7, with the same single-string request and typed-list reply as the lookup
    * by name.
    */
   List<DownloadInfo> getDownloadInfosByUrl(String url) throws RemoteException;

   /**
    * Sent as transaction 34: the id, then the list through writeTypedList. Through a Proxy the
    * implementation receives a freshly built ArrayList, not the caller's list object.
    */
   void replaceSegments(int id, List<DownloadChunk> chunks) throws RemoteException;

   /**
    * Sent as transaction 3; the reply holds a presence marker, and a 0 marker makes the Proxy
    * return null.
    */
   DownloadInfo getDownloadInfo(int id) throws RemoteException;

   /**
    * Sent as transaction 25, keyed by one int, with the same nullable reply encoding as
    * getDownloadInfo.
    */
   DownloadInfo getDownloadInfoByGroup(int id) throws RemoteException;

   /**
    * Sent as transaction 14: three ints and then a long.
    */
   void updateSegmentProgress(int id, int chunkIndex, int segmentIndex, long offset) throws RemoteException;

   /**
    * Sent as transaction 2; the boolean crosses as an int, 1 for true and 0 for false.
    */
   boolean removeDownload(int id) throws RemoteException;

   /**
    * Sent as transaction 8 with no arguments; the result returns as a typed list of DownloadInfo.
    */
   List<DownloadInfo> getAllDownloadInfo() throws RemoteException;

   /**
    * Sent as transaction 35 with exactly the same layout as replaceSegments; only the code tells
    * them apart, so swapping 34 and 35 on one side alone would quietly run the other method.
    */
   void updateSegments(int id, List<DownloadChunk> chunks) throws RemoteException;

   /**
    * Sent as transaction 33; the parcelable argument is nullable and the reply carries only the
    * exception header.
    */
   void updateDownloadInfo(DownloadInfo info) throws RemoteException;

   /**
    * Sent as transaction 26: an int and a long, with a nullable DownloadInfo reply.
    */
   DownloadInfo getDownloadInfoForRange(int id, long offset) throws RemoteException;

   /**
    * Sent as transaction 28: an int and a long, with a nullable DownloadInfo reply.
    */
   DownloadInfo getDownloadInfoForSegment(int id, long offset) throws RemoteException;

   /**
    * Sent as transaction 16: two ints, with a nullable DownloadInfo reply.
    */
   DownloadInfo getDownloadInfoByPair(int id, int value) throws RemoteException;

   /**
    * Sent as transaction 27: an int and a long, with a nullable DownloadInfo reply.
    */
   DownloadInfo getLatestInfo(int id, long value) throws RemoteException;

   /**
    * Sent as transaction 24: an int and a long, with a nullable DownloadInfo reply.
    */
   DownloadInfo getDownloadInfoWithTime(int id, long time) throws RemoteException;

   /**
    * Sent as transaction 30: one int, with a nullable DownloadInfo reply.
    */
   DownloadInfo getLastDownloadInfo(int id) throws RemoteException;

   /**
    * Sent as transaction 11; it is encoded the same way as addSegment and differs from it only by
    * code.
    */
   void updateChunk(DownloadChunk chunk) throws RemoteException;

   /**
    * Sent as transaction 4; a single nullable string goes out and a typed list comes back.
    */
   List<DownloadInfo> getDownloadInfosByTag(String tag) throws RemoteException;

   /**
    * Sent as transaction 36; the callback goes over as a binder object rather than flattened data,
    * so the service can call back into the caller's process.
    */
   void registerProgressCallback(IProgressCallback callback) throws RemoteException;

   /**
    * Sent as transaction 17; a nullable parcelable goes out and an int-encoded boolean comes back.
    */
   boolean insertDownloadInfo(DownloadInfo info) throws RemoteException;

   /**
    * Sent as transaction 18; one int goes out and an int-encoded boolean comes back.
    */
   boolean isTaskRunning(int id) throws RemoteException;

   /**
    * Sent as transaction 19; one int goes out and an int-encoded boolean comes back.
    */
   boolean isPaused(int id) throws RemoteException;

   /**
    * Sent as transaction 20; the request carries no arguments.
    */
   void pauseAll() throws RemoteException;

   /**
    * Sent as transaction 21: one int, with a nullable DownloadInfo reply.
    */
   DownloadInfo getCachedInfo(int id) throws RemoteException;

   /**
    * Sent as transaction 22: int, long, string, string in that order, and either string may be
    * null.
    */
   DownloadInfo findDownloadInfoByKey(int id, long value, String first, String second) throws RemoteException;

   /**
    * Sent as transaction 23: an int and a long, with a nullable DownloadInfo reply.
    */
   DownloadInfo findDownloadInfo(int id, long value) throws RemoteException;

   /**
    * Sent as transaction 29: one int, with a nullable DownloadInfo reply.
    */
   DownloadInfo getCompletedInfo(int id) throws RemoteException;

   /**
    * Sent as transaction 31 with no arguments; the boolean returns as an int.
    */
   boolean isIdle() throws RemoteException;

   /**
    * Sent as transaction 32 with no arguments; the boolean returns as an int.
    */
   boolean hasRunningTasks() throws RemoteException;

   /**
    * Service-side base class. A concrete subclass supplies the download logic, and Binder delivers
    * each incoming call to onTransact, which maps its code to one of the interface methods on this
    * object.
    */
   public abstract static class Stub extends Binder implements IDownloadManager {
      public Stub() {
         // attachInterface registers this object under the descriptor so that queryLocalInterface
         // in the same process can return it. The string must equal the one asInterface looks up,
         // or callers in the same process get a Proxy instead of the object itself.
         this.attachInterface(this, decrypt_string.decrypt(new int[]{1665, 226, 238, 236, 175, 242, 242, 175, 224, 239, 229, 243, 238, 232, 229, 175, 242, 238, 226, 232, 224, 237, 227, 224, 242, 228, 175, 229, 238, 246, 239, 237, 238, 224, 229, 228, 243, 175, 229, 227, 175, 200, 210, 240, 237, 197, 238, 246, 239, 237, 238, 224, 229, 194, 224, 226, 233, 228, 192, 232, 229, 237}));
      }

      /**
       * Converts a raw binder, such as one handed over by a service connection, into a usable
       * IDownloadManager without the caller needing to know whether it is local or remote.
       */
      public static IDownloadManager asInterface(IBinder binder) {
         if(binder == null) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            return null;
         } else {
            // queryLocalInterface returns non-null only when the binder is a local object
            // registered under the same descriptor, which is the in-process case.
            IInterface local = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{47729, 18, 30, 28, 95, 2, 2, 95, 16, 31, 21, 3, 30, 24, 21, 95, 2, 30, 18, 24, 16, 29, 19, 16, 2, 20, 95, 21, 30, 6, 31, 29, 30, 16, 21, 20, 3, 95, 21, 19, 95, 56, 34, 0, 29, 53, 30, 6, 31, 29, 30, 16, 21, 50, 16, 18, 25, 20, 48, 24, 21, 29}));
            // The instanceof check covers a local interface of a different type registered under
            // that descriptor. In that case, and for any remote binder, calls go through a new
            // Proxy; a direct local object skips parceling entirely.
            return local != null && local instanceof IDownloadManager?(IDownloadManager)local:new IDownloadManager.Stub.Proxy(binder);
         }
      }

      /**
       * Exposes the static fallback that every Proxy method consults when transact reports its
       * code as not handled.
       */
      public static IDownloadManager getDefaultImpl() {
         return IDownloadManager.Stub.Proxy.sDefaultImpl;
      }

      @Override
      public IBinder asBinder() {
         // The Stub is itself the Binder, so it returns itself; the Proxy instead returns the
         // remote binder it wraps.
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // The same string is checked against each incoming token and sent back for
         // INTERFACE_TRANSACTION, so it must match what the Proxy writes and what the constructor
         // attaches.
         String descriptor = decrypt_string.decrypt(new int[]{46633, 74, 70, 68, 7, 90, 90, 7, 72, 71, 77, 91, 70, 64, 77, 7, 90, 70, 74, 64, 72, 69, 75, 72, 90, 76, 7, 77, 70, 94, 71, 69, 70, 72, 77, 76, 91, 7, 77, 75, 7, 96, 122, 88, 69, 109, 70, 94, 71, 69, 70, 72, 77, 106, 72, 74, 65, 76, 104, 64, 77, 69});
         // These two start as null and act as the argument value when a nullable parcelable
         // arrives with a 0 marker; cases 11, 12, 17 and 33 rely on them.
         DownloadInfo info = null;
         DownloadChunk chunk = null;
         // INTERFACE_TRANSACTION is the framework's query for the descriptor and is answered in
         // the else branch without a token check.
         if(code != IBinder.INTERFACE_TRANSACTION) {
            switch(code) {
            case 1:
               // enforceInterface reads the token that the Proxy wrote first and throws
               // SecurityException if it differs from the descriptor, so it must run before any
               // argument is read.
               data.enforceInterface(descriptor);
               this.cancelAll();
               // Void methods still write the exception header because the Proxy calls
               // readException on every reply before anything else.
               reply.writeNoException();
               return true;
            case 2:
               data.enforceInterface(descriptor);
               // The id is read first. The result goes back as 1 or 0, and the Proxy turns any
               // nonzero int into true.
               boolean removed = this.removeDownload(data.readInt());
               reply.writeNoException();
               reply.writeInt(removed ? 1 : 0);
               return true;
            case 3:
               data.enforceInterface(descriptor);
               DownloadInfo downloadInfo = this.getDownloadInfo(data.readInt());
               reply.writeNoException();
               // A nullable return is sent with a presence marker: 1 followed by the object, or 0
               // alone, which the Proxy decodes back into null.
               if(downloadInfo != null) {
                  reply.writeInt(1);
                  // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a return
                  // value, letting a Parcelable that honours the flag release resources it no
                  // longer needs.
                  downloadInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 4:
               data.enforceInterface(descriptor);
               String tag = data.readString();
               List<DownloadInfo> byTag = this.getDownloadInfosByTag(tag);
               reply.writeNoException();
               // writeTypedList writes the size and then each element, and writes -1 for a null
               // list, which the Proxy's createTypedArrayList turns back into null.
               reply.writeTypedList(byTag);
               return true;
            case 5:
               data.enforceInterface(descriptor);
               String name = data.readString();
               List<DownloadInfo> byName = this.getDownloadInfosByName(name);
               reply.writeNoException();
               reply.writeTypedList(byName);
               return true;
            case 6:
               data.enforceInterface(descriptor);
               String path = data.readString();
               List<DownloadInfo> byPath = this.getDownloadInfosByPath(path);
               reply.writeNoException();
               reply.writeTypedList(byPath);
               return true;
            case 7:
               data.enforceInterface(descriptor);
               String url = data.readString();
               List<DownloadInfo> byUrl = this.getDownloadInfosByUrl(url);
               reply.writeNoException();
               reply.writeTypedList(byUrl);
               return true;
            case 8:
               data.enforceInterface(descriptor);
               // No arguments follow the token; the whole list is written in one typed-list block.
               List<DownloadInfo> allInfos = this.getAllDownloadInfo();
               reply.writeNoException();
               reply.writeTypedList(allInfos);
               return true;
            case 9:
               data.enforceInterface(descriptor);
               List<DownloadChunk> segments = this.getSegments(data.readInt());
               reply.writeNoException();
               // Chunks are written as DownloadChunk parcelables and read back on the Proxy side
               // with DownloadChunk.CREATOR.
               reply.writeTypedList(segments);
               return true;
            case 10:
               data.enforceInterface(descriptor);
               this.removeTask(data.readInt());
               reply.writeNoException();
               return true;
            case 11:
               data.enforceInterface(descriptor);
               // updatedChunk starts from the null chunk local, so a 0 marker passes null to
               // updateChunk.
               DownloadChunk updatedChunk = chunk;
               if(data.readInt() != 0) {
                  // With a nonzero marker the chunk is rebuilt through its CREATOR from the bytes
                  // the Proxy wrote with writeToParcel(data, 0).
                  updatedChunk = DownloadChunk.CREATOR.createFromParcel(data);
               }

               this.updateChunk(updatedChunk);
               reply.writeNoException();
               return true;
            case 12:
               data.enforceInterface(descriptor);
               if(data.readInt() != 0) {
                  // Unlike case 11, this writes straight into the shared chunk local; either way
                  // addSegment receives null when the marker is 0.
                  chunk = DownloadChunk.CREATOR.createFromParcel(data);
               }

               this.addSegment(chunk);
               reply.writeNoException();
               return true;
            case 13:
               data.enforceInterface(descriptor);
               // Java evaluates arguments left to right, so these reads consume id, chunkIndex and
               // offset in exactly the order the Proxy wrote them. Reordering parameters on only
               // one side would misread the parcel.
               this.updateChunkProgress(data.readInt(), data.readInt(), data.readLong());
               reply.writeNoException();
               return true;
            case 14:
               data.enforceInterface(descriptor);
               // Three ints and then a long, matching updateSegmentProgress in the Proxy. Because
               // int and long differ in width, a mismatch shifts every later read.
               this.updateSegmentProgress(data.readInt(), data.readInt(), data.readInt(), data.readLong());
               reply.writeNoException();
               return true;
            case 15:
               data.enforceInterface(descriptor);
               // Four ints in parameter order. The last one is an int here, while code 14 ends
               // with a long, so the two payloads differ in size.
               this.updateProgress(data.readInt(), data.readInt(), data.readInt(), data.readInt());
               reply.writeNoException();
               return true;
            case 16:
               data.enforceInterface(descriptor);
               // Two ints, read left to right as id and value.
               DownloadInfo pairInfo = this.getDownloadInfoByPair(data.readInt(), data.readInt());
               reply.writeNoException();
               if(pairInfo != null) {
                  reply.writeInt(1);
                  pairInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 17:
               data.enforceInterface(descriptor);
               if(data.readInt() != 0) {
                  // info stays null when the marker is 0, so insertDownloadInfo receives null in
                  // that case.
                  info = DownloadInfo.CREATOR.createFromParcel(data);
               }

               boolean inserted = this.insertDownloadInfo(info);
               reply.writeNoException();
               // The Proxy starts its result at true and clears it only on 0, so this 1 or 0 maps
               // straight back to the returned boolean.
               reply.writeInt(inserted ? 1 : 0);
               return true;
            case 18:
               data.enforceInterface(descriptor);
               // One int in, and the boolean is written back as 1 or 0.
               boolean running = this.isTaskRunning(data.readInt());
               reply.writeNoException();
               reply.writeInt(running ? 1 : 0);
               return true;
            case 19:
               data.enforceInterface(descriptor);
               // One int in, and the boolean is written back as 1 or 0.
               boolean paused = this.isPaused(data.readInt());
               reply.writeNoException();
               reply.writeInt(paused ? 1 : 0);
               return true;
            case 20:
               data.enforceInterface(descriptor);
               // No arguments; only the exception header is written back.
               this.pauseAll();
               reply.writeNoException();
               return true;
            case 21:
               data.enforceInterface(descriptor);
               // One int in, and a nullable DownloadInfo goes back behind a presence marker.
               DownloadInfo cachedInfo = this.getCachedInfo(data.readInt());
               reply.writeNoException();
               if(cachedInfo != null) {
                  reply.writeInt(1);
                  cachedInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 22:
               data.enforceInterface(descriptor);
               // Reads int, long and two strings in declaration order; either string may arrive as
               // null.
               DownloadInfo keyInfo = this.findDownloadInfoByKey(data.readInt(), data.readLong(), data.readString(), data.readString());
               reply.writeNoException();
               if(keyInfo != null) {
                  reply.writeInt(1);
                  keyInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 23:
               data.enforceInterface(descriptor);
               // Cases 23, 24, 26, 27 and 28 share this layout: an int, a long, and a nullable
               // DownloadInfo reply behind a presence marker.
               DownloadInfo foundInfo = this.findDownloadInfo(data.readInt(), data.readLong());
               reply.writeNoException();
               if(foundInfo != null) {
                  reply.writeInt(1);
                  foundInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 24:
               data.enforceInterface(descriptor);
               DownloadInfo timeInfo = this.getDownloadInfoWithTime(data.readInt(), data.readLong());
               reply.writeNoException();
               if(timeInfo != null) {
                  reply.writeInt(1);
                  timeInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 25:
               data.enforceInterface(descriptor);
               // Cases 25, 29 and 30, like 3 and 21, take only one int and reply with a nullable
               // DownloadInfo.
               DownloadInfo groupInfo = this.getDownloadInfoByGroup(data.readInt());
               reply.writeNoException();
               if(groupInfo != null) {
                  reply.writeInt(1);
                  groupInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 26:
               data.enforceInterface(descriptor);
               DownloadInfo rangeInfo = this.getDownloadInfoForRange(data.readInt(), data.readLong());
               reply.writeNoException();
               if(rangeInfo != null) {
                  reply.writeInt(1);
                  rangeInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 27:
               data.enforceInterface(descriptor);
               DownloadInfo latestInfo = this.getLatestInfo(data.readInt(), data.readLong());
               reply.writeNoException();
               if(latestInfo != null) {
                  reply.writeInt(1);
                  latestInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 28:
               data.enforceInterface(descriptor);
               DownloadInfo segmentInfo = this.getDownloadInfoForSegment(data.readInt(), data.readLong());
               reply.writeNoException();
               if(segmentInfo != null) {
                  reply.writeInt(1);
                  segmentInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 29:
               data.enforceInterface(descriptor);
               DownloadInfo completedInfo = this.getCompletedInfo(data.readInt());
               reply.writeNoException();
               if(completedInfo != null) {
                  reply.writeInt(1);
                  completedInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 30:
               data.enforceInterface(descriptor);
               DownloadInfo lastInfo = this.getLastDownloadInfo(data.readInt());
               reply.writeNoException();
               if(lastInfo != null) {
                  reply.writeInt(1);
                  lastInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }

               return true;
            default:
               // Codes above 30 fall into this nested switch, which behaves the same as extending
               // the outer one; anything it does not list goes to Binder's base handling.
               switch(code) {
               case 31:
                  data.enforceInterface(descriptor);
                  // No arguments after the token; the boolean is written back as 1 or 0.
                  boolean idle = this.isIdle();
                  reply.writeNoException();
                  reply.writeInt(idle ? 1 : 0);
                  return true;
               case 32:
                  data.enforceInterface(descriptor);
                  boolean hasRunning = this.hasRunningTasks();
                  reply.writeNoException();
                  reply.writeInt(hasRunning ? 1 : 0);
                  return true;
               case 33:
                  data.enforceInterface(descriptor);
                  // updatedInfo starts from the null info local, so a 0 marker passes null to
                  // updateDownloadInfo.
                  DownloadInfo updatedInfo = info;
                  if(data.readInt() != 0) {
                     updatedInfo = DownloadInfo.CREATOR.createFromParcel(data);
                  }

                  this.updateDownloadInfo(updatedInfo);
                  reply.writeNoException();
                  return true;
               case 34:
                  data.enforceInterface(descriptor);
                  // createTypedArrayList builds a fresh list from the parcel, or returns null if
                  // the Proxy wrote a null list.
                  this.replaceSegments(data.readInt(), data.createTypedArrayList(DownloadChunk.CREATOR));
                  reply.writeNoException();
                  return true;
               case 35:
                  data.enforceInterface(descriptor);
                  // Same read sequence as case 34; only the method called differs.
                  this.updateSegments(data.readInt(), data.createTypedArrayList(DownloadChunk.CREATOR));
                  reply.writeNoException();
                  return true;
               case 36:
                  data.enforceInterface(descriptor);
                  // readStrongBinder returns the callback's binder, which is a proxy to the
                  // caller's object when it lives in another process.
                  // IProgressCallback.Stub.asInterface wraps it so the implementation can invoke
                  // it.
                  this.registerProgressCallback(IProgressCallback.Stub.asInterface(data.readStrongBinder()));
                  reply.writeNoException();
                  return true;
               default:
                  // Binder's base handling covers the framework's reserved codes and returns false
                  // for anything else, which the calling Proxy sees as an unhandled transaction.
                  return super.onTransact(code, data, reply, flags);
               }
            }
         } else {
            // Answers the descriptor query by writing the string; no exception header precedes it.
            reply.writeString(descriptor);
            return true;
         }
      }

      /**
       * Client-side implementation used when the binder is not local. Each method serializes its
       * call into a Parcel, blocks on transact until the remote Stub replies, and deserializes the
       * result.
       */
      private static class Proxy implements IDownloadManager {
         /**
          * Static and shared by every Proxy instance. When non-null it receives any call whose
          * transaction the remote side reports as not handled. It is read through
          * Stub.getDefaultImpl.
          */
         public static IDownloadManager sDefaultImpl;
         /**
          * The binder every transaction goes to; it is set once in the constructor.
          */
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            // Returns the remote binder rather than this, so passing the Proxy into another Binder
            // call sends the underlying reference.
            return this.mRemote;
         }

         @Override
         public void cancelAll() throws RemoteException {
            // Both parcels come from Parcel's pool and go back in the finally block, including on
            // the early return through the fallback and when an exception propagates.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{11360, 3, 15, 13, 78, 19, 19, 78, 1, 14, 4, 18, 15, 9, 4, 78, 19, 15, 3, 9, 1, 12, 2, 1, 19, 5, 78, 4, 15, 23, 14, 12, 15, 1, 4, 5, 18, 78, 4, 2, 78, 41, 51, 17, 12, 36, 15, 23, 14, 12, 15, 1, 4, 35, 1, 3, 8, 5, 33, 9, 4, 12});

            try {
               // The token must come first because the Stub's enforceInterface reads it before any
               // argument.
               data.writeInterfaceToken(descriptor);
               // Flag 0 makes this a two-way call: the thread blocks until the Stub finishes and
               // fills reply. A false return means the remote onTransact did not recognize the
               // code.
               boolean handled = this.mRemote.transact(1, data, reply, 0);
               if(!handled) {
                  // The call is rerouted only when the code is unhandled and a fallback is set;
                  // otherwise execution continues to read the reply.
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     IDownloadManager.Stub.getDefaultImpl().cancelAll();
                     return;
                  }
               }

               // readException rethrows an exception that the remote side recorded; otherwise it
               // consumes the no-exception header so the next read starts at the result.
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public boolean removeDownload(int id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{63621, 230, 234, 232, 171, 246, 246, 171, 228, 235, 225, 247, 234, 236, 225, 171, 246, 234, 230, 236, 228, 233, 231, 228, 246, 224, 171, 225, 234, 242, 235, 233, 234, 228, 225, 224, 247, 171, 225, 231, 171, 204, 214, 244, 233, 193, 234, 242, 235, 233, 234, 228, 225, 198, 228, 230, 237, 224, 196, 236, 225, 233});

            boolean result;
            try {
               data.writeInterfaceToken(descriptor);
               // The id is written after the token, matching the single readInt in case 2.
               data.writeInt(id);
               boolean handled = this.mRemote.transact(2, data, reply, 0);
               // result is preset to false, so a 0 in the reply leaves it false and any nonzero
               // int makes it true.
               result = false;
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().removeDownload(id);
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  result = true;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public DownloadInfo getDownloadInfo(int id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{5054, 221, 209, 211, 144, 205, 205, 144, 223, 208, 218, 204, 209, 215, 218, 144, 205, 209, 221, 215, 223, 210, 220, 223, 205, 219, 144, 218, 209, 201, 208, 210, 209, 223, 218, 219, 204, 144, 218, 220, 144, 247, 237, 207, 210, 250, 209, 201, 208, 210, 209, 223, 218, 253, 223, 221, 214, 219, 255, 215, 218, 210});

            DownloadInfo result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeInt(id);
               boolean handled = this.mRemote.transact(3, data, reply, 0);
               // Preset to null so that a 0 presence marker yields null without building an
               // object.
               result = null;
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().getDownloadInfo(id);
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  // createFromParcel reads the object starting right after the marker, matching
                  // the Stub's writeToParcel.
                  result = DownloadInfo.CREATOR.createFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public List<DownloadInfo> getDownloadInfosByTag(String tag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{46107, 120, 116, 118, 53, 104, 104, 53, 122, 117, 127, 105, 116, 114, 127, 53, 104, 116, 120, 114, 122, 119, 121, 122, 104, 126, 53, 127, 116, 108, 117, 119, 116, 122, 127, 126, 105, 53, 127, 121, 53, 82, 72, 106, 119, 95, 116, 108, 117, 119, 116, 122, 127, 88, 122, 120, 115, 126, 90, 114, 127, 119});

            List<DownloadInfo> result;
            try {
               data.writeInterfaceToken(descriptor);
               // The tag may be null; writeString encodes that and the Stub's readString returns
               // null.
               data.writeString(tag);
               boolean handled = this.mRemote.transact(4, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().getDownloadInfosByTag(tag);
                     return result;
                  }
               }

               reply.readException();
               // A null list written by the Stub arrives here as null, while an empty one arrives
               // as an empty ArrayList.
               result = reply.createTypedArrayList(DownloadInfo.CREATOR);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public List<DownloadInfo> getDownloadInfosByName(String name) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{64808, 75, 71, 69, 6, 91, 91, 6, 73, 70, 76, 90, 71, 65, 76, 6, 91, 71, 75, 65, 73, 68, 74, 73, 91, 77, 6, 76, 71, 95, 70, 68, 71, 73, 76, 77, 90, 6, 76, 74, 6, 97, 123, 89, 68, 108, 71, 95, 70, 68, 71, 73, 76, 107, 73, 75, 64, 77, 105, 65, 76, 68});

            List<DownloadInfo> result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeString(name);
               boolean handled = this.mRemote.transact(5, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().getDownloadInfosByName(name);
                     return result;
                  }
               }

               reply.readException();
               // Decoded the same way as the tag lookup: a null list stays null and an empty list
               // stays empty.
               result = reply.createTypedArrayList(DownloadInfo.CREATOR);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public List<DownloadInfo> getDownloadInfosByPath(String path) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{24769, 162, 174, 172, 239, 178, 178, 239, 160, 175, 165, 179, 174, 168, 165, 239, 178, 174, 162, 168, 160, 173, 163, 160, 178, 164, 239, 165, 174, 182, 175, 173, 174, 160, 165, 164, 179, 239, 165, 163, 239, 136, 146, 176, 173, 133, 174, 182, 175, 173, 174, 160, 165, 130, 160, 162, 169, 164, 128, 168, 165, 173});

            List<DownloadInfo> result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeString(path);
               boolean handled = this.mRemote.transact(6, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().getDownloadInfosByPath(path);
                     return result;
                  }
               }

               reply.readException();
               // Decoded the same way as the tag lookup.
               result = reply.createTypedArrayList(DownloadInfo.CREATOR);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public List<DownloadInfo> getDownloadInfosByUrl(String url) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{23958, 245, 249, 251, 184, 229, 229, 184, 247, 248, 242, 228, 249, 255, 242, 184, 229, 249, 245, 255, 247, 250, 244, 247, 229, 243, 184, 242, 249, 225, 248, 250, 249, 247, 242, 243, 228, 184, 242, 244, 184, 223, 197, 231, 250, 210, 249, 225, 248, 250, 249, 247, 242, 213, 247, 245, 254, 243, 215, 255, 242, 250});

            List<DownloadInfo> result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeString(url);
               boolean handled = this.mRemote.transact(7, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().getDownloadInfosByUrl(url);
                     return result;
                  }
               }

               reply.readException();
               // Decoded the same way as the tag lookup.
               result = reply.createTypedArrayList(DownloadInfo.CREATOR);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public List<DownloadInfo> getAllDownloadInfo() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{49029, 230, 234, 232, 171, 246, 246, 171, 228, 235, 225, 247, 234, 236, 225, 171, 246, 234, 230, 236, 228, 233, 231, 228, 246, 224, 171, 225, 234, 242, 235, 233, 234, 228, 225, 224, 247, 171, 225, 231, 171, 204, 214, 244, 233, 193, 234, 242, 235, 233, 234, 228, 225, 198, 228, 230, 237, 224, 196, 236, 225, 233});

            List<DownloadInfo> result;
            try {
               data.writeInterfaceToken(descriptor);
               boolean handled = this.mRemote.transact(8, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().getAllDownloadInfo();
                     return result;
                  }
               }

               reply.readException();
               // The whole list comes back in one typed-list block; the request carried no
               // arguments.
               result = reply.createTypedArrayList(DownloadInfo.CREATOR);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public List<DownloadChunk> getSegments(int id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{62686, 189, 177, 179, 240, 173, 173, 240, 191, 176, 186, 172, 177, 183, 186, 240, 173, 177, 189, 183, 191, 178, 188, 191, 173, 187, 240, 186, 177, 169, 176, 178, 177, 191, 186, 187, 172, 240, 186, 188, 240, 151, 141, 175, 178, 154, 177, 169, 176, 178, 177, 191, 186, 157, 191, 189, 182, 187, 159, 183, 186, 178});

            List<DownloadChunk> result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeInt(id);
               boolean handled = this.mRemote.transact(9, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().getSegments(id);
                     return result;
                  }
               }

               reply.readException();
               // Elements are rebuilt through DownloadChunk.CREATOR, matching the chunk type the
               // Stub wrote.
               result = reply.createTypedArrayList(DownloadChunk.CREATOR);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public void removeTask(int id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{60494, 45, 33, 35, 96, 61, 61, 96, 47, 32, 42, 60, 33, 39, 42, 96, 61, 33, 45, 39, 47, 34, 44, 47, 61, 43, 96, 42, 33, 57, 32, 34, 33, 47, 42, 43, 60, 96, 42, 44, 96, 7, 29, 63, 34, 10, 33, 57, 32, 34, 33, 47, 42, 13, 47, 45, 38, 43, 15, 39, 42, 34});

            try {
               data.writeInterfaceToken(descriptor);
               // Only the id is sent; the reply is checked for an exception but carries no value.
               data.writeInt(id);
               boolean handled = this.mRemote.transact(10, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     IDownloadManager.Stub.getDefaultImpl().removeTask(id);
                     return;
                  }
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void updateChunk(DownloadChunk chunk) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{40808, 11, 7, 5, 70, 27, 27, 70, 9, 6, 12, 26, 7, 1, 12, 70, 27, 7, 11, 1, 9, 4, 10, 9, 27, 13, 70, 12, 7, 31, 6, 4, 7, 9, 12, 13, 26, 70, 12, 10, 70, 33, 59, 25, 4, 44, 7, 31, 6, 4, 7, 9, 12, 43, 9, 11, 0, 13, 41, 1, 12, 4});

            try {
               data.writeInterfaceToken(descriptor);
               // The nullable argument is prefixed with 1 or 0 so the Stub can tell a null chunk
               // from data. writeToParcel uses flag 0 because this is an argument, not a return
               // value.
               if(chunk != null) {
                  data.writeInt(1);
                  chunk.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Code 11 routes to updateChunk; addSegment sends the identical payload under code
               // 12.
               boolean handled = this.mRemote.transact(11, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     IDownloadManager.Stub.getDefaultImpl().updateChunk(chunk);
                     return;
                  }
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void addSegment(DownloadChunk chunk) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{36974, 13, 1, 3, 64, 29, 29, 64, 15, 0, 10, 28, 1, 7, 10, 64, 29, 1, 13, 7, 15, 2, 12, 15, 29, 11, 64, 10, 1, 25, 0, 2, 1, 15, 10, 11, 28, 64, 10, 12, 64, 39, 61, 31, 2, 42, 1, 25, 0, 2, 1, 15, 10, 45, 15, 13, 6, 11, 47, 7, 10, 2});

            try {
               data.writeInterfaceToken(descriptor);
               // Same nullable encoding as updateChunk; the transaction code below is the only
               // difference on the wire.
               if(chunk != null) {
                  data.writeInt(1);
                  chunk.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               boolean handled = this.mRemote.transact(12, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     IDownloadManager.Stub.getDefaultImpl().addSegment(chunk);
                     return;
                  }
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void updateChunkProgress(int id, int chunkIndex, long offset) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{31490, 97, 109, 111, 44, 113, 113, 44, 99, 108, 102, 112, 109, 107, 102, 44, 113, 109, 97, 107, 99, 110, 96, 99, 113, 103, 44, 102, 109, 117, 108, 110, 109, 99, 102, 103, 112, 44, 102, 96, 44, 75, 81, 115, 110, 70, 109, 117, 108, 110, 109, 99, 102, 65, 99, 97, 106, 103, 67, 107, 102, 110});

            try {
               data.writeInterfaceToken(descriptor);
               // Written as int, int, long, the order in which case 13 reads them.
               data.writeInt(id);
               data.writeInt(chunkIndex);
               data.writeLong(offset);
               boolean handled = this.mRemote.transact(13, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     IDownloadManager.Stub.getDefaultImpl().updateChunkProgress(id, chunkIndex, offset);
                     return;
                  }
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void updateSegmentProgress(int id, int chunkIndex, int segmentIndex, long offset) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{23393, 2, 14, 12, 79, 18, 18, 79, 0, 15, 5, 19, 14, 8, 5, 79, 18, 14, 2, 8, 0, 13, 3, 0, 18, 4, 79, 5, 14, 22, 15, 13, 14, 0, 5, 4, 19, 79, 5, 3, 79, 40, 50, 16, 13, 37, 14, 22, 15, 13, 14, 0, 5, 34, 0, 2, 9, 4, 32, 8, 5, 13});

            try {
               data.writeInterfaceToken(descriptor);
               // Written as three ints then a long, the order in which case 14 reads them.
               data.writeInt(id);
               data.writeInt(chunkIndex);
               data.writeInt(segmentIndex);
               data.writeLong(offset);
               boolean handled = this.mRemote.transact(14, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     IDownloadManager.Stub.getDefaultImpl().updateSegmentProgress(id, chunkIndex, segmentIndex, offset);
                     return;
                  }
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void updateProgress(int id, int chunkIndex, int segmentIndex, int value) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{29870, 205, 193, 195, 128, 221, 221, 128, 207, 192, 202, 220, 193, 199, 202, 128, 221, 193, 205, 199, 207, 194, 204, 207, 221, 203, 128, 202, 193, 217, 192, 194, 193, 207, 202, 203, 220, 128, 202, 204, 128, 231, 253, 223, 194, 234, 193, 217, 192, 194, 193, 207, 202, 237, 207, 205, 198, 203, 239, 199, 202, 194});

            try {
               data.writeInterfaceToken(descriptor);
               data.writeInt(id);
               data.writeInt(chunkIndex);
               data.writeInt(segmentIndex);
               // value is an int here, unlike the long offset in updateSegmentProgress, so codes
               // 14 and 15 carry payloads of different sizes.
               data.writeInt(value);
               boolean handled = this.mRemote.transact(15, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     IDownloadManager.Stub.getDefaultImpl().updateProgress(id, chunkIndex, segmentIndex, value);
                     return;
                  }
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public DownloadInfo getDownloadInfoByPair(int id, int value) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{35937, 2, 14, 12, 79, 18, 18, 79, 0, 15, 5, 19, 14, 8, 5, 79, 18, 14, 2, 8, 0, 13, 3, 0, 18, 4, 79, 5, 14, 22, 15, 13, 14, 0, 5, 4, 19, 79, 5, 3, 79, 40, 50, 16, 13, 37, 14, 22, 15, 13, 14, 0, 5, 34, 0, 2, 9, 4, 32, 8, 5, 13});

            DownloadInfo result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeInt(id);
               // Two ints in order, matching the two readInt calls in case 16.
               data.writeInt(value);
               boolean handled = this.mRemote.transact(16, data, reply, 0);
               result = null;
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().getDownloadInfoByPair(id, value);
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  result = DownloadInfo.CREATOR.createFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean insertDownloadInfo(DownloadInfo info) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{45436, 31, 19, 17, 82, 15, 15, 82, 29, 18, 24, 14, 19, 21, 24, 82, 15, 19, 31, 21, 29, 16, 30, 29, 15, 25, 82, 24, 19, 11, 18, 16, 19, 29, 24, 25, 14, 82, 24, 30, 82, 53, 47, 13, 16, 56, 19, 11, 18, 16, 19, 29, 24, 63, 29, 31, 20, 25, 61, 21, 24, 16});

            boolean result;
            try {
               data.writeInterfaceToken(descriptor);
               // result starts at true and is cleared only when the reply int is 0. Any nonzero
               // value therefore reads as true, the same outcome as the other boolean methods
               // despite the inverted preset.
               result = true;
               if(info != null) {
                  data.writeInt(1);
                  info.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               boolean handled = this.mRemote.transact(17, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().insertDownloadInfo(info);
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() == 0) {
                  result = false;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean isTaskRunning(int id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{6721, 34, 46, 44, 111, 50, 50, 111, 32, 47, 37, 51, 46, 40, 37, 111, 50, 46, 34, 40, 32, 45, 35, 32, 50, 36, 111, 37, 46, 54, 47, 45, 46, 32, 37, 36, 51, 111, 37, 35, 111, 8, 18, 48, 45, 5, 46, 54, 47, 45, 46, 32, 37, 2, 32, 34, 41, 36, 0, 40, 37, 45});

            boolean result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeInt(id);
               boolean handled = this.mRemote.transact(18, data, reply, 0);
               // Preset to false; only a nonzero reply int turns it true.
               result = false;
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().isTaskRunning(id);
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  result = true;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean isPaused(int id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{54032, 115, 127, 125, 62, 99, 99, 62, 113, 126, 116, 98, 127, 121, 116, 62, 99, 127, 115, 121, 113, 124, 114, 113, 99, 117, 62, 116, 127, 103, 126, 124, 127, 113, 116, 117, 98, 62, 116, 114, 62, 89, 67, 97, 124, 84, 127, 103, 126, 124, 127, 113, 116, 83, 113, 115, 120, 117, 81, 121, 116, 124});

            boolean result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeInt(id);
               boolean handled = this.mRemote.transact(19, data, reply, 0);
               // Preset to false; only a nonzero reply int turns it true.
               result = false;
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().isPaused(id);
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  result = true;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public void pauseAll() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{54169, 250, 246, 244, 183, 234, 234, 183, 248, 247, 253, 235, 246, 240, 253, 183, 234, 246, 250, 240, 248, 245, 251, 248, 234, 252, 183, 253, 246, 238, 247, 245, 246, 248, 253, 252, 235, 183, 253, 251, 183, 208, 202, 232, 245, 221, 246, 238, 247, 245, 246, 248, 253, 218, 248, 250, 241, 252, 216, 240, 253, 245});

            try {
               data.writeInterfaceToken(descriptor);
               // No arguments after the token; the reply is checked only for an exception.
               boolean handled = this.mRemote.transact(20, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     IDownloadManager.Stub.getDefaultImpl().pauseAll();
                     return;
                  }
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public DownloadInfo getCachedInfo(int id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{13077, 118, 122, 120, 59, 102, 102, 59, 116, 123, 113, 103, 122, 124, 113, 59, 102, 122, 118, 124, 116, 121, 119, 116, 102, 112, 59, 113, 122, 98, 123, 121, 122, 116, 113, 112, 103, 59, 113, 119, 59, 92, 70, 100, 121, 81, 122, 98, 123, 121, 122, 116, 113, 86, 116, 118, 125, 112, 84, 124, 113, 121});

            DownloadInfo result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeInt(id);
               boolean handled = this.mRemote.transact(21, data, reply, 0);
               result = null;
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().getCachedInfo(id);
                     return result;
                  }
               }

               reply.readException();
               // A 0 marker leaves result at its null preset.
               if(reply.readInt() != 0) {
                  result = DownloadInfo.CREATOR.createFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public DownloadInfo findDownloadInfoByKey(int id, long value, String first, String second) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{10635, 232, 228, 230, 165, 248, 248, 165, 234, 229, 239, 249, 228, 226, 239, 165, 248, 228, 232, 226, 234, 231, 233, 234, 248, 238, 165, 239, 228, 252, 229, 231, 228, 234, 239, 238, 249, 165, 239, 233, 165, 194, 216, 250, 231, 207, 228, 252, 229, 231, 228, 234, 239, 200, 234, 232, 227, 238, 202, 226, 239, 231});

            DownloadInfo result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeInt(id);
               // The order int, long, string, string is the contract with case 22; both strings
               // may be null.
               data.writeLong(value);
               data.writeString(first);
               data.writeString(second);
               boolean handled = this.mRemote.transact(22, data, reply, 0);
               result = null;
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().findDownloadInfoByKey(id, value, first, second);
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  result = DownloadInfo.CREATOR.createFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public DownloadInfo findDownloadInfo(int id, long value) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{25121, 66, 78, 76, 15, 82, 82, 15, 64, 79, 69, 83, 78, 72, 69, 15, 82, 78, 66, 72, 64, 77, 67, 64, 82, 68, 15, 69, 78, 86, 79, 77, 78, 64, 69, 68, 83, 15, 69, 67, 15, 104, 114, 80, 77, 101, 78, 86, 79, 77, 78, 64, 69, 98, 64, 66, 73, 68, 96, 72, 69, 77});

            DownloadInfo result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeInt(id);
               // int then long, the order in which case 23 reads them.
               data.writeLong(value);
               boolean handled = this.mRemote.transact(23, data, reply, 0);
               result = null;
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().findDownloadInfo(id, value);
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  result = DownloadInfo.CREATOR.createFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public DownloadInfo getDownloadInfoWithTime(int id, long time) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{6447, 76, 64, 66, 1, 92, 92, 1, 78, 65, 75, 93, 64, 70, 75, 1, 92, 64, 76, 70, 78, 67, 77, 78, 92, 74, 1, 75, 64, 88, 65, 67, 64, 78, 75, 74, 93, 1, 75, 77, 1, 102, 124, 94, 67, 107, 64, 88, 65, 67, 64, 78, 75, 108, 78, 76, 71, 74, 110, 70, 75, 67});

            DownloadInfo result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeInt(id);
               // int then long, the order in which case 24 reads them.
               data.writeLong(time);
               boolean handled = this.mRemote.transact(24, data, reply, 0);
               result = null;
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().getDownloadInfoWithTime(id, time);
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  result = DownloadInfo.CREATOR.createFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public DownloadInfo getDownloadInfoByGroup(int id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{38129, 146, 158, 156, 223, 130, 130, 223, 144, 159, 149, 131, 158, 152, 149, 223, 130, 158, 146, 152, 144, 157, 147, 144, 130, 148, 223, 149, 158, 134, 159, 157, 158, 144, 149, 148, 131, 223, 149, 147, 223, 184, 162, 128, 157, 181, 158, 134, 159, 157, 158, 144, 149, 178, 144, 146, 153, 148, 176, 152, 149, 157});

            DownloadInfo result;
            try {
               data.writeInterfaceToken(descriptor);
               // Only the id is sent; case 25 reads one int.
               data.writeInt(id);
               boolean handled = this.mRemote.transact(25, data, reply, 0);
               result = null;
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().getDownloadInfoByGroup(id);
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  result = DownloadInfo.CREATOR.createFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public DownloadInfo getDownloadInfoForRange(int id, long offset) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{6372, 135, 139, 137, 202, 151, 151, 202, 133, 138, 128, 150, 139, 141, 128, 202, 151, 139, 135, 141, 133, 136, 134, 133, 151, 129, 202, 128, 139, 147, 138, 136, 139, 133, 128, 129, 150, 202, 128, 134, 202, 173, 183, 149, 136, 160, 139, 147, 138, 136, 139, 133, 128, 167, 133, 135, 140, 129, 165, 141, 128, 136});

            DownloadInfo result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeInt(id);
               // int then long, the order in which case 26 reads them.
               data.writeLong(offset);
               boolean handled = this.mRemote.transact(26, data, reply, 0);
               result = null;
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().getDownloadInfoForRange(id, offset);
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  result = DownloadInfo.CREATOR.createFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public DownloadInfo getLatestInfo(int id, long value) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{7697, 114, 126, 124, 63, 98, 98, 63, 112, 127, 117, 99, 126, 120, 117, 63, 98, 126, 114, 120, 112, 125, 115, 112, 98, 116, 63, 117, 126, 102, 127, 125, 126, 112, 117, 116, 99, 63, 117, 115, 63, 88, 66, 96, 125, 85, 126, 102, 127, 125, 126, 112, 117, 82, 112, 114, 121, 116, 80, 120, 117, 125});

            DownloadInfo result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeInt(id);
               // int then long, the order in which case 27 reads them.
               data.writeLong(value);
               boolean handled = this.mRemote.transact(27, data, reply, 0);
               result = null;
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().getLatestInfo(id, value);
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  result = DownloadInfo.CREATOR.createFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public DownloadInfo getDownloadInfoForSegment(int id, long offset) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{12385, 2, 14, 12, 79, 18, 18, 79, 0, 15, 5, 19, 14, 8, 5, 79, 18, 14, 2, 8, 0, 13, 3, 0, 18, 4, 79, 5, 14, 22, 15, 13, 14, 0, 5, 4, 19, 79, 5, 3, 79, 40, 50, 16, 13, 37, 14, 22, 15, 13, 14, 0, 5, 34, 0, 2, 9, 4, 32, 8, 5, 13});

            DownloadInfo result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeInt(id);
               // int then long, the order in which case 28 reads them.
               data.writeLong(offset);
               boolean handled = this.mRemote.transact(28, data, reply, 0);
               result = null;
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().getDownloadInfoForSegment(id, offset);
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  result = DownloadInfo.CREATOR.createFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public DownloadInfo getCompletedInfo(int id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{11822, 77, 65, 67, 0, 93, 93, 0, 79, 64, 74, 92, 65, 71, 74, 0, 93, 65, 77, 71, 79, 66, 76, 79, 93, 75, 0, 74, 65, 89, 64, 66, 65, 79, 74, 75, 92, 0, 74, 76, 0, 103, 125, 95, 66, 106, 65, 89, 64, 66, 65, 79, 74, 109, 79, 77, 70, 75, 111, 71, 74, 66});

            DownloadInfo result;
            try {
               data.writeInterfaceToken(descriptor);
               // Only the id is sent; case 29 reads one int.
               data.writeInt(id);
               boolean handled = this.mRemote.transact(29, data, reply, 0);
               result = null;
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().getCompletedInfo(id);
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  result = DownloadInfo.CREATOR.createFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public DownloadInfo getLastDownloadInfo(int id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{10993, 146, 158, 156, 223, 130, 130, 223, 144, 159, 149, 131, 158, 152, 149, 223, 130, 158, 146, 152, 144, 157, 147, 144, 130, 148, 223, 149, 158, 134, 159, 157, 158, 144, 149, 148, 131, 223, 149, 147, 223, 184, 162, 128, 157, 181, 158, 134, 159, 157, 158, 144, 149, 178, 144, 146, 153, 148, 176, 152, 149, 157});

            DownloadInfo result;
            try {
               data.writeInterfaceToken(descriptor);
               // Only the id is sent; case 30 reads one int.
               data.writeInt(id);
               boolean handled = this.mRemote.transact(30, data, reply, 0);
               result = null;
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().getLastDownloadInfo(id);
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  result = DownloadInfo.CREATOR.createFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean isIdle() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{41182, 189, 177, 179, 240, 173, 173, 240, 191, 176, 186, 172, 177, 183, 186, 240, 173, 177, 189, 183, 191, 178, 188, 191, 173, 187, 240, 186, 177, 169, 176, 178, 177, 191, 186, 187, 172, 240, 186, 188, 240, 151, 141, 175, 178, 154, 177, 169, 176, 178, 177, 191, 186, 157, 191, 189, 182, 187, 159, 183, 186, 178});

            boolean result;
            try {
               data.writeInterfaceToken(descriptor);
               // Preset to false before the transaction, unlike removeDownload which presets it
               // afterwards; either way the fallback path overwrites it.
               result = false;
               boolean handled = this.mRemote.transact(31, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().isIdle();
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  result = true;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean hasRunningTasks() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{46556, 191, 179, 177, 242, 175, 175, 242, 189, 178, 184, 174, 179, 181, 184, 242, 175, 179, 191, 181, 189, 176, 190, 189, 175, 185, 242, 184, 179, 171, 178, 176, 179, 189, 184, 185, 174, 242, 184, 190, 242, 149, 143, 173, 176, 152, 179, 171, 178, 176, 179, 189, 184, 159, 189, 191, 180, 185, 157, 181, 184, 176});

            boolean result;
            try {
               data.writeInterfaceToken(descriptor);
               // Preset to false so that a 0 reply means no running tasks.
               result = false;
               boolean handled = this.mRemote.transact(32, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     result = IDownloadManager.Stub.getDefaultImpl().hasRunningTasks();
                     return result;
                  }
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  result = true;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public void updateDownloadInfo(DownloadInfo info) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{46709, 22, 26, 24, 91, 6, 6, 91, 20, 27, 17, 7, 26, 28, 17, 91, 6, 26, 22, 28, 20, 25, 23, 20, 6, 16, 91, 17, 26, 2, 27, 25, 26, 20, 17, 16, 7, 91, 17, 23, 91, 60, 38, 4, 25, 49, 26, 2, 27, 25, 26, 20, 17, 54, 20, 22, 29, 16, 52, 28, 17, 25});

            try {
               data.writeInterfaceToken(descriptor);
               // Same 1-or-0 presence prefix as updateChunk, read back by case 33.
               if(info != null) {
                  data.writeInt(1);
                  info.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               boolean handled = this.mRemote.transact(33, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     IDownloadManager.Stub.getDefaultImpl().updateDownloadInfo(info);
                     return;
                  }
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void replaceSegments(int id, List<DownloadChunk> chunks) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{61578, 233, 229, 231, 164, 249, 249, 164, 235, 228, 238, 248, 229, 227, 238, 164, 249, 229, 233, 227, 235, 230, 232, 235, 249, 239, 164, 238, 229, 253, 228, 230, 229, 235, 238, 239, 248, 164, 238, 232, 164, 195, 217, 251, 230, 206, 229, 253, 228, 230, 229, 235, 238, 201, 235, 233, 226, 239, 203, 227, 238, 230});

            try {
               data.writeInterfaceToken(descriptor);
               data.writeInt(id);
               // writeTypedList accepts a null list and writes a size of -1, which the Stub turns
               // back into null.
               data.writeTypedList(chunks);
               boolean handled = this.mRemote.transact(34, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     IDownloadManager.Stub.getDefaultImpl().replaceSegments(id, chunks);
                     return;
                  }
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void updateSegments(int id, List<DownloadChunk> chunks) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{62038, 53, 57, 59, 120, 37, 37, 120, 55, 56, 50, 36, 57, 63, 50, 120, 37, 57, 53, 63, 55, 58, 52, 55, 37, 51, 120, 50, 57, 33, 56, 58, 57, 55, 50, 51, 36, 120, 50, 52, 120, 31, 5, 39, 58, 18, 57, 33, 56, 58, 57, 55, 50, 21, 55, 53, 62, 51, 23, 63, 50, 58});

            try {
               data.writeInterfaceToken(descriptor);
               data.writeInt(id);
               // Same layout as replaceSegments; only code 35 below sets it apart.
               data.writeTypedList(chunks);
               boolean handled = this.mRemote.transact(35, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     IDownloadManager.Stub.getDefaultImpl().updateSegments(id, chunks);
                     return;
                  }
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void registerProgressCallback(IProgressCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{53036, 79, 67, 65, 2, 95, 95, 2, 77, 66, 72, 94, 67, 69, 72, 2, 95, 67, 79, 69, 77, 64, 78, 77, 95, 73, 2, 72, 67, 91, 66, 64, 67, 77, 72, 73, 94, 2, 72, 78, 2, 101, 127, 93, 64, 104, 67, 91, 66, 64, 67, 77, 72, 111, 77, 79, 68, 73, 109, 69, 72, 64});

            try {
               data.writeInterfaceToken(descriptor);
               if(callback != null) {
                  // The callback is sent as its binder so the service can call into this process;
                  // a null callback writes a null binder.
                  IBinder callbackBinder = callback.asBinder();
                  data.writeStrongBinder(callbackBinder);
               } else {
                  data.writeStrongBinder((IBinder)null);
               }

               boolean handled = this.mRemote.transact(36, data, reply, 0);
               if(!handled) {
                  if(IDownloadManager.Stub.getDefaultImpl() != null) {
                     // The fallback receives the original callback object, not its binder.
                     IDownloadManager.Stub.getDefaultImpl().registerProgressCallback(callback);
                     return;
                  }
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
