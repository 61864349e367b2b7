/*
 * Defines a Binder interface whose single call, checkReady, takes no arguments and returns a
 * boolean. Binder parcels have no dedicated boolean slot here, so the stub writes the result as
 * the int 1 or 0, and the proxy treats any nonzero int as true. Both sides use transaction code 1
 * and a descriptor built by decrypt_string.decrypt. asInterface returns the object directly for a
 * same-process binder and wraps a remote binder in a proxy.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface ReadyCheck extends IInterface
{
  public abstract boolean checkReady()
    throws RemoteException;

  public static abstract class ReadyCheckStub extends Binder
    implements ReadyCheck
  {
    public ReadyCheckStub()
    {
		// Registers this stub under its descriptor, so queryLocalInterface can return it within
		// the same process.
		int[] encoded=new int[]{11452,223,211,209,146,207,207,146,221,210,216,206,211,213,216,146,207,211,223,213,221,208,222,221,207,217,146,216,211,203,210,208,211,221,216,217,206,146,216,217,204,217,210,216,146,245,248,211,203,210,208,211,221,216,253,213,216,208,245,210,200,217,206,223,217,204,200,211,206};
		attachInterface(this,  decrypt_string.decrypt(encoded));
    }

    public static ReadyCheck asInterface(IBinder binder)
    {
      // A null binder yields null instead of a proxy.
      if (binder == null)
        return null;
		int[] encoded=new int[]{34397,62,50,48,115,46,46,115,60,51,57,47,50,52,57,115,46,50,62,52,60,49,63,60,46,56,115,57,50,42,51,49,50,60,57,56,47,115,57,56,45,56,51,57,115,20,25,50,42,51,49,50,60,57,28,52,57,49,20,51,41,56,47,62,56,45,41,50,47};
      IInterface iin = binder.queryLocalInterface( decrypt_string.decrypt(encoded));
      // Returns the local implementation when the binder belongs to this process, so no parcel is
      // written.
      if ((iin != null) && ((iin instanceof ReadyCheck)))
        return (ReadyCheck)iin;
      return new ReadyCheckProxy(binder);
    }

    public static ReadyCheck getDefaultImpl()
    {
      // Returns the proxy's static fallback, which is null unless assigned elsewhere.
      return ReadyCheckProxy.defaultImpl;
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
		int[] encoded=new int[]{30695,132,136,138,201,148,148,201,134,137,131,149,136,142,131,201,148,136,132,142,134,139,133,134,148,130,201,131,136,144,137,139,136,134,131,130,149,201,131,130,151,130,137,131,201,174,163,136,144,137,139,136,134,131,166,142,131,139,174,137,147,130,149,132,130,151,147,136,149};
      String descriptor = decrypt_string.decrypt(encoded);
      // Code 1 is checkReady and falls out of the switch to the code below. INTERFACE_TRANSACTION
      // returns the descriptor, and other codes go to the Binder superclass.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString(descriptor);
        return true;
      case 1:
      }
      // Throws if the interface token in the parcel differs from this descriptor.
      data.enforceInterface(descriptor);
      boolean result = checkReady();
      reply.writeNoException();
      // true is encoded as 1 and false as 0. The header goes first to match the proxy's read
      // order.
      reply.writeInt(result ? 1 : 0);
      return true;
    }

    private static class ReadyCheckProxy
      implements ReadyCheck
    {
      public static ReadyCheck defaultImpl;
      private IBinder remote;

      ReadyCheckProxy(IBinder remote)
      {
        this.remote = remote;
      }

      public IBinder asBinder()
      {
        return this.remote;
      }

      public boolean checkReady()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
		int[] encoded=new int[]{24212,247,251,249,186,231,231,186,245,250,240,230,251,253,240,186,231,251,247,253,245,248,246,245,231,241,186,240,251,227,250,248,251,245,240,241,230,186,240,241,228,241,250,240,186,221,208,251,227,250,248,251,245,240,213,253,240,248,221,250,224,241,230,247,241,228,224,251,230};
          String descriptor = decrypt_string.decrypt(encoded);
        try
        {
          boolean result;
          data.writeInterfaceToken(descriptor);
          // With flags 0 the caller blocks until the stub replies. If the remote does not handle
          // the code and a default implementation is set, that implementation answers instead.
          if ((!this.remote.transact(1, data, reply, 0)) && (ReadyCheck.ReadyCheckStub.getDefaultImpl() != null))
          {
            result = ReadyCheck.ReadyCheckStub.getDefaultImpl().checkReady();
            return result;
          }
          reply.readException();
          // Any nonzero value counts as true. For example, the stub's 1 gives true and 0 gives
          // false.
          result = reply.readInt()!=0;
          return result;
        }
        finally
        {
          // Released in finally, so every path returns the pooled parcels.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
