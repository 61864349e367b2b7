package com.bytedance.sdk.openadsdk.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.res.ResourceHelper2;
import com.bytedance.sdk.openadsdk.widget.TTProgressBar;

/**
 * The reward dialog: an icon, title, message, reward text and confirm / cancel buttons, set
 * through its setters and shown in its content view (a ResourceHelper2 dialog layout, whose
 * parts carry the ids it names, or any view of the caller). The buttons go to the listener; a tap
 * elsewhere on the content goes to the view click listener.
 */
public class RewardDialog extends Dialog {
    /** Hears the dialog's buttons. */
    public interface RewardDialogListener {
        void onConfirm();

        void onCancel();
    }

    private final FrameLayout root;
    private View content;
    private Drawable icon;
    private String title;
    private String message;
    private String rewardText;
    private String confirmText;
    private String cancelText;
    private int color;
    private boolean colorSet;
    private RewardDialogListener listener;
    private View.OnClickListener viewClickListener;
    private View loadingView;

    public RewardDialog(Context context) {
        super(context);
        root = new FrameLayout(context);
        setContentView(root);
        setCanceledOnTouchOutside(false);
    }

    public RewardDialog setIcon(Drawable icon) {
        this.icon = icon;
        bind();
        return this;
    }

    public RewardDialog setTitle(String title) {
        this.title = title;
        bind();
        return this;
    }

    public RewardDialog setMessage(String message) {
        this.message = message;
        bind();
        return this;
    }

    public RewardDialog setRewardText(String rewardText) {
        this.rewardText = rewardText;
        bind();
        return this;
    }

    public RewardDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        bind();
        return this;
    }

    public RewardDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        bind();
        return this;
    }

    /** The colour of the confirm button's text. */
    public RewardDialog setColor(int color) {
        this.color = color;
        this.colorSet = true;
        bind();
        return this;
    }

    /** Shows this view as the dialog's content, filling in the texts set so far. */
    public void setContent(View view) {
        content = view;
        root.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            root.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewClickListener != null) {
                        viewClickListener.onClick(v);
                    }
                }
            });
        }
        bind();
    }

    public void setListener(RewardDialogListener listener) {
        this.listener = listener;
    }

    public void setViewClickListener(View.OnClickListener listener) {
        this.viewClickListener = listener;
    }

    /** Puts a spinner over the content (while a follow-up ad loads). */
    public void showLoading(TTProgressBar progressBar) {
        hideLoading();
        loadingView = progressBar;
        if (progressBar != null) {
            root.addView(progressBar);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            root.removeView(loadingView);
            loadingView = null;
        }
    }

    private void bind() {
        if (content == null) {
            return;
        }
        if (icon != null) {
            View iconView = content.findViewById(ResourceHelper2.ID_DIALOG_ICON);
            if (iconView instanceof ImageView) {
                ((ImageView) iconView).setImageDrawable(icon);
            }
        }
        setText(ResourceHelper2.ID_DIALOG_TITLE, title);
        setText(ResourceHelper2.ID_DIALOG_MESSAGE, message);
        setText(ResourceHelper2.ID_DIALOG_REWARD, rewardText);
        setText(ResourceHelper2.ID_DIALOG_CANCEL, cancelText);
        TextView confirm = setText(ResourceHelper2.ID_DIALOG_CONFIRM, confirmText);
        if (confirm != null && colorSet) {
            confirm.setTextColor(color);
        }
        View confirmView = content.findViewById(ResourceHelper2.ID_DIALOG_CONFIRM);
        if (confirmView != null) {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
        }
        View cancelView = content.findViewById(ResourceHelper2.ID_DIALOG_CANCEL);
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
    }

    private TextView setText(int id, String text) {
        View view = content.findViewById(id);
        if (!(view instanceof TextView)) {
            return null;
        }
        if (text != null) {
            ((TextView) view).setText(text);
        }
        view.setVisibility(text == null && id != ResourceHelper2.ID_DIALOG_CONFIRM ? View.GONE : View.VISIBLE);
        return (TextView) view;
    }
}
