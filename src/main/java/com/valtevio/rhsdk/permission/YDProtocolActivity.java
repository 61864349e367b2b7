/*
 * Full-screen page that shows a policy document in a WebView under a title bar with a back
 * control. showProtocol starts it with the address, and optionally a title, as intent extras;
 * onCreate pins the orientation, reads them, configures the WebView and starts loading. A
 * five-second timer and the WebView error callback both fall back to loadLocalHtml, and the
 * page-finished callback cancels the timer. The isLoading flag, shared among these, stops the
 * timer's fallback once the load has finished.
 */
package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.ResourceHelper;

public class YDProtocolActivity extends Activity {
    private String url;
    private String title;
    private WebView webview;
    /**
     * In seconds; loadUrl multiplies it by 1000L for a 5000 ms delay.
     */
    private static final int TIMEOUT_DURATION = 5;
    /**
     * True from the start of loadUrl until the page finishes or a fallback runs; the timeout acts
     * only while it is true.
     */
    private boolean isLoading = false;
    private Handler handler;
    private Runnable timeoutRunnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getIdentifier(this,decrypt_string.decrypt(new int[]{48012, 222, 162, 224, 237, 245, 227, 249, 248, 162, 245, 232, 211, 252, 254, 227, 248, 227, 239, 227, 224, 211, 251, 233, 238, 250, 229, 233, 251})));
        // Locks to the sensor variant of the current orientation, so the page can flip between the
        // two landscape or the two portrait directions but cannot switch between the two; any
        // other value leaves the request unchanged.
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if(currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // Either extra may be absent; the one-argument showProtocol sets no title.
        Intent intent = getIntent();
        url = intent.getStringExtra(decrypt_string.decrypt(new int[]{19623, 210, 213, 203}));
        title = intent.getStringExtra(decrypt_string.decrypt(new int[]{4500, 224, 253, 224, 248, 241}));
        Log.d(decrypt_string.decrypt(new int[]{38475, 18, 15, 25, 3, 24, 15, 0}), decrypt_string.decrypt(new int[]{41413, 188, 161, 177, 189, 229, 181, 183, 170, 177, 170, 166, 170, 169, 229, 177, 172, 177, 169, 160, 255}) + title + decrypt_string.decrypt(new int[]{8101, 158, 208, 215, 201, 159}) + url);
        // Must follow reading the extras, because initWebView loads the url field at once.
        initWebView();
        initTile();
    }

    private void initWebView() {
        webview = (WebView) ResourceHelper.getView(this, decrypt_string.decrypt(new int[]{31256, 74, 54, 113, 124, 54, 97, 124, 71, 104, 71, 111, 125, 122, 104, 106, 119, 108, 119, 123, 119, 116}));
        WebSettings webSettings = webview.getSettings();
        // JavaScript and DOM storage are on so scripted pages render; wide viewport with overview
        // mode fits the page to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName(decrypt_string.decrypt(new int[]{3058, 135, 134, 148, 223, 202}));
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);                  //启用DOM存储
        webSettings.setSupportZoom(true);                        //支持缩放
        webSettings.setBuiltInZoomControls(true);                // 支持手势缩放
        webSettings.setUseWideViewPort(true);                    //将图片调整到适合webview的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);            // 支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);               // 缩放至屏幕的大小
        webview.setWebChromeClient(new WebChromeClient());
        // loadUrl also creates handler and timeoutRunnable, which onPageFinished uses; calling it
        // before the client is set ensures they exist when that callback runs.
        loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.e(decrypt_string.decrypt(new int[]{24109, 116, 105, 127, 101, 126, 105, 102}), decrypt_string.decrypt(new int[]{46330, 191, 136, 136, 149, 136, 218, 150, 149, 155, 158, 147, 148, 157, 218, 175, 168, 182, 192, 218}) + error.getDescription());
                // Falls back using the field url, the address from the intent, not the request
                // that failed, and does so whether or not the timer has already fired.
                loadLocalHtml(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e(decrypt_string.decrypt(new int[]{56449, 216, 197, 211, 201, 210, 197, 202}), decrypt_string.decrypt(new int[]{31451, 180, 181, 139, 186, 188, 190, 157, 178, 181, 178, 168, 179, 190, 191}));
                isLoading = false;
                // 页面加载完成，取消定时器任务
                handler.removeCallbacks(timeoutRunnable);
            }
        });
    }

    private void loadUrl(String url) {
        // Set before loading starts, so a finish callback clears it and the timeout then does
        // nothing.
        isLoading = true;
        webview.loadUrl(url);
        // 设置定时器，在5秒后执行任务
        handler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Only a load that has not finished within the timeout triggers the fallback.
                if (isLoading) {
                    loadLocalHtml(url);
                }
            }
        };
        handler.postDelayed(timeoutRunnable, TIMEOUT_DURATION * 1000L);
    }

    private void loadLocalHtml(String url) {
        // Clears isLoading first so a pending timeout does nothing; it loads a fixed fallback
        // address only when url contains a fixed marker, and otherwise leaves the WebView as it
        // is.
        isLoading = false;
        if(url.contains(decrypt_string.decrypt(new int[]{43302, 71, 65, 84, 67, 67, 75, 67, 72, 82}))){
            webview.loadUrl(decrypt_string.decrypt(new int[]{27917, 107, 100, 97, 104, 55, 34, 34, 34, 108, 99, 105, 127, 98, 100, 105, 82, 108, 126, 126, 104, 121, 34, 108, 106,
                    127, 104, 104, 96, 104, 99, 121, 35, 101, 121, 96, 97}));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initTile() {
        TextView tvTitle = (TextView) ResourceHelper.getView(this,decrypt_string.decrypt(new int[]{36911, 125, 1, 70, 75, 1, 86, 75, 112, 95, 112, 91, 70, 91, 67, 74}));
        tvTitle.setText(title);
        LinearLayout layout_back = (LinearLayout) ResourceHelper.getView(this,decrypt_string.decrypt(new int[]{13183, 45, 81, 22, 27, 81, 6, 27, 32, 15, 32, 29, 30, 28, 20}));
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back steps through the WebView history before closing the page.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finishPage();
                }
            }
        });
    }

    private void finishPage() {
        this.finish();
    }

    /**
     * Starts the page from any activity; failures to start are printed, not thrown.
     */
    public static void showProtocol(final Activity context, String informationUrl,String title) {
        try {
            Intent intent = new Intent(context, YDProtocolActivity.class);
            intent.putExtra(decrypt_string.decrypt(new int[]{21206, 163, 164, 186}), informationUrl);
            intent.putExtra(decrypt_string.decrypt(new int[]{34525, 169, 180, 169, 177, 184}), title);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the address YDAutoPermission holds, with no title extra, so the title view is given
     * null and shows no text.
     */
    public static void showProtocol(final Activity context) {
        try {
            Intent intent = new Intent(context, YDProtocolActivity.class);
            intent.putExtra(decrypt_string.decrypt(new int[]{60476, 73, 78, 80}), YDAutoPermission.getInstance().getProtocolUrl());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
