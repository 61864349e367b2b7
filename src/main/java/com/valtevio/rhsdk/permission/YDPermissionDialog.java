/*
 * Shows the SDK's two consent prompts inside a separate AlertDialog that this Dialog subclass
 * owns: a privacy-policy prompt and a permission-explanation grid. Each static entry point builds
 * an instance, copies in the listener, URLs and permission list, and then either returns early or
 * calls a show method. That method puts a layout into the AlertDialog window and wires its views.
 * Agreeing closes the AlertDialog and calls the listener's onAgreed, while exiting from the
 * privacy prompt shows a tip and ends the process after a delay. The overridden dismiss closes the
 * AlertDialog, because that dialog is what gets shown, not this one.
 */
package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.valtevio.rhsdk.R;
import com.valtevio.rhsdk.permission.utils.PermissionGridAdapter;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

public class YDPermissionDialog extends Dialog {

    /**
     * Address opened by the grid's policy link and by the second marked span in the privacy text,
     * and passed to YDProtocolDialog when the agreement box is unchecked; the permission path
     * fills it from YDAutoPermission.
     */
    private String protocolUrl;
    /**
     * Address opened by the first marked span in the privacy text.
     */
    private String userAgreementUrl;
    /**
     * Read only by generateData, which is reached only when the list is non-null and non-empty.
     */
    private List<YDPermissionInfo> permissions;
    /**
     * Receives onAgreed on consent; both static entry points return without showing anything when
     * it is null.
     */
    private IProtocolListener listener;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }

        }

        ;
    };
    /**
     * Built around the same list object as permissionLst, so items that generateData adds later
     * appear in the grid once setAdapter binds it.
     */
    private PermissionGridAdapter permissionGridAdapter;
    private List<PermissionGridAdapter.PermissionItemData> permissionLst;
    /**
     * The dialog that is actually shown; every layout, show and dismiss call goes through it, not
     * through this Dialog.
     */
    private AlertDialog ad;
    private Activity context;


    /**
     * themeResId only styles this Dialog, which is never shown. The visible AlertDialog is created
     * here with the default alert theme, and the back key and outside taps cannot close it, so
     * only the buttons can.
     */
    public YDPermissionDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        ad.setCancelable(false); // 不可以用“返回键”取消
        ad.setCanceledOnTouchOutside(false);//点击空白处不关闭弹出框
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    private void doPrivacyDialogShow() {
        // show() runs before setContentView so the layout set afterwards replaces the content
        // AlertDialog installs when first shown; the transparent ColorDrawable lets the layout's
        // own background show.
        ad.show();
        Window window = ad.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{6564, 246, 138, 200, 197, 221, 203, 209, 208, 138, 221, 192, 251, 212, 214, 205, 210, 197, 199, 221, 251, 192, 205, 197, 200, 203, 195, 251, 200, 197, 221, 203, 209, 208})));
        initPrivacyView(window);
    }

    private void doPermissionDialogShow() {
        // Same order as the privacy prompt: show, clear the background, swap in the layout, then
        // wire the views.
        ad.show();
        Window window = ad.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{59983, 29, 97, 35, 46, 54, 32, 58, 59, 97, 54, 43, 16, 63, 42, 61, 34, 38, 60, 60, 38, 32, 33, 16, 43, 38, 46, 35, 32, 40, 16, 35, 46, 54, 32, 58, 59})));
        initGrid(window);
    }

    private void initGrid(Window window) {
        GridView permissionGrid = (GridView) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{23955, 193, 189, 250, 247, 189, 234, 247, 204, 227, 246, 225, 254, 250, 224, 224, 250, 252, 253, 204, 244, 225, 250, 247, 229, 250, 246, 228}));
        // A failure while finding or wiring the checkbox, button or link is printed and skipped,
        // but the grid is still filled, sized and bound afterwards.
        try {
            permissionLst = new ArrayList<>();
            permissionGridAdapter = new PermissionGridAdapter(
                    getContext(), permissionLst, mHandler);
            final CheckBox agreeCheck = (CheckBox) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{59752, 58, 70, 1, 12, 70, 17, 12, 55, 24, 26, 7, 28, 7, 11, 7, 4, 55, 11, 0, 13, 11, 3, 10, 7, 16}));
            Button agreeButton = (Button) ResourceHelper.getViewByWindow(window,decrypt_string.decrypt(new int[]{20037, 23, 107, 44, 33, 107, 60, 33, 26, 39, 49, 43, 26, 42, 46}));
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A checked box counts as consent: close and report agreement; an unchecked
                    // box closes this prompt and opens YDProtocolDialog with the same listener.
                    if (agreeCheck.isChecked()) {
                        doRequestPermission();
                    } else {
                        YDPermissionDialog.this.dismiss();
                        YDProtocolDialog.showDialog(context, protocolUrl, listener);
                    }
                }
            });
            TextView policyLink = (TextView) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{39319, 197, 185, 254, 243, 185, 238, 243, 200, 231, 229, 248, 227, 248, 244, 248, 251, 200, 246, 243, 243, 229}));
            policyLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YDProtocolActivity.showProtocol(context, protocolUrl, decrypt_string.decrypt(new int[]{62614, 98750, 104097, 106522, 90630, 101719, 108505, 98104}));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // generateData must run before doScreenAdaptation, because the column count and grid width
        // come from the list size.
        generateData();
        doScreenAdaptation(permissionGrid);
        permissionGrid.setAdapter(permissionGridAdapter);
    }

    private void initPrivacyView(Window window) {
        // Marker searched for in the policy text; its first occurrence links to the user
        // agreement, and its last occurrence, when at a different index, links to protocolUrl.
        final String urlTag = decrypt_string.decrypt(new int[]{28846, 82084});
        Button agreeButton;
        Button exitButton;
        SpannableStringBuilder policyContentBuilder;
        String policyDetail;
        // A failure in this block returns before any listener is attached, leaving both buttons
        // inert.
        try {
            agreeButton = (Button) ResourceHelper.getViewByWindow(window,decrypt_string.decrypt(new int[]{40349, 207, 179, 244, 249, 179, 228, 249, 194, 255, 233, 243, 194, 242, 246}));
            exitButton = (Button) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{10573, 31, 99, 36, 41, 99, 52, 41, 18, 47, 57, 35, 18, 63, 40, 43, 56, 62, 40}));
            String policyContent = context.getResources().getString(R.string.yd_policy_content);
            policyContentBuilder = createSpannableStringBuilder(policyContent);
            // Each span covers a fixed six characters starting at the marker's index: a marker
            // found at index 20 becomes clickable over 20 to 26, end exclusive.
            int startIndex = policyContent.indexOf(urlTag);
            if (startIndex != -1) {
                policyContentBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        YDProtocolActivity.showProtocol(context, userAgreementUrl, decrypt_string.decrypt(new int[]{23209, 77697, 80030, 68070, 119047}));
                    }
                }, startIndex, startIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int endIndex = policyContent.lastIndexOf(urlTag);
            // endIndex equal to startIndex means the marker occurs once, so only the first link is
            // added.
            if (endIndex != -1 && endIndex != startIndex) {
                policyContentBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        YDProtocolActivity.showProtocol(context, protocolUrl, decrypt_string.decrypt(new int[]{64137, 93209, 99144, 106422, 98783}));
                    }
                }, endIndex, endIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            policyDetail = context.getResources().getString(R.string.yd_policy_content_detail);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        TextView policyText;
        try {
            policyText = (TextView) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{35255, 229, 153, 222, 211, 153, 206, 211, 232, 219, 214, 206, 216, 194, 195, 232, 213, 216, 195, 195, 216, 218, 232, 211, 210, 196, 212}));
            // LinkMovementMethod lets the ClickableSpans receive taps; BufferType.SPANNABLE keeps
            // the spans in the stored text.
            policyText.setMovementMethod(LinkMovementMethod.getInstance());
            policyText.setText(policyContentBuilder, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        TextView policyDetailText;
        try {
            policyDetailText = (TextView) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{2146, 48, 76, 11, 6, 76, 27, 6, 61, 22, 20, 61, 1, 13, 12, 22, 7, 12, 22}));
            // The detail string is parsed as HTML, so its markup is rendered rather than shown as
            // text.
            policyDetailText.setText(Html.fromHtml(policyDetail));
            //点击同意的点击事件
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YDPermissionDialog.this.dismiss();
                    if (listener != null) {
                        listener.onAgreed();
                    }
                }
            });
            // Passes every touch on the agree button to YDUniAdSDK; returning false leaves the
            // event unconsumed so the click listener still fires.
            agreeButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    YDUniAdSDK.getInstance().onScreenTouchEventXY(event);
                    return false;
                }
            });
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tip appears at once, and exitGame ends the process three seconds later.
                    ResourceHelper.showTip(context, decrypt_string.decrypt(new int[]{27136, 82, 46, 115, 116, 114, 105, 110, 103, 46, 121, 100, 95, 112, 101, 114, 109, 105, 115, 115, 105, 111, 110, 95, 101, 120, 105, 116, 95, 116, 105, 112}));
                    exitGame();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the prompt and reports agreement; no permission request is made here.
     */
    private void doRequestPermission() {
        this.dismiss();
        if (listener != null) {
            listener.onAgreed();
        }
    }

    /**
     * Appends one grid item per permission in list order: the first field is a fixed prefix plus
     * the group name in lower case, the second is the cname. Duplicates are kept, and a null group
     * would throw on toLowerCase.
     */
    private void generateData() {
        for (YDPermissionInfo permissionInfo : permissions) {
            PermissionGridAdapter.PermissionItemData itemData
                    = new PermissionGridAdapter.PermissionItemData(
                    decrypt_string.decrypt(new int[]{65529, 171, 215, 157, 139, 152, 142, 152, 155, 149, 156, 215, 128, 157, 166}) + permissionInfo.getGroup().toLowerCase(),
                    permissionInfo.getCname());
            permissionLst.add(itemData);
        }
    }

    /**
     * Lays every item out in one row, one column per item. With 3 items at density 2.0, columns
     * are 160 px wide and the grid is 84*3*2 = 504 px wide, leaving room for the spacing.
     */
    private void doScreenAdaptation(GridView permissionGrid) {
        int countNum = permissionLst.size();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int columnWidth = (int) (80 * density);
        int allWidth = (int) (84 * countNum * density);
        // Spacing is in raw pixels, unlike the widths, which scale with density.
        int HorizontalSpacing = 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        permissionGrid.setLayoutParams(params);
        permissionGrid.setColumnWidth(columnWidth);
        permissionGrid.setHorizontalSpacing(HorizontalSpacing);
        permissionGrid.setStretchMode(GridView.NO_STRETCH);
        permissionGrid.setNumColumns(countNum);
    }

    @Override
    public void dismiss() {
        if (ad == null) {
            return;
        }
        try {
            ad.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态权限说明
     * @param permissions 需要的权限
     */
    public static void showPermissionDialog(final Activity activity, final String userAgreementUrl, List<YDPermissionInfo> permissions, IProtocolListener listener) {
        Log.d(decrypt_string.decrypt(new int[]{4639, 70, 91, 77, 87, 76, 91, 84}), decrypt_string.decrypt(new int[]{18143, 172, 183, 176, 168, 255, 175, 186, 173, 178, 182, 172, 172, 182, 176, 177, 255, 187, 182, 190, 179, 176, 184, 241, 255, 171, 183, 186, 255, 170, 172, 186, 173, 158, 184, 173, 186, 186, 178, 186, 177, 171, 138, 173, 179, 255, 182, 172, 255, 229}) + userAgreementUrl);
        YDPermissionDialog instance =
                new YDPermissionDialog(
                        activity,
                        ResourceHelper.getIdentifier(activity,decrypt_string.decrypt(new int[]{44702, 204, 176, 237, 234, 231, 242, 251, 176, 231, 250, 193, 238, 251, 236, 243, 247, 237, 237, 247, 241, 240, 193, 250, 247, 255, 242, 241, 249})));
        instance.listener = listener;
        instance.permissions = permissions;
        instance.userAgreementUrl = userAgreementUrl;
        instance.protocolUrl = YDAutoPermission.getInstance().getProtocolUrl();
        // The fields are already set, but with no listener nothing is shown and nothing is
        // reported.
        if (listener == null) {
            return;
        }
        // An empty or null permission list counts as immediate agreement, and no dialog appears.
        if (permissions == null || permissions.isEmpty()) {
            listener.onAgreed();
            return;
        }
        instance.doPermissionDialogShow();
    }

    /**
     * 隐私协议说明
     */
    public static void showPrivacyDialog(Activity activity, String protocolUrl, String userAgreementUrl, IProtocolListener listener) {
        Log.d(decrypt_string.decrypt(new int[]{16599, 142, 147, 133, 159, 132, 147, 156}), decrypt_string.decrypt(new int[]{44493, 190, 165, 162, 186, 237, 189, 191, 164, 187, 172, 174, 180, 237, 169, 164, 172, 161, 162, 170, 227, 237, 185, 165, 168, 237, 189, 191, 162, 185, 162, 174, 162, 161, 237, 184, 191, 161, 237, 164, 190, 237, 247}) + protocolUrl + decrypt_string.decrypt(new int[]{28705, 13, 84, 82, 68, 83, 96, 70, 83, 68, 68, 76, 68, 79, 85, 116, 83, 77, 1, 27, 1}) + userAgreementUrl);
        YDPermissionDialog instance =
                new YDPermissionDialog(
                        activity,
                         ResourceHelper.getIdentifier(activity, decrypt_string.decrypt(new int[]{38401, 83, 47, 114, 117, 120, 109, 100, 47, 120, 101, 94, 113, 100, 115, 108, 104, 114, 114, 104, 110, 111, 94, 101, 104, 96, 109, 110, 102})));
        instance.listener = listener;
        instance.protocolUrl = protocolUrl;
        instance.userAgreementUrl = userAgreementUrl;
        // Both URLs are stored before the listener check, so they are saved even when no prompt is
        // shown.
        StoreUtils.putString(activity, decrypt_string.decrypt(new int[]{31876, 253, 224, 219, 244, 246, 237, 242, 229, 231, 253, 219, 244, 246, 235, 240, 235, 231, 235, 232, 219, 241, 246, 232}), protocolUrl);
        StoreUtils.putString(activity, decrypt_string.decrypt(new int[]{49500, 37, 56, 3, 44, 46, 53, 42, 61, 63, 37, 3, 61, 59, 46, 57, 57, 49, 57, 50, 40, 3, 41, 46, 48}),userAgreementUrl);
        if (listener == null) {
            return;
        }
        instance.doPrivacyDialogShow();
    }

    private SpannableStringBuilder createSpannableStringBuilder(String str) {
        return new SpannableStringBuilder(str);
    }

    /**
     * Runs on the main looper after 3000 ms: it finishes the activity, then System.exit(0) ends
     * the whole process; errors are only printed.
     */
    private void exitGame() {
        //延迟3秒退出
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    context.finish();
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }

}
