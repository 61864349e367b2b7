/*
 * Serves a Binder interface whose replies are written by hand in onTransact. Code 1 only checks
 * the caller's interface token, the interface query returns the descriptor, and code 2 carries a
 * status and an optional Bundle whose string is handed to a waiting Perseus. Code 2 casts this to
 * Perseus, so only a Perseus subclass can handle it.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public abstract class Aquila extends Binder implements IInterface {

    public Aquila() {
        // Registers this object as the local implementation under the descriptor, so
        // queryLocalInterface in the same process can return it.
        attachInterface(this, decrypt_string.decrypt(new int[]{7144, 139, 135, 133, 198, 128, 129, 128, 135, 134, 135, 154, 198, 139, 132, 135, 157, 140, 155, 141, 154, 158, 129, 139, 141, 198, 135, 137, 129, 140, 198, 161, 167, 169, 161, 172, 171, 137, 132, 132, 170, 137, 139, 131}));
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        String value;
        if (code == 1) {
            data.enforceInterface(decrypt_string.decrypt(new int[]{40661, 182, 186, 184, 251, 189, 188, 189, 186, 187, 186, 167, 251, 182, 185, 186, 160, 177, 166, 176, 167, 163, 188, 182, 176, 251, 186, 180, 188, 177, 251, 156, 154, 148, 156, 145, 150, 180, 185, 185, 151, 180, 182, 190}));
            reply.writeNoException();
            return true;
        } else if (code != 2) {
            // 1598968902 is IBinder.INTERFACE_TRANSACTION
            if (code != 1598968902) {
                try {
                    // Codes other than 1, 2 and the interface query go to the Binder default; a
                    // RemoteException there is reported as unhandled by returning false.
                    return super.onTransact(code, data, reply, flags);
                } catch (RemoteException ex) {
                    return false;
                }
            }
            reply.writeString(decrypt_string.decrypt(new int[]{47491, 224, 236, 238, 173, 235, 234, 235, 236, 237, 236, 241, 173, 224, 239, 236, 246, 231, 240, 230, 241, 245, 234, 224, 230, 173, 236, 226, 234, 231, 173, 202, 204, 194, 202, 199, 192, 226, 239, 239, 193, 226, 224, 232}));
            return true;
        } else {
            data.enforceInterface(decrypt_string.decrypt(new int[]{5061, 166, 170, 168, 235, 173, 172, 173, 170, 171, 170, 183, 235, 166, 169, 170, 176, 161, 182, 160, 183, 179, 172, 166, 160, 235, 170, 164, 172, 161, 235, 140, 138, 132, 140, 129, 134, 164, 169, 169, 135, 164, 166, 174}));
            int status = data.readInt();
            // The int before the Bundle is a presence flag: zero means no Bundle follows and
            // bundle stays null.
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            Perseus perseus = (Perseus) this;
            // Once finished is set, later replies are still acknowledged but leave result
            // untouched.
            if (!perseus.finished) {
                // A nonzero status or a missing Bundle yields a fixed fallback string instead of a
                // Bundle lookup.
                if (status != 0 || bundle == null) {
                    value = decrypt_string.decrypt(new int[]{9258});
                } else {
                    value = bundle.getString(decrypt_string.decrypt(new int[]{65158, 233, 231, 217, 239, 226, 217, 224, 234, 231, 225}));
                }
                // Hand the value to the thread waiting on the reference.
                synchronized (perseus.result) {
                    perseus.result.set(value);
                    perseus.result.notifyAll();
                }
            }
            reply.writeNoException();
            return true;
        }
    }
}
