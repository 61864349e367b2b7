/*
 * Shows a web page in a square dialog, with a small close button above the page. showUrl is the
 * only public entry point. It runs configure, which sizes everything from the screen, builds the
 * view tree and sets the cancel flags. It then asks the freshly built page view to load the URL,
 * and finally shows the dialog and sizes its window. Each call to configure builds a new container
 * and PageView, so loadPage always targets the page view just created. Touching outside the dialog
 * does not cancel it, but the back key and the close button do.
 */
package com.qq.e.comm.plugin.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.cache5.PageViewBuilder;
import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.ads.comm.plugin.util.ResourceHelper2;

public class LoadingDialog extends Dialog  {
    private PageView pageView;

    /**
     * Side length in pixels of the square close-button frame, set by computeSize as dialogWidth ×
     * marginRatio.
     */
    private int width;
    /**
     * Side length of the close icon inside that frame, set by computeSize as width × iconRatio.
     */
    private int height;
    /**
     * Window size applied in showWindow after show(). Both values derive from the shorter screen
     * side.
     */
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Ratios read only by computeSize. The dialog width is a share of the short screen side, and
     * the height is that width times heightRatio, so 1 keeps it square. The button frame is a
     * share of the dialog width, and the icon is a share of the frame.
     */
    private double widthRatio = 0.8;
    private double heightRatio = 1;
    private double marginRatio = 0.095;
    private double iconRatio = 0.8;
    Context context;
    /**
     * Passed once to setCanceledOnTouchOutside and setCancelable in configure. Nothing else in the
     * class changes them.
     */
    private boolean cancelOnTouchOutside = false;
    private boolean cancelable = true;
    private LinearLayout container;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * computeSize must come first, because buildLayout reads width and height for the close
     * button's layout params.
     */
    private void configure(){
        computeSize();
        buildLayout();
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        setCancelable(cancelable);
    }

    private void loadPage(String url){
        pageView.loadUrl(url);
    }

    /**
     * Casts truncate. Example for a 1080×1920 screen: min is 1080, dialogWidth 864, dialogHeight
     * 864, width (int)82.08 = 82, height (int)65.6 = 65.
     */
    private void computeSize(){
        Pair<Integer, Integer> sz = DeviceStateUtil.getScreenSize();
        // Taking the shorter side keeps the dialog inside the screen in either orientation, since
        // 0.8 of it fits both axes.
        int min = Math.min(sz.first, sz.second);
        dialogWidth = (int)(min * widthRatio);
        dialogHeight = (int)(dialogWidth * heightRatio);
        width = (int)(dialogWidth * marginRatio);
        height = (int)(width * iconRatio);
    }

    /**
     * The vertical container holds two children: the right-aligned close frame first, then the
     * page view filling the space below it.
     */
    private void buildLayout(){
        container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        setContentView(container);

        PageViewBuilder b = new PageViewBuilder(context);
        pageView = b.build();
        pageView.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView closeIcon = new ImageView(context);
        // The close icon's bitmap is what ResourceHelper2.decodeBase64 returns for the string that
        // decrypt_string.decrypt yields from this array.
        closeIcon.setImageBitmap(ResourceHelper2.decodeBase64(decrypt_string.decrypt(new int[]{30262, 95, 96, 116, 121, 100, 65, 6, 125, 113, 81, 89, 119, 119, 119, 119, 120, 101, 99, 94, 115, 99, 81, 119, 119, 119, 115, 119, 119, 119, 119, 116, 119, 117, 119, 123, 119, 119, 119, 117, 82, 66, 2, 126, 69, 119, 119, 119, 119, 84, 112, 116, 123, 96, 115, 99, 119, 119, 119, 119, 119, 119, 119, 114, 25, 25, 25, 25, 70, 0, 83, 93, 88, 124, 79, 80, 25, 60, 25, 25, 14, 123, 114, 119, 76, 25, 25, 25, 25, 25, 25, 25, 14, 100, 115, 100, 115, 84, 113, 78, 69, 15, 102, 98, 7, 7, 82, 110, 97, 90, 70, 87, 110, 5, 15, 25, 80, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 15, 71, 87, 91, 89, 108, 113, 100, 93, 69, 122, 117, 78, 103, 99, 112, 116, 93, 108, 113, 101, 122, 60, 95, 2, 67, 25, 64, 1, 25, 108, 4, 82, 88, 79, 14, 64, 122, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 14, 82, 15, 87, 70, 99, 119, 119, 119, 119, 127, 5, 100, 101, 98, 90, 121, 119, 119, 115, 5, 71, 95, 93, 82, 0, 124, 103, 96, 5, 60, 85, 4, 94, 84, 96, 115, 3, 119, 125, 78, 2, 100, 89, 111, 108, 66, 111, 7, 3, 111, 99, 96, 116, 121, 100, 114, 2, 14, 123, 94, 89, 125, 120, 70, 108, 91, 70, 88, 2, 119, 119, 119, 126, 94, 101, 99, 100, 116, 96, 112, 92, 114, 70, 108, 80, 84, 90, 89, 127, 65, 114, 115, 110, 102, 96, 112, 69, 89, 112, 65, 97, 14, 5, 6, 126, 25, 60, 25, 78, 29, 126, 100, 123, 111, 100, 127, 103, 127, 68, 3, 2, 115, 126, 90, 4, 83, 98, 120, 95, 96, 120, 14, 117, 123, 89, 122, 127, 102, 84, 3, 97, 79, 120, 69, 83, 80, 122, 122, 101, 94, 114, 0, 110, 25, 15, 81, 117, 124, 84, 91, 81, 14, 66, 69, 4, 127, 69, 127, 119, 65, 87, 82, 2, 85, 100, 94, 127, 123, 119, 69, 90, 69, 92, 60, 79, 94, 122, 95, 121, 79, 116, 25, 4, 103, 25, 124, 82, 67, 123, 82, 2, 102, 78, 91, 91, 78, 78, 83, 95, 102, 65, 68, 89, 122, 89, 87, 7, 95, 125, 120, 126, 96, 70, 79, 85, 84, 89, 65, 68, 113, 69, 90, 119, 65, 68, 1, 66, 117, 85, 121, 102, 110, 122, 124, 115, 4, 115, 122, 117, 108, 119, 84, 7, 66, 3, 114, 93, 120, 14, 84, 60, 96, 66, 2, 102, 79, 119, 65, 70, 92, 80, 116, 112, 99, 97, 70, 127, 97, 100, 25, 81, 84, 93, 81, 1, 114, 113, 94, 88, 101, 102, 85, 67, 81, 120, 15, 25, 95, 92, 113, 89, 29, 120, 101, 125, 119, 83, 25, 68, 102, 6, 111, 111, 89, 83, 92, 127, 29, 15, 119, 113, 112, 121, 76, 5, 113, 117, 110, 102, 94, 121, 127, 82, 99, 112, 91, 125, 60, 102, 14, 124, 127, 100, 84, 103, 125, 97, 1, 6, 116, 29, 102, 76, 115, 113, 125, 4, 111, 98, 15, 103, 25, 127, 116, 80, 4, 80, 79, 119, 110, 29, 100, 14, 81, 66, 124, 100, 25, 98, 112, 124, 125, 95, 65, 81, 84, 103, 115, 117, 2, 117, 124, 123, 99, 93, 101, 85, 81, 103, 116, 102, 119, 126, 94, 121, 7, 84, 6, 122, 119, 123, 2, 117, 112, 60, 78, 6, 98, 3, 116, 111, 110, 119, 119, 125, 89, 25, 117, 96, 70, 87, 68, 82, 126, 100, 83, 89, 97, 97, 115, 71, 70, 100, 116, 117, 81, 89, 119, 120, 80, 4, 102, 4, 108, 76, 80, 113, 81, 29, 83, 1, 103, 124, 92, 93, 127, 89, 87, 93, 114, 97, 98, 85, 112, 0, 100, 89, 100, 102, 25, 4, 76, 82, 98, 99, 100, 97, 119, 3, 111, 15, 60, 108, 4, 94, 121, 116, 102, 113, 126, 100, 92, 113, 64, 119, 101, 126, 90, 65, 6, 115, 95, 79, 126, 2, 2, 85, 89, 111, 89, 71, 110, 2, 117, 115, 93, 126, 4, 119, 7, 100, 70, 101, 65, 101, 85, 119, 3, 93, 81, 29, 76, 93, 102, 119, 97, 1, 7, 85, 65, 67, 108, 127, 102, 67, 78, 68, 87, 6, 5, 110, 121, 68, 88, 116, 92, 124, 116, 60, 15, 91, 120, 98, 97, 79, 14, 2, 7, 6, 14, 102, 91, 101, 114, 1, 2, 97, 64, 68, 113, 108, 87, 98, 127, 116, 120, 93, 102, 0, 80, 116, 81, 88, 127, 116, 79, 119, 98, 108, 114, 25, 87, 71, 119, 83, 89, 90, 71, 114, 82, 100, 88, 99, 84, 7, 103, 96, 127, 80, 108, 80, 110, 126, 70, 102, 0, 85, 66, 103, 96, 112, 110, 82, 122, 99, 60, 100, 96, 96, 84, 7, 66, 99, 110, 95, 25, 70, 71, 6, 7, 0, 67, 0, 67, 66, 82, 4, 4, 116, 89, 97, 78, 78, 7, 93, 0, 96, 66, 14, 1, 101, 120, 70, 68, 84, 96, 96, 98, 80, 84, 29, 88, 108, 80, 102, 5, 114, 89, 100, 78, 1, 15, 6, 125, 99, 80, 29, 25, 101, 114, 70, 5, 1, 6, 7, 103, 25, 80, 0, 64, 126, 25, 60, 112, 76, 121, 102, 124, 2, 99, 122, 65, 6, 76, 78, 119, 119, 119, 119, 119, 115, 90, 112, 98, 93, 101, 67, 103, 91, 117, 117, 60})));
        // The icon is height×height and sits at the bottom-left of its frame. With an 82 px frame
        // and a 65 px icon, this leaves 17 px free at the top and right.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(height, height);
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        closeIcon.setLayoutParams(lp);
        FrameLayout frameLayout = new FrameLayout(context);
        // The frame is a width×width square, pushed to the right edge by its gravity inside the
        // vertical LinearLayout.
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(width, width);
        rlp.gravity = Gravity.RIGHT;
        frameLayout.setLayoutParams(rlp);
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.addView(closeIcon);
        container.addView(frameLayout);
        container.addView(pageView.getView(), layoutParam);
        // The listener is on the whole frame, not just the icon. Dialog.cancel runs any cancel
        // listener and then dismisses.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
    }

    /**
     * The window is resized to dialogWidth×dialogHeight only after show(). Any exception from
     * showing or sizing is caught and dropped, so showUrl returns normally even if the dialog
     * never appears.
     */
    private void showWindow(){
        try {
            show();
            final Window window = getWindow();
            if (window != null) {
            	window.setLayout(dialogWidth, dialogHeight);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Loading starts before the dialog is visible. configure must precede loadPage, because
     * pageView is null until buildLayout runs.
     */
    public void showUrl(String url){
        configure();
        loadPage(url);
        showWindow();
    }

}
