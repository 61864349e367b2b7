/*
 * Builds a wrapping, row-based layout of an app ad's disclosure details inside a container, and
 * decides how the ad's click type and app name are presented. renderAdInfo checks the ad, then
 * pushes text entries onto a stack. It pops them into horizontal rows made by createRow and filled
 * by createTextView and createDivider, and passes one specific entry to addActionButtons, which
 * turns it and the next two entries into clickable views. After layout, a posted check compares
 * the container height to a limit. It either retries once with smaller text, reports overflow, or
 * shows the block, and reportStatus logs the outcome.
 */
package com.bytedance.sdk.openadsdk.core.action.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.device.AdLaunchHelper;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdAppInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdConfig2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.ReportInfo;
import com.bytedance.sdk.openadsdk.core.view.RenderCallback;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class AdViewHelper {
    /**
     * 获取广告点击方式
     */
    public static int getClickType(AdInfo adModel) {
        // Returns 0 for a null ad or any slot id other than 1. Otherwise the expire-time value
        // picks the type: 0 gives 1; 1 gives 1, or 0 when the app info is complete; 2 gives 2; any
        // other value falls back to 1.
        if (adModel == null || adModel.getAdSlotId() != 1) {
            return 0;
        }
        if (adModel.getExpireTime() == 0) {
            return 1;
        }
        if (adModel.getExpireTime() == 1) {
            if (!AdViewHelper.isAppAd(adModel)) {
                return 1;
            }
            return 0;
        }
        if (adModel.getExpireTime() == 2) {
            return 2;
        }
        return 1;
    }

    /**
     * 获取app名称
     */
    public static String getAppName(AdInfo adModel) {
        // Checks four ad fields in a fixed order (the play-time report action, then close text,
        // end card and link type) and returns the first non-empty one. This decrypted default is
        // returned for a null ad or when all four are empty.
        String appName = decrypt_string.decrypt(new int[]{41522});
        if (adModel == null) {
            return appName;
        }
        ReportInfo pt = adModel.getPlayTime();
        if (pt != null && !TextUtils.isEmpty(pt.getReportAction())) {
            return pt.getReportAction();
        }
        if (!TextUtils.isEmpty(adModel.getCloseText())) {
            return adModel.getCloseText();
        }
        if (!TextUtils.isEmpty(adModel.getEndCard())) {
            return adModel.getEndCard();
        }
        if (!TextUtils.isEmpty(adModel.getLinkType())) {
            return adModel.getLinkType();
        }
        return appName;
    }

    /**
     * 检查当前广告位是否为app应用
     */
    public static boolean isAppAd(AdInfo adModel) {
        if (adModel == null) {
            return false;
        }
        // The null check lives here because isAppInfoComplete calls methods on the ad without
        // guarding.
        return isAppInfoComplete(adModel);
    }

    /**
     * 字段匹配检测
     */
    public static boolean isAppInfoComplete(AdInfo adModel) {
        // Complete means non-null app info with a non-empty name, developer name, privacy policy,
        // function description and version name, plus a non-null permission list with at least one
        // element. The first missing field returns false. The ad itself must not be null, since
        // getAppInfo is called on it directly.
        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(appInfo.getAppName())) {
            return false;
        }
        if (TextUtils.isEmpty(appInfo.getDeveloperName())) {
            return false;
        }
        if (TextUtils.isEmpty(appInfo.getPrivacyPolicy())) {
            return false;
        }
        if (appInfo.getPermissionList() == null) {
            return false;
        }
        if (appInfo.getPermissionList().size() <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(appInfo.getFunctionDesc())) {
            return false;
        }
        if (TextUtils.isEmpty(appInfo.getVersionName())) {
            return false;
        }
        return true;
    }

    /**
     * 显示 Toast 提示
     */
    public static void showToast(Context context) {
        // A null context falls back to the application context so the toast can still be created.
        if (null == context) context = AppContext.getContext();
        final Context toastContext = context;
        // Called on the main thread, the toast is shown at once; from any other thread, the same
        // toast is posted to the main handler instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The text passed to makeText is replaced by setText before show, so only the second
            // string is displayed.
            Toast toast = Toast.makeText(toastContext, decrypt_string.decrypt(new int[]{51278}), Toast.LENGTH_LONG);
            toast.setText(decrypt_string.decrypt(new int[]{33349, 122065, 128877, 118180, 123434, 130431, 121716, 97609, 124103, 124837, 126608, 120456, 122065, 117838, 68920}));
            toast.show();
        } else {
            ThreadUtils.getMainHandler().post(new NamedRunnable(decrypt_string.decrypt(new int[]{63728, 132, 132, 175, 148, 159, 135, 158, 156, 159, 145, 148, 175, 132, 159, 145, 131, 132})) {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(toastContext, decrypt_string.decrypt(new int[]{9101}), Toast.LENGTH_LONG);
                    toast.setText(decrypt_string.decrypt(new int[]{19802, 70606, 79986, 66235, 77109, 78432, 70763, 111190, 76760, 75962, 74127, 72087, 70606, 66385, 115239}));
                    toast.show();
                }
            });
        }
    }

    /**
     * 展示广告信息
     *
     * @param adModel    广告对象
     * @param container  总容器
     * @param context    上下文
     * @param adTag      标签
     * @param isLandPage 是否为落地页
     * @param listener   回调
     */
    public static void renderAdInfo(final AdInfo adModel
            , ViewGroup container
            , Context context
            , String adTag
            , final boolean isLandPage, RenderCallback listener, final boolean isBanner) {
        // Status codes reported from this method: 0 when skipping is disabled or the finished
        // layout overflows, -1 when the app info is incomplete, and 2 when it fits. A null ad or
        // container, or a failed template check, returns without reporting.
        if (adModel == null) {
            return;
        }
        if (container == null) {
            return;
        }
        if (!AdConfig2.isSkipEnabled(adModel)) {
            reportStatus(adModel, adTag, 0);
            return;
        }
        if (!AdConfig2.isTemplateTypeTwo(adModel)) {
            return;
        }
        if (!isAppInfoComplete(adModel)) {
            //应用信息不完整
            reportStatus(adModel, adTag, -1);
            return;
        }
        //清除点击事件
        container.setOnClickListener(null);
        // Together with the click listener cleared above, this stops the container itself from
        // reacting to input; clicks come only from the views that addActionButtons adds.
        container.setOnTouchListener(null);

        WeakReference<Context> wrC = new WeakReference<>(context);
        context = wrC.get();
        final Context contextApp = AppContext.getContext();
        // If the given context is null, the application context is used for every view created
        // below.
        if(context == null){
            context = contextApp;
        }
        WeakReference<RenderCallback> listenerWr = new WeakReference<>(listener);
        //获取展示宽度
        int realScreenWidth = ViewUtils.getRealScreenWidth(contextApp) - ViewUtils.dpToPxInt(contextApp, 32);
        //获取高度限制
        final int bannerHeight = AdConfig2.getBannerHeight(contextApp, adModel, isBanner);
        // The container is hidden while rows are built so the posted height check can run before
        // anything is shown; INVISIBLE still takes part in layout, unlike GONE.
        container.setVisibility(View.INVISIBLE);
        AdAppInfo appInfo = adModel.getAppInfo();
        //构造栈 先进后出
        final Stack<String> stack = new Stack<String>();
        // Entries are pushed in reverse display order. The stack pops last-in first, so the
        // app-name line pushed last is laid out first, and the three entries pushed here come
        // last. The description line is pushed only when it is non-empty.
        stack.push(decrypt_string.decrypt(new int[]{42057, 78553, 122248}));
        // This entry is measured with a fixed width in the loop instead of by its length.
        String fixedWidthEntry = decrypt_string.decrypt(new int[]{25599, 66748, 128431});
        stack.push(fixedWidthEntry);
        stack.push(decrypt_string.decrypt(new int[]{27950, 81841, 126419}));
        if (!TextUtils.isEmpty(appInfo.getAppDescription())) {
            stack.push(String.format(decrypt_string.decrypt(new int[]{6763, 82796, 94755, 84380, 124273, 78, 24}), appInfo.getAppDescription()));
        }
        stack.push(String.format(decrypt_string.decrypt(new int[]{31913, 69345, 72581, 77662, 99251, 140, 218}), appInfo.getDeveloperName()));
        stack.push(String.format(decrypt_string.decrypt(new int[]{36429, 119117, 122268, 69192, 94551, 104, 62}), appInfo.getPrivacyPolicy()));
        stack.push(String.format(decrypt_string.decrypt(new int[]{30290, 75974, 66426, 74335, 69538, 100680, 119, 33}), appInfo.getAppName()));

        //默认剩余宽
        int cacheWidth = realScreenWidth;
        // Each row is attached to the container as soon as it is created, so rows appear in
        // creation order.
        LinearLayout ll = createRow(container, context);
        // Greedy line filling: cacheWidth holds the pixels left in the current row. An entry that
        // fits is appended whole; one that does not is split across the current row and new
        // full-width rows.
        while (!stack.isEmpty()) {
            String text0 = stack.pop();
            TextView textView = createTextView(context, text0, isLandPage);
            //单字宽度
            float dWidth = textView.getPaint().measureText(decrypt_string.decrypt(new int[]{25166, 128222}));
            //ll是否已有内容
            boolean isInSide = ll.getChildCount() > 0;
            // Tests whether the current row still has room for a divider (21dp reserved) plus one
            // character; if not, a new row is started before the entry is placed.
            boolean isInContainer = dWidth + ViewUtils.dpToPxInt(contextApp, 21) < cacheWidth;
            // Width is estimated as length times the measured sample width, plus 1 to round up;
            // for example, 12 characters at 30px give 361px.
            int textWidth = (int) (text0.length() * dWidth) + 1;
            //该条目按固定宽度计算
            if (fixedWidthEntry.equals(text0)) {
                // The fixed width is 21dp plus eight character widths, for example 63 + 240 + 1 =
                // 304px at density 3 with 30px characters.
                textWidth = (int) (ViewUtils.dpToPxInt(contextApp, 21) + 8 * dWidth) + 1;
                isInContainer = textWidth < cacheWidth;
            }
            //布局内有内容 添加分割线
            if (isInSide && isInContainer) {
                // The divider is charged 21dp of the remaining width, the same amount the room
                // check above reserves.
                cacheWidth = cacheWidth - ViewUtils.dpToPxInt(contextApp, 21);
                ll.addView(createDivider(context));
            }
            //如果下一行
            if (!isInContainer) {
                //创建行布局
                ll = createRow(container, context);
                //重置剩余宽
                cacheWidth = realScreenWidth;
            }
            //判断是否超过区域
            if (textWidth < cacheWidth) {
                //执行按钮逻辑
                if (addActionButtons(adModel, context, adTag, stack, ll, text0, isLandPage)) {
                    // addActionButtons used this entry and popped the next two. The loop stops
                    // here, so any entries still on the stack are not drawn.
                    break;
                }
                //添加文字
                ll.addView(textView);
                //减去剩余宽
                cacheWidth = cacheWidth - textWidth;
                continue;
            }

            //创建行布局
            LinearLayout new_ll = createRow(container, context);

            // When the entry is too wide, the action entry is placed whole on the fresh row rather
            // than split.
            if (addActionButtons(adModel, context, adTag, stack, new_ll, text0, isLandPage)) {
                break;
            }
            //截取当前行能放下的部分
            textView.setText(text0.substring(0, (int) ((float) cacheWidth / dWidth)));
            //末尾添加
            ll.addView(textView);
            //计算剩余
            text0 = text0.substring((int) ((float) cacheWidth / dWidth));
            //一行能放下多少
            int line0 = (int) (realScreenWidth / dWidth);
            // Worked example: screen 1000px, 30px per character, 400px left and a 40-character
            // entry (1201px). The first 13 characters fill the current row and 27 remain. A full
            // row holds 33, so this loop is skipped, the 27 characters go on the new row, and 1000
            // - 810 = 190px is left. Longer remainders are cut into 33-character rows here.
            while (text0.length() > line0) {
                //创建文字
                TextView textView1 = createTextView(context, text0.substring(0, line0), isLandPage);
                //添加文字
                new_ll.addView(textView1);
                //切换行
                new_ll = createRow(container, context);
                //一行能放下多少
                line0 = (int) ((float) realScreenWidth / dWidth);
                //重置剩余宽
                cacheWidth = realScreenWidth;
                // The chunk already placed is dropped from the front; line0 stays the same on
                // every pass because the screen width and character width do not change.
                text0 = text0.substring(line0);
            }
            // An empty remainder adds no view and moves on to the next entry.
            if (TextUtils.isEmpty(text0)) {
                continue;
            }
            //行内加入
            TextView text02 = createTextView(context, text0, isLandPage);
            new_ll.addView(text02);
            // The remaining width of the new row after the remainder; this row becomes the current
            // row for the next entry.
            int width = (int) ((float) realScreenWidth - dWidth * (text0).length());
            //计算剩余空间
            cacheWidth = width;
            ll = new_ll;
        }

        final Context finalContext = context;
        // The callback is taken from the weak reference now, and the runnable below captures the
        // result.
        final RenderCallback finalListener = listenerWr.get();
        // Posted so the check runs later, after the rows just added have had a chance to be laid
        // out and getHeight reflects them.
        container.post(new Runnable() {
            @Override
            public void run() {
                // Too tall on a landing page: the rows are cleared and rendering runs again with
                // isLandPage false, which uses 8dp text instead of 10dp. That second pass takes
                // the non-landing branch if it still overflows, so it does not recurse again.
                if (container.getHeight() > bannerHeight && isLandPage) {
                    container.setVisibility(View.GONE);
                    container.removeAllViews();
                    renderAdInfo(adModel, container, finalContext, adTag, false, finalListener, isBanner);
                } else if (container.getHeight() > bannerHeight && !isLandPage) {
                    // Too tall otherwise: the block is removed, the caller is told through
                    // onOverflow, and status 0 is reported.
                    container.setVisibility(View.GONE);
                    container.removeAllViews();
                    RenderCallback renderCallback = finalListener;
                    if (renderCallback != null) {
                        renderCallback.onOverflow();
                    }
                    reportStatus(adModel, adTag, 0);
                } else {
                    // A height equal to or below bannerHeight counts as fitting: the block is
                    // shown, onFit is called and status 2 is reported.
                    container.setVisibility(View.VISIBLE);
                    RenderCallback renderCallback = finalListener;
                    if (renderCallback != null) {
                        renderCallback.onFit();
                    }
                    reportStatus(adModel, adTag, 2);
                }
            }
        });
    }

    /**
     * Sends one event carrying the ad's current skip flag, the status code passed in and a fixed
     * tag value under three keys.
     */
    private static void reportStatus(AdInfo adModel, String adTag, int status) {
        Map<String, Object> params = new HashMap<>();
        Boolean isSkip = AdConfig2.isSkipEnabled(adModel);
        params.put(decrypt_string.decrypt(new int[]{42064, 57, 35, 15, 32, 60, 15, 32, 34, 53, 15, 101, 53, 60, 53, 61, 53, 62, 36}), isSkip);
        params.put(decrypt_string.decrypt(new int[]{31506, 98, 126, 77, 98, 96, 119, 77, 39, 119, 126, 119, 127, 119, 124, 102, 77, 100, 119, 96, 97, 123, 125, 124}), status);
        params.put(decrypt_string.decrypt(new int[]{12178, 247, 228, 247, 252, 230}), decrypt_string.decrypt(new int[]{23805, 158, 142, 151, 162, 142, 153, 150, 162, 158, 146, 144, 141, 148, 145, 156, 147, 158, 152, 162, 142, 149, 146, 138}));
        AdEventReporter.reportEvent(adModel
                , adTag
                , decrypt_string.decrypt(new int[]{44677, 245, 233, 228, 252, 228, 231, 233, 224, 218, 241, 247, 228, 230, 238})
                , params
        );
    }

    /**
     * 添加action按钮
     */
    private static boolean addActionButtons(final AdInfo adModel, final Context context, final String adtag, Stack<String> stack, LinearLayout ll, String text0, boolean isLandPage) {
        // Only the entry equal to this decrypted string creates buttons; any other entry returns
        // false and the caller draws it as plain text.
        String actionEntry = decrypt_string.decrypt(new int[]{40010, 118485, 72887});
        if (!actionEntry.equals(text0)) {
            return false;
        }
        TextView textView = createTextView(context, text0, isLandPage);
        // The three views lead to different launch paths: this one to handleAdClick, the next to
        // handleAdDownloadDirect and the last to handleAdDownload. Each click does nothing when
        // the ad is null.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adModel == null){
                    return;
                }
                AdLaunchHelper.handleAdClick(context, adModel, adtag);
            }
        });
        ll.addView(textView);
        ll.addView(createDivider(context));
        // Pops the next entry, so the stack must still hold at least two entries here or Stack.pop
        // throws EmptyStackException. None of these three widths is subtracted from the row's
        // remaining space.
        TextView textView1 = createTextView(context, stack.pop(), isLandPage);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adModel == null){
                    return;
                }
                AdLaunchHelper.handleAdDownloadDirect(adModel, context, adtag);
            }
        });
        ll.addView(textView1);
        ll.addView(createDivider(context));
        TextView textView2 = createTextView(context, stack.pop(), isLandPage);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adModel == null) {
                    return;
                }
                AdLaunchHelper.handleAdDownload(adModel, context, adtag);
            }
        });
        ll.addView(textView2);
        return true;
    }

    //创建竖线分割
    private static ImageView createDivider(Context contextApp) {
        ImageView imageView = new ImageView(contextApp);
        // Draws a 1dp by 8dp vertical bar with 6dp margins on both sides.
        LinearLayout.LayoutParams layout0 = new LinearLayout.LayoutParams(ViewUtils.dpToPxInt(contextApp, 1), ViewUtils.dpToPxInt(contextApp, 8));
        layout0.rightMargin = layout0.leftMargin = ViewUtils.dpToPxInt(contextApp, 6);
        imageView.setLayoutParams(layout0);
        imageView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{53701, 230, 253, 245, 131, 131, 131, 131, 131, 131})));
        return imageView;
    }

    private static LinearLayout createRow(ViewGroup container, Context context) {
        LinearLayout ll = new LinearLayout(context);
        // The row is added to the container before its params are edited: addView assigns default
        // layout params when the view has none, so getLayoutParams below is not null.
        container.addView(ll);
        //给子布局设置对齐方法
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return ll;
    }

    private static TextView createTextView(Context context, String text, boolean isLandPage) {
        TextView ll = new TextView(context);
        ll.setText(text);
        // Landing pages use 10dp text and others 8dp; renderAdInfo's overflow retry relies on the
        // smaller size fitting more per row.
        if (isLandPage) {
            ll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        } else {
            ll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }
        ll.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{46712, 91, 64, 72, 62, 62, 62, 62, 62, 62})));
        return ll;
    }

}
