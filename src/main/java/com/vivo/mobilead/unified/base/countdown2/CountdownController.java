/*
 * Drives a countdown overlay made of a skip button, a divider line and a text view, all found by
 * name inside one container. A bind method must run first to fill the view fields; every other
 * method null-checks them and does nothing for views that were not found. Visibility value 1 is
 * treated as shown and 2 as hidden throughout. The finished and simpleMode flags pick what the
 * show and tick methods do, and most of those methods also make the container shown.
 */
package com.vivo.mobilead.unified.base.countdown2;

import com.common.decrypt_string;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;

/**
 * 功能：封装倒计时视图的查找、可见性状态管理、点击控制和文本更新逻辑。
 */
public class CountdownController {

    /**
     * Only filled by a bind method, and only when the found view is a NativeText.
     */
    private NativeText textView;
    private NativeLine lineView;
    private ViewBase skipView;
    private ViewBase container;
    /**
     * When true, the show, refresh and tick methods return at once. The hide methods,
     * setSkipClickable, showText and hideText still act.
     */
    private boolean finished = false;
    /**
     * Chooses the path in refresh and onCountdownTick: showSkipAndLine and showDifference when
     * true, showAll and updateCountdownText when false.
     */
    private boolean simpleMode = false;

    /**
     * 在给定的 container 中查找并绑定跳过按钮、竖线和文本视图。
     */
    public void bindViews(ViewBase containerView) {
        container = containerView;
        // Each found view is hidden before it is stored, so binding leaves all three views hidden
        // until a show method runs.
        ViewBase skip = containerView.findViewBaseByName(decrypt_string.decrypt(new int[]{23389,47,56,42,60,47,57,30,49,50,46,56}));
        if (skip != null) {
            skip.setVisibility(2);
            skipView = skip;
        }

        ViewBase line = containerView.findViewBaseByName(decrypt_string.decrypt(new int[]{42183,181,162,176,166,181,163,132,171,168,180,162,131,174,177,174,163,162,181}));
        // A missing view or one of the wrong type leaves the field unchanged, so a view bound by
        // an earlier call stays in use.
        if (line instanceof NativeLine) {
            line.setVisibility(2);
            lineView = (NativeLine) line;
        }

        ViewBase tv = containerView.findViewBaseByName(decrypt_string.decrypt(new int[]{45183,13,26,8,30,13,27,60,16,10,17,11,59,16,8,17}));
        if (tv instanceof NativeText) {
            tv.setVisibility(2);
            textView = (NativeText) tv;
        }
    }

    /**
     * 绑定跳过按钮和文本视图，忽略竖线
     */
    public void bindSkipAndText(ViewBase containerView) {
        // Does not touch lineView, so a line bound by an earlier bindViews call is still shown and
        // hidden by the other methods.
        container = containerView;
        ViewBase skip = containerView.findViewBaseByName(decrypt_string.decrypt(new int[]{2600,75,68,71,91,77}));
        if (skip != null) {
            skip.setVisibility(2);
            skipView = skip;
        }

        ViewBase tv = containerView.findViewBaseByName(decrypt_string.decrypt(new int[]{57868,111,96,99,127,105,88,105,116,120}));
        if (tv instanceof NativeText) {
            tv.setVisibility(2);
            textView = (NativeText) tv;
        }
    }

    /**
     * 获取跳过按钮的可见性是否为可见
     */
    public boolean isSkipVisible() {
        // Returns false when no skip view was bound.
        return skipView != null && skipView.getVisibility() == 1;
    }

    /**
     * 仅显示跳过按钮，其它视图隐藏
     */
    public void showSkipButton() {
        if (finished) return;
        resetViews();
        // The container is only set to shown when it is not already, which avoids redundant
        // visibility updates.
        if (container != null && container.getVisibility() != 1) {
            container.setVisibility(1);
        }
    }


    /**
     * 显示跳过按钮，倒计时文本保持不变（文本可见时同时显示竖线）
     */
    public void showSkip() {
        if (finished) return;
        // Text visibility is left as it is. The line appears only if the text is already shown.
        showSkipAndLine();
        if (container != null && container.getVisibility() != 1) {
            container.setVisibility(1);
        }
    }

    /**
     * 刷新：根据 simpleMode 显示对应视图
     */
    public void refresh() {
        if (finished) {
            return;
        }
        if (simpleMode) {
            showSkipAndLine();
        } else {
            // In this branch the container is made visible. The simpleMode branch leaves the
            // container as it is.
            showAll();
            if (container != null && container.getVisibility() != 1) {
                container.setVisibility(1);
            }
        }
    }



    /**
     * 将倒计时文本视图设为可见
     */
    public void hideText() {
        if (textView != null) {
            textView.setVisibility(1);
        }
    }
    /**
     * 如果未标记为结束状态，则显示固定文本及各视图
     */
    public void showInitialState() {
        if (finished) {
            return;
        }
        showDefault();
    }

    /**
     * 隐藏所有相关 UI 控件
     */
    public void hideAll() {
        if (skipView != null) skipView.setVisibility(2);
        if (textView != null) textView.setVisibility(2);
        if (lineView != null) lineView.setVisibility(2);
    }

    /**
     * 隐藏文本视图
     */
    public void dismissText() {
        if (textView != null) {
            textView.setVisibility(2);
        }
    }

    /**
     * 处理倒计时 tick：更新文本和确保各视图可见
     */
    public void onCountdownTick(long totalTime, long totalCondition, String formatText) {
        if (finished) {
            return;
        }
        // The container is made visible afterwards in both modes, even when the text update
        // returned early on negative input.
        if (simpleMode) {
            showDifference(totalTime, totalCondition);
        } else {
            updateCountdownText(totalTime, totalCondition, formatText);
        }
        if (container != null && container.getVisibility() != 1) {
            container.setVisibility(1);
        }
    }

    /**
     * 设置跳过按钮是否可点击
     */
    public void setSkipClickable(boolean clickable) {
        if (skipView != null && skipView.getNativeView() != null) {
            skipView.getNativeView().setClickable(clickable);
        }
    }

    /**
     * 显示文本并确保对应视图可见
     */
    public void showText(String text) {
        // A null text returns before the container is touched.
        if (text == null) {
            return;
        }
        if (textView != null) {
            if (textView.getVisibility() != 1) {
                textView.setVisibility(1);
            }
            textView.setText(text);
        }
        if (container != null && container.getVisibility() != 1) {
            container.setVisibility(1);
        }

    }

    /**
     * 隐藏文本和竖线，显示跳过按钮
     */
    private void resetViews() {
        // Leaves only the skip button shown. It is used by showSkipButton and when the countdown
        // has run past zero.
        if (textView != null && textView.getVisibility() != 2) {
            textView.setVisibility(2);
        }
        if (lineView != null && lineView.getVisibility() != 2) {
            lineView.setVisibility(2);
        }
        if (skipView != null && skipView.getVisibility() != 1) {
            skipView.setVisibility(1);
        }
    }

    /**
     * 显示跳过按钮，文本可见时同时显示竖线
     */
    private void showSkipAndLine() {
        if (skipView != null && skipView.getVisibility() != 1) {
            skipView.setVisibility(1);
        }
        // The divider is only meaningful between two shown views, so it depends on the text
        // already being visible.
        if (textView != null && textView.getVisibility() == 1) {
            if (lineView != null && lineView.getVisibility() != 1) {
                lineView.setVisibility(1);
            }
        }
    }

    /**
     * 同时显示所有视图
     */
    public void showAll() {
        if (textView != null && textView.getVisibility() != 1) {
            textView.setVisibility(1);
        }
        if (lineView != null && lineView.getVisibility() != 1) {
            lineView.setVisibility(1);
        }
        if (skipView != null && skipView.getVisibility() != 1) {
            skipView.setVisibility(1);
        }
    }

    /**
     * 设置固定文本并确保视图可见
     */
    private void showDefault() {
        if (textView != null) {
            // The text is overwritten unconditionally here, unlike showText, which is not called.
            textView.setText(decrypt_string.decrypt(new int[]{9454,97720,95839,96540,92901,96063}));
            textView.setVisibility(1);
        }
        if (lineView != null) lineView.setVisibility(1);
        if (skipView != null) skipView.setVisibility(1);
        if (container != null && container.getVisibility() != 1) {
            container.setVisibility(1);
        }
    }

    /**
     * 根据剩余时间更新文本并调整竖线显示
     */
    private void updateCountdownText(long totalTime, long totalCondition, String formatText) {
        // Negative inputs are ignored and leave the views as they were.
        if (totalTime < 0 || totalCondition < 0) {
            return;
        }
        // For example, totalTime 5 and totalCondition 2 give remaining 3. With formatText "%d" the
        // text shows "3". formatText needs a conversion that accepts a long.
        long remaining = totalTime - totalCondition;
        // With totalTime 2 and totalCondition 5, remaining is -3. The text and line are hidden and
        // only skip is shown.
        if (remaining < 0) {
            resetViews();
            return;
        }
        showText(String.format(formatText, remaining));
        // The line is shown only while the skip button is shown. It is never hidden here.
        if (skipView != null && lineView != null) {
            if (skipView.getVisibility() == 1 && lineView.getVisibility() != 1) {
                lineView.setVisibility(1);
            }
        }
    }

    /**
     * 计算差值并显示，同时控制各视图可见性
     */
    private void showDifference(long totalTime, long totalCondition) {
        if (totalTime < 0 || totalCondition < 0) {
            return;
        }
        // A negative difference is shown as is. For example, 2 and 5 display "-3".
        long diff = totalTime - totalCondition;
        showText(String.valueOf(diff));
        if (skipView != null) {
            // The skip view is shown whenever it is bound, and the line follows it regardless of
            // text visibility.
            skipView.setVisibility(1);
            if (lineView != null && lineView.getVisibility() != 1) {
                lineView.setVisibility(1);
            }
        }
    }
}
