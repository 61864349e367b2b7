/*
 * Builds a two-button popup entirely in code, without a layout file. The constructor measures the
 * screen and sizes a centered content box by orientation. It then creates an AlertDialog, shows it
 * at once, and replaces that window's content with the tree from createContentViews. The window on
 * screen is that inner AlertDialog, not this Dialog, so dismiss and the listener setters act on it
 * and its buttons. After construction, callers attach click handlers through the two listener
 * setters and may replace the title, message and colors.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;

public class GameExitDialog extends Dialog {

    private Activity context;
    /**
     * Pixel size of the centered content box, fixed once in the constructor. widthpx is also
     * reused for the button row and for each button's requested width.
     */
    private int widthpx;
    private int heightpx;

    /**
     * The window actually shown. It is created and shown inside the constructor, so it is already
     * on screen when construction returns.
     */
    private AlertDialog mGameExitDialog;

    private TextView mTitle;
    private TextView mMessage;
    private Button btn_sure;
    private Button btn_cancel;

    public GameExitDialog(Activity context) {
        super(context);
        this.context = context;
        int orientationcode = this.context.getResources().getConfiguration().orientation;
        if (orientationcode == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            // Landscape takes half of each dimension, and the added 0.5 rounds before the int
            // cast. For 2340x1080: 1170.5 becomes 1170 wide and 540.5 becomes 540 tall.
            this.widthpx = (int) (0.5 * getScreenWidth_px(this.context) + 0.5);
            this.heightpx = (int) (0.5 * getScreenHeight_px(this.context) + 0.5);
        } else {
            // Portrait uses a wider but shorter box. For 1080x2340: 0.8*1080+0.5 = 864.5 gives
            // 864, and 0.4*2340+0.5 = 936.5 gives 936.
            this.widthpx = (int) (0.8 * getScreenWidth_px(this.context) + 0.5);
            this.heightpx = (int) (0.4 * getScreenHeight_px(this.context) + 0.5);
        }

        mGameExitDialog = new AlertDialog.Builder(context).create();
        // setContentView is called on the window after show, so the code-built tree replaces the
        // layout AlertDialog installs when it is first shown.
        mGameExitDialog.show();
        mGameExitDialog.getWindow().setContentView(createContentViews(this.context));
    }

    public View createContentViews(Activity context) {
        /*Full-screen root layout*/
        RelativeLayout FullLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams RelativeLayou = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The root and the content box are painted with the same decrypted color string.
        FullLayout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{40268, 111, 10, 10, 10, 13, 10, 13})));
        FullLayout.setLayoutParams(RelativeLayou);

        /*As the title bar and the content of the layout*/
        RelativeLayout ContentLayout = new RelativeLayout(context);
        // The box takes the fixed pixel size from the constructor and is centered both
        // horizontally and vertically inside the full-window root.
        RelativeLayout.LayoutParams ContentLayoutP = new RelativeLayout.LayoutParams(
                this.widthpx, this.heightpx);
        ContentLayoutP.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        ContentLayoutP.addRule(
                RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE
        );
        ContentLayout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{40268, 111, 10, 10, 10, 13, 10, 13})));
        ContentLayout.setLayoutParams(ContentLayoutP);

        /*title*/
        RelativeLayout.LayoutParams textMidPm = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textMidPm.topMargin = 20;
        textMidPm.leftMargin = 20;
        mTitle = new TextView(context);
        // The fixed ids 489 and 189 let RelativeLayout rules refer to siblings; the divider below
        // is placed with BELOW 489, which is this title.
        mTitle.setId(489);
        mTitle.setText(decrypt_string.decrypt(new int[]{37694, 66366, 115396, 130310, 127281}));
        mTitle.setTextSize(21);
        mTitle.setTextColor(Color.GRAY);
        mTitle.setLayoutParams(textMidPm);

        /*Horizontal rule*/
        RelativeLayout.LayoutParams textUnderPm = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 1);
        textUnderPm.topMargin = 20;
        textUnderPm.addRule(RelativeLayout.BELOW, 489);
        View view = new View(context);
        view.setId(189);
        view.setBackgroundColor(Color.GRAY);
        view.setLayoutParams(textUnderPm);

        /*center*/
        RelativeLayout.LayoutParams textContentPm = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textContentPm.topMargin = 35;
        textContentPm.bottomMargin = 30;
        // The message is centered in the content box by its own rule, independent of where the
        // title and divider sit.
        textContentPm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mMessage = new TextView(context);
        mMessage.setId(589);
        mMessage.setText(decrypt_string.decrypt(new int[]{29378, 81008, 65779, 66630, 81145, 81016, 101838, 70250, 68268, 76120, 129859, 123586, 74552, 74969, 188}));
        mMessage.setTextSize(18);
        mMessage.setTextColor(Color.GRAY);
        mMessage.setLayoutParams(textContentPm);

        /*Button row*/
        final LinearLayout layoutcenter = new LinearLayout(context);
        RelativeLayout.LayoutParams textTabPm = new RelativeLayout.LayoutParams(
                this.widthpx, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textTabPm.topMargin = 10;
        // The button row is pinned to the box's bottom edge and is as wide as the box.
        textTabPm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutcenter.setLayoutParams(textTabPm);
        layoutcenter.setOrientation(LinearLayout.HORIZONTAL);

        /*Button*/
        final LinearLayout.LayoutParams btnPM = new LinearLayout.LayoutParams(this.widthpx, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnPM.weight = 1.0f;
        btnPM.setMargins(20, 0, 20, 30);
        btn_sure = new Button(context);
        btn_sure.setId(920722);
        btn_sure.setText(decrypt_string.decrypt(new int[]{16031, 83697, 111931}));
        btn_sure.setTextSize(18);
        btn_sure.setTextColor(Color.WHITE);
        btn_sure.setGravity(Gravity.CENTER);
        btn_sure.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{1721, 154, 143, 251, 248, 251, 255, 142})));
        /*Pressed background*/
        btn_sure.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{15511, 180, 162, 210, 174, 214, 210, 165})));

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{14046, 253, 232, 156, 159, 156, 152, 233})));
                }
                return false;
            }
        });
        btn_sure.setLayoutParams(btnPM);

        /*Cancel button*/
        btn_cancel = new Button(context);
        btn_cancel.setId(920723);
        btn_cancel.setText(decrypt_string.decrypt(new int[]{31509, 75971, 71325}));
        btn_cancel.setTextSize(18);
        btn_cancel.setTextColor(Color.WHITE);
        btn_cancel.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{55621, 102, 6, 6, 6, 6, 6, 6})));
        btn_cancel.setGravity(Gravity.CENTER);
        /*Pressed background*/
        btn_cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{19049, 74, 43, 92, 43, 92, 43, 92})));

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{34236, 159, 255, 255, 255, 255, 255, 255})));
                }
                return false;
            }
        });
        btn_cancel.setLayoutParams(btnPM);

        // RelativeLayout positions these children by their rules, not by the order in which they
        // are added. The buttons appear left to right in add order because their parent is a
        // horizontal LinearLayout.
        layoutcenter.addView(btn_sure);
        layoutcenter.addView(btn_cancel);
        ContentLayout.addView(mTitle);
        ContentLayout.addView(view);
        ContentLayout.addView(mMessage);
        ContentLayout.addView(layoutcenter);
        FullLayout.addView(ContentLayout);
        return FullLayout;
    }

    /**
     * The constructor has already built btn_sure, so the handler attaches right away. The buttons
     * never close the dialog themselves, so a handler must call dismiss if the popup should close.
     */
    public void setPositiveOnClickListener(View.OnClickListener positive) {
        if (mGameExitDialog != null && btn_sure != null) {
            btn_sure.setOnClickListener(positive);
        }
    }

    /**
     * Same as the positive setter, but for btn_cancel.
     */
    public void setNegativeOnClickListener(View.OnClickListener negative) {
        if (mGameExitDialog != null && btn_cancel != null) {
            btn_cancel.setOnClickListener(negative);
        }
    }

    /**
     * Closes the inner AlertDialog, which is the window actually on screen.
     */
    @Override
    public void dismiss() {
        if (mGameExitDialog != null) {
            mGameExitDialog.dismiss();
        }
    }

    /**
     * Get the width of the screen
     *
     * @param context
     * @return
     */
    public int getScreenWidth_px(Activity context) {
        // The metrics are read again from the Activity's default display on every call. The width
        // and height helpers differ only in which field they return.
        final DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Get the height of the screen
     *
     * @param context
     * @return
     */
    public int getScreenHeight_px(Activity context) {
        final DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Overwrites the decrypted default texts set in createContentViews. Both views exist once the
     * constructor returns, so this works at any time afterward; it returns this for chaining.
     */
    public Dialog setText(String title, String message) {
        this.mTitle.setText(title);
        this.mMessage.setText(message);
        return this;
    }

    /**
     * The first color goes to the title and the second to the message, replacing the gray set
     * during construction.
     */
    public Dialog setTextColor(int textColor, int textColor1) {
        this.mTitle.setTextColor(textColor);
        this.mMessage.setTextColor(textColor1);
        return this;
    }
}
