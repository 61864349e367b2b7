/*
 * Builds a fixed header row for a hybrid ad page from a HybridADSetting: a back button at the
 * left, a thin vertical separator to its right, a close button right of that, a centred
 * single-line title, and a full-width line along the bottom. The constructor creates and lays out
 * every child once, reading colours, sizes, title text and optional image names from the setting,
 * and keeps no reference to the setting afterwards. The separator and close button start
 * invisible. The getters expose the child views so other code can change their visibility or
 * attach behaviour.
 */
package com.qq.e.comm.plugin.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.ads.hybrid.HybridADSetting;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.ResourceHelper2;
import com.valtevio.rhsdk.R;

class TitleBar
  extends RelativeLayout
{
  /**
   * Ids on the back button, back separator and close button let RelativeLayout rules place
   * siblings beside them; the title and bottom separator get no id because no rule here points at
   * them.
   */
  private final ImageView backButton;
  private final View backSeparator;
  private final View bottomSeparator;
  private final ImageView closeButton;
  private final TextView titleView;
  
  public TitleBar(Context paramContext, HybridADSetting paramHybridADSetting)
  {
    super(paramContext);
    setBackgroundColor(paramHybridADSetting.getTitleBarColor());
    this.backButton = new ImageView(paramContext);
    this.backButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
    // The back separator's RIGHT_OF rule refers to this same id, so both must stay in step.
    this.backButton.setId(R.raw.applovin_consent_flow_terms_of_service_and_privacy_policy);
    // Scale factor for built-in images is half the screen density: a density of 3.0 gives 1.5,
    // turning a 40-pixel bitmap into a 60-pixel view, while on a density of 2.0 the bitmap keeps
    // its own size.
    float f = paramContext.getResources().getDisplayMetrics().density / 2.0F;
    Drawable localDrawable;
    // i and j carry the width and height chosen by whichever branch runs into the LayoutParams
    // below; the close button reuses the same pair.
    int i;
    int j;
    // A named image is used only when the name is non-empty and the lookup yields a
    // BitmapDrawable; any other drawable type or a failed lookup drops to the built-in bitmap. A
    // custom image keeps its intrinsic size, with no density factor applied.
    if ((!TextUtils.isEmpty(paramHybridADSetting.getBackButtonImage())) && ((localDrawable = ResourceHelper2.getDrawableByName(paramContext, paramHybridADSetting.getBackButtonImage())) instanceof BitmapDrawable))
    {
      i = localDrawable.getIntrinsicWidth();
      j = localDrawable.getIntrinsicHeight();
      this.backButton.setImageDrawable(localDrawable);
    }
    else
    {
      // fall back to the built-in image, scaled by density
      Bitmap localBitmap = ResourceHelper2.decodeBase64(decrypt_string.decrypt(new int[]{16815, 198, 249, 237, 224, 253, 216, 159, 228, 232, 200, 192, 238, 238, 238, 238, 225, 252, 250, 199, 234, 250, 200, 238, 238, 238, 233, 200, 238, 238, 238, 237, 246, 237, 238, 226, 238, 238, 238, 236, 235, 218, 214, 159, 231, 238, 238, 238, 238, 226, 233, 237, 226, 249, 234, 250, 238, 238, 238, 238, 221, 227, 251, 254, 222, 227, 251, 226, 214, 226, 197, 226, 218, 227, 197, 254, 221, 227, 197, 226, 221, 227, 251, 226, 220, 227, 213, 246, 221, 227, 213, 226, 218, 227, 196, 246, 220, 227, 213, 226, 221, 227, 251, 254, 221, 227, 213, 250, 220, 227, 213, 254, 221, 226, 235, 254, 222, 227, 251, 226, 201, 157, 251, 204, 201, 238, 238, 238, 238, 235, 156, 253, 252, 251, 195, 226, 238, 157, 224, 246, 246, 229, 128, 221, 213, 250, 251, 216, 227, 253, 220, 219, 132, 246, 197, 217, 199, 199, 229, 246, 155, 238, 238, 238, 238, 247, 196, 195, 234, 254, 249, 253, 230, 215, 157, 226, 246, 237, 206, 225, 200, 233, 230, 214, 236, 196, 254, 216, 155, 249, 154, 228, 200, 157, 255, 238, 156, 151, 248, 222, 245, 154, 251, 132, 253, 246, 255, 235, 128, 204, 237, 230, 226, 128, 195, 192, 216, 206, 217, 238, 254, 225, 245, 198, 251, 233, 230, 224, 154, 128, 217, 151, 199, 230, 252, 231, 221, 201, 157, 220, 200, 247, 221, 247, 251, 128, 216, 213, 198, 233, 205, 224, 226, 232, 197, 158, 192, 197, 204, 155, 197, 215, 202, 198, 255, 235, 236, 254, 246, 251, 246, 223, 198, 154, 220, 220, 226, 192, 157, 238, 250, 197, 230, 229, 253, 226, 238, 192, 230, 238, 254, 238, 235, 155, 252, 154, 157, 213, 199, 155, 222, 195, 200, 238, 238, 238, 238, 237, 229, 253, 250, 154, 234, 221, 196, 229, 200, 200, 200, 146, 146}));
      // The int cast truncates, so a 41-pixel bitmap at factor 1.5 gives 61 rather than 62.
      i = (int)(localBitmap.getWidth() * f);
      j = (int)(localBitmap.getHeight() * f);
      this.backButton.setImageBitmap(localBitmap);
    }
    // Rule 15 is CENTER_VERTICAL and rule 9 is ALIGN_PARENT_LEFT; -1 is RelativeLayout.TRUE.
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(i, j);
    localLayoutParams.addRule(15, -1);
    localLayoutParams.addRule(9, -1);
    addView(this.backButton, localLayoutParams);
    this.backSeparator = new View(paramContext);
    this.backSeparator.setId(com.tc.kljjjh.vivo.R.raw.applovin_consent_flow_unified_cmp);
    this.backSeparator.setBackgroundColor(paramHybridADSetting.getSeparatorColor());
    // One dp wide and as tall as the setting's back-separator length, also converted from dp.
    localLayoutParams = new RelativeLayout.LayoutParams(DensityUtil2.dpToPx(paramContext, 1), DensityUtil2.dpToPx(paramContext, paramHybridADSetting.getBackSeparatorLength()));
    localLayoutParams.addRule(15, -1);
    // Rule 1 is RIGHT_OF, anchoring the separator to the back button's id.
    localLayoutParams.addRule(1, R.raw.applovin_consent_flow_terms_of_service_and_privacy_policy);
    addView(this.backSeparator, localLayoutParams);
    this.closeButton = new ImageView(paramContext);
    this.closeButton.setId(com.tc.kljjjh.vivo.R.raw.com_android_billingclient_heterodyne_info);
    this.closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
    // Same choice as for the back button; the size chosen here overwrites i and j before the close
    // button's LayoutParams are built.
    if ((!TextUtils.isEmpty(paramHybridADSetting.getCloseButtonImage())) && ((localDrawable = ResourceHelper2.getDrawableByName(paramContext, paramHybridADSetting.getCloseButtonImage())) instanceof BitmapDrawable))
    {
      i = localDrawable.getIntrinsicWidth();
      j = localDrawable.getIntrinsicHeight();
      this.closeButton.setImageDrawable(localDrawable);
    }
    else
    {
      // fall back to the built-in image, scaled by density
      Bitmap localBitmap = ResourceHelper2.decodeBase64(decrypt_string.decrypt(new int[]{40712, 97, 94, 74, 71, 90, 127, 56, 67, 79, 111, 103, 73, 73, 73, 73, 70, 91, 93, 96, 77, 93, 111, 73, 73, 73, 78, 111, 73, 73, 73, 74, 81, 74, 73, 69, 73, 73, 73, 75, 76, 125, 113, 56, 64, 73, 73, 73, 73, 67, 100, 74, 69, 94, 77, 93, 73, 73, 73, 73, 121, 68, 92, 89, 123, 69, 98, 69, 122, 68, 114, 69, 122, 68, 98, 69, 122, 68, 98, 89, 121, 68, 98, 69, 122, 68, 92, 89, 125, 68, 98, 69, 112, 69, 92, 58, 73, 111, 65, 73, 123, 68, 98, 69, 121, 68, 98, 89, 121, 68, 92, 69, 56, 121, 127, 57, 107, 73, 73, 73, 73, 76, 80, 90, 91, 92, 100, 69, 73, 102, 91, 70, 74, 49, 109, 71, 121, 107, 92, 107, 94, 73, 103, 105, 78, 74, 71, 114, 80, 57, 111, 73, 73, 73, 68, 78, 66, 90, 77, 78, 93, 91, 69, 110, 124, 56, 122, 77, 70, 127, 100, 73, 69, 90, 94, 78, 76, 79, 121, 76, 62, 75, 113, 76, 49, 99, 111, 79, 113, 90, 120, 120, 69, 127, 73, 66, 65, 94, 75, 114, 75, 73, 121, 114, 73, 74, 121, 113, 89, 65, 121, 94, 59, 73, 105, 121, 106, 113, 123, 48, 76, 35, 64, 82, 125, 98, 100, 127, 48, 121, 62, 121, 121, 121, 125, 65, 125, 58, 35, 88, 61, 123, 121, 97, 49, 70, 60, 61, 96, 35, 100, 98, 93, 127, 90, 109, 71, 56, 82, 125, 78, 102, 106, 56, 74, 122, 49, 59, 75, 108, 124, 75, 98, 114, 56, 81, 112, 76, 105, 112, 120, 81, 77, 56, 76, 105, 112, 120, 81, 56, 48, 73, 120, 79, 100, 98, 92, 127, 73, 99, 105, 71, 77, 77, 63, 123, 67, 105, 74, 82, 81, 88, 63, 57, 106, 67, 70, 63, 99, 123, 105, 102, 124, 105, 106, 124, 114, 89, 48, 69, 114, 60, 70, 108, 48, 105, 102, 81, 107, 105, 80, 111, 89, 57, 105, 127, 49, 73, 82, 79, 78, 122, 76, 56, 74, 121, 79, 57, 102, 75, 91, 88, 111, 68, 39, 62, 80, 126, 48, 74, 110, 75, 88, 78, 102, 69, 62, 126, 106, 126, 90, 103, 57, 124, 94, 94, 94, 93, 94, 49, 89, 95, 48, 88, 99, 112, 59, 106, 94, 67, 125, 125, 127, 73, 73, 73, 73, 74, 66, 90, 93, 61, 77, 122, 99, 66, 111, 111, 111, 53, 53}));
      i = (int)(localBitmap.getWidth() * f);
      j = (int)(localBitmap.getHeight() * f);
      this.closeButton.setImageBitmap(localBitmap);
    }
    localLayoutParams = new RelativeLayout.LayoutParams(i, j);
    localLayoutParams.addRule(15, -1);
    // The close button sits right of the separator rather than the back button, so its position
    // depends on the separator taking up space in the layout.
    localLayoutParams.addRule(1, com.tc.kljjjh.vivo.R.raw.applovin_consent_flow_unified_cmp);
    addView(this.closeButton, localLayoutParams);
    this.titleView = new TextView(paramContext);
    this.titleView.setTextSize(paramHybridADSetting.getTitleSize());
    this.titleView.setTextColor(paramHybridADSetting.getTitleColor());
    this.titleView.setText(paramHybridADSetting.getTitle());
    // Gravity 17 is CENTER. Together with the 160 dp maximum width, single line and end ellipsis,
    // a long title is cut short with an ellipsis instead of wrapping or growing into the buttons.
    this.titleView.setGravity(17);
    this.titleView.setMaxWidth(DensityUtil2.dpToPx(paramContext, 160));
    this.titleView.setSingleLine(true);
    this.titleView.setEllipsize(TextUtils.TruncateAt.END);
    localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    // Rule 13 centres the title in the whole bar, independent of where the buttons end up.
    localLayoutParams.addRule(13, -1);
    addView(this.titleView, localLayoutParams);
    this.bottomSeparator = new View(paramContext);
    this.bottomSeparator.setBackgroundColor(paramHybridADSetting.getSeparatorColor());
    // A width of -1 is MATCH_PARENT; rule 12 pins this 1 dp line to the bar's bottom edge.
    localLayoutParams = new RelativeLayout.LayoutParams(-1, DensityUtil2.dpToPx(paramContext, 1));
    localLayoutParams.addRule(12, -1);
    addView(this.bottomSeparator, localLayoutParams);
    // INVISIBLE keeps the separator in layout, so the close button anchored to it does not
    // shift when either is later shown.
    this.backSeparator.setVisibility(View.INVISIBLE);
    this.closeButton.setVisibility(View.INVISIBLE);
  }
  
  /**
   * Each getter returns the live child view held in its field, so changes made through it appear
   * in the bar directly.
   */
  public ImageView getBackButton()
  {
    return this.backButton;
  }
  
  public View getBackSeparator()
  {
    return this.backSeparator;
  }
  
  public ImageView getCloseButton()
  {
    return this.closeButton;
  }
  
  public TextView getTitleView()
  {
    return this.titleView;
  }
}
