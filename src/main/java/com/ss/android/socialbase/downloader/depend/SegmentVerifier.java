/*
 * Defines a Binder interface, verifySegment, that sends two longs and a DownloadCallback and
 * receives a boolean. The proxy passes the callback as a binder, so the receiving side gets a
 * handle it can call back across processes through DownloadCallback's own stub and proxy. The stub
 * reads the two longs, turns the binder back into a DownloadCallback with asInterface, calls the
 * subclass, and replies with the result as 1 or 0. asInterface chooses between a same-process
 * object and a proxy in the same way as the other interfaces.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface SegmentVerifier extends IInterface
{
  public abstract boolean verifySegment(long first, long second, DownloadCallback callback)
    throws RemoteException;

  public static abstract class SegmentVerifierStub extends Binder
    implements SegmentVerifier
  {
    public SegmentVerifierStub()
    {
		// Registers this stub under its descriptor for same-process lookup.
		int[] encoded=new int[]{60086,213,217,219,152,197,197,152,215,216,210,196,217,223,210,152,197,217,213,223,215,218,212,215,197,211,152,210,217,193,216,218,217,215,210,211,196,152,210,211,198,211,216,210,152,255,242,217,193,216,218,217,215,210,242,223,197,221,229,198,215,213,211,247,223,210,218,254,215,216,210,218,211,196};
		attachInterface(this, decrypt_string.decrypt(encoded));
    }

    public static SegmentVerifier asInterface(IBinder binder)
    {
      // A null binder yields a null verifier.
      if (binder == null)
        return null;
		int[] encoded=new int[]{10586,57,53,55,116,41,41,116,59,52,62,40,53,51,62,116,41,53,57,51,59,54,56,59,41,63,116,62,53,45,52,54,53,59,62,63,40,116,62,63,42,63,52,62,116,19,30,53,45,52,54,53,59,62,30,51,41,49,9,42,59,57,63,27,51,62,54,18,59,52,62,54,63,40};
      IInterface iin = binder.queryLocalInterface( decrypt_string.decrypt(encoded));
      // A local verifier is returned directly. In that case the callback object reaches it without
      // being passed through a binder.
      if ((iin != null) && ((iin instanceof SegmentVerifier)))
        return (SegmentVerifier)iin;
      return new SegmentVerifierProxy(binder);
    }

    public static SegmentVerifier getDefaultImpl()
    {
      // Returns the fallback implementation, which is null unless something assigns it.
      return SegmentVerifierProxy.defaultImpl;
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
		int[] encoded=new int[]{57902,77,65,67,0,93,93,0,79,64,74,92,65,71,74,0,93,65,77,71,79,66,76,79,93,75,0,74,65,89,64,66,65,79,74,75,92,0,74,75,94,75,64,74,0,103,106,65,89,64,66,65,79,74,106,71,93,69,125,94,79,77,75,111,71,74,66,102,79,64,74,66,75,92};
      String descriptor = decrypt_string.decrypt(encoded);
      // Only transaction code 1 falls through to the decoding below. The descriptor query and
      // unknown codes return inside the switch.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString(descriptor);
        return true;
      case 1:
      }
      // Throws before any argument is read if the interface token does not match.
      data.enforceInterface(descriptor);
      long first = data.readLong();
      long second = data.readLong();
      // The callback binder is read after both longs, matching the write order. A null binder
      // becomes a null callback, because asInterface returns null for null input.
      boolean result = verifySegment(first, second, DownloadCallback.CallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      // Encodes the boolean as 1 or 0 after the success header, which is the order the proxy
      // reads.
      reply.writeInt(result ? 1 : 0);
      return true;
    }

    private static class SegmentVerifierProxy
      implements SegmentVerifier
    {
      public static SegmentVerifier defaultImpl;
      private IBinder remote;

      SegmentVerifierProxy(IBinder remote)
      {
        this.remote = remote;
      }

      public IBinder asBinder()
      {
        return this.remote;
      }

      public boolean verifySegment(long first, long second, DownloadCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
		int[] encoded=new int[]{43148,239,227,225,162,255,255,162,237,226,232,254,227,229,232,162,255,227,239,229,237,224,238,237,255,233,162,232,227,251,226,224,227,237,232,233,254,162,232,233,252,233,226,232,162,197,200,227,251,226,224,227,237,232,200,229,255,231,223,252,237,239,233,205,229,232,224,196,237,226,232,224,233,254};
          String descriptor = decrypt_string.decrypt(encoded);
        try
        {
          boolean result;
          data.writeInterfaceToken(descriptor);
          // The longs go first, in argument order, and the callback binder last. The stub reads
          // them back in exactly this order.
          data.writeLong(first);
          data.writeLong(second);
          // Sends the callback's binder, or null when there is no callback, so the remote side can
          // reach notifyComplete in this process.
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // A blocking call. If transact returns false and a default implementation exists, it
          // receives the original callback object instead of a binder.
          if ((!this.remote.transact(1, data, reply, 0)) && (SegmentVerifier.SegmentVerifierStub.getDefaultImpl() != null))
          {
            result = SegmentVerifier.SegmentVerifierStub.getDefaultImpl().verifySegment(first, second, callback);
            return result;
          }
          reply.readException();
          // A nonzero int from the stub means true.
          result = reply.readInt()!=0;
          return result;
        }
        finally
        {
          // Both parcels are recycled in finally, whatever path the call takes.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
