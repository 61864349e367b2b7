/*
 * Shows a web page inside an Activity and connects it to the rest of the SDK. onCreate builds a
 * header bar with one button above a ProgressWebView, configures the view, and then loads the URL
 * from the launching Intent when its type extra equals OPEN_TYPE_MSDK. A WebViewClient checks each
 * navigation and either hands the URL to another app through an Intent or loads it again in the
 * same view with an extra header. Between page start and page finish it shows a BaseFunction
 * progress dialog. Page script can call the inner JavascriptInterface to close the screen or to
 * start a payment routine that is looked up by reflection.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.phone.PhoneWindowManagerUtils;
import com.valtevio.rhsdk.verify.interfaces.IPayStateByGone;
import com.valtevio.rhsdk.view.ProgressWebView;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends Activity implements android.view.View.OnClickListener {
    /**
     * Created in initWebView and used by the page callbacks to show and hide the progress dialog.
     * The client that reads it is installed in the same method just after it is created, so it
     * exists before the first page loads.
     */
    BaseFunction baseFunction;
    /**
     * Built in onCreate before setContentViews runs, because the layout adds this view and both
     * height adjustments read its layout params.
     */
    ProgressWebView pWebView;
    /**
     * Compared with the int extra returned by getIntentTYPEData. OPEN_TYPE_MSDK loads the URL
     * extra, OPEN_TYPE_OTHERS does nothing, and any other value shows a tip instead of a page.
     */
    public final static int OPEN_TYPE_MSDK = 10001;
    public final static int OPEN_TYPE_OTHERS = 10002;

    /**
     * Static, so one value is shared by every instance of this activity and outlives any single
     * screen. It is read and written here only through getGoPay and setGoPay.
     */
    static IPayStateByGone goPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which happens inside setContentViews. Android rejects
        // window feature requests made after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        pWebView = new ProgressWebView(WebViewActivity.this);
        // The order matters. setContentViews puts pWebView inside a LinearLayout, which gives it
        // the LinearLayout.LayoutParams that initWebView casts. loadForURL comes last so settings
        // and clients are in place before the first request.
        setContentViews();
        initWebView();
        loadForURL();
    }

    /**
     * 设置contentview
     */
    private void setContentViews() {

        // A vertical LinearLayout stacks the header bar above the web view. Children are added in
        // that order further down.
        LinearLayout parent = new LinearLayout(getApplicationContext());
        parent.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        parent.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout topRelativeLayout = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams topLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout mNextStepBtnLayout = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams centerLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Button mNextStepBtn = new Button(getApplicationContext());
        // The button label is a constant string. Clicks go to this activity's onClick.
        mNextStepBtn.setText(decrypt_string.decrypt(new int[] { 10339, 106, 108471, 97981, 83547, 84588, 106 }));
        mNextStepBtn.setTextSize(16);
        mNextStepBtn.setTextColor(0xffffffff);
        mNextStepBtn.setOnClickListener(this);
        mNextStepBtn.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[] { 39558, 165, 191, 191, 191, 191, 191, 191 })));
        mNextStepBtn.setId(38);
        centerLp.setMargins(5, 5, 5, 5);
        // Pins the button's wrapper to the right edge of the header bar. setMargins takes pixels,
        // so the gap is 5 px on every side whatever the screen density.
        centerLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mNextStepBtnLayout.setLayoutParams(centerLp);
        mNextStepBtnLayout.addView(mNextStepBtn);
        topRelativeLayout.setLayoutParams(topLp);
        topRelativeLayout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[] { 37435, 24, 13, 13, 13, 13, 13, 13 })));
        topRelativeLayout.addView(mNextStepBtnLayout);
        parent.addView(topRelativeLayout);
        // addView with no params gives the web view default vertical LinearLayout params (match
        // width, wrap height). editWebViewHeight depends on those params being present.
        parent.addView(pWebView);
        parent.setBackgroundColor(0xffffffff);
        setContentView(parent);
        // Called only after pWebView has a parent. Before addView, getLayoutParams would return
        // null and the cast-and-assign in editWebViewHeight would throw.
        editWebViewHeight();
    }

    /**
     * 修改webview的高度
     */
    private void editWebViewHeight() {
        // Sets the web view to the full window height reported by PhoneWindowManagerUtils for the
        // SDK context. initWebView later overwrites this with the display metrics height, and the
        // last assignment wins.
        int disHeight = PhoneWindowManagerUtils.getInstance(YDSDK.getInstance().getContext()).getWindowHeight();
        // The cast holds only because the parent is a LinearLayout. Moving pWebView into a
        // different container would make this throw ClassCastException.
        LinearLayout.LayoutParams l =(LinearLayout.LayoutParams)pWebView.getLayoutParams();
        l.height = disHeight;
        pWebView.setLayoutParams(l);
    }

    /**
     * 主要是对webView的Setting属性的配置
     */
    private void initWebView() {
        pWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        pWebView.getSettings().setTextZoom(100);
        pWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        pWebView.getSettings().setBuiltInZoomControls(true);
        // JavaScript must be on for the page to call the JavascriptInterface methods registered
        // below.
        pWebView.getSettings().setJavaScriptEnabled(true);
        // Used only when a page does not declare its own charset.
        pWebView.getSettings().setDefaultTextEncodingName(decrypt_string.decrypt(new int[] { 8169, 188, 189, 175, 196, 209 }));
        pWebView.getSettings().setUseWideViewPort(true);
        pWebView.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load go to the network and ignore cached copies.
        pWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        pWebView.setVerticalScrollBarEnabled(false);
        // Lets page script open windows without a user gesture.
        pWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        pWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        pWebView.getSettings().setDomStorageEnabled(true);

        // Of the callback arguments, only the first one (the download URL) is used. It becomes the
        // data of an Intent with a constant action, so another app handles the download. Any
        // failure, such as no app matching the Intent, is swallowed and the tap does nothing.
        pWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                try {
                    Uri content_url = Uri.parse(s);
                    Intent intent = new Intent(decrypt_string.decrypt(new int[] { 60157, 156, 147, 153, 143, 146, 148, 153, 211, 148, 147, 137, 152, 147, 137, 211, 156, 158, 137, 148, 146, 147, 211, 171, 180, 184, 170 }), content_url);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        //将Js 注入到pWebView
        pWebView.addJavascriptInterface(new JavascriptInterface(YDSDK.getInstance().getContext()), decrypt_string.decrypt(new int[] { 45913, 19, 56, 47, 56, 42, 58, 43, 48, 41, 45 }));

        // Replaces the height set by editWebViewHeight with getDisplayMetrics().heightPixels.
        // Since the header bar also takes space, the web view plus header can be taller than the
        // screen.
        int disHeight = getResources().getDisplayMetrics().heightPixels;
        LinearLayout.LayoutParams l =(LinearLayout.LayoutParams)pWebView.getLayoutParams();
        l.height = disHeight;
        pWebView.setLayoutParams(l);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[] { 12516, 201, 201, 201, 201, 201, 201, 201, 201, 201, 201, 201, 201, 201, 138, 129, 147, 196, 166, 133, 151, 129, 162, 145, 138, 135, 144, 141, 139, 138, 204, 205, 201, 201, 201, 201, 201, 201, 201, 201, 201, 201, 201, 201, 201, 201 }));

        baseFunction = new BaseFunction();

        //设置WebViewClient，当有重定向的网址的时候，在本webView显示
        pWebView.setWebViewClient(new WebViewClient() {
            // Called on API 24 and above. The String overload below returns false on those
            // versions, so on any device only one of the two does real work, and both must keep
            // the same prefix rules.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                try {
                    // A URL that starts with none of the four constant prefixes or UConfigs.FLAG
                    // is treated as page navigation. A URL that matches any one of them goes to
                    // the else branch and is handed to another app as Intent data.
                    if (!url.startsWith(decrypt_string.decrypt(new int[] { 60283, 15, 30, 23, 65 }))
                            && !url.startsWith(decrypt_string.decrypt(new int[] { 9337, 24, 21, 16, 9, 24, 0, 10, 67 }))
                            && !url.startsWith(decrypt_string.decrypt(new int[] { 24487, 210, 215, 208, 213, 215, 157 }))
                            && !url.startsWith(UConfigs.FLAG)
                            && !url.startsWith(decrypt_string.decrypt(new int[] { 53562, 77, 95, 83, 66, 83, 84, 0, 21, 21 }))) {

                        // When parseScheme accepts the URL, it is parsed as an intent URI and
                        // given a constant category. Component and selector are cleared so the
                        // system resolves the Intent by its action, data and category rather than
                        // by a class named inside the URL. If parsing or launching fails, the code
                        // falls through to loading in place.
                        if (parseScheme(url)) {
                            try {
                                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                intent.addCategory(decrypt_string.decrypt(new int[] { 63828, 53, 58, 48, 38, 59, 61, 48, 122, 61, 58, 32, 49, 58, 32, 122, 55, 53, 32, 49, 51, 59, 38, 45, 122, 22, 6, 27, 3, 7, 21, 22, 24, 17 }));
                                intent.setComponent(null);
                                intent.setSelector(null);
                                startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Loads the URL in this same view with one extra header whose name and
                        // value are constants. It then returns whatever the base WebViewClient
                        // returns.
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put(decrypt_string.decrypt(new int[] { 41549, 31, 40, 43, 40, 63, 40, 63 }), decrypt_string.decrypt(new int[] { 63450, 178, 174, 174, 170, 169, 224, 245, 245, 173, 173, 173, 244, 169, 160, 163, 190, 174, 162, 244, 185, 181, 183, 245, 179, 180, 190, 191, 162, 244, 178, 174, 183, 182 }));
                        view.loadUrl(url, extraHeaders);
                        return super.shouldOverrideUrlLoading(view, request);
                    } else {
                        try {
                            Intent intent = new Intent(decrypt_string.decrypt(new int[] { 18874, 219, 212, 222, 200, 213, 211, 222, 148, 211, 212, 206, 223, 212, 206, 148, 219, 217, 206, 211, 213, 212, 148, 236, 243, 255, 237 }));
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            // No app could take the Intent. A tip is shown and true is still
                            // returned, so the WebView does not try to load the URL itself.
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[] { 41340, 76427, 127028, 129781, 76217, 129758, 115531, 121747, 61, 12, 12, 128370, 127217, 115795, 126884, 89725 }));
                            return true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Reached only when an unexpected exception escapes the branches above. False lets
                // the WebView load the URL normally.
                return false;
            }

            @Deprecated
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // On SDK above 23 the WebResourceRequest overload handles navigation, so this
                // returns false at once. On 23 and below the same rules run on the plain URL
                // string.
                if (Build.VERSION.SDK_INT > 23) {
                    return false;
                }
                try {
                    if (!url.startsWith(decrypt_string.decrypt(new int[] { 47195, 47, 62, 55, 97 }))
                            && !url.startsWith(decrypt_string.decrypt(new int[] { 35075, 98, 111, 106, 115, 98, 122, 112, 57 }))
                            && !url.startsWith(decrypt_string.decrypt(new int[] { 43424, 213, 208, 215, 210, 208, 154 }))
                            && !url.startsWith(UConfigs.FLAG)
                            && !url.startsWith(decrypt_string.decrypt(new int[] { 49044, 227, 241, 253, 236, 253, 250, 174, 187, 187 }))) {

                        // Same intent-URI path as in the request overload: parse, add the constant
                        // category, clear component and selector, and launch. On failure it falls
                        // through to the in-place load below.
                        if (parseScheme(url)) {
                            try {
                                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                intent.addCategory(decrypt_string.decrypt(new int[] { 8691, 146, 157, 151, 129, 156, 154, 151, 221, 154, 157, 135, 150, 157, 135, 221, 144, 146, 135, 150, 148, 156, 129, 138, 221, 177, 161, 188, 164, 160, 178, 177, 191, 182 }));
                                intent.setComponent(null);
                                intent.setSelector(null);
                                startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put(decrypt_string.decrypt(new int[] { 55455, 205, 250, 249, 250, 237, 250, 237 }), decrypt_string.decrypt(new int[] { 6229, 61, 33, 33, 37, 38, 111, 122, 122, 34, 34, 34, 123, 38, 47, 44, 49, 33, 45, 123, 54, 58, 56, 122, 60, 59, 49, 48, 45, 123, 61, 33, 56, 57 }));

                        view.loadUrl(url, extraHeaders);
                        // On older systems this path, like the newer one, loads the URL with the
                        // extra header and returns the base result.
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        try {
                            Intent intent = new Intent(decrypt_string.decrypt(new int[] { 17453, 76, 67, 73, 95, 66, 68, 73, 3, 68, 67, 89, 72, 67, 89, 3, 76, 78, 89, 68, 66, 67, 3, 123, 100, 104, 122 }));
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            // Same behaviour as the newer overload: shows a tip when no app
                            // handles the URL and returns true.
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[] { 20517, 121810, 65901, 68524, 121056, 68487, 78354, 76490, 100, 85, 85, 66603, 65960, 79114, 73469, 110372 }));
                            return true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }

//          当pWebView加载完成后执行的函数
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                try {
                    YDLogger.getInstance().i(decrypt_string.decrypt(new int[] { 1375, 114, 114, 114, 114, 114, 114, 114, 114, 114, 114, 114, 114, 114, 48, 49, 15, 62, 56, 58, 25, 54, 49, 54, 44, 55, 58, 59, 119, 118, 114, 114, 114, 114, 114, 114, 114, 114, 114, 114, 114, 114, 114, 114 }) + baseFunction);
                    // Hides the dialog opened in onPageStarted once the page has finished loading.
                    baseFunction.hideProgressDialog(WebViewActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

//          当pWebView开始加载网页时，执行此方法
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                try {
                    super.onPageStarted(webView, s, bitmap);
                    YDLogger.getInstance().i(decrypt_string.decrypt(new int[] { 60526, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 1, 0, 62, 15, 9, 11, 61, 26, 15, 28, 26, 11, 10, 70, 71, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67 }) + baseFunction);
                    // Every page start, including a redirect or a navigation inside the view,
                    // shows the progress dialog again.
                    baseFunction.showProgressDialog(WebViewActivity.this, decrypt_string.decrypt(new int[] { 34316, 119974, 119959, 119980, 67953, 116769, 108074 }));
                    // Fallback that hides the dialog 6000 ms after this start even if
                    // onPageFinished never fires. Each start posts its own timer and none is
                    // removed, so a timer from an earlier page can hide the dialog of a later one.
                    ThreadServiceUtil.get().mainThread().postDelayed(() -> {
                        YDLogger.getInstance().i(decrypt_string.decrypt(new int[] { 59640, 154, 153, 139, 157, 190, 141, 150, 155, 140, 145, 151, 150, 91939, 112222, 98494, 114640, 111458, 101646, 114320, 108452, 105936, 108275, 91939, 90292, 97896, 93495 }));
                        baseFunction.hideProgressDialog(WebViewActivity.this);
                    }, 6000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Turns off the overscroll edge effect for the web view.
        pWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 判断该url是否需要以外部Intent的方式打开
     */
    public boolean parseScheme(String url) {
        // Returns true when the URL contains the first constant. Otherwise, on SDK above 8, it
        // returns true only when the URL contains both the second and the third constants, so a
        // URL with just one of those two gives false.
        if (url.contains(decrypt_string.decrypt(new int[] { 11364, 20, 8, 5, 16, 2, 11, 22, 9, 5, 20, 13, 75, 23, 16, 5, 22, 16, 5, 20, 20 }))) {
            return true;
        } else if (android.os.Build.VERSION.SDK_INT > 8) {
            if (url.contains(decrypt_string.decrypt(new int[] { 10055, 55, 43, 38, 51, 33, 40, 53, 42, 38, 55, 46 })) && url.contains(decrypt_string.decrypt(new int[] { 15560, 187, 188, 169, 186, 188, 169, 184, 184 }))) {
                return true;
            }
        }
        return false;
    }

    private void loadForURL() {
        // The extra is read again for each comparison. A missing extra gives 0, which matches
        // neither constant and falls to the tip branch.
        if (getIntentTYPEData() == OPEN_TYPE_MSDK) {
            // Precondition: an OPEN_TYPE_MSDK Intent must also carry the URL extra. getStringExtra
            // returns null when it is missing, and trim would then throw in onCreate.
            pWebView.loadUrl(getIntentURLData().trim());
        } else if (getIntentTYPEData() == OPEN_TYPE_OTHERS) {

        } else {
            ResourceHelper.showTipStr(
                    getApplicationContext(), decrypt_string.decrypt(new int[] { 22500, 78900, 77534, 108798, 78539, 71996, 67102, 115453, 200, 121875, 66606, 78354, 120752, 76575, 74012, 67223, 68678, 78057, 72030, 66492 }));
        }
    }

    private String getIntentURLData() {
        // The key is a constant string and must match the one used by the code that starts this
        // activity.
        return this.getIntent().getStringExtra(decrypt_string.decrypt(new int[] { 17897, 156, 155, 133, 164, 186, 173, 162 }));
    }

    private Integer getIntentTYPEData() {
        // Boxed here, then unboxed when compared with the int constants, so the == in loadForURL
        // compares values, not references.
        return this.getIntent().getIntExtra(decrypt_string.decrypt(new int[] { 51814, 18, 31, 22, 3 }), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the static YDLogger.DEBUG_MODES flag on every key press, before the back check
        // runs.
        YDLogger.DEBUG_MODES = true;
        // Back moves through the web history while there is any. Only when canGoBack is false does
        // the default handling run and close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && pWebView.canGoBack()) {
            pWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result delivered without an Intent is ignored. Precondition for the next line: a
        // non-null data Intent must carry extras, because getExtras returns null otherwise.
        if (data == null) {
            return;
        }

        String pay_result = data.getExtras().getString(decrypt_string.decrypt(new int[] { 7111, 181, 162, 180, 178, 171, 179, 132, 168, 163, 162 }));

        if (!TextUtils.isEmpty(pay_result)) {
            pay_result.equalsIgnoreCase(decrypt_string.decrypt(new int[] { 48364, 159, 153, 143, 143, 137, 159, 159 }));
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * An inner class that is not static, so each instance holds the enclosing WebViewActivity. Its
     * annotated methods are called from page script on a WebView background thread, not the UI
     * thread.
     */
    public class JavascriptInterface {
        private Activity context;
        public JavascriptInterface(Activity pActivity) {
            this.context = pActivity;
        }

        //返回游戏页面，关闭webview
        @android.webkit.JavascriptInterface
        public void back2Game() {
            if (context == null) {
                return;
            }
            // finish must run on the UI thread, so the call is posted there through the held
            // context.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes this enclosing activity, which can differ from the context passed to
                    // the constructor.
                    WebViewActivity.this.finish();
                }

            });
        }

        //微信小程序支付
        @android.webkit.JavascriptInterface
        public void wechatMiniPay(String userName,String path,String appId,String proId) {
            // Without a context there is no way to post the payment call, so the method logs and
            // returns.
            if (context == null) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[] { 28078, 205, 193, 192, 218, 203, 214, 218, 147, 192, 219, 194, 194, 148 }));
                return;
            }

            YDLogger.getInstance().e(decrypt_string.decrypt(new int[] { 64503, 131, 152, 156, 146, 153, 190, 147, 202, 174, 174, 205 }));
            final String EVT_KEY_ID = decrypt_string.decrypt(new int[] { 7631, 187, 160, 164, 170, 161, 144, 166, 171 });
            final String EVT_KEY_PATH = decrypt_string.decrypt(new int[] { 63690, 171, 186, 186, 131, 174 });
            final String EVT_KEY_APPID = decrypt_string.decrypt(new int[] { 13449, 228, 224, 231, 224, 217, 251, 230, 238, 251, 232, 228, 192, 237 });
            final String EVT_KEY_PROID = decrypt_string.decrypt(new int[] { 42837, 56, 60, 59, 60, 5, 39, 58, 50, 39, 52, 56, 1, 44, 37, 48 });
            // The four page arguments are stored under the constant keys. Any of them may be null
            // when the page passes null.
            Map<String, String> t_map_data = new HashMap<>();
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[] { 20342, 2, 25, 29, 19, 24, 63, 18, 76 }) + userName);
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[] { 50811, 26, 11, 11, 50, 31, 65 }) + path);
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[] { 350, 51, 55, 48, 55, 14, 44, 49, 57, 44, 63, 51, 23, 58, 100 }) + appId);
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[] { 26759, 234, 238, 233, 238, 215, 245, 232, 224, 245, 230, 234, 211, 254, 247, 226, 189 }) + proId);
            t_map_data.put(EVT_KEY_ID, userName);
            t_map_data.put(EVT_KEY_PATH, path);
            t_map_data.put(EVT_KEY_APPID, appId);
            t_map_data.put(EVT_KEY_PROID, proId);

            Class<?> cls = null;
            try {
                // Looks up the payment class by name at runtime. If it is not on the classpath,
                // forName throws, the catch shows a tip and the method returns.
                cls = Class.forName(decrypt_string.decrypt(new int[] { 33428, 247, 251, 249, 186, 248, 251, 243, 253, 250, 186, 231, 240, 255, 186, 221, 195, 241, 247, 252, 245, 224, 217, 253, 250, 253, 196, 245, 237, 231 }));
                if (null == cls) {
                    return;
                }
            } catch (Exception e) {
                ResourceHelper.showTipStr(WebViewActivity.this.getApplicationContext(), decrypt_string.decrypt(new int[] { 49276, 107932, 109737, 107859, 102052, 81776, 84875, 81960, 113799, 105438, 108401, 102086, 103460 }));
                return;
            }

            String goWeChatMiniPay = decrypt_string.decrypt(new int[] { 45326, 105, 107, 122, 71, 67, 103, 96, 103, 94, 111, 119, 125 });
            try {
                // Finds a declared method with a constant name and an (Activity, Map) signature.
                // setAccessible allows a private one to be called. It is invoked on a fresh
                // instance made through the no-arg constructor. A missing method, a missing
                // constructor or an exception thrown inside the call all lead to the same tip as a
                // missing class.
                Method localMethod = cls.getDeclaredMethod(goWeChatMiniPay, new Class[] {Activity.class, Map.class });
                localMethod.setAccessible(true);
                localMethod.invoke(cls.newInstance(), WebViewActivity.this, t_map_data);
            } catch (Exception e) {
                ResourceHelper.showTipStr(WebViewActivity.this.getApplicationContext(), decrypt_string.decrypt(new int[] { 49276, 107932, 109737, 107859, 102052, 81776, 84875, 81960, 113799, 105438, 108401, 102086, 103460 }));
            }
        }
    }

    /**
     * Returns the shared static goPay. It is null until setGoPay has been called.
     */
    public static IPayStateByGone getGoPay() {
        return goPay;
    }

    /**
     * Replaces the value for every instance, including any activity already open.
     */
    public static void setGoPay(IPayStateByGone goPay) {
        WebViewActivity.goPay = goPay;
    }

    /**
     * Receives taps from the header button that setContentViews registers with this activity.
     */
    @Override
    public void onClick(View arg0) {
    }
}
