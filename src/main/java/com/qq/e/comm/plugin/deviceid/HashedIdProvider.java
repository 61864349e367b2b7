/*
 * Gives IdProvider subclasses an alternate id made by lower-casing getId's result and passing it
 * through DigestUtil.digestOfString, caching the digest after the first non-empty id. Until then
 * each call retries and returns the field's initial value.
 */
package com.qq.e.comm.plugin.deviceid;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.deviceid.IdProvider;
import com.qq.ads.comm.plugin.util.DigestUtil;

abstract class HashedIdProvider implements IdProvider {
   private String cachedId = decrypt_string.decrypt(new int[]{46697});

   @Override
   public String getAlternateId(Context context) {
      if (TextUtils.isEmpty(this.cachedId)) {
         String id = this.getId(context);
         if (!TextUtils.isEmpty(id)) {
            id = id.toLowerCase();
            id = DigestUtil.digestOfString(id);
            this.cachedId = id;
         }
      }

      return this.cachedId;
   }
}
