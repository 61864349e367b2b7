/*
 * Shows two kinds of short on-screen notices built from layouts looked up by name through
 * ResourceHelper. show displays a long-duration Toast whose custom view is sized to 40% of the
 * screen width and pinned top-center. showPoPuToast displays a PopupWindow over an Activity
 * instead, sized by orientation and closed after 3000 ms. The single static popupWindow is shared
 * by showPoPuToast, its delayed closer and dismiss, so each new popup first closes the previous
 * one.
 */
package com.valtevio.rhsdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

public class CustomToast {
    private static PopupWindow popupWindow ;
    /**
     * The inflater is fetched through getSystemService with a decoded service name and cast, so a
     * name that does not resolve to a LayoutInflater fails here before any toast is built.
     */
    public static void show(Context context) {
        // 加载自定义布局
        LayoutInflater inflater =
                (LayoutInflater)
                        context.getSystemService(
                                decrypt_string.decrypt(new int[]{35504, 220, 209, 201, 223, 197, 196, 239, 217, 222, 214, 220, 209, 196, 213, 194}));
        @SuppressLint("ResourceType")

        View layout =
                inflater.inflate(
                        ResourceHelper.getIdentifier(
                                context, decrypt_string.decrypt(new int[]{45452, 245, 232, 211, 250, 211, 239, 249, 255, 248, 211, 248, 229, 252, 255}), decrypt_string.decrypt(new int[]{42461, 177, 188, 164, 178, 168, 169})),
                        null);

        // 创建并配置Toast
        Toast toast = new Toast(context);
        // Sizing must happen before setView and show, because it writes layout params onto the
        // same view the toast will display.
        configureToastForOrientation(context, toast,layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    private static void configureToastForOrientation(Context context, Toast toast,View layout) {
        // 获取屏幕和方向信息
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int orientation = context.getResources().getConfiguration().orientation;
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // 设置宽度为屏幕宽度的40%（避免全屏宽）
        int toastWidth = (int) (screenWidth * 0.4);
        layout.setMinimumWidth(toastWidth);

        // 动态调整布局宽度
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // A freshly inflated view with a null parent usually has no params, so new ones are built
        // with the computed width and wrap-content height; existing params only get their width
        // replaced.
        if (params == null) {
            params = new ViewGroup.LayoutParams(toastWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = toastWidth;
        }
        layout.setLayoutParams(params);

        int topOffset = screenHeight / 10;

        // 显示在顶部居中
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Converts dp to pixels by multiplying by screen density and truncating, for example 50 dp at
     * density 2.625 gives 131.25, stored as 131.
     */
    private static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    public static void showPoPuToast(Context context) {
        // A PopupWindow needs an Activity window to attach to, so other contexts are logged and
        // ignored.
        if(!(context instanceof Activity)){
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{33137, 2, 25, 30, 6, 33, 30, 33, 4, 37, 30, 16, 2, 5, 81, 18, 30, 31, 5, 20, 9, 5, 81, 24, 2, 81, 31, 30, 5, 81, 16, 31, 81, 48, 18, 5, 24, 7, 24, 5, 8}));
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{27589, 182, 173, 170, 178, 149, 170, 149, 176, 145, 170, 164, 182, 177, 229, 164, 166, 177, 172, 179, 172, 177, 188, 229, 172, 182, 229, 163, 172, 171, 172, 182, 173, 172, 171, 162, 229, 170, 183, 229, 161, 160, 182, 177, 183, 170, 188, 160, 161}));
            return;
        }
        int orientation = context.getResources().getConfiguration().orientation;
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("ResourceType")
        View popupView = inflater.inflate(
                ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{65259, 146, 143, 180, 157, 180, 136, 158, 152, 159, 180, 159, 130, 155, 152}), decrypt_string.decrypt(new int[]{17852, 208, 221, 197, 211, 201, 200})),
                null
        );
        TextView tipTV = popupView.findViewById(ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{50657, 149, 142, 128, 146, 149, 190, 149, 132, 153, 149}), decrypt_string.decrypt(new int[]{5967, 38, 43})));
        // The tip text is only replaced in portrait; in other orientations the layout keeps its
        // inflated text, and a missing view id is skipped.
        if (tipTV != null && orientation == Configuration.ORIENTATION_PORTRAIT) {
            tipTV.setText(
                    ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{62182, 159, 130, 185, 148, 131, 135, 138, 185, 136, 135, 139, 131, 185, 130, 131, 149, 133, 185, 150}), decrypt_string.decrypt(new int[]{151, 228, 227, 229, 254, 249, 240}))
            );
        }
        // 获取屏幕尺寸
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 计算动态宽度（竖屏使用更大比例）
        float dynamicRatio = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? 0.60f : 0.85f;
        int popupWidth = (int) (metrics.widthPixels * dynamicRatio); // 计算精确像素值

        int topMargin = dpToPx(context, 50);

        try {
            // Closes any popup still showing so that only one is on screen and the static field
            // can be reassigned.
            dismiss();
            // 创建支持动态宽度的PopupWindow
            popupWindow = new PopupWindow(
                    popupView,
                    popupWidth, // 使用计算出的宽度(像素)
                    ViewGroup.LayoutParams.WRAP_CONTENT, // 高度自适应内容
                    true // 可获取焦点
            );
            popupWindow.setClippingEnabled(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            // 设置透明背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Rechecked just before showing, since showing over a finishing or destroyed Activity
            // would fail to attach a window.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // 显示位置（绝对位置）
            popupWindow.showAtLocation(
                    popupView,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    0,                      // X轴偏移
                    topMargin               // 强制Y轴固定位置
            );
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one, normally the main thread. The runnable reads the static field
            // when it fires, so it closes whatever popup the field holds 3000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Safe to call when nothing was ever shown; the field is not cleared afterwards.
     */
    public static void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
