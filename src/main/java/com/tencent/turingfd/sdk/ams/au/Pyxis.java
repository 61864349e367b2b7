/*
 * Asks a remote binder service for an identifier on this app's behalf. fetchRemoteId digests the
 * first signing certificate of the app's own package into lowercase hex. It then sends the package
 * name, that hex string and a decoded parameter string in one transaction and returns the string
 * reply.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;

import com.common.decrypt_string;

import java.security.MessageDigest;

public class Pyxis extends Phoenix {
   /**
    * Written first into every request so that the receiving side can check the call targets its
    * interface.
    */
   public static final String DESCRIPTOR = FilePaths.decode(FilePaths.INTERFACE_TOKEN);

   @Override
   public String fetchRemoteId(IBinder dispatcher) throws Exception {
      Context ctx;
      synchronized(AppContext.class) {
         ctx = AppContext.context;
      }

      String packageName = ctx.getPackageName();
      Signature[] signatures = PackageSignatures.getSignatures(ctx, packageName);
      String sig = null;
      if(signatures != null) {
         // With no signature, or when the digest fails, sig stays null and is still sent.
         if(signatures.length > 0) {
            byte[] signatureBytes = signatures[0].toByteArray();
            String algorithm = decrypt_string.decrypt(new int[]{59291, 200, 211, 218, 170});

            try {
               MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
               if(messageDigest != null) {
                  byte[] hash = messageDigest.digest(signatureBytes);
                  StringBuilder hex = new StringBuilder();
                  int length = hash.length;

                  for(int i = 0; i < length; ++i) {
                     byte b = hash[i];
                     // ORing with 256 gives three hex digits, and substring keeps the last two
                     // zero-padded: byte 0x0A becomes 0x10A, then "10a", then "0a".
                     hex.append(Integer.toHexString(256 | b & 255).substring(1, 3));
                  }

                  sig = hex.toString();
               }
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }
      }

      String params = FilePaths.decode(FilePaths.PARAMS);
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();

      String result;
      try {
         _data.writeInterfaceToken(DESCRIPTOR);
         _data.writeString(packageName);
         _data.writeString(sig);
         _data.writeString(params);
         // Transaction code 1 with flags 0 is a blocking call that waits for the reply.
         dispatcher.transact(1, _data, _reply, 0);
         // Rethrows any exception the remote side wrote into the reply, so the method throws
         // before reading a string.
         _reply.readException();
         result = _reply.readString();
      } finally {
         // Recycling in finally returns both parcels to the pool even when transact or
         // readException throws.
         _reply.recycle();
         _data.recycle();
      }

      return result;
   }
}
