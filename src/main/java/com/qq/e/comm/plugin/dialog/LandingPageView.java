/*
 * Builds a dialog body that loads one URL into an embedded page view and switches between a
 * spinner, the page with a round button, and a retry button. The constructor builds the whole view
 * tree once through initViews, which nests createTitleBar, createLoadingLayout and
 * createWebContainer. Nothing loads until onShown calls loadPage. After that, outside events
 * change the state: onReceivedTitle reveals the page, while onReceivedError or a script message
 * with a matching action calls showRetryButton. A retry click reaches onViewClicked, which calls
 * loadPage again and clears errorShown so a later title can reveal the page.
 */
package com.qq.e.comm.plugin.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.ResourceHelper2;
import com.qq.e.comm.plugin.cache5.ChromeListener;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.cache5.PageViewBuilder;
import com.qq.e.comm.plugin.jsbridge.BaseJsHandler;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.e.comm.plugin.navbar.event.Result2;

import org.json.JSONObject;

/**
 * Dialog body that shows a progress spinner, then a web page with a round button below it, or a
 * retry button when loading fails. The errorShown flag keeps a late onReceivedTitle call from hiding
 * the retry button.
 */
public class LandingPageView extends DialogContentView implements ChromeListener {
  /**
   * Fixed at construction. loadPage reads it on every load and treats null or empty as a failure
   * that no retry can clear.
   */
  private final String url;
  private final Context context;
  private ViewGroup webContainer;
  private ProgressBar progressBar;
  private Button retryButton;
  private PageView webView;
  /**
   * Set only by showRetryButton and cleared only when loadPage starts a real load. While it is
   * true, onReceivedTitle changes nothing.
   */
  private boolean errorShown = false;
  private static final String TAG2 = "i";
  /**
   * Assigns the inherited button field, so it must run before createWebContainer adds this.button.
   * A corner radius of half the height gives semicircular ends: a button 88 px tall gets radius
   * 44.
   */
  private void createRoundButton(int size) {
    button = new Button(context, null, android.R.attr.borderlessButtonStyle);
    button.setTextSize(16);
    button.setTextColor(Color.WHITE);
    button.setGravity(Gravity.CENTER);
    int radius = size / 2;
    GradientDrawable background = new GradientDrawable();
    background.setCornerRadius(radius);
    background.setColor(0xFF3185FC);
    button.setBackgroundDrawable(background);
  }

  /**
   * Only one of the three children is visible at a time. At first the spinner shows and the web
   * container stays hidden until onReceivedTitle.
   */
  private FrameLayout createLoadingLayout() {
    FrameLayout layout = new FrameLayout(context);

    // WebView容器
    webContainer = createWebContainer();
    FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT
    );
    // Added first, so the spinner and retry button, added later to the same FrameLayout, draw
    // above it.
    layout.addView(webContainer, webParams);
    webContainer.setVisibility(View.GONE);

    // 进度条
    progressBar = new ProgressBar(context);
    // Indeterminate because onProgressChanged is empty and no progress value ever reaches this
    // bar.
    progressBar.setIndeterminate(true);
    FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.WRAP_CONTENT,
      FrameLayout.LayoutParams.WRAP_CONTENT
    );
    loadingParams.gravity = Gravity.CENTER;
    layout.addView(progressBar, loadingParams);

    // 重试按钮
    retryButton = new Button(context);
    // Initial label only. showRetryButton and loadPage set the text again each time they reveal
    // this button.
    retryButton.setText(decrypt_string.decrypt(new int[]{6603,100358,97403,84843,104118}));
    FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.WRAP_CONTENT,
      FrameLayout.LayoutParams.WRAP_CONTENT
    );
    errorParams.gravity = Gravity.CENTER;
    retryButton.setVisibility(View.GONE);
    // Added last, so it draws above the web container and the spinner.
    layout.addView(retryButton, errorParams);

    return layout;
  }

  /**
   * Lays out a centered bold title with a 15 dp square icon pinned to the end edge and centered
   * vertically. The icon goes into the inherited imageView field.
   */
  private View createTitleBar() {
    RelativeLayout titleBar = new RelativeLayout(context);

    // 标题文字
    TextView titleText = new TextView(context);
    titleText.setText(decrypt_string.decrypt(new int[]{13952,92180,82856,114022,87621}));
    titleText.setTextSize(18);
    titleText.setTextColor(Color.BLACK);
    titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    );
    textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    titleBar.addView(titleText, textParams);

    // 右侧图标
    imageView = new ImageView(context);
    int iconSize = DensityUtil2.dpToPx(context, 15);
    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
    iconParams.addRule(RelativeLayout.ALIGN_PARENT_END);
    iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
    titleBar.addView(imageView, iconParams);

    // The icon bitmap is decoded by ResourceHelper2 from a string embedded in the code rather than
    // from app resources.
    imageView.setImageBitmap(ResourceHelper2.decodeBase64(decrypt_string.decrypt(new int[]{16221,52,11,31,18,15,42,109,22,26,58,50,28,28,28,28,19,14,8,53,24,8,58,28,28,28,31,54,28,28,28,28,7,30,28,4,28,28,28,25,24,107,4,11,55,28,28,28,28,28,5,19,14,15,109,20,28,47,46,105,62,107,12,28,28,28,24,15,49,10,24,49,48,9,8,109,28,22,58,28,28,28,28,58,28,28,4,57,45,28,28,12,28,28,28,28,31,28,28,28,28,26,58,28,28,28,28,28,28,28,107,28,31,28,28,16,28,28,28,28,31,28,28,24,28,28,22,28,30,28,28,12,28,28,28,28,31,28,28,28,28,26,60,28,25,28,28,12,28,28,28,28,31,28,28,28,28,26,12,28,28,28,28,31,4,101,104,57,56,28,28,28,31,52,54,49,24,12,11,15,20,25,60,111,10,42,10,111,25,16,31,14,26,46,7,41,9,31,109,28,16,54,24,13,110,107,28,108,4,50,18,111,41,52,47,23,18,106,108,21,27,47,56,50,30,42,22,109,63,16,24,28,18,26,12,31,108,53,109,25,114,110,106,23,15,12,55,31,118,53,27,50,52,25,118,17,114,59,37,100,118,111,26,25,11,19,16,108,55,111,106,7,106,45,57,15,43,48,44,63,59,52,21,111,109,46,43,11,100,47,118,44,107,59,54,26,16,54,36,12,104,63,28,55,28,37,12,56,18,44,22,44,44,7,101,9,57,26,53,25,101,30,51,54,118,24,57,100,104,47,101,58,59,60,4,106,28,110,9,58,106,47,24,30,104,114,104,63,24,16,4,31,56,104,41,56,111,15,20,11,17,57,52,114,20,28,36,53,16,59,52,63,110,30,63,20,46,24,104,8,40,104,31,114,22,24,53,22,107,54,4,107,55,37,25,57,28,106,53,48,15,31,16,30,101,11,104,28,49,20,30,49,58,24,52,20,31,17,12,27,105,20,12,21,12,21,41,13,101,28,23,31,7,31,36,60,23,8,46,5,62,23,17,54,45,27,109,111,40,9,57,109,37,118,54,105,105,41,54,107,25,57,9,28,17,50,26,105,10,12,50,24,21,37,30,105,40,41,30,25,28,107,20,42,107,101,28,13,12,12,108,48,10,15,101,52,26,24,56,25,101,49,18,59,104,24,109,25,51,58,25,110,14,20,4,24,57,36,10,24,24,50,26,108,47,51,109,111,42,26,47,16,12,9,107,51,105,9,24,37,25,43,118,53,57,104,105,11,16,28,59,58,16,63,20,54,10,43,56,46,48,20,9,107,28,51,60,7,51,26,101,10,58,48,110,50,26,28,16,16,21,9,60,45,55,5,60,101,58,14,105,42,109,14,114,8,25,15,26,45,58,101,46,46,48,101,15,48,20,15,21,52,7,56,21,42,56,101,44,40,12,4,23,39,12,57,39,111,63,31,42,43,44,41,56,40,107,17,111,56,10,43,52,44,62,114,55,23,18,58,63,9,10,63,37,50,57,46,15,18,40,28,9,28,21,114,13,110,24,100,20,105,110,110,31,57,37,111,42,17,31,43,118,36,106,30,24,17,63,4,57,114,108,42,42,24,42,114,37,114,24,22,43,49,8,37,52,21,25,100,12,28,28,28,28,31,23,15,8,104,24,47,54,23,58,58,58,96,96})));
    return titleBar;
  }

  /**
   * Runs once from the constructor. The title bar keeps its natural height with weight 0. The
   * loading area gets weight 1, so it takes whatever height the dialog leaves after the title bar
   * and its 20 dp top margin.
   */
  private void initViews() {
    int padding = DensityUtil2.dpToPx(context, 20);
    setPadding(padding, DensityUtil2.dpToPx(context, 16), padding, DensityUtil2.dpToPx(context, 15));
    setOrientation(LinearLayout.VERTICAL);

    // 添加标题栏
    LayoutParams titleBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    titleBarParams.weight = 0;
    addView(createTitleBar(), titleBarParams);

    // 添加加载页面
    LayoutParams loadingParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    loadingParams.weight = 1;
    loadingParams.setMargins(0, DensityUtil2.dpToPx(context, 20), 0, 0);
    addView(createLoadingLayout(), loadingParams);
  }

  /**
   * Creates the page view, registers a script handler on its event sink, then stacks the view
   * above the round button. It also assigns the webView field, so loadPage depends on this having
   * run during construction.
   */
  private ViewGroup createWebContainer() {
    LinearLayout container = new LinearLayout(context);
    container.setOrientation(LinearLayout.VERTICAL);

    webView = new PageViewBuilder(context).build();
    // Registering this class is what routes title and error events back to onReceivedTitle and
    // onReceivedError.
    webView.setChromeListener(this);
    webView.getEventSink().registerHandler(
      decrypt_string.decrypt(new int[]{7351,211,216,192,217,219,216,214,211,232,212,216,217,209,222,197,218,232,196,210,197,193,222,212,210}),
      new BaseJsHandler() {
        @Override
        public Result2<String> execute(PageView pageView, ActionRequest actionRequest) {
          // Runs when page script sends a message under the registered name. It logs the params
          // and then checks the action. Only the action matching the fixed name switches to the
          // retry button; every other path returns a result holding null.
          JSONObject params = actionRequest.getParams();
          Logger2.logArgs(decrypt_string.decrypt(new int[]{60010,14,5,41,5,4,12,3,24,7,61,3,30,2,35,4,12,5,74,2,11,4,14,6,15,43,9,30,3,5,4,74,26,11,24,11,7,25,37,8,0,80}) + params,new Object[0]);
          // Without a live view, or with no params, the action is never inspected.
          if (pageView.getView() != null && params != null) {
            String clickAction = actionRequest.getAction();
            Logger2.logArgs(decrypt_string.decrypt(new int[]{33805,105,98,78,98,99,107,100,127,96,90,100,121,101,68,99,107,98,45,101,108,99,105,97,104,76,110,121,100,98,99,45,108,110,121,100,98,99,55}) + clickAction, new Object[0]);
            // The fixed name is the receiver of equals, so a null action just fails the check
            // instead of throwing.
            if (decrypt_string.decrypt(new int[]{10129,245,254,230,255,253,254,240,245,206,242,254,255,247,248,227,252,206,240,242,229,248,254,255}).equals(clickAction)) {
              showRetryButton();
              return new Result2<>(decrypt_string.decrypt(new int[]{24932}));
            } else {
              Logger2.logInfo(decrypt_string.decrypt(new int[]{295,99,72,80,73,75,72,70,67,102,87,76,100,72,73,65,78,85,74,99,78,70,75,72,64,7,114,73,84,82,87,87,72,85,83,66,67,7,70,68,83,78,72,73}));
              return new Result2<>(null);
            }
          } else {
            return new Result2<>(null);
          }
        }
      }
    );
    View webViewContent = webView.getView();
    LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT,
      LinearLayout.LayoutParams.WRAP_CONTENT
    );
    webParams.setMargins(0, 0, 0, DensityUtil2.dpToPx(context, 12));
    // Weight 1 here, against the button's weight 0, lets the page fill the height above the 44 dp
    // button, with a 12 dp gap between them.
    webParams.weight = 1;
    container.addView(webViewContent, webParams);

    int btnHeight = DensityUtil2.dpToPx(context, 44);
    LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, btnHeight);
    loadingParams.weight = 0;
    // Must come before the next line, which reads this.button.
    createRoundButton(btnHeight);
    container.addView(this.button, loadingParams);
    return container;
  }

  /**
   * Setting errorShown first makes a later onReceivedTitle keep the retry button rather than reveal
   * the page.
   */
  private void showRetryButton() {
    errorShown = true;
    progressBar.setVisibility(View.GONE);
    webContainer.setVisibility(View.GONE);
    retryButton.setVisibility(View.VISIBLE);
    retryButton.setText(decrypt_string.decrypt(new int[]{12601,106740,87177,91033,114244}));
    // Re-enabled because loadPage disables this button when the URL is empty.
    retryButton.setEnabled(true);
  }

  /**
   * context is stored before initViews because every builder it calls reads that field.
   */
  public LandingPageView(Context context, ActionDialog dialog, String url) {
    super(context, dialog);
    this.context = context;
    this.url = url;
    initViews();
  }

  /**
   * This and the following page callbacks do nothing. In particular, onPageFinished never reveals
   * the page, so only onReceivedTitle moves the view from spinner to content.
   */
  @Override
  public void onOpenFileChooser(ValueCallback<Uri> param, Intent data) {
  }

  @Override
  public void onPageFinished(String url) {
  }

  @Override
  public void onPageStarted(String url, Bitmap icon) {
  }

  @Override
  public void onProgressChanged(int progress) {
  }

  @Override
  public void onUrlLoading(String url) {
  }

  @Override
  public boolean onShowFileChooser(ValueCallback<Uri[]> param, Intent data) {
    return false;
  }

  @Override
  public void onReceivedError(int errorCode, String description, String failingUrl) {
    // Logs the description and failing URL. The error code is not used.
    Logger2.logArgs(decrypt_string.decrypt(new int[]{2276,128,139,167,139,138,130,141,150,137,179,141,144,140,173,138,130,139,196,139,138,182,129,135,129,141,146,129,128,161,150,150,139,150,222}) + description + decrypt_string.decrypt(new int[]{23743,159}) + failingUrl,new Object[0]);
    showRetryButton();
  }

  @Override
  void setOnClickListeners(OnClickListener onClickListener) {
    super.setOnClickListeners(onClickListener);
    // Sends retry clicks to the dialog's shared listener. The dialog routes them back through
    // onViewClicked.
    retryButton.setOnClickListener(onClickListener);
  }

  @Override
  void onViewClicked(View clickedView) {
    // Any other clicked view, such as the round button, is ignored here and is not passed to the
    // superclass.
    if (clickedView == retryButton) {
      Logger2.logMessage(TAG2,decrypt_string.decrypt(new int[]{51655,100179,81990,111847,104190,111440,231,144,162,165,145,174,162,176,231,149,162,171,168,166,163}));
      loadPage();
    }
  }

  @Override
  public void onReceivedTitle(String title) {
    Logger2.logArgs(decrypt_string.decrypt(new int[]{8623,203,192,236,192,193,201,198,221,194,248,198,219,199,230,193,201,192,143,216,202,205,143,192,193,255,206,200,202,233,198,193,198,220,199,202,203}),new Object[0]);
    if (!errorShown) {
      progressBar.setVisibility(View.GONE);
      retryButton.setVisibility(View.GONE);
      webContainer.setVisibility(View.VISIBLE);
    }
  }

  @Override
  void onShown() {
    // Loading waits until the dialog is shown, so the constructor never starts a load.
    loadPage();
  }

  /**
   * Called on first show and on every retry click. With a null or empty url it shows the retry
   * button disabled with its own text and returns, leaving errorShown as it was. Otherwise it
   * clears errorShown, swaps the retry button for the spinner and starts the load. It leaves the
   * web container alone, so after a failed attempt the page stays hidden until a title arrives.
   */
  void loadPage() {
    if (TextUtils.isEmpty(url)) {
      progressBar.setVisibility(View.GONE);
      webContainer.setVisibility(View.GONE);
      retryButton.setVisibility(View.VISIBLE);
      retryButton.setText(decrypt_string.decrypt(new int[]{9268,83589,85885,121656,96928,86300,93141,83035,108419,96226,97541,108817}));
      retryButton.setEnabled(false);
      return;
    }
    errorShown = false;
    retryButton.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    webView.loadUrl(url);
  }
  /**
   * Empty, like the other page callbacks, so the start of a load changes no view state.
   */
  @Override
  public void onPageLoadStart() {
  }
}
