/*
 * Shows download status text inside a composite widget. createView builds an inner text node and
 * wraps its view in a status widget. applyAttribute sends incoming attributes down three paths:
 * styling goes into a shared builder, the ad record and the display text fill a five-slot string
 * array and each set one bit, and padding or unrecognised text attributes go to the inner text
 * node. flush copies the strings into the builder and binds it to the widget. It is tried after
 * attributes are applied, unless binding is deferred, and again after rendering; once it has run,
 * progress and background colour updates go straight to the widget instead of the builder.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.KeyConfig;
import com.qq.e.comm.plugin.loading.DownloadStatusView;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.expr.StyleParser;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.EdgeAttributes;
import com.qq.e.dl.layout.ViewChildHost;
import com.qq.e.dl.layout.ViewComponent;
import com.qq.e.dl.layout.ContainerModelBase;
import com.qq.e.dl.layout.measure.MeasureHelper;
import com.qq.e.dl.layout.text.TextNode;
import com.qq.e.dl.runtime.DominantColorLoader;

import org.json.JSONObject;

/**
 * Hosts a template text node (TextNode) inside a DownloadStatusView. Styling attributes are collected in a Builder
 * and applied to the view in one pass, and only once both the ad info and the text have arrived.
 */
public class ViewBinder extends ViewComponent<ViewBinder.TextWidget> {

    public static class ViewBinderFactory implements Component.ComponentCreator {

        @Override
        public ViewBinder create(RenderContext renderContext) {
            return new ViewBinder(renderContext);
        }

    }

    /**
     * Inner text node; it is set in createView, so applyAttribute and the presenter rely on
     * createView having run first.
     */
    private TextNode binder;
    private final DownloadStatusView.Builder buffer = new DownloadStatusView.Builder();
    /**
     * Becomes true after the first successful flush; from then on progress and background updates
     * go to the view instead of the builder.
     */
    private boolean flushed;
    // bit 1: ad info received, bit 2: text received
    private int stateBits = 0;
    /**
     * Slot 0 holds the display text; slots 1 to 4 hold the progress, paused, completed and
     * installed texts from the ad settings, in that order.
     */
    private final String[] values = new String[5];

    static class TextWidget extends DownloadStatusView implements ViewChildHost<ViewBinder> {

        private ViewBinder presenter;

        public TextWidget(Context context, TextView textView) {
            super(context, textView);
        }

        @Override
        public void bindNode(ViewBinder viewBinder) {
            this.presenter = viewBinder;
        }

        @Override
        protected void bind(DownloadStatusView.Builder builder) {
            super.bind(builder);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measures once with the node's specs, then measures again when remeasure returns a
            // pair.
            MeasureHelper<TextWidget> measureHelper = presenter.getMeasureHelper();
            // presenter must be bound before the first measure pass, because it is used here
            // without a null check.
            Pair specs = measureHelper.measure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure((Integer) specs.first, (Integer) specs.second);
            // A null result keeps the first measurement.
            Pair adjusted = measureHelper.remeasure(widthMeasureSpec, heightMeasureSpec);
            if (adjusted != null) {
                super.onMeasure((Integer) adjusted.first, (Integer) adjusted.second);
            }
        }

        @Override
        protected void onVisibilityChanged(View view, int visibility) {
            // Events that arrive before bindNode has run are dropped, because presenter is still
            // null.
            Component component = this.presenter;
            if (component != null) {
                component.onViewVisibilityChanged(view, visibility);
            }
        }
    }

    /**
     * Model whose reset and padding work act on the inner text node rather than on the outer
     * widget.
     */
    static class ViewPresenter extends ContainerModelBase<TextWidget> {

        public ViewPresenter(ViewBinder viewBinder, TextWidget textWidget) {
            super(viewBinder, textWidget);
        }

        @Override
        public void reset() {
            // The text node's own model is reset before the base state.
            getComponent().getModel().reset();
            super.reset();
        }

        @Override
        public void onSizeChanged(int width, int height) {
            super.onSizeChanged(width, height);
            Component component = getComponent();
            // This is the text node's view, the one the widget wraps, not the widget itself.
            View target = component.getView();
            if (target != null) {
                EdgeAttributes padding = component.getPadding();
                // setPadding runs only when updateSize returns true, so a call that reports no
                // change leaves the padding as it is.
                if (padding.updateSize(width, height)) {
                    target.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
                }
            }
        }

        TextNode getComponent() {
            return ((ViewBinder) component).binder;
        }
    }

    private ViewBinder(RenderContext renderContext) {
        super(renderContext);
    }

    // Applies the buffered attributes once both the ad info and the text have arrived.
    private void flush() {
        // XOR with 3 gives zero only when stateBits is exactly 3, so ad info alone (1) or text
        // alone (2) does not bind.
        if ((stateBits ^ 3) == 0) {
            buffer.setTexts(values);
            view.bind(buffer);
            // Clearing the bits means a later flush needs both ad info and text again before it
            // binds again.
            stateBits = 0;
            flushed = true;
        }
    }

    @Override
    protected void onAttributesApplied() {
        // With deferred binding this attempt is skipped, and binding waits for onRendered.
        if (!isDeferredBind()) {
            flush();
        }
        super.onAttributesApplied();
    }

    @Override
    protected ViewPresenter createModel() {
        return new ViewPresenter(this, view);
    }

    @Override
    protected boolean applyAttribute(String name, ActionData actionData) {
        // 65535 marks "no match" and reaches the default branch; each hash is confirmed with
        // equals because different names can share a hash.
        char c = 65535;
        switch (name.hashCode()) {
            case 57:
                if (name.equals(decrypt_string.decrypt(new int[]{14662, 127}))) {
                    c = (char) 10;
                    break;
                }
                break;
            case 1567:
                if (name.equals(decrypt_string.decrypt(new int[]{6794, 187, 186}))) {
                    c = (char) 11;
                    break;
                }
                break;
            case 1568:
                if (name.equals(decrypt_string.decrypt(new int[]{60606, 143, 143}))) {
                    c = (char) 12;
                    break;
                }
                break;
            case 1569:
                if (name.equals(decrypt_string.decrypt(new int[]{57514, 155, 152}))) {
                    c = (char) 13;
                    break;
                }
                break;
            case 1573:
                if (name.equals(decrypt_string.decrypt(new int[]{37567, 142, 137}))) {
                    c = (char) 5;
                    break;
                }
                break;
            case 1598:
                if (name.equals(decrypt_string.decrypt(new int[]{64833, 115, 113}))) {
                    c = (char) 4;
                    break;
                }
                break;
            case 1636:
                if (name.equals(decrypt_string.decrypt(new int[]{18812, 79, 75}))) {
                    c = (char) 6;
                    break;
                }
                break;
            case 1754:
                if (name.equals(decrypt_string.decrypt(new int[]{38051, 148, 146}))) {
                    c = (char) 1;
                    break;
                }
                break;
            case 1755:
                if (name.equals(decrypt_string.decrypt(new int[]{26611, 196, 193}))) {
                    c = (char) 3;
                    break;
                }
                break;
            case 1756:
                if (name.equals(decrypt_string.decrypt(new int[]{30735, 56, 60}))) {
                    c = (char) 2;
                    break;
                }
                break;
            case 3683:
                if (name.equals(decrypt_string.decrypt(new int[]{16665, 109, 78}))) {
                    c = (char) 8;
                    break;
                }
                break;
            case 1525876935:
                if (name.equals(decrypt_string.decrypt(new int[]{11920, 224, 226, 255, 210, 226, 210, 247, 211, 252, 226}))) {
                    c = (char) 7;
                    break;
                }
                break;
            case -1169023802:
                if (name.equals(decrypt_string.decrypt(new int[]{55441, 240, 245, 220, 254, 245, 244, 253}))) {
                    c = (char) 0;
                    break;
                }
                break;
            case -1487056351:
                if (name.equals(decrypt_string.decrypt(new int[]{1322, 67, 78, 70, 79, 122, 88, 69, 77, 88, 79, 89, 89}))) {
                    c = '\t';
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                // The object must be an AdRecord with non-null settings, since both are used
                // without checks.
                AdRecord adRecord = (AdRecord) actionData.asObject();
                KeyConfig keyConfig = adRecord.getSettings();
                values[1] = keyConfig.getProgressText();
                values[2] = keyConfig.getPausedText();
                values[3] = keyConfig.getCompletedText();
                values[4] = keyConfig.getInstalledText();
                buffer.setAdInfo(adRecord);
                // Only sets bit 1; binding happens later in flush.
                stateBits |= 1;
                return true;
            case 1:
                // The action data's toString becomes the slot 0 text.
                values[0] = actionData.toString();
                stateBits |= 2;
                return true;
            case 2:
                int color = StyleParser.parseColor(actionData);
                buffer.setTextColor(color);
                // One colour serves as both the normal and the active text colour.
                buffer.setActiveTextColor(color);
                return true;
            case 3:
                buffer.setTextSize(actionData.getNodeValue().getPixels());
                return true;
            case 4:
                // The radius is resolved against the view width and height known at this moment,
                // so size-relative values use the current attributes.
                buffer.setCornerRadius(actionData.getNodeValue().resolve(attributes.getViewWidth(), attributes.getViewHeight()));
                return true;
            case 5:
                // The parsed colour goes to the builder's icon setter, as background colours do
                // before flush.
                buffer.setIcon(StyleParser.parseColor(actionData));
                return true;
            case 6:
                // The result reaches the builder only when the callback runs.
                StyleParser.parseArrayAsync(actionData, getRenderContext().getResourceLoader(), new StyleParser.ArrayCallback() {
                    @Override
                    public void onResult(Object[] objArr) {
                        buffer.setArgs(objArr);
                    }
                });
                return true;
            case 7:
                buffer.setBackgroundColor2(StyleParser.parseColor(actionData));
                return true;
            case 8:
                buffer.setWidth(actionData.getNodeValue().getPixels());
                return true;
            case '\t':
                // Before flush the value is kept in the builder as the max progress; afterwards
                // the same attribute sets the widget's current progress.
                if (flushed) {
                    view.setProgress(actionData.asInt());
                } else {
                    buffer.setMaxProgress(actionData.asInt());
                }
                return true;
            case 10:
            case 11:
            case 12:
            case 13:
                // Padding attributes go to the text node's padding, which the presenter applies to
                // the text view when the size changes.
                binder.getPadding().setAttribute(name, actionData);
                return true;
            default:
                // Tries the base component first, then the text node; returns false only if
                // neither accepts the name.
                if (super.applyAttribute(name, actionData) || binder.applyAttribute(name, actionData)) {
                    return true;
                }
                return false;
        }
    }

    @Override
    protected TextWidget createView(RenderContext renderContext) {
        this.binder = new TextNode(renderContext);
        // The node is initialised before its view is taken to build the widget.
        this.binder.initialize();
        return new TextWidget(renderContext.getContext(), this.binder.getView());
    }

    @Override
    protected void setBackgroundImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            DominantColorLoader.loadColor(getRenderContext().getResourceLoader(), url, new DominantColorLoader.ColorCallback() {
                @Override
                public void onColor(int color) {
                    // The colour may arrive before or after flush, so the flushed flag chooses
                    // between the widget's background and the builder's icon.
                    if (flushed) {
                        view.setBackgroundColor(color);
                    } else {
                        buffer.setIcon(color);
                    }
                }
            });
        }
    }

    @Override
    public void onRendered() {
        super.onRendered();
        // Second chance to bind, which covers deferred binding and ad info or text that arrived
        // late.
        flush();
    }

    @Override
    public void setBackgroundColor(int i) {
        // Before flush the colour is kept in the builder through the icon setter; afterwards it
        // goes to the widget's background.
        if (flushed) {
            view.setBackgroundColor(i);
        } else {
            buffer.setIcon(i);
        }
    }
}
