/*
 * Builds pill-shaped ad labels and routes a user from an ad record to a confirmation dialog or to
 * the ad activity. buildLabelFromConfig looks up label text in the config cache and passes it to
 * buildLabel, which draws the label. describeAd formats the AdInfo reached through
 * AdRecord.getCacheInfo().getInfo() and returns null if any link in that chain is null. showDialog
 * and launchAdActivity need the same chain to be non-null before they do anything.
 * launchAdActivity records the ad in PluginRegistry and puts the listener into the shared
 * ActionListener.registry under the ad's instance id before it notifies the listener.
 */
package com.qq.e.comm.plugin.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdDetail;
import com.qq.e.comm.plugin.adinfo.AdInfo;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.apkmanager.helper.ApkConfig;
import com.qq.e.comm.plugin.intent.confirm.ConfirmListener;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.loader.registry.PluginRegistry;
import com.qq.e.comm.plugin.loader.registry.ServiceAdapter;
import com.qq.ads.comm.plugin.util.ActivityNames;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ResourceHelper2;

import java.lang.ref.WeakReference;

public class AdDialogHelper {

   /**
    * Both branches read the same statistics cache, so primary only chooses which key and fallback
    * text are used; the label produced here never gets the trailing icon.
    */
   public static LinearLayout buildLabelFromConfig(Context context, int height, int textSize, boolean primary) {
      ConfigCache config;
      String key;
      String defaultText;
      if (primary) {
         config = PluginManager.getInstance().getStatistics();
         key = decrypt_string.decrypt(new int[]{42855, 5, 31, 0, 18, 14, 17, 5, 19, 6, 23, 23});
         defaultText = decrypt_string.decrypt(new int[]{8719, 86710, 95220, 93188, 109938, 81945, 110588, 109923, 88355, 93190, 83894, 97435, 87847});
      } else {
         config = PluginManager.getInstance().getStatistics();
         key = decrypt_string.decrypt(new int[]{50608, 210, 200, 215, 197, 217, 198, 210, 196, 222, 223, 222, 209, 192, 192});
         defaultText = decrypt_string.decrypt(new int[]{53706, 106867, 98353, 89145, 88620, 110863, 84415, 111580, 109286, 106435, 111731, 102238, 107746});
      }

      // getStringOrDefault supplies defaultText when the key has no value, so the label always
      // receives some text.
      return buildLabel(context, config.getStringOrDefault(key, defaultText), height, textSize, false);
   }

   // Rounded label: translucent black fill under a thin white border, bold white text, optional trailing icon.
   public static LinearLayout buildLabel(Context context, String text, int height, int textSize, boolean showIcon) {
      LinearLayout layout = new LinearLayout(context);
      // Orientation 0 is HORIZONTAL and gravity 17 is CENTER, so the text and the optional icon
      // sit side by side, centered.
      layout.setOrientation(0);
      layout.setGravity(17);
      GradientDrawable fill = new GradientDrawable();
      // -16777216 is opaque black (0xFF000000), and alpha 127 out of 255 makes the fill roughly
      // half transparent.
      fill.setColor(-16777216);
      fill.setAlpha(127);
      // A radius of half the height gives fully rounded ends, so height is expected in pixels; for
      // example, height 40 gives radius 20, and because the shift truncates, height 41 also gives
      // 20.
      float radius = height >> 1;
      fill.setCornerRadius(radius);
      // The stroke width is 1.5 dp converted to pixels and truncated to int. The same value is
      // used for the border stroke and for the fill inset below.
      int strokeWidth = (int)DensityUtil2.dpToPx(context, 1.5F);
      GradientDrawable border = new GradientDrawable();
      border.setCornerRadius(radius);
      // The border has a transparent center (color 0) and a white stroke (-1), and alpha 76 of
      // 255, about 30 percent, dims it.
      border.setColor(0);
      border.setStroke(strokeWidth, -1);
      border.setAlpha(76);
      LayerDrawable layers;
      LayerDrawable background = layers = new LayerDrawable(new Drawable[]{fill, border});
      // Insetting the fill layer by the stroke width on every side keeps the black fill inside the
      // border ring instead of underneath it.
      layers.setLayerInset(0, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
      layout.setBackgroundDrawable(background);
      TextView textView = new TextView(context);
      textView.setGravity(17);
      textView.setIncludeFontPadding(false);
      textView.setTextColor(-1);
      // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so textSize is read as scaled pixels; style 1 on the
      // next line is Typeface.BOLD.
      textView.setTextSize(2, (float)textSize);
      textView.setTypeface(Typeface.defaultFromStyle(1));
      textView.setText(text);
      // -2 is WRAP_CONTENT for both width and height.
      FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(-2, -2);
      layout.addView(textView, textParams);
      if (showIcon) {
         ImageView iconView = new ImageView(context);
         // The icon bitmap is decoded from the Base64 text returned by decrypt_string.decrypt.
         iconView.setImageBitmap(ResourceHelper2.decodeBase64(decrypt_string.decrypt(new int[]{60990, 87, 104, 124, 113, 108, 73, 14, 117, 121, 89, 81, 127, 127, 127, 127, 112, 109, 107, 86, 123, 107, 89, 127, 127, 127, 125, 115, 127, 127, 127, 127, 86, 125, 127, 103, 127, 127, 127, 124, 106, 123, 108, 116, 109, 127, 127, 127, 127, 124, 121, 90, 124, 106, 107, 123, 127, 127, 114, 121, 110, 125, 17, 70, 86, 124, 111, 127, 127, 127, 125, 124, 84, 109, 120, 116, 112, 127, 127, 124, 8, 116, 89, 127, 127, 89, 119, 111, 127, 127, 110, 81, 127, 127, 127, 125, 127, 8, 127, 127, 127, 90, 106, 127, 127, 127, 113, 78, 89, 127, 127, 127, 8, 83, 127, 127, 127, 120, 13, 125, 93, 75, 82, 123, 6, 127, 127, 127, 127, 107, 121, 104, 103, 109, 105, 100, 112, 106, 111, 127, 79, 127, 127, 127, 127, 125, 127, 127, 125, 127, 108, 119, 127, 127, 73, 127, 127, 127, 127, 123, 127, 127, 111, 127, 127, 86, 12, 85, 127, 124, 127, 127, 127, 127, 127, 123, 127, 127, 127, 127, 83, 127, 127, 127, 127, 127, 127, 127, 122, 81, 127, 123, 127, 127, 73, 127, 127, 127, 127, 123, 127, 127, 111, 127, 127, 81, 127, 119, 127, 124, 127, 127, 127, 127, 127, 123, 127, 127, 127, 127, 84, 81, 127, 115, 127, 124, 127, 127, 127, 127, 127, 123, 127, 127, 127, 127, 86, 127, 127, 127, 127, 127, 112, 125, 86, 110, 74, 85, 127, 127, 127, 119, 73, 95, 104, 108, 103, 90, 120, 86, 112, 106, 122, 78, 84, 92, 12, 14, 75, 103, 105, 108, 72, 103, 83, 107, 75, 91, 121, 15, 73, 127, 127, 127, 127, 127, 127, 127, 6, 91, 122, 78, 10, 92, 102, 124, 74, 100, 102, 108, 86, 119, 118, 86, 74, 92, 121, 11, 68, 113, 80, 89, 7, 119, 83, 120, 85, 92, 12, 116, 82, 113, 83, 11, 68, 113, 83, 15, 82, 90, 121, 123, 72, 119, 87, 124, 10, 113, 80, 86, 74, 93, 118, 108, 76, 110, 109, 116, 103, 106, 104, 127, 89, 111, 12, 7, 71, 100, 109, 127, 12, 114, 84, 127, 75, 115, 125, 119, 21, 125, 87, 127, 89, 119, 122, 70, 71, 100, 121, 103, 8, 107, 85, 108, 121, 119, 118, 86, 74, 92, 121, 11, 68, 113, 80, 116, 85, 100, 84, 14, 87, 95, 118, 108, 14, 93, 122, 81, 72, 114, 13, 90, 13, 90, 71, 11, 13, 115, 71, 11, 72, 93, 83, 93, 72, 115, 106, 85, 11, 113, 109, 6, 73, 115, 87, 6, 71, 115, 87, 15, 71, 100, 121, 103, 74, 93, 13, 82, 75, 90, 121, 120, 10, 114, 105, 11, 68, 119, 71, 119, 21, 125, 87, 127, 89, 119, 125, 127, 89, 119, 122, 70, 71, 100, 121, 103, 8, 108, 121, 104, 68, 103, 13, 116, 78, 93, 118, 108, 78, 92, 12, 10, 89, 93, 83, 108, 83, 113, 83, 120, 87, 92, 13, 104, 14, 110, 109, 119, 87, 125, 87, 127, 89, 119, 125, 127, 89, 119, 125, 127, 89, 119, 125, 127, 89, 119, 118, 86, 74, 92, 121, 11, 68, 113, 83, 104, 10, 95, 105, 103, 7, 119, 83, 86, 14, 90, 118, 127, 8, 114, 71, 7, 75, 93, 71, 11, 86, 100, 121, 7, 87, 100, 109, 11, 84, 92, 12, 14, 72, 100, 102, 86, 78, 100, 87, 6, 70, 114, 84, 127, 72, 119, 89, 81, 89, 119, 125, 127, 89, 119, 125, 127, 89, 119, 125, 127, 89, 119, 125, 124, 10, 92, 105, 70, 75, 93, 68, 78, 14, 95, 105, 100, 83, 110, 109, 116, 81, 90, 118, 108, 73, 113, 87, 6, 72, 92, 80, 115, 75, 103, 105, 108, 72, 103, 83, 107, 75, 103, 12, 7, 74, 114, 13, 108, 78, 100, 83, 103, 72, 115, 109, 10, 73, 114, 71, 119, 21, 125, 87, 127, 89, 119, 125, 127, 89, 119, 125, 127, 89, 119, 122, 70, 82, 91, 121, 82, 83, 113, 82, 124, 78, 91, 121, 104, 77, 105, 107, 108, 78, 92, 105, 104, 75, 93, 12, 82, 72, 92, 84, 10, 68, 112, 106, 73, 72, 100, 102, 86, 78, 100, 84, 78, 111, 95, 102, 86, 82, 92, 120, 82, 123, 95, 105, 15, 82, 92, 80, 112, 78, 92, 12, 10, 21, 125, 87, 127, 89, 119, 125, 127, 89, 119, 125, 127, 89, 119, 122, 70, 82, 91, 121, 82, 83, 113, 82, 124, 78, 91, 121, 104, 77, 105, 123, 108, 78, 92, 105, 104, 75, 93, 12, 82, 72, 92, 84, 10, 68, 115, 68, 73, 72, 100, 102, 86, 78, 100, 84, 78, 111, 95, 102, 86, 82, 92, 120, 86, 123, 95, 105, 15, 82, 92, 80, 112, 78, 92, 12, 10, 21, 125, 87, 127, 89, 119, 125, 127, 89, 119, 125, 127, 89, 119, 122, 70, 82, 91, 121, 82, 83, 113, 85, 112, 72, 92, 121, 7, 71, 107, 13, 124, 86, 103, 12, 107, 21, 115, 106, 73, 72, 100, 102, 86, 78, 100, 84, 78, 122, 92, 12, 70, 72, 93, 82, 112, 73, 103, 105, 112, 82, 110, 89, 81, 89, 119, 125, 127, 89, 119, 125, 127, 89, 119, 125, 127, 6, 90, 121, 82, 83, 100, 84, 78, 110, 93, 83, 82, 82, 92, 80, 108, 86, 90, 121, 82, 72, 92, 84, 10, 70, 110, 125, 7, 14, 95, 105, 100, 83, 113, 85, 7, 71, 95, 105, 104, 75, 90, 121, 120, 14, 95, 105, 7, 75, 110, 89, 81, 89, 119, 125, 127, 89, 119, 125, 127, 6, 114, 13, 116, 85, 100, 84, 78, 123, 100, 102, 112, 84, 93, 83, 82, 73, 90, 121, 82, 72, 92, 84, 10, 117, 119, 125, 127, 89, 110, 125, 7, 71, 100, 121, 103, 8, 107, 85, 108, 121, 110, 89, 81, 6, 114, 13, 89, 8, 91, 121, 15, 73, 92, 105, 104, 14, 103, 106, 10, 117, 112, 15, 125, 102, 122, 89, 127, 127, 127, 111, 100, 116, 108, 123, 120, 107, 105, 127, 80, 74, 82, 106, 123, 113, 73, 84, 127, 115, 108, 104, 115, 105, 103, 123, 109, 77, 68, 112, 71, 127, 84, 100, 105, 124, 87, 103, 83, 90, 87, 17, 111, 77, 122, 121, 73, 115, 119, 124, 89, 11, 124, 111, 112, 80, 103, 113, 115, 125, 119, 120, 108, 91, 116, 117, 78, 123, 104, 79, 87, 79, 78, 81, 14, 103, 92, 113, 83, 76, 84, 75, 107, 8, 72, 8, 7, 104, 103, 14, 70, 123, 120, 123, 107, 70, 108, 116, 113, 119, 123, 91, 13, 93, 87, 81, 85, 100, 91, 87, 127, 92, 108, 68, 108, 81, 100, 13, 117, 122, 117, 105, 71, 21, 74, 71, 8, 6, 75, 116, 124, 118, 121, 91, 81, 15, 6, 120, 118, 91, 93, 87, 21, 106, 9, 13, 102, 124, 7, 108, 70, 76, 109, 115, 71, 77, 74, 12, 106, 106, 123, 92, 81, 87, 121, 90, 121, 123, 8, 84, 85, 111, 102, 92, 89, 103, 119, 68, 107, 85, 75, 114, 87, 82, 123, 80, 119, 77, 73, 78, 85, 109, 125, 80, 112, 70, 104, 109, 102, 85, 105, 119, 111, 68, 116, 108, 106, 83, 10, 79, 81, 104, 86, 118, 114, 102, 100, 107, 68, 115, 111, 91, 80, 110, 79, 93, 71, 68, 114, 118, 72, 111, 77, 127, 14, 14, 106, 111, 113, 15, 92, 85, 75, 111, 12, 95, 127, 13, 6, 75, 110, 116, 103, 74, 9, 74, 68, 83, 119, 8, 121, 17, 10, 71, 77, 86, 117, 74, 13, 109, 9, 104, 87, 113, 109, 76, 108, 116, 109, 119, 116, 125, 122, 102, 21, 81, 13, 6, 115, 11, 123, 82, 76, 71, 88, 14, 87, 14, 17, 9, 100, 9, 105, 123, 115, 118, 116, 127, 88, 74, 87, 68, 116, 77, 78, 119, 68, 117, 82, 7, 6, 15, 9, 92, 87, 13, 68, 112, 8, 102, 68, 71, 95, 75, 82, 109, 117, 110, 108, 108, 84, 80, 103, 81, 9, 91, 83, 92, 10, 84, 123, 17, 120, 91, 84, 11, 77, 83, 91, 114, 81, 73, 81, 127, 127, 127, 127, 127, 109, 107, 104, 113, 108, 117, 11, 125, 103, 119, 119, 3})));
         // The icon is a square whose side equals textSize taken as dp, so it scales with the
         // text; for example, textSize 12 gives a 12 dp square.
         int iconSize = DensityUtil2.dpToPx(context, textSize);
         FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
         // A 6 dp left margin separates the icon from the text.
         iconParams.leftMargin = DensityUtil2.dpToPx(context, 6);
         layout.addView(iconView, iconParams);
      }

      return layout;
   }

   /**
    * Returns null when the record, its cached detail or its AdInfo is missing, so callers must
    * handle null text. Otherwise it fills a five-slot format with the name, version, publisher,
    * summary and extra info, then appends a second format filled with three fixed strings.
    */
   public static String describeAd(AdRecord ad) {
      if (ad == null) {
         return null;
      } else {
         AdDetail detail = ad.getCacheInfo();
         if (detail == null) {
            return null;
         } else {
            AdInfo info = detail.getInfo();
            if (info == null) {
               return null;
            } else {
               String summary = info.getSummary();
               // A null or empty summary is replaced by a fixed fallback string before formatting.
               if (TextUtils.isEmpty(summary)) {
                  summary = decrypt_string.decrypt(new int[]{8581, 83631, 96386, 84429});
               }

               // The order of the arguments must match the placeholders in the format string
               // below, and the cast to Object[] spreads the array into String.format's varargs.
               Object args = new Object[]{info.getName(), info.getVersion(), info.getPublisher(), summary, info.getExtraInfo()};
               String text = String.format(decrypt_string.decrypt(new int[]{51428, 104048, 114124, 105705, 110868, 79870, 193, 151, 196, 152, 196, 104048, 114124, 113324, 110536, 79870, 193, 151, 196, 152, 196, 104420, 105269, 84193, 79870, 193, 151, 196, 152, 196, 102883, 106668, 105235, 79870, 193, 151, 196, 152, 196, 88294, 114124, 104080, 87904, 79870, 193, 151, 196, 152, 196}), (Object[])args);
               // The args variable is reused for the three fixed strings of the trailing section.
               args = new Object[]{decrypt_string.decrypt(new int[]{63151, 102892, 90367, 97609, 104042}), decrypt_string.decrypt(new int[]{54525, 82541, 109884, 100274, 89939}), decrypt_string.decrypt(new int[]{49511, 103416, 82330, 102316, 114602})};
               return text + String.format(decrypt_string.decrypt(new int[]{57634, 7, 81, 2, 28, 2, 94, 2, 7, 81, 2, 28, 2, 94, 2, 7, 81, 2, 28}), (Object[])args);
            }
         }
      }
   }

   /**
    * When the ad chain is incomplete this returns at once and the callback is not invoked.
    * ApkConfig.getLevel chooses the dialog: level 4 gets AdConfirmDialog, and every other level
    * gets ActionDialog with mode passed through.
    */
   public static void showDialog(Context context, AdRecord ad, ConfirmListener callback, int mode) {
      if (ad != null && ad.getCacheInfo() != null && ad.getCacheInfo().getInfo() != null) {
         int level = ApkConfig.getLevel(ad);

         // Any Throwable raised while building or showing the dialog is logged and reported as
         // onShown(false), so the caller learns that no dialog appeared and the error does not
         // propagate.
         try {
            if (level == 4) {
               (new AdConfirmDialog(context, ad, callback)).show();
            } else {
               (new ActionDialog(context, ad, callback, mode)).show();
            }
         } catch (Throwable error) {
            Logger2.logError(decrypt_string.decrypt(new int[]{7975, 84, 79, 72, 80, 106, 78, 78, 83, 99, 78, 70, 75, 72, 64}), decrypt_string.decrypt(new int[]{8817, 2, 25, 30, 6, 60, 24, 24, 5, 53, 24, 16, 29, 30, 22, 81, 20, 3, 3, 30, 3}), error);
            if (callback != null) {
               callback.onShown(false);
            }
         }

      }
   }

   /**
    * Starts the ad activity from the plugin's application context and does nothing if the ad chain
    * is incomplete.
    */
   public static void launchAdActivity(AdRecord ad, AdTextView.ActionListener listener) {
      if (ad != null && ad.getCacheInfo() != null && ad.getCacheInfo().getInfo() != null) {
         Context context = PluginManager.getInstance().getAppContext();
         Intent intent = new Intent();
         intent.setClassName(context, ActivityNames.getAdActivityName());
         // The extras carry a fixed string pair, the settings id and the ad's instance id.
         intent.putExtra(decrypt_string.decrypt(new int[]{287, 120, 123, 107, 64, 126, 124, 107, 118, 105, 118, 107, 102, 64, 123, 122, 115, 122, 120, 126, 107, 122, 64, 113, 126, 114, 122}), decrypt_string.decrypt(new int[]{28185, 116, 112, 112, 109, 80, 119, 127, 118, 93, 112, 106, 105, 117, 120, 96}));
         String settingsId = PluginManager.getInstance().getSettings().getId();
         intent.putExtra(decrypt_string.decrypt(new int[]{58090, 139, 154, 154, 131, 142}), settingsId);
         String adId = ad.getInstanceId();
         intent.putExtra(decrypt_string.decrypt(new int[]{42929, 222, 211, 219, 212, 210, 197, 248, 213}), adId);
         // The ad is recorded under the same instance id that goes into the intent, and this
         // happens before startActivity is called.
         PluginRegistry.getInstance(ad.getInstanceId(), ServiceAdapter.class).record(ad);
         // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000), which Android requires when
         // startActivity is called from a context that is not an Activity.
         intent.addFlags(268435456);
         context.startActivity(intent);
         if (listener != null) {
            // The listener is stored as a WeakReference, so the registry does not keep it alive,
            // and a later launch for the same id replaces the entry. onLaunched runs right after
            // startActivity returns, not when the activity becomes visible.
            AdTextView.ActionListener.registry.put(ad.getInstanceId(), new WeakReference<>(listener));
            listener.onLaunched();
         }

      }
   }
}
