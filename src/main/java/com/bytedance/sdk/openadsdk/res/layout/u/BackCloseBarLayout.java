/*
 * Builds, in code, a white vertical bar whose top is a 44dp strip holding a back arrow, a close
 * cross placed just after it, a centred single-line title and a right-aligned label. Below the
 * strip sits a question panel that starts hidden. The panel stacks a 1dp divider, two small
 * single-line text rows and a button row with two 70dp labels on either side of a thin centred
 * divider. Other code finds these views through the fixed ids set here. The press feedback of both
 * icons comes from state-list drawables built from the same two colours.
 */
package com.bytedance.sdk.openadsdk.res.layout.u;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.res.BackArrowDrawable;
import com.bytedance.sdk.openadsdk.res.CloseCrossDrawable;
import com.bytedance.sdk.openadsdk.res.layout.LayoutProvider;
import com.common.decrypt_string;

/**
 * 以 Java 代码构建的布局
 */
public class BackCloseBarLayout implements LayoutProvider {

    /**
     * Builds and returns a fresh tree on every call with nothing cached, so each caller owns its
     * views. The root is match_parent wide and wrap_content tall, so while the question panel is
     * GONE it measures to the 44dp strip alone.
     */
    @Override
    public View createView(Context context) {
        // 根 LinearLayout
        LinearLayout root = new LinearLayout(context);
        // Ids are fixed numbers rather than generated ones. Callers must look views up by these
        // exact values, so each must stay unique within this tree.
        root.setId(2114387605);
        root.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        root.setBackgroundColor(0xFFFFFFFF);
        root.setOrientation(LinearLayout.VERTICAL);

        // TranContainer (RelativeLayout)
        RelativeLayout tranContainer = new RelativeLayout(context);
        tranContainer.setId(2114387604);
        // The strip has a fixed 44dp height and every child is vertically centred in it, so taller
        // content is clipped instead of growing the strip.
        tranContainer.setLayoutParams(
                new RelativeLayout.LayoutParams(-1, ViewUtils.dpToPxInt(context, 44.0f)));

        // back ImageView
        ImageView back = new ImageView(context);
        back.setId(2114387708);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(-2, -2);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // A 5dp margin plus 5dp padding on each side insets the arrow 10dp from the strip edge and
        // gives a touch area larger than the drawn arrow.
        backParams.setMargins(ViewUtils.dpToPxInt(context, 5.0f), ViewUtils.dpToPxInt(context, 5.0f),
                ViewUtils.dpToPxInt(context, 5.0f), ViewUtils.dpToPxInt(context, 5.0f));
        back.setLayoutParams(backParams);
        back.setClickable(true);
        back.setFocusable(true);
        back.setPadding(ViewUtils.dpToPxInt(context, 5.0f), ViewUtils.dpToPxInt(context, 5.0f),
                ViewUtils.dpToPxInt(context, 5.0f), ViewUtils.dpToPxInt(context, 5.0f));

        // 按下与常态两种状态的 drawable
        int closePressedColor = Color.parseColor(decrypt_string.decrypt(new int[]{1113, 122, 111, 28, 111, 28, 111, 28}));
        BackArrowDrawable closePressRd = new BackArrowDrawable(48);
        closePressRd.setColor(closePressedColor);
        // fillet is rounded to whole pixels before it is used as the float stroke width. All four
        // icon drawables share it and the size 48, so the arrow and the cross stay visually
        // matched.
        float fillet = ViewUtils.dpToPxInt(context, 2.0f);
        closePressRd.setStrokeWidth(fillet);

        int closeNormalColor = Color.parseColor(decrypt_string.decrypt(new int[]{17228, 111, 14, 125, 14, 125, 14, 125}));
        BackArrowDrawable closeNormalRd = new BackArrowDrawable(48);
        closeNormalRd.setColor(closeNormalColor);
        closeNormalRd.setStrokeWidth(fillet);

        // Order matters here. StateListDrawable uses the first entry whose state set matches, and
        // the empty set matches every state, so the pressed entry must be added first or it would
        // never show.
        StateListDrawable closeSelector = new StateListDrawable();
        closeSelector.addState(new int[]{android.R.attr.state_pressed}, closePressRd);
        closeSelector.addState(new int[]{}, closeNormalRd);
        back.setImageDrawable(closeSelector);
        tranContainer.addView(back);

        // 关闭按钮 ImageView
        ImageView closeBtn = new ImageView(context);
        closeBtn.setId(2114387707);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(-2, -2);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // This rule anchors on the back icon's id, so the close cross stays right after the arrow
        // only while both numbers agree. If the back id changes alone, the rule finds no anchor
        // and the cross falls back to the strip's start edge.
        closeParams.addRule(RelativeLayout.END_OF, 2114387708); // endOf back
        closeBtn.setLayoutParams(closeParams);
        closeBtn.setClickable(true);
        closeBtn.setFocusable(true);
        closeBtn.setPadding(ViewUtils.dpToPxInt(context, 5.0f), ViewUtils.dpToPxInt(context, 5.0f),
                ViewUtils.dpToPxInt(context, 5.0f), ViewUtils.dpToPxInt(context, 5.0f));

        // 关闭按钮的按下与常态 drawable
        CloseCrossDrawable closePressRd2 = new CloseCrossDrawable(48);
        closePressRd2.setColor(closePressedColor);
        closePressRd2.setStrokeWidth(fillet);
        CloseCrossDrawable closeNormalRd2 = new CloseCrossDrawable(48);
        closeNormalRd2.setColor(closeNormalColor);
        closeNormalRd2.setStrokeWidth(fillet);

        StateListDrawable closeSelector2 = new StateListDrawable();
        closeSelector2.addState(new int[]{android.R.attr.state_pressed}, closePressRd2);
        closeSelector2.addState(new int[]{}, closeNormalRd2);
        closeBtn.setImageDrawable(closeSelector2);
        tranContainer.addView(closeBtn);

        // 中央文字
        TextView heTextView = new TextView(context);
        heTextView.setId(2114387952);
        // The title is a fixed 200dp wide and centred in the strip. With 25dp padding on each
        // side, only 150dp is left for text, and longer text is kept to one line.
        RelativeLayout.LayoutParams heParams = new RelativeLayout.LayoutParams(
                ViewUtils.dpToPxInt(context, 200.0f), -2);
        heParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        heParams.addRule(RelativeLayout.CENTER_VERTICAL);
        heParams.setMargins(ViewUtils.dpToPxInt(context, 25.0f), 0, ViewUtils.dpToPxInt(context, 25.0f), 0);
        heTextView.setLayoutParams(heParams);
        heTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        heTextView.setGravity(Gravity.CENTER);
        heTextView.setPadding(ViewUtils.dpToPxInt(context, 25.0f), 0, ViewUtils.dpToPxInt(context, 25.0f), 0);
        heTextView.setSingleLine(true);
        tranContainer.addView(heTextView);

        // 右侧文字
        TextView rightSub = new TextView(context);
        rightSub.setId(2114387630);
        RelativeLayout.LayoutParams rightSubParams = new RelativeLayout.LayoutParams(-2, -2);
        rightSubParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        // ALIGN_PARENT_RIGHT next to ALIGN_PARENT_END keeps the label at the right edge on
        // platforms that do not resolve start/end rules. The 15dp right margin keeps it off the
        // edge.
        rightSubParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightSubParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightSubParams.setMargins(0, 0, ViewUtils.dpToPxInt(context, 15.0f), 0);
        rightSub.setLayoutParams(rightSubParams);
        rightSub.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        rightSub.setGravity(Gravity.END);
        rightSub.setSingleLine(true);
        // The label text is looked up through ResourceUtils2 with this context when the view is
        // built, rather than being set later by callers.
        rightSub.setText(ResourceUtils2.getString(context,
                decrypt_string.decrypt(new int[]{51865, 237, 237, 198, 255, 252, 252, 253, 251, 248, 250, 242})));
        rightSub.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{53303, 20, 15, 7, 15, 7, 15, 7})));
        tranContainer.addView(rightSub);

        root.addView(tranContainer);

        // QuestionContainer
        LinearLayout questionContainer = new LinearLayout(context);
        questionContainer.setId(2114387679);
        // The panel height is fixed at 77dp. Its first three children use 1 + (8 + 15) + (7 + 15)
        // = 46dp, which leaves 31dp for the button row.
        LinearLayout.LayoutParams qcParams = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPxInt(context, 77.0f));
        questionContainer.setLayoutParams(qcParams);
        questionContainer.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{30957, 206, 139, 139, 139, 139, 139, 139})));
        questionContainer.setOrientation(LinearLayout.VERTICAL);
        // The panel is hidden at creation, so other code must make it VISIBLE through id
        // 2114387679. Once shown, it adds 85dp below the strip: 77dp plus the 8dp top margin set
        // further down.
        questionContainer.setVisibility(View.GONE);

        // 分割线 1dp
        ImageView divider1 = new ImageView(context);
        divider1.setId(2114387603);
        divider1.setLayoutParams(new LinearLayout.LayoutParams(-1, ViewUtils.dpToPxInt(context, 1.0f)));
        divider1.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{65243, 248, 157, 233, 157, 233, 157, 233})));
        questionContainer.addView(divider1);

        // topic2 TextView (15dp, margin top=8dp)
        TextView tvTopic2 = new TextView(context);
        tvTopic2.setId(2114387613);
        LinearLayout.LayoutParams tvTopic2Params = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPxInt(context, 15.0f));
        tvTopic2Params.setMargins(ViewUtils.dpToPxInt(context, 16.0f), ViewUtils.dpToPxInt(context, 8.0f),
                ViewUtils.dpToPxInt(context, 16.0f), 0);
        tvTopic2.setLayoutParams(tvTopic2Params);
        tvTopic2.setEllipsize(TextUtils.TruncateAt.END);
        tvTopic2.setSingleLine(true);
        // The parsed string is kept in a variable so that both topic rows get exactly the same
        // text colour.
        String topic2ColorStr = decrypt_string.decrypt(new int[]{51524, 103, 125, 125, 125, 125, 125, 125});
        tvTopic2.setTextColor(Color.parseColor(topic2ColorStr));
        // The text is 10sp in a 15dp-tall row. END ellipsis handles only width overflow, so at
        // large font scales the glyphs can be taller than the row.
        tvTopic2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        questionContainer.addView(tvTopic2);

        // topic3 TextView (15dp, margin top=7dp)
        TextView tvTopic3 = new TextView(context);
        tvTopic3.setId(2114387704);
        LinearLayout.LayoutParams tvTopic3Params = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPxInt(context, 15.0f));
        tvTopic3Params.setMargins(ViewUtils.dpToPxInt(context, 16.0f), ViewUtils.dpToPxInt(context, 7.0f),
                ViewUtils.dpToPxInt(context, 16.0f), 0);
        tvTopic3.setLayoutParams(tvTopic3Params);
        tvTopic3.setEllipsize(TextUtils.TruncateAt.END);
        tvTopic3.setSingleLine(true);
        tvTopic3.setTextColor(Color.parseColor(topic2ColorStr));
        tvTopic3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        questionContainer.addView(tvTopic3);

        // ButtonContainer
        RelativeLayout buttonContainer = new RelativeLayout(context);
        buttonContainer.setId(2114387602);
        // match_parent height inside the fixed-height vertical panel makes the button row take
        // whatever height the rows above leave over, which is 31dp with the current sizes.
        LinearLayout.LayoutParams bcParams = new LinearLayout.LayoutParams(-1, -1);
        // 上边距设置在 QuestionContainer 的布局参数上
        qcParams.setMargins(0, ViewUtils.dpToPxInt(context, 8.0f), 0, 0);
        buttonContainer.setLayoutParams(bcParams);
        buttonContainer.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{29081, 186, 171, 175, 218, 173, 218, 173, 218, 173})));

        // 左侧按钮文字
        TextView tvDislike = new TextView(context);
        tvDislike.setId(2114387601);
        // Each button label is 70dp wide, fills the row's height and sits 64dp in from its own
        // side. That puts each label's centre 64 + 35 = 99dp from its edge, whatever the row's
        // width.
        RelativeLayout.LayoutParams tvDislikeParams = new RelativeLayout.LayoutParams(
                ViewUtils.dpToPxInt(context, 70.0f), -1);
        tvDislikeParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        // LEFT is set alongside START, as with the right-side label, for platforms without
        // start/end rule support.
        tvDislikeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvDislikeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tvDislikeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvDislikeParams.setMargins(ViewUtils.dpToPxInt(context, 64.0f), 0, 0, 0);
        tvDislike.setLayoutParams(tvDislikeParams);
        tvDislike.setGravity(Gravity.CENTER);
        tvDislike.setText(decrypt_string.decrypt(new int[]{7079, 83251, 93839, 97508, 101879}));
        tvDislike.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{38255, 76, 94, 46, 88, 92, 42, 87})));
        tvDislike.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        buttonContainer.addView(tvDislike);

        // divider2 (0.5dp 宽)
        ImageView divider2 = new ImageView(context);
        divider2.setId(2114387600);
        RelativeLayout.LayoutParams divider2Params = new RelativeLayout.LayoutParams(
                ViewUtils.dpToPxInt(context, 0.5f), ViewUtils.dpToPxInt(context, 9.0f));
        divider2Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        divider2.setLayoutParams(divider2Params);
        divider2.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{43162, 185, 222, 162, 222, 162, 222, 162})));
        buttonContainer.addView(divider2);

        // 右侧按钮文字
        TextView tvConfirm = new TextView(context);
        tvConfirm.setId(2114387703);
        RelativeLayout.LayoutParams tvConfirmParams = new RelativeLayout.LayoutParams(
                ViewUtils.dpToPxInt(context, 70.0f), -1);
        tvConfirmParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        tvConfirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvConfirmParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tvConfirmParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvConfirmParams.setMargins(0, 0, ViewUtils.dpToPxInt(context, 64.0f), 0);
        tvConfirm.setLayoutParams(tvConfirmParams);
        tvConfirm.setGravity(Gravity.CENTER);
        tvConfirm.setText(decrypt_string.decrypt(new int[]{18015, 118991, 81822, 70928, 118257}));
        tvConfirm.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{37916, 63, 45, 93, 43, 47, 89, 36})));
        tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        buttonContainer.addView(tvConfirm);

        questionContainer.addView(buttonContainer);
        root.addView(questionContainer);

        // The question panel was attached after the strip, so in this vertical root it always
        // follows the strip.
        return root;
    }
}
