/*
 * Defines a Binder interface that reports a download outcome through onDownloadResult, as a
 * DownloadInfo, a BaseException and an int. The proxy writes each nullable parcelable as a marker
 * int, 1 for present or 0 for null, followed by its fields when present, and then writes the int.
 * The stub's onTransact reads the values back in that same order. Any change to the order on one
 * side must be made on the other side too, or the fields will be misread. asInterface picks the
 * local object for a same-process binder and a proxy otherwise.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadResultListener extends IInterface
{
  public abstract void onDownloadResult(DownloadInfo downloadInfo, BaseException exception, int value)
    throws RemoteException;

  public static abstract class DownloadResultListenerStub extends Binder
    implements DownloadResultListener
  {
    public DownloadResultListenerStub()
    {

		// Registers this stub under its descriptor, so that a same-process queryLocalInterface can
		// find it.
		int[] encoded=new int[]{54068,87,91,89,26,71,71,26,85,90,80,70,91,93,80,26,71,91,87,93,85,88,86,85,71,81,26,80,91,67,90,88,91,85,80,81,70,26,80,81,68,81,90,80,26,125,112,91,67,90,88,91,85,80,117,93,80,88,112,81,68,81,90,80};
		attachInterface(this,  decrypt_string.decrypt(encoded));
    }

    public static DownloadResultListener asInterface(IBinder binder)
    {
      // A null binder gives a null listener.
      if (binder == null)
        return null;
		int[] encoded=new int[]{53625,26,22,20,87,10,10,87,24,23,29,11,22,16,29,87,10,22,26,16,24,21,27,24,10,28,87,29,22,14,23,21,22,24,29,28,11,87,29,28,9,28,23,29,87,48,61,22,14,23,21,22,24,29,56,16,29,21,61,28,9,28,23,29};
      IInterface iin = binder.queryLocalInterface( decrypt_string.decrypt(encoded));
      // A local implementation is used directly, which avoids parceling the DownloadInfo and
      // exception.
      if ((iin != null) && ((iin instanceof DownloadResultListener)))
        return (DownloadResultListener)iin;
      return new DownloadResultListenerProxy(binder);
    }

    public static DownloadResultListener getDefaultImpl()
    {
      // The fallback used when a transaction is not handled remotely. Nothing here assigns it, so
      // it is null unless set.
      return DownloadResultListenerProxy.defaultImpl;
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {

		int[] encoded=new int[]{55723,200,196,198,133,216,216,133,202,197,207,217,196,194,207,133,216,196,200,194,202,199,201,202,216,206,133,207,196,220,197,199,196,202,207,206,217,133,207,206,219,206,197,207,133,226,239,196,220,197,199,196,202,207,234,194,207,199,239,206,219,206,197,207};
		String descriptor = decrypt_string.decrypt(encoded);
      // Only code 1 reaches the decoding below, by falling out of the switch. The descriptor query
      // and unknown codes return inside the switch.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString(descriptor);
        return true;
      case 1:
      }
      // Rejects the call if the parcel's interface token does not match this descriptor.
      data.enforceInterface(descriptor);
      // A marker of 0 means the proxy passed null. Any nonzero marker means the object's fields
      // follow and are read through its CREATOR.
      DownloadInfo downloadInfo = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
      BaseException exception = data.readInt() != 0 ? BaseException.CREATOR.createFromParcel(data) : null;
      // The plain int is read last because the proxy writes it after both parcelables.
      int value = data.readInt();
      onDownloadResult(downloadInfo, exception, value);
      reply.writeNoException();
      return true;
    }

    private static class DownloadResultListenerProxy
      implements DownloadResultListener
    {
      public static DownloadResultListener defaultImpl;
      private IBinder remote;

      DownloadResultListenerProxy(IBinder remote)
      {
        this.remote = remote;
      }

      public IBinder asBinder()
      {
        return this.remote;
      }

      public void onDownloadResult(DownloadInfo downloadInfo, BaseException exception, int value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
		int[] encoded=new int[]{33952,195,207,205,142,211,211,142,193,206,196,210,207,201,196,142,211,207,195,201,193,204,194,193,211,197,142,196,207,215,206,204,207,193,196,197,210,142,196,197,208,197,206,196,142,233,228,207,215,206,204,207,193,196,225,201,196,204,228,197,208,197,206,196};
			String descriptor = decrypt_string.decrypt(encoded);
        try
        {
          data.writeInterfaceToken(descriptor);
          // Writes marker 1 and then the fields, or marker 0 alone for null. For example, a null
          // downloadInfo with a non-null exception produces 0, 1, the exception fields, and then
          // value.
          if (downloadInfo != null)
          {
            data.writeInt(1);
            downloadInfo.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          if (exception != null)
          {
            data.writeInt(1);
            exception.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          data.writeInt(value);
          // Flags 0 waits for the reply. If transact returns false and a default implementation
          // exists, the same arguments are passed to it instead.
          if ((!this.remote.transact(1, data, reply, 0)) && (DownloadResultListener.DownloadResultListenerStub.getDefaultImpl() != null))
          {
            DownloadResultListener.DownloadResultListenerStub.getDefaultImpl().onDownloadResult(downloadInfo, exception, value);
            return;
          }
          // Rethrows any exception that the remote stub recorded in the reply.
          reply.readException();
        }
        finally
        {
          // Both parcels are recycled on every exit path, including early returns and exceptions.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
