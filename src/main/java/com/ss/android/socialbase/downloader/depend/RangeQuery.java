/*
 * Defines a Binder interface with one call, queryLong, that sends two ints and receives a long.
 * The proxy writes the two ints in argument order under transaction code 1, and the stub reads
 * them in the same order. The stub then calls the subclass and replies with a success header
 * followed by the long. The proxy must read the header with readException before readLong, because
 * the stub writes them in that order. asInterface returns the local object for a same-process
 * binder and a proxy otherwise.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface RangeQuery extends IInterface
{
  public abstract long queryLong(int first, int second)
    throws RemoteException;

  public static abstract class RangeQueryStub extends Binder
    implements RangeQuery
  {
    public RangeQueryStub()
    {
  
    	// Registers this stub under its descriptor for same-process lookup.
    	int[] encoded=new int[]{43822,77,65,67,0,93,93,0,79,64,74,92,65,71,74,0,93,65,77,71,79,66,76,79,93,75,0,74,65,89,64,66,65,79,74,75,92,0,74,75,94,75,64,74,0,103,124,75,90,92,87,106,75,66,79,87,122,71,67,75,111,71,74,66,109,79,66,77,91,66,79,90,65,92};
		attachInterface(this, decrypt_string.decrypt(encoded));
    }

    public static RangeQuery asInterface(IBinder binder)
    {
      // A null binder gives a null result rather than a proxy.
      if (binder == null)
        return null;
      int[] encoded=new int[]{49344,163,175,173,238,179,179,238,161,174,164,178,175,169,164,238,179,175,163,169,161,172,162,161,179,165,238,164,175,183,174,172,175,161,164,165,178,238,164,165,176,165,174,164,238,137,146,165,180,178,185,132,165,172,161,185,148,169,173,165,129,169,164,172,131,161,172,163,181,172,161,180,175,178};
      IInterface iin = binder.queryLocalInterface( decrypt_string.decrypt(encoded));
      // A same-process binder is returned as is. Only a remote binder is wrapped in a proxy.
      if ((iin != null) && ((iin instanceof RangeQuery)))
        return (RangeQuery)iin;
      return new RangeQueryProxy(binder);
    }

    public static RangeQuery getDefaultImpl()
    {
      // Returns the static fallback, which stays null unless something assigns it.
      return RangeQueryProxy.defaultImpl;
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
    		int[] encoded=new int[]{3922,49,61,63,124,33,33,124,51,60,54,32,61,59,54,124,33,61,49,59,51,62,48,51,33,55,124,54,61,37,60,62,61,51,54,55,32,124,54,55,34,55,60,54,124,27,0,55,38,32,43,22,55,62,51,43,6,59,63,55,19,59,54,62,17,51,62,49,39,62,51,38,61,32};
      String descriptor = decrypt_string.decrypt(encoded);
      // Code 1 falls through the empty case to the decoding below. Other codes return from the
      // switch, either with the descriptor or through Binder's default handling.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString(descriptor);
        return true;
      case 1:
      }
      // Throws if the caller tagged the parcel with a different interface token.
      data.enforceInterface(descriptor);
      // The reads must follow the proxy's write order, first then second, or the two arguments
      // swap silently.
      int first = data.readInt();
      int second = data.readInt();
      long result = queryLong(first, second);
      // The success header must come before the payload, because the proxy reads it first with
      // readException.
      reply.writeNoException();
      reply.writeLong(result);
      return true;
    }

    private static class RangeQueryProxy
      implements RangeQuery
    {
      public static RangeQuery defaultImpl;
      private IBinder remote;

      RangeQueryProxy(IBinder remote)
      {
        this.remote = remote;
      }

      public IBinder asBinder()
      {
        return this.remote;
      }

      public long queryLong(int first, int second)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
    		int[] encoded=new int[]{13402,57,53,55,116,41,41,116,59,52,62,40,53,51,62,116,41,53,57,51,59,54,56,59,41,63,116,62,53,45,52,54,53,59,62,63,40,116,62,63,42,63,52,62,116,19,8,63,46,40,35,30,63,54,59,35,14,51,55,63,27,51,62,54,25,59,54,57,47,54,59,46,53,40};
			String descriptor = decrypt_string.decrypt(encoded);
        try
        {
          // The token is written first, and the stub checks it before reading any argument.
          data.writeInterfaceToken(descriptor);
          data.writeInt(first);
          data.writeInt(second);
          long result;
          // A false result from transact means the remote did not handle code 1. In that case the
          // default implementation, if any, supplies the long.
          if ((!this.remote.transact(1, data, reply, 0)) && (RangeQuery.RangeQueryStub.getDefaultImpl() != null))
          {
            result = RangeQuery.RangeQueryStub.getDefaultImpl().queryLong(first, second);
            return result;
          }
          reply.readException();
          // Read only after readException succeeds, because the long follows the exception header
          // in the reply.
          result = reply.readLong();
          return result;
        }
        finally
        {
          // Recycled in finally, so the pooled parcels are released on both returns and on
          // exceptions.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
