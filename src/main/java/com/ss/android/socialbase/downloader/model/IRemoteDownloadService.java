/*
 * Defines a Binder IPC contract for a download service with sixteen query methods, each tied to a
 * fixed transaction code from 1 to 16. RemoteDownloadStub is the receiving side: onTransact checks
 * the interface token, reads any int arguments, calls the abstract method a subclass implements
 * and writes the result into the reply parcel. asInterface hands callers either the local
 * implementation, when it lives in the same process, or a RemoteDownloadProxy that writes the
 * token and arguments, calls transact and decodes the reply. Stub and proxy must agree on every
 * code number, argument order and reply layout. When transact returns false and a default
 * implementation has been stored, the proxy calls that instead.
 */
package com.ss.android.socialbase.downloader.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.RangeQuery;
import com.ss.android.socialbase.downloader.depend.ReadyCheck;
import com.ss.android.socialbase.downloader.depend.DownloadResultListener;
import com.ss.android.socialbase.downloader.depend.SegmentVerifier;
import com.ss.android.socialbase.downloader.depend.IRemoteLogger;
import com.ss.android.socialbase.downloader.depend.IDownloadTaskService;
import com.ss.android.socialbase.downloader.depend.IListenerRegistry;
import com.ss.android.socialbase.downloader.depend.IUriResolver;
import com.ss.android.socialbase.downloader.depend.DownloadInfoAidl;

/**
 * Twelve methods return interfaces that travel as binder references, so calls on them reach the
 * implementing process. Two return plain ints, one a Parcelable copy, and one DownloadInfoAidl as
 * a binder.
 */
public interface IRemoteDownloadService extends IInterface {
	/**
	 * Transaction code 1. The result is sent as a Parcelable copy behind a presence int, so a null
	 * result arrives as null rather than as an empty object.
	 */
	DownloadInfo getDownloadInfo() throws RemoteException;

	/**
	 * Transaction code 2, with no arguments. The listener is passed as a binder reference, not a
	 * copy.
	 */
	IDownloadListener getDownloadListener() throws RemoteException;

	/**
	 * Transaction code 3. The single int goes out as written and the status int comes back
	 * unchanged.
	 */
	int getTaskStatus(int downloadId) throws RemoteException;

	/**
	 * Transaction code 4. downloadId is written before groupId, and the stub must read them in
	 * that same order.
	 */
	IDownloadListener getTaskByGroup(int downloadId, int groupId) throws RemoteException;

	IDownloadListener getTaskHandler(int downloadId) throws RemoteException;

	/**
	 * Transaction code 6. The return type is a different interface with the same simple name in
	 * the depend package, so it is fully qualified wherever it appears.
	 */
	com.ss.android.socialbase.downloader.depend.IRemoteDownloadService getRetryPolicy() throws RemoteException;

	/**
	 * Codes 7 through 14 take no arguments and each returns one binder-backed interface. A null
	 * return is sent as a null binder.
	 */
	IDownloadTaskService getSettings() throws RemoteException;

	ReadyCheck getNotifier() throws RemoteException;

	DownloadResultListener getMonitor() throws RemoteException;

	IListenerRegistry getCacheProvider() throws RemoteException;

	RangeQuery getLogger() throws RemoteException;

	SegmentVerifier getDownloadCache() throws RemoteException;

	IRemoteLogger getNetworkHelper() throws RemoteException;

	IUriResolver getConfigurator() throws RemoteException;

	/**
	 * Transaction code 15. It returns a plain int with no presence marker.
	 */
	int getActiveCount() throws RemoteException;

	/**
	 * Transaction code 16. It takes one int and returns a binder-backed DownloadInfoAidl.
	 */
	public DownloadInfoAidl getResourceHandler(int downloadId) throws RemoteException;

	/**
	 * Subclasses supply the sixteen methods. Because the stub is itself a Binder, handing an
	 * instance to another process lets that process reach these methods through onTransact.
	 */
	public abstract static class RemoteDownloadStub extends Binder implements IRemoteDownloadService {
		public RemoteDownloadStub() {
			// Registering this object under the descriptor lets queryLocalInterface in asInterface
			// return it directly within the same process, which skips marshalling. The decrypted
			// string must equal the one the proxies write as their token.
			this.attachInterface(this, decrypt_string.decrypt(new int[]{55007,188,176,178,241,172,172,241,190,177,187,173,176,182,187,241,172,176,188,182,190,179,189,190,172,186,241,187,176,168,177,179,176,190,187,186,173,241,178,176,187,186,179,241,155,176,168,177,179,176,190,187,158,182,187,179,139,190,172,180}));
		}

		/**
		 * A null binder gives null. A binder whose local interface is already this type is
		 * returned as is, and any other binder is wrapped in a new RemoteDownloadProxy on each
		 * call.
		 */
		public static IRemoteDownloadService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{19841,226,238,236,175,242,242,175,224,239,229,243,238,232,229,175,242,238,226,232,224,237,227,224,242,228,175,229,238,246,239,237,238,224,229,228,243,175,236,238,229,228,237,175,197,238,246,239,237,238,224,229,192,232,229,237,213,224,242,234}));
				// The instanceof test keeps a local object of some other interface from being
				// cast. Such a binder falls through to the proxy path instead.
				return localInterface != null && localInterface instanceof IRemoteDownloadService ? (IRemoteDownloadService) localInterface : new RemoteDownloadProxy(binder);
			}
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// The same descriptor serves both enforceInterface and the INTERFACE_TRANSACTION
			// answer. If it differs from the token the caller wrote, enforceInterface throws
			// SecurityException and the method is never reached.
			String descriptor = decrypt_string.decrypt(new int[]{13514,169,165,167,228,185,185,228,171,164,174,184,165,163,174,228,185,165,169,163,171,166,168,171,185,175,228,174,165,189,164,166,165,171,174,175,184,228,167,165,174,175,166,228,142,165,189,164,166,165,171,174,139,163,174,166,158,171,185,161});
			// Each binder-returning case starts its reply value from this null, so a null
			// implementation result is written as a null binder entry.
			IBinder nullBinder = null;
			switch (code) {
				case 1:
					data.enforceInterface(descriptor);
					DownloadInfo info = this.getDownloadInfo();
					// The proxy's readException consumes this header before reading any payload.
					// Writing the result first would shift every later read by one slot.
					reply.writeNoException();
					// With a non-null info the reply holds the header, the int 1 and the fields.
					// With null it holds the header and the int 0, which the proxy turns back into
					// null.
					if (info != null) {
						reply.writeInt(1);
						// PARCELABLE_WRITE_RETURN_VALUE marks the object as a
						// return value. The leading int is a presence marker: 1 means an object
						// follows and 0 means null. The proxy checks that marker before calling
						// CREATOR.
						info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				case 2:
					data.enforceInterface(descriptor);
					IDownloadListener listener = this.getDownloadListener();
					reply.writeNoException();
					// Only the binder is sent, never the listener object itself. The receiving
					// side rebuilds an interface from it.
					IBinder listenerBinder = nullBinder;
					if (listener != null) {
						listenerBinder = listener.asBinder();
					}

					reply.writeStrongBinder(listenerBinder);
					return true;
				case 3:
					data.enforceInterface(descriptor);
					// taskStatus first holds the downloadId argument and is then overwritten with
					// the returned status, so the same variable carries both values in turn.
					int taskStatus = data.readInt();
					taskStatus = this.getTaskStatus(taskStatus);
					reply.writeNoException();
					reply.writeInt(taskStatus);
					return true;
				case 4:
					data.enforceInterface(descriptor);
					// Java evaluates arguments left to right, so the first readInt yields
					// downloadId and the second yields groupId. This matches the proxy, which
					// writes downloadId first.
					IDownloadListener groupCallback = this.getTaskByGroup(data.readInt(), data.readInt());
					reply.writeNoException();
					IBinder groupCallbackBinder = nullBinder;
					if (groupCallback != null) {
						groupCallbackBinder = groupCallback.asBinder();
					}

					reply.writeStrongBinder(groupCallbackBinder);
					return true;
				case 5:
					data.enforceInterface(descriptor);
					// The one int argument is read after the token check, in the position where
					// the proxy wrote it.
					IDownloadListener taskHandler = this.getTaskHandler(data.readInt());
					reply.writeNoException();
					IBinder taskHandlerBinder = nullBinder;
					if (taskHandler != null) {
						taskHandlerBinder = taskHandler.asBinder();
					}

					reply.writeStrongBinder(taskHandlerBinder);
					return true;
				case 6:
					data.enforceInterface(descriptor);
					// The fully qualified type is used here because this interface shares its
					// simple name with the enclosing interface.
					com.ss.android.socialbase.downloader.depend.IRemoteDownloadService retryPolicy = this.getRetryPolicy();
					reply.writeNoException();
					IBinder retryPolicyBinder = nullBinder;
					if (retryPolicy != null) {
						retryPolicyBinder = retryPolicy.asBinder();
					}

					reply.writeStrongBinder(retryPolicyBinder);
					return true;
				case 7:
					data.enforceInterface(descriptor);
					IDownloadTaskService settings = this.getSettings();
					reply.writeNoException();
					IBinder settingsBinder = nullBinder;
					if (settings != null) {
						settingsBinder = settings.asBinder();
					}

					reply.writeStrongBinder(settingsBinder);
					return true;
				case 8:
					data.enforceInterface(descriptor);
					// Cases 8 through 14 follow the same pattern as case 7 and differ only in
					// which implementation method supplies the binder.
					ReadyCheck notifier = this.getNotifier();
					reply.writeNoException();
					IBinder notifierBinder = nullBinder;
					if (notifier != null) {
						notifierBinder = notifier.asBinder();
					}

					reply.writeStrongBinder(notifierBinder);
					return true;
				case 9:
					data.enforceInterface(descriptor);
					DownloadResultListener monitor = this.getMonitor();
					reply.writeNoException();
					IBinder monitorBinder = nullBinder;
					if (monitor != null) {
						monitorBinder = monitor.asBinder();
					}

					reply.writeStrongBinder(monitorBinder);
					return true;
				case 10:
					data.enforceInterface(descriptor);
					IListenerRegistry cacheProvider = this.getCacheProvider();
					reply.writeNoException();
					IBinder cacheProviderBinder = nullBinder;
					if (cacheProvider != null) {
						cacheProviderBinder = cacheProvider.asBinder();
					}

					reply.writeStrongBinder(cacheProviderBinder);
					return true;
				case 11:
					data.enforceInterface(descriptor);
					RangeQuery logger = this.getLogger();
					reply.writeNoException();
					IBinder loggerBinder = nullBinder;
					if (logger != null) {
						loggerBinder = logger.asBinder();
					}

					reply.writeStrongBinder(loggerBinder);
					return true;
				case 12:
					data.enforceInterface(descriptor);
					SegmentVerifier downloadCache = this.getDownloadCache();
					reply.writeNoException();
					IBinder downloadCacheBinder = nullBinder;
					if (downloadCache != null) {
						downloadCacheBinder = downloadCache.asBinder();
					}

					reply.writeStrongBinder(downloadCacheBinder);
					return true;
				case 13:
					data.enforceInterface(descriptor);
					IRemoteLogger networkHelper = this.getNetworkHelper();
					reply.writeNoException();
					IBinder networkHelperBinder = nullBinder;
					if (networkHelper != null) {
						networkHelperBinder = networkHelper.asBinder();
					}

					reply.writeStrongBinder(networkHelperBinder);
					return true;
				case 14:
					data.enforceInterface(descriptor);
					IUriResolver configurator = this.getConfigurator();
					reply.writeNoException();
					IBinder configuratorBinder = nullBinder;
					if (configurator != null) {
						configuratorBinder = configurator.asBinder();
					}

					reply.writeStrongBinder(configuratorBinder);
					return true;
				case 15:
					data.enforceInterface(descriptor);
					// The count is written as a bare int after the header, and the proxy reads it
					// straight back with readInt.
					int activeCount = this.getActiveCount();
					reply.writeNoException();
					reply.writeInt(activeCount);
					return true;
				case 16:
					data.enforceInterface(descriptor);
					// The downloadId argument is read first, and then the result is written as a
					// binder like the other interface returns.
					DownloadInfoAidl resourceHandler = this.getResourceHandler(data.readInt());
					reply.writeNoException();
					IBinder resourceHandlerBinder = nullBinder;
					if (resourceHandler != null) {
						resourceHandlerBinder = resourceHandler.asBinder();
					}

					reply.writeStrongBinder(resourceHandlerBinder);
					return true;
				// A caller asking which interface this binder serves gets the descriptor. This
				// case skips enforceInterface because no token is expected.
				case IBinder.INTERFACE_TRANSACTION:
					reply.writeString(descriptor);
					return true;
				default:
					// Codes the switch does not handle go to Binder's default handling, which
					// serves the platform's own codes and otherwise reports the code as not
					// handled.
					return super.onTransact(code, data, reply, flags);
			}
		}

		/**
		 * Returns the static field shared by every proxy. While that field is null, proxies never
		 * fall back.
		 */
		public static IRemoteDownloadService getDefaultImpl() {
			return RemoteDownloadProxy.sDefaultImpl;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Client side for a binder in another process. Each method marshals its call into a fresh
		 * pair of parcels and blocks in transact until the reply arrives.
		 */
		private static class RemoteDownloadProxy implements IRemoteDownloadService {
			/**
			 * One static slot shared by all proxy instances. It is read only through
			 * getDefaultImpl.
			 */
			public static IRemoteDownloadService sDefaultImpl;
			/**
			 * The binder this proxy forwards every call to, fixed at construction.
			 */
			private IBinder remote;

			RemoteDownloadProxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				// Returning the wrapped binder means that passing a proxy onward sends the
				// original remote object, not a wrapper.
				return this.remote;
			}

			@Override
			public DownloadInfo getDownloadInfo() throws RemoteException {
				// Both parcels come from the platform pool. The finally block returns them on
				// every path, including the early fallback return and any thrown exception.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				DownloadInfo result;
				try {
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{58343,132,136,138,201,148,148,201,134,137,131,149,136,142,131,201,148,136,132,142,134,139,133,134,148,130,201,131,136,144,137,139,136,134,131,130,149,201,138,136,131,130,139,201,163,136,144,137,139,136,134,131,166,142,131,139,179,134,148,140}));
					// Flags of 0 make this a two-way call that waits for the reply. The fallback
					// is used only when transact returns false and a default implementation
					// exists.
					if (!this.remote.transact(1, data, reply, 0) && RemoteDownloadStub.getDefaultImpl() != null) {
						result = RemoteDownloadStub.getDefaultImpl().getDownloadInfo();
						return result;
					}

					// If the remote side wrote an exception instead of the no-exception header, it
					// is rethrown here and the payload is never read.
					reply.readException();
					// This reads the presence marker the stub writes in case 1: 0 gives null, and
					// any other value means DownloadInfo fields follow.
					if (reply.readInt() != 0) {
						result = DownloadInfo.CREATOR.createFromParcel(reply);
					} else {
						result = null;
					}
				} finally {
					// The reply is recycled before the request parcel, and both happen after
					// result has been fully decoded.
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public IDownloadListener getDownloadListener() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				IDownloadListener result;
				try {
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{63150,205,193,195,128,221,221,128,207,192,202,220,193,199,202,128,221,193,205,199,207,194,204,207,221,203,128,202,193,217,192,194,193,207,202,203,220,128,195,193,202,203,194,128,234,193,217,192,194,193,207,202,239,199,202,194,250,207,221,197}));
					if (!this.remote.transact(2, data, reply, 0) && RemoteDownloadStub.getDefaultImpl() != null) {
						result = RemoteDownloadStub.getDefaultImpl().getDownloadListener();
						return result;
					}

					reply.readException();
					// The returned binder is wrapped through the listener's own stub, so a
					// reference to an object in this process can come back as that object.
					result = IDownloadListener.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public int getTaskStatus(int downloadId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				int result;
				try {
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{24965,230,234,232,171,246,246,171,228,235,225,247,234,236,225,171,246,234,230,236,228,233,231,228,246,224,171,225,234,242,235,233,234,228,225,224,247,171,232,234,225,224,233,171,193,234,242,235,233,234,228,225,196,236,225,233,209,228,246,238}));
					// The argument follows the token, which is exactly where the stub reads it
					// after enforceInterface.
					data.writeInt(downloadId);
					if (!this.remote.transact(3, data, reply, 0) && RemoteDownloadStub.getDefaultImpl() != null) {
						// The fallback receives the same downloadId that was written into the
						// request parcel.
						result = RemoteDownloadStub.getDefaultImpl().getTaskStatus(downloadId);
						return result;
					}

					reply.readException();
					// An int cannot be null, so the reply carries no presence marker before it.
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public IDownloadListener getTaskByGroup(int downloadId, int groupId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				IDownloadListener result;
				try {
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{34577,114,126,124,63,98,98,63,112,127,117,99,126,120,117,63,98,126,114,120,112,125,115,112,98,116,63,117,126,102,127,125,126,112,117,116,99,63,124,126,117,116,125,63,85,126,102,127,125,126,112,117,80,120,117,125,69,112,98,122}));
					// downloadId is written first and groupId second, which is the order the
					// stub's two readInt calls consume them.
					data.writeInt(downloadId);
					data.writeInt(groupId);
					if (!this.remote.transact(4, data, reply, 0) && RemoteDownloadStub.getDefaultImpl() != null) {
						result = RemoteDownloadStub.getDefaultImpl().getTaskByGroup(downloadId, groupId);
						return result;
					}

					reply.readException();
					result = IDownloadListener.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public IDownloadListener getTaskHandler(int downloadId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				IDownloadListener result;
				try {
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{10708,183,187,185,250,167,167,250,181,186,176,166,187,189,176,250,167,187,183,189,181,184,182,181,167,177,250,176,187,163,186,184,187,181,176,177,166,250,185,187,176,177,184,250,144,187,163,186,184,187,181,176,149,189,176,184,128,181,167,191}));
					data.writeInt(downloadId);
					if (!this.remote.transact(5, data, reply, 0) && RemoteDownloadStub.getDefaultImpl() != null) {
						result = RemoteDownloadStub.getDefaultImpl().getTaskHandler(downloadId);
						return result;
					}

					reply.readException();
					result = IDownloadListener.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public com.ss.android.socialbase.downloader.depend.IRemoteDownloadService getRetryPolicy() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				com.ss.android.socialbase.downloader.depend.IRemoteDownloadService result;
				try {
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{56753,210,222,220,159,194,194,159,208,223,213,195,222,216,213,159,194,222,210,216,208,221,211,208,194,212,159,213,222,198,223,221,222,208,213,212,195,159,220,222,213,212,221,159,245,222,198,223,221,222,208,213,240,216,213,221,229,208,194,218}));
					if (!this.remote.transact(6, data, reply, 0) && RemoteDownloadStub.getDefaultImpl() != null) {
						result = RemoteDownloadStub.getDefaultImpl().getRetryPolicy();
						return result;
					}

					reply.readException();
					// This is the depend-package stub, not RemoteDownloadStub, because the reply
					// binder belongs to the other interface of this name.
					result = com.ss.android.socialbase.downloader.depend.IRemoteDownloadService.Stub
							.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public IDownloadTaskService getSettings() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				IDownloadTaskService result;
				try {
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{45942,21,25,27,88,5,5,88,23,24,18,4,25,31,18,88,5,25,21,31,23,26,20,23,5,19,88,18,25,1,24,26,25,23,18,19,4,88,27,25,18,19,26,88,50,25,1,24,26,25,23,18,55,31,18,26,34,23,5,29}));
					if (!this.remote.transact(7, data, reply, 0) && RemoteDownloadStub.getDefaultImpl() != null) {
						result = RemoteDownloadStub.getDefaultImpl().getSettings();
						return result;
					}

					reply.readException();
					// The binder is converted through IDownloadTaskService's stub, which decides
					// between a local object and a new proxy.
					result = IDownloadTaskService.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

            @Override
            public ReadyCheck getNotifier() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ReadyCheck result;
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{48150,117,121,123,56,101,101,56,119,120,114,100,121,127,114,56,101,121,117,127,119,122,116,119,101,115,56,114,121,97,120,122,121,119,114,115,100,56,123,121,114,115,122,56,82,121,97,120,122,121,119,114,87,127,114,122,66,119,101,125}));
                    if (!this.remote.transact(8, data, reply, 0) && RemoteDownloadStub.getDefaultImpl() != null) {
                        result = RemoteDownloadStub.getDefaultImpl().getNotifier();
                        return result;
                    }

                    reply.readException();
                    // ReadyCheck exposes its stub class as ReadyCheckStub rather than Stub, and
                    // that class does the conversion here.
                    result = ReadyCheck.ReadyCheckStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

			@Override
			public DownloadResultListener getMonitor() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				DownloadResultListener result;
				try {
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{51999,124,112,114,49,108,108,49,126,113,123,109,112,118,123,49,108,112,124,118,126,115,125,126,108,122,49,123,112,104,113,115,112,126,123,122,109,49,114,112,123,122,115,49,91,112,104,113,115,112,126,123,94,118,123,115,75,126,108,116}));
					if (!this.remote.transact(9, data, reply, 0) && RemoteDownloadStub.getDefaultImpl() != null) {
						result = RemoteDownloadStub.getDefaultImpl().getMonitor();
						return result;
					}

					reply.readException();
					// The conversion goes through DownloadResultListenerStub, the stub name that
					// interface uses.
					result = DownloadResultListener.DownloadResultListenerStub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public IListenerRegistry getCacheProvider() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				IListenerRegistry result;
				try {
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{54703,204,192,194,129,220,220,129,206,193,203,221,192,198,203,129,220,192,204,198,206,195,205,206,220,202,129,203,192,216,193,195,192,206,203,202,221,129,194,192,203,202,195,129,235,192,216,193,195,192,206,203,238,198,203,195,251,206,220,196}));
					if (!this.remote.transact(10, data, reply, 0) && RemoteDownloadStub.getDefaultImpl() != null) {
						result = RemoteDownloadStub.getDefaultImpl().getCacheProvider();
						return result;
					}

					reply.readException();
					// IListenerRegistry's stub turns the binder read from the reply into the
					// interface this method returns.
					result = IListenerRegistry.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public RangeQuery getLogger() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				RangeQuery result;
				try {
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{21271,116,120,122,57,100,100,57,118,121,115,101,120,126,115,57,100,120,116,126,118,123,117,118,100,114,57,115,120,96,121,123,120,118,115,114,101,57,122,120,115,114,123,57,83,120,96,121,123,120,118,115,86,126,115,123,67,118,100,124}));
					if (!this.remote.transact(11, data, reply, 0) && RemoteDownloadStub.getDefaultImpl() != null) {
						result = RemoteDownloadStub.getDefaultImpl().getLogger();
						return result;
					}

					reply.readException();
					// RangeQuery's stub class, RangeQueryStub, wraps the reply binder for code 11.
					result = com.ss.android.socialbase.downloader.depend.RangeQuery.RangeQueryStub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public SegmentVerifier getDownloadCache() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				SegmentVerifier result;
				try {
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{36416,35,47,45,110,51,51,110,33,46,36,50,47,41,36,110,51,47,35,41,33,44,34,33,51,37,110,36,47,55,46,44,47,33,36,37,50,110,45,47,36,37,44,110,4,47,55,46,44,47,33,36,1,41,36,44,20,33,51,43}));
					if (!this.remote.transact(12, data, reply, 0) && RemoteDownloadStub.getDefaultImpl() != null) {
						result = RemoteDownloadStub.getDefaultImpl().getDownloadCache();
						return result;
					}

					reply.readException();
					// SegmentVerifierStub converts the binder returned for code 12.
					result = com.ss.android.socialbase.downloader.depend.SegmentVerifier.SegmentVerifierStub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public IRemoteLogger getNetworkHelper() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				IRemoteLogger result;
				try {
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{5462,53,57,59,120,37,37,120,55,56,50,36,57,63,50,120,37,57,53,63,55,58,52,55,37,51,120,50,57,33,56,58,57,55,50,51,36,120,59,57,50,51,58,120,18,57,33,56,58,57,55,50,23,63,50,58,2,55,37,61}));
					if (!this.remote.transact(13, data, reply, 0) && RemoteDownloadStub.getDefaultImpl() != null) {
						result = RemoteDownloadStub.getDefaultImpl().getNetworkHelper();
						return result;
					}

					reply.readException();
					// The binder from code 13 is wrapped by IRemoteLogger's stub.
					result = com.ss.android.socialbase.downloader.depend.IRemoteLogger.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public IUriResolver getConfigurator() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				IUriResolver result;
				try {
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{38711,84,88,90,25,68,68,25,86,89,83,69,88,94,83,25,68,88,84,94,86,91,85,86,68,82,25,83,88,64,89,91,88,86,83,82,69,25,90,88,83,82,91,25,115,88,64,89,91,88,86,83,118,94,83,91,99,86,68,92}));
					if (!this.remote.transact(14, data, reply, 0) && RemoteDownloadStub.getDefaultImpl() != null) {
						result = RemoteDownloadStub.getDefaultImpl().getConfigurator();
						return result;
					}

					reply.readException();
					// The binder from code 14 is wrapped by IUriResolver's stub.
					result = com.ss.android.socialbase.downloader.depend.IUriResolver.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public int getActiveCount() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				int result;
				try {
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{31163,216,212,214,149,200,200,149,218,213,223,201,212,210,223,149,200,212,216,210,218,215,217,218,200,222,149,223,212,204,213,215,212,218,223,222,201,149,214,212,223,222,215,149,255,212,204,213,215,212,218,223,250,210,223,215,239,218,200,208}));
					if (!this.remote.transact(15, data, reply, 0) && RemoteDownloadStub.getDefaultImpl() != null) {
						result = RemoteDownloadStub.getDefaultImpl().getActiveCount();
						return result;
					}

					reply.readException();
					// This reads the count that the stub writes in case 15.
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public DownloadInfoAidl getResourceHandler(int downloadId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				DownloadInfoAidl result;
				try {
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{45650,49,61,63,124,33,33,124,51,60,54,32,61,59,54,124,33,61,49,59,51,62,48,51,33,55,124,54,61,37,60,62,61,51,54,55,32,124,63,61,54,55,62,124,22,61,37,60,62,61,51,54,19,59,54,62,6,51,33,57}));
					// downloadId is the only argument and follows the token, matching the single
					// readInt in case 16.
					data.writeInt(downloadId);
					if (!this.remote.transact(16, data, reply, 0) && RemoteDownloadStub.getDefaultImpl() != null) {
						result = RemoteDownloadStub.getDefaultImpl().getResourceHandler(downloadId);
						return result;
					}

					reply.readException();
					// The binder is converted through DownloadInfoAidl's stub, so the result is an
					// interface reference rather than a Parcelable copy.
					result = com.ss.android.socialbase.downloader.depend.DownloadInfoAidl.Stub
						.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}
		}
	}
}
