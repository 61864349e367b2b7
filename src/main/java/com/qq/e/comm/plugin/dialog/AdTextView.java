/*
 * Provides a small white text view that shows the text from AdDialogHelper.describeAd and, when
 * clicked, opens the ad activity through AdDialogHelper.launchAdActivity with its listener. If the
 * record has no AdInfo at construction, the view reports statistic 9130070 and is left unstyled
 * with no click handler. DownloadClickHandler is an Action that triggers the same launch without a
 * listener. ActionListener owns the static registry map that launchAdActivity fills with weak
 * listener references keyed by instance id.
 */
package com.qq.e.comm.plugin.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdDetail;
import com.qq.e.comm.plugin.adinfo.AdInfo;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.e.comm.plugin.jsbridge.Action;
import com.qq.ads.comm.plugin.util.ErrorToast;
import com.qq.ads.comm.plugin.util.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AdTextView extends TextView {
   private final AdRecord ad;
   private final AdTextView.ActionListener listener;

   public AdTextView(Context context, AdRecord ad, AdTextView.ActionListener listener) {
      super(context);
      this.ad = ad;
      this.listener = listener;
      // setupViews reads this.ad immediately, so both fields must be assigned before it runs.
      this.setupViews();
   }

   // Vertical gradient from transparent to translucent black.
   public static View createDivider(Context context) {
      View view = new View(context);
      GradientDrawable drawable = new GradientDrawable();
      if (Build.VERSION.SDK_INT >= 16) {
         // 2130706432 is 0x7F000000, black at alpha 127. On API 16 and later setColors gives the
         // default top-to-bottom gradient, and older versions get a flat translucent fill instead.
         drawable.setColors(new int[]{0, 2130706432});
      } else {
         drawable.setColor(2130706432);
      }

      view.setBackgroundDrawable(drawable);
      return view;
   }

   private void setupViews() {
      this.setTextSize(2, 9.0F);
      this.setEllipsize(TextUtils.TruncateAt.END);
      AdDetail detail = this.ad.getCacheInfo();
      AdInfo info;
      if (detail == null) {
         info = null;
      } else {
         info = detail.getInfo();
      }

      if (info == null) {
         // With no AdInfo the view keeps no text or click handler, and this report fires once per
         // construction.
         StatReporter.report(9130070, ReportCallback.create(this.ad), 1);
      } else {
         this.setBackgroundColor(0);
         this.setTextColor(-1);
         this.setText(AdDialogHelper.describeAd(this.ad));
         // This final copy lets the anonymous listener capture the info.
         final AdInfo clickInfo = info;
         this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // When the view is not VISIBLE the click is logged but still handled.
               if (AdTextView.this.getVisibility() != View.VISIBLE) {
                  Object[] args = new Object[0];
                  Logger2.logArgs(decrypt_string.decrypt(new int[]{28445, 112, 116, 116, 105, 61, 107, 116, 120, 106, 74000, 81138, 124636, 102417, 78048, 72312, 73636, 81638, 74134, 74219}), args);
               }

               if (clickInfo == null) {
                  ErrorToast.show(decrypt_string.decrypt(new int[]{17332, 114691, 69730, 69049, 70020, 72992, 79516, 68693, 74715, 113848, 75348, 77665, 75146, 80526}));
                  Object[] errorArgs = new Object[0];
                  Logger2.logArgs(decrypt_string.decrypt(new int[]{39137, 140, 136, 136, 149, 193, 130, 137, 128, 143, 143, 132, 141, 168, 143, 135, 142, 193, 143, 148, 141, 141, 92141, 116508, 126340, 125016, 117018, 120426, 120343}), errorArgs);
               } else {
                  // launchAdActivity checks the ad chain again and registers this view's listener
                  // under the ad's instance id.
                  AdDialogHelper.launchAdActivity(AdTextView.this.ad, AdTextView.this.listener);
               }

            }
         });
      }
   }

   public static class DownloadClickHandler extends Action {
      private AdRecord ad;

      public DownloadClickHandler(AdRecord ad) {
         this.ad = ad;
      }

      @Override
      public String getName() {
         return decrypt_string.decrypt(new int[]{28454, 69, 74, 79, 69, 77, 107, 111, 111, 114, 111, 72, 64, 73});
      }

      @Override
      public void execute(PageView page, ActionRequest request) {
         // page and request are ignored. The launch runs only when the ad chain is complete, and
         // no listener is passed, so nothing is added to the registry.
         if (this.ad != null && this.ad.getCacheInfo() != null && this.ad.getCacheInfo().getInfo() != null) {
            AdDialogHelper.launchAdActivity(this.ad, null);
         }

      }
   }

   public interface ActionListener {
      /**
       * Interface fields are implicitly public static final, so this single HashMap is shared by
       * every user of ActionListener.
       */
      Map<String, WeakReference<AdTextView.ActionListener>> registry = new HashMap();

      void dismiss();

      void onLaunched();
   }
}
