package com.bytedance.sdk.component.adexpress.dynamic.layout;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ElementInfo;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.TemplateConfig;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The dynamic layout: a node tree (as DynamicTreeBuilder builds it; the template keys themselves
 * are hidden strings, so the tree is put together here) laid out by LayoutEngine with the sizes
 * LayoutMeasurer finds. In this engine a node's getHeight is its width and getPadding its height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutEngineTest {

    private static ViewNode node(String name, float width, float height) {
        ViewNode node = new ViewNode();
        node.setName(name);
        node.setHeight(width);
        node.setPadding(height);
        ElementInfo info = new ElementInfo();
        info.setType("");
        info.setSuffix("x");
        TemplateConfig style = TemplateConfig.parse(new JSONObject());
        info.setStyle(style);
        info.setLayout(style);
        node.setElementInfo(info);
        return node;
    }

    private static void addLine(ViewNode parent, ViewNode... line) {
        List<List<ViewNode>> lines = parent.getLines() == null ? new ArrayList<List<ViewNode>>() : parent.getLines();
        List<ViewNode> children = parent.getChildren() == null ? new ArrayList<ViewNode>() : parent.getChildren();
        lines.add(new ArrayList<>(Arrays.asList(line)));
        for (ViewNode child : line) {
            child.setParent(parent);
            children.add(child);
        }
        parent.setLines(lines);
        parent.setChildren(children);
    }

    private static LayoutEngine engine() {
        LayoutEngine engine = new LayoutEngine(375, 667, 2.0, "en", null);
        engine.setSpacing(new LayoutEngine.Spacing());
        return engine;
    }

    @Test
    public void placesLinesLeftToRightAndTopToBottom() {
        ViewNode root = node("root", 300, 200);
        ViewNode a = node("a", 50, 20);
        ViewNode b = node("b", 80, 30);
        ViewNode c = node("c", 40, 10);
        addLine(root, a, b);
        addLine(root, c);

        engine().layout(root, 5, 7);

        assertEquals(5f, root.getLeft(), 0.001f);
        assertEquals(7f, root.getTop(), 0.001f);
        // first line: a, then b right after it
        assertEquals(5f, a.getLeft(), 0.001f);
        assertEquals(7f, a.getTop(), 0.001f);
        assertEquals(55f, b.getLeft(), 0.001f);
        assertEquals(7f, b.getTop(), 0.001f);
        assertEquals(50f, a.getHeight(), 0.001f);
        assertEquals(30f, b.getPadding(), 0.001f);
        // second line starts below the tallest child of the first
        assertEquals(5f, c.getLeft(), 0.001f);
        assertEquals(37f, c.getTop(), 0.001f);
    }

    @Test
    public void childMarginsShiftTheChildAndAdvanceTheLine() {
        ViewNode root = node("root", 300, 200);
        ViewNode a = node("a", 50, 20);
        ViewNode b = node("b", 60, 20);
        TemplateConfig aStyle = a.getElementInfo().getStyle();
        aStyle.setColumn(4);   // left margin
        aStyle.setExtent(3);   // top margin
        aStyle.setSequence(6); // right margin
        addLine(root, a, b);

        engine().layout(root, 0, 0);

        assertEquals(4f, a.getLeft(), 0.001f);
        assertEquals(3f, a.getTop(), 0.001f);
        // the margins come off the measured width: 50 - 4 - 6
        assertEquals(40f, a.getHeight(), 0.001f);
        // b follows a's full measured width, margins included
        assertEquals(50f, b.getLeft(), 0.001f);
    }

    @Test
    public void positionedChildrenTakeNoLineSpace() {
        ViewNode root = node("root", 300, 200);
        ViewNode inParent = node("p", 30, 30);
        ViewNode fixed = node("f", 20, 20);
        ViewNode flow = node("flow", 50, 20);
        inParent.getElementInfo().getStyle().setPositionX(1);
        TemplateConfig fixedStyle = fixed.getElementInfo().getStyle();
        fixedStyle.setPositionX(2);
        fixedStyle.setMuted(true);   // left offset given
        fixedStyle.setOffset(15);
        fixedStyle.setDone(true);    // top offset given
        fixedStyle.setCount(25);
        addLine(root, inParent, fixed, flow);

        engine().layout(root, 10, 10);

        // kind 1 with no anchor it knows: the parent's top-left
        assertEquals(10f, inParent.getLeft(), 0.001f);
        assertEquals(10f, inParent.getTop(), 0.001f);
        // kind 2: its offsets from the root, not moved by the root's position
        assertEquals(15f, fixed.getLeft(), 0.001f);
        assertEquals(25f, fixed.getTop(), 0.001f);
        // the in-flow child still starts the line
        assertEquals(10f, flow.getLeft(), 0.001f);
    }
}
