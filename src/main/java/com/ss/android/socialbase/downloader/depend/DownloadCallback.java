/*
 * Defines a one-method Binder interface, notifyComplete, with a stub that receives the call and a
 * proxy that sends it. asInterface wraps an IBinder and returns the local object when the binder
 * lives in this process; otherwise it returns a proxy. The proxy sends each call as transaction
 * code 1, and the stub's onTransact decodes it and calls notifyComplete on the subclass. Both
 * sides tag the parcel with a descriptor string built at run time by decrypt_string.decrypt, and
 * the stub rejects any parcel whose token does not match its own.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface DownloadCallback extends IInterface
{
  public abstract void notifyComplete()
    throws RemoteException;

  public static abstract class CallbackStub extends Binder
    implements DownloadCallback
  {
    /**
     * Registers this stub under its descriptor, so that queryLocalInterface on this binder returns
     * this object directly.
     */
    public CallbackStub()
    {
    		int[] encoded=new int[]{52739,96,108,110,45,112,112,45,98,109,103,113,108,106,103,45,112,108,96,106,98,111,97,98,112,102,45,103,108,116,109,111,108,98,103,102,113,45,103,102,115,102,109,103,45,74,71,108,116,109,111,108,98,103,71,106,112,104,80,115,98,96,102,66,106,103,111,64,98,111,111,97,98,96,104};
			attachInterface(this, decrypt_string.decrypt(encoded));
    }

    public static DownloadCallback asInterface(IBinder binder)
    {
      // A null binder yields null rather than a proxy.
      if (binder == null)
        return null;
      int[] encoded=new int[]{36841,138,134,132,199,154,154,199,136,135,141,155,134,128,141,199,154,134,138,128,136,133,139,136,154,140,199,141,134,158,135,133,134,136,141,140,155,199,141,140,153,140,135,141,199,160,173,134,158,135,133,134,136,141,173,128,154,130,186,153,136,138,140,168,128,141,133,170,136,133,133,139,136,138,130};
      IInterface iin = binder.queryLocalInterface( decrypt_string.decrypt(encoded));
      // A binder in the same process is returned as the object itself, which skips parceling. Any
      // other binder is wrapped in a proxy that forwards calls through transact.
      if ((iin != null) && ((iin instanceof DownloadCallback)))
        return (DownloadCallback)iin;
      return new CallbackProxy(binder);
    }

    /**
     * Returns the proxy's static fallback implementation. Nothing in this file assigns it, so it
     * is null unless something sets it.
     */
    public static DownloadCallback getDefaultImpl()
    {
      return CallbackProxy.defaultImpl;
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
    		int[] encoded=new int[]{16701,94,82,80,19,78,78,19,92,83,89,79,82,84,89,19,78,82,94,84,92,81,95,92,78,88,19,89,82,74,83,81,82,92,89,88,79,19,89,88,77,88,83,89,19,116,121,82,74,83,81,82,92,89,121,84,78,86,110,77,92,94,88,124,84,89,81,126,92,81,81,95,92,94,86};
      String descriptor = decrypt_string.decrypt(encoded);
      // Code 1 is notifyComplete: it has no return inside the switch, so it falls through to the
      // code after it. INTERFACE_TRANSACTION answers with the descriptor, and every other code
      // goes to Binder's default handling.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString(descriptor);
        return true;
      case 1:
      }
      // Throws if the caller's interface token differs from this descriptor, so the subclass is
      // never called with a parcel meant for another interface.
      data.enforceInterface(descriptor);
      notifyComplete();
      // Writes an empty success header, which the proxy's readException consumes.
      reply.writeNoException();
      return true;
    }

    private static class CallbackProxy
      implements DownloadCallback
    {
      /**
       * Used only when the remote binder does not handle the transaction.
       */
      public static DownloadCallback defaultImpl;
      private IBinder remote;

      CallbackProxy(IBinder remote)
      {
        this.remote = remote;
      }

      public IBinder asBinder()
      {
        return this.remote;
      }

      public void notifyComplete()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

		int[] encoded=new int[]{7584,195,207,205,142,211,211,142,193,206,196,210,207,201,196,142,211,207,195,201,193,204,194,193,211,197,142,196,207,215,206,204,207,193,196,197,210,142,196,197,208,197,206,196,142,233,228,207,215,206,204,207,193,196,228,201,211,203,243,208,193,195,197,225,201,196,204,227,193,204,204,194,193,195,203};
		String descriptor = decrypt_string.decrypt(encoded);
        try
        {
          data.writeInterfaceToken(descriptor);
          // Flags 0 makes this a blocking two-way call. If transact returns false and a default
          // implementation is set, the call runs locally and the reply is never read.
          if ((!this.remote.transact(1, data, reply, 0)) && (DownloadCallback.CallbackStub.getDefaultImpl() != null))
          {
            DownloadCallback.CallbackStub.getDefaultImpl().notifyComplete();
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          // Recycled in finally, so both pooled parcels go back even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
