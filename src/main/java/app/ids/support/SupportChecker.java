/*
 * Binds to a remote IdService and answers whether it reports support. The connection callback
 * stores the binder and then reports through callback, which the owner must assign before the
 * connection completes, since the constructor sets only context. isSupported queries the stored
 * binder and returns false when it is absent or the remote call fails.
 */
package app.ids.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.common.decrypt_string;

import app.ids.remote.IdService;

public class SupportChecker implements ConnectionListener {
    public IdService service;
    public Context context;
    public ConnectionState callback;
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        //回调提供一个已着陆的服务器引用IBinder对象。客户端使用了回调方法的这个方法对象中调用服务的安排抽象接口的实现。
        public void onServiceConnected(ComponentName name, IBinder service) {
            IdService remoteService;
            if (service == null) {
                remoteService = null;
            } else {
                // 本地binder直接使用，远程binder用代理包装
                IInterface localInterface = service.queryLocalInterface(decrypt_string.decrypt(new int[]{53172, 215, 219, 217, 154, 213, 218, 208, 198, 219, 221, 208, 154, 215, 198, 209, 213, 192, 219, 198, 154, 253, 208, 199, 231, 193, 196, 196, 216, 221, 209, 198}));
                remoteService = localInterface != null && localInterface instanceof IdService
                        ? (IdService) localInterface : new IdService.Stub.Proxy(service);
            }
            SupportChecker.this.service = remoteService;
            // Runs after the binder is stored, so a listener that calls isSupported from
            // connectSuccess already sees the service; a null callback would throw here.
            callback.connectSuccess(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            //当客户端断开与该服务之间的连接，为null
            SupportChecker.this.service = null;
        }
    };

    public SupportChecker(Context context) {
        this.context = context;
    }

    public boolean isSupported() {
        // The field is read once into a local, so a disconnect that clears it cannot take effect
        // between the null check and the call.
        IdService remoteService = service;
        boolean supported;
        if (remoteService != null) {
            try {
                supported = remoteService.isSupported();
            } catch (RemoteException e) {
                StringBuilder message = new StringBuilder().append(decrypt_string.decrypt(new int[]{44042, 99, 121, 89, 127, 122, 122, 101, 120, 126, 111, 110, 42, 111, 114, 105, 111, 122, 126, 99, 101, 100, 48}));
                message.append(e.getMessage()).toString();
                e.printStackTrace();
                // A failed remote call counts as unsupported rather than passing the exception to
                // the caller.
                supported = false;
            }
        } else {
            supported = false;
        }
        String serviceState = decrypt_string.decrypt(new int[]{19949, 132, 158, 190, 152, 157, 157, 130, 159, 153, 136, 137, 215}) + service;
        String supportState = decrypt_string.decrypt(new int[]{31067, 50, 40, 8, 46, 43, 43, 52, 41, 47, 62, 63, 123, 41, 62, 47, 97}) + supported;
        return supported;
    }
}
