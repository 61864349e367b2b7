/*
 * Base popup shared by the notice and payment dialogs: the constructor installs a ContentView
 * through the overridable setupContentView, caches that view's title, content and two button
 * views, then clears one framework view's background. Subclasses fill the cached views through the
 * setters only after super() returns, so any setupContentView override runs before the subclass
 * constructor body and may rely only on context. The public clicked flag is state shared with
 * callers: subclass click handlers set it, and resetClicked clears it.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;

public class BaseDialog extends Dialog {
    /**
     * Nothing in this class sets it to true; subclass click handlers use it to ignore repeated
     * taps until resetClicked runs.
     */
    public boolean clicked = false;
    public ContentView contentView;
    public Context context;
    private TextView contentTextView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    public BaseDialog(Context context2) {
        super(context2);
        this.context = context2;
        setCanceledOnTouchOutside(false);
        // Order matters: setupContentView must assign contentView before bindViews reads it, or
        // all four cached views stay null.
        setupContentView();
        bindViews();
        clearDividerBackground();
    }

    private void bindViews() {
        ContentView contentView2 = this.contentView;
        if (contentView2 != null) {
            this.titleView = contentView2.getTitleTextView();
            this.contentTextView = this.contentView.getContentView();
            this.leftButton = this.contentView.getLeftButton();
            this.rightButton = this.contentView.getRightButton();
        }
    }

    private void clearDividerBackground() {
        Resources resources;
        try {
            resources = getContext().getResources();
        } catch (Exception ignored) {
            return;
        }
        String name = decrypt_string.decrypt(new int[]{42055, 38, 41, 35, 53, 40, 46, 35, 125, 46, 35, 104, 51, 46, 51, 43, 34, 3, 46, 49, 46, 35, 34, 53});
        try {
            // getIdentifier with a null type and null package needs a fully qualified name; if the
            // lookup gives 0 and findViewById returns null, the exception is swallowed and the
            // background is left as it was.
            findViewById(resources.getIdentifier(name, (String) null, (String) null)).setBackgroundColor(0);
        } catch (Exception ignored) {
        }
    }

    public Context getAppContext() {
        return this.context;
    }

    public View getContentTextView() {
        return this.contentTextView;
    }

    /**
     * No null check, unlike the title and content setters, so the button must have been bound; the
     * view is returned so callers can chain setOnClickListener.
     */
    public TextView setLeftButtonText(String str) {
        this.leftButton.setText(str);
        return this.leftButton;
    }

    public TextView setRightButtonText(String str) {
        this.rightButton.setText(str);
        return this.rightButton;
    }

    public void setContentHtml(String str) {
        TextView textView = this.contentTextView;
        if (textView != null) {
            textView.setText(Html.fromHtml(str));
        }
    }

    public void setContentText(CharSequence charSequence) {
        TextView textView = this.contentTextView;
        if (textView != null) {
            textView.setText(charSequence);
        }
    }

    public void setTitleHtml(String str) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(Html.fromHtml(str));
        }
    }

    public void resetClicked() {
        this.clicked = false;
    }

    public void setupContentView() {
        // Colour 0 is fully transparent, so only what ContentView itself draws is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ContentView contentView2 = new ContentView(this.context);
        setContentView(contentView2, contentView2.getDefaultLayoutParams());
        this.contentView = contentView2;
    }
}
