/*
 * Extends AdContainerView2 for splash ads by adding an optional background image from the cache
 * directory and reporting a skip duration to the callback. The constructor shows the image only
 * when a marker file is absent under cachePath, and then sends the preload info. release also
 * recycles the bitmap this view decoded.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.wrapper.ZkViewSDK;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SplashAdView extends AdContainerView2 {
   /**
    * Owned by this view and recycled in release.
    */
   private Bitmap bitmap;

   public SplashAdView(Activity activity, Context context, int type, String path, HashMap<ZkViewSDK.KEY, Object> params, int flags, Map extras, ZkViewSDK.ActionCallBack callBack) {
      super(activity, context, type, path, params, flags, extras, callBack);
      String markerFile = decrypt_string.decrypt(new int[]{59385, 151, 150, 166, 159, 144, 139, 138, 141, 166, 157, 139, 152, 142});
      if(!(new File(this.cachePath + markerFile)).exists()) {
         this.showBackgroundImage();
      }

      // Runs whether or not the background image was added.
      this.applyPreload();
   }

   private void applyPreload() {
      if(this.callBack == null) {
         return;
      }

      Map preloadInfo = new HashMap();
      HashMap<ZkViewSDK.KEY, Object> params = this.params;
      Object skipTime;
      int skipMillis;
      if(params != null && (skipTime = params.get(ZkViewSDK.KEY.KEY_SKIP_TIME)) instanceof Integer) {
         // The skip time is given in seconds; a value of 5 becomes 5000 milliseconds.
         skipMillis = ((Integer)skipTime).intValue() * 1000;
      } else {
         String markerFile = decrypt_string.decrypt(new int[]{64800, 73, 83, 118, 73, 68, 69, 79});
         // Without a skip time in params, the presence of a cache file picks 6000 or 4000
         // milliseconds.
         skipMillis = (new File(this.cachePath + markerFile)).exists() ? 6000 : 4000;
      }

      preloadInfo.put(ZkViewSDK.PreloadKey.SKIP_DURATION, skipMillis);
      this.callBack.preLoadInfo(this.extras, preloadInfo);
   }

   private void showBackgroundImage() {
      ImageView imageView;

      try {
         imageView = new ImageView(this.context);
      } catch (Throwable e) {
         return;
      }

      String imageFile = decrypt_string.decrypt(new int[]{58654, 124, 116, 48, 116, 110, 121});

      try {
         // decodeFile returns null for a missing or undecodable file; the ImageView is then still
         // added, with no image.
         this.bitmap = BitmapFactory.decodeFile(this.cachePath + imageFile);
         imageView.setImageBitmap(this.bitmap);
         imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
         this.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
      } catch (Throwable e) {
         // The background image is optional.
      }
   }

   @Override
   public synchronized void release() {
      super.release();

      try {
         Bitmap current = this.bitmap;
         // The isRecycled check prevents a second recycle, and the field is cleared so the bitmap
         // is not reused.
         if(current != null && !current.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
         }
      } catch (Throwable e) {
         // Recycling failures are ignored.
      }
   }
}
