/*
 * Measures a tree of ViewNode elements into Size2 width and height pairs, caching results by node
 * name and by row. getSize is the entry point for any node: layoutItem handles containers row by
 * row, and leaves go through measure. Leaves are measured along fitSize, lookupSize, computeSize
 * and requestSize, which pack style values into JSON and hand them to TextMeasurer.calculateSize.
 * Rows are laid out in layoutGroup, which measures each child, shares the row width through
 * FlexLayoutUtils.distribute and measures children again when their assigned size changed. The
 * caches persist across calls until clearCache, so callers must clear entries with invalidateSize
 * or invalidateGroup before measuring a node again under new bounds.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ElementInfo;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.TemplateConfig;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;
import com.bytedance.sdk.component.adexpress.timeout.AdInfo;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LayoutMeasurer {
    /**
     * density, displayType, pixelRatio, tag and renderContext are never read here except to be
     * passed unchanged to TextMeasurer.calculateSize for every leaf measurement.
     */
    private double density;
    private int displayType;
    private double pixelRatio;
    private String tag;
    private AdInfo renderContext;
    /**
     * Keyed by node name only, so two nodes with the same name share one entry, and the bounds a
     * size was measured under are not part of the key.
     */
    public Map<String, Size2> itemCache;
    /**
     * Keyed by the names of a row's nodes joined with a separator, so a row's entry is found again
     * only for the same names in the same order.
     */
    public Map<String, Size2> groupCache;
    /**
     * Keyed by name plus both bounds, so one leaf measured under different bounds keeps a separate
     * entry for each.
     */
    public Map<String, Size2> sizeCache;
    private double randomValue;

    /**
     * All three caches start empty for each instance, so measurements are shared only among calls
     * on the same measurer.
     */
    public LayoutMeasurer(double density, int displayType,
                          double pixelRatio, String tag, AdInfo renderContext) {
        itemCache = new HashMap<>();
        groupCache = new HashMap<>();
        sizeCache = new HashMap<>();
        this.randomValue = Math.random();
        this.density = density;
        this.displayType = displayType;
        this.pixelRatio = pixelRatio;
        this.tag = tag;
        this.renderContext = renderContext;
    }

    /**
     * Measures a leaf: the footer style value decides how width is found and the header value
     * decides height. In the first footer branch, width is min(getHeight, availableWidth); for
     * example 300 against 250 gives 250.
     */
    public Size2 measure(ViewNode node, float availableWidth, float availableHeight) {
        // Nodes with no suffix and no kind, and nodes of this one type, measure as 0x0.
        if (TextUtils.isEmpty(node.getElementInfo().getSuffix())
                && node.getElementInfo().getStyle().getKind() == null) {
            return new LayoutMeasurer.Size2(0, 0);
        }

        if (TextUtils.equals(node.getElementInfo().getType(), decrypt_string.decrypt(new int[]{46291, 176, 161, 182, 178, 167, 186, 165, 182, 254, 163, 191, 178, 170, 178, 177, 191, 182, 254, 177, 178, 186, 167}))) {
            return new LayoutMeasurer.Size2(0, 0);
        }

        // These starting values are what the method returns for an axis whose style value matches
        // none of the branches below.
        float width = node.getHeight();
        float height = node.getPadding();
        TemplateConfig templateConfig = node.getElementInfo().getStyle();
        String textA = templateConfig.getFooter();
        String textB = templateConfig.getHeader();

        // Spacing is added only in the header branches at the end, while totalWidth and
        // totalHeight are subtracted before fitSize and added back after it, so fitSize sees only
        // the content box.
        float paddingWidth = node.getHorizontalSpacing();
        float paddingHeight = node.getVerticalSpacing();
        float totalWidth = node.getTotalWidth();
        float totalHeight = node.getTotalHeight();

        if (TextUtils.equals(textA, decrypt_string.decrypt(new int[]{12868, 34, 45, 60, 33, 32}))) {
            width = Math.min(width, availableWidth);
            if (TextUtils.equals(textB, decrypt_string.decrypt(new int[]{44541, 156, 136, 137, 146}))) {
                // Height is measured at the already capped width; with width 250 and totalWidth
                // 20, fitSize receives 230.
                float heightValue = fitSize(node,
                        width - totalWidth,
                        availableHeight - totalHeight).height;
                height = totalHeight + heightValue;
            }
        } else if (TextUtils.equals(textA, decrypt_string.decrypt(new int[]{44541, 156, 136, 137, 146}))) {
            // Content-sized width: with measured content 120 and totalWidth 16 the width is 136.
            // Height reuses the same result when the header matches, so one measurement serves
            // both axes.
            Size2 result = fitSize(node,
                    availableWidth - totalWidth, availableHeight - totalHeight);
            width = totalWidth + result.width;
            if (TextUtils.equals(textB, decrypt_string.decrypt(new int[]{44541, 156, 136, 137, 146}))) {
                height = totalHeight + result.height;
            }

        } else if (TextUtils.equals(textA, decrypt_string.decrypt(new int[]{19134, 216, 210, 219, 198}))) {
            width = availableWidth;
            if (TextUtils.equals(textB, decrypt_string.decrypt(new int[]{44541, 156, 136, 137, 146}))) {
                // Width fills the available space, so the height is measured at the full width
                // minus totalWidth.
                float heightValue = fitSize(node,
                        availableWidth - totalWidth,
                        availableHeight - totalHeight).height;
                height = totalHeight + heightValue;
            }
        }

        if (TextUtils.equals(textB, decrypt_string.decrypt(new int[]{27654, 117, 101, 103, 106, 99}))) {
            // Ratio branch: height still holds its earlier value, used as the divisor. With width
            // 320, paddingWidth 20, divisor 1.5 and paddingHeight 10, the height is 210. If
            // availableHeight is 150, width becomes (150 - 10) × 1.5 + 20 = 230 and height becomes
            // 150.
            float line = (width - paddingWidth) / height;
            line = Math.round(line);
            line += paddingHeight;
            if (line > availableHeight) {
                width = (availableHeight - paddingHeight) * height;
                width = Math.round(width);
                width += paddingWidth;
                height = availableHeight;
            } else {
                height = line;
            }
        } else if (TextUtils.equals(textB, decrypt_string.decrypt(new int[]{12868, 34, 45, 60, 33, 32}))) {
            // Spacing is added before the cap: 80 + 12 against 90 gives 90.
            height = Math.min(height + paddingHeight, availableHeight);
        } else if (TextUtils.equals(textB, decrypt_string.decrypt(new int[]{19134, 216, 210, 219, 198}))) {
            height = availableHeight;
        }

        Size2 result = new Size2();
        result.width = width;
        result.height = height;
        return result;
    }

    /**
     * A node with no style returns 0x0 without touching any cache.
     */
    public Size2 fitSize(ViewNode node, float maxWidth, float maxHeight) {
        Size2 result = new Size2();
        if (node.getElementInfo().getStyle() == null) {
            return result;
        }
        // The cached size is stored unclamped, so the clamp is applied on every call. A measured
        // 240x60 under bounds 200x100 gives 200x60.
        Size2 size = lookupSize(node, maxWidth, maxHeight);
        float width = size.width;
        float height = size.height;
        result.width = Math.min(width, maxWidth);
        result.height = Math.min(height, maxHeight);

        return result;
    }

    private Size2 lookupSize(ViewNode node, float maxWidth,
                             float maxHeight) {
        // The bounds are concatenated as float text, so 200.0 and 200.0001 produce different keys.
        // Entries leave this cache only through clearCache, never through invalidateSize.
        String key = node.getName() + decrypt_string.decrypt(new int[]{53284, 123}) + maxWidth + decrypt_string.decrypt(new int[]{53284, 123}) + maxHeight;
        if (sizeCache.containsKey(key)) {
            return sizeCache.get(key);
        }
        Size2 size = computeSize(node, maxWidth, maxHeight);
        sizeCache.put(key, size);
        return size;
    }

    /**
     * Only maxWidth reaches the text measurer, inside the params; maxHeight is applied afterwards
     * by the clamp in fitSize.
     */
    private Size2 computeSize(ViewNode node, float maxWidth,
                              float maxHeight) {
        new Size2();
        TemplateConfig style = node.getElementInfo().getStyle();
        String data = node.getElementInfo().getSuffix();
        style.isSkipAllowed();
        float spacing = style.getAlpha();
        int mode = style.getMinimum();
        double weight = style.getWeight();
        int measuredOrder = style.getVersion();
        boolean isRepeat = style.isRepeat();
        boolean isShown = style.isShown();
        int displaySrc = style.getLevel();

        // Five style values travel as JSON, while the repeat flag, shown flag and level are passed
        // to the measurer as separate arguments.
        LayoutParams layoutParams = new LayoutParams();
        layoutParams.spacing = spacing;
        layoutParams.mode = mode;
        layoutParams.order = measuredOrder;
        layoutParams.weight = weight;
        layoutParams.maxWidth = maxWidth;

        return requestSize(data, layoutParams, isRepeat, isShown, displaySrc, node);
    }

    private Size2 requestSize(String data,
                              LayoutParams layoutParams,
                              boolean loop1,
                              boolean loop2,
                              int displaySrc,
                              ViewNode node) {
        // The params go as a JSON string, together with the element's raw suffix data, its type
        // and the constructor's context values. The returned size is cached by lookupSize exactly
        // as it comes back.
        JSONObject dataJson = LayoutParams.toJson(layoutParams);
        return TextMeasurer.calculateSize(
                data,
                node.getElementInfo().getType(),
                dataJson.toString(),
                loop1,
                loop2,
                displaySrc,
                node,
                this.density,
                this.displayType,
                this.pixelRatio,
                this.tag, this.renderContext);
    }

    /**
     * A null node yields null. A cached 0x0 counts as a miss, so zero-sized nodes are laid out
     * again on every call. A cached nonzero size is returned whatever the new bounds are, which is
     * why callers invalidate before measuring again at a different width.
     */
    public Size2 getSize(ViewNode node, float maxWidth, float maxHeight) {
        if (node == null) {
            return null;
        }
        Size2 size = getCachedSize(node);
        if (size == null || (size.width == 0 && size.height == 0)) {
            size = layoutItem(node, maxWidth, maxHeight);
            putCachedSize(node, size);
        }
        return size;
    }

    public Size2 layoutItem(ViewNode node, float maxWidth,
                            float maxHeight) {
        LayoutMeasurer.Size2 result = new LayoutMeasurer.Size2();

        // A non-positive bound returns 0x0 before any style is read, so a node squeezed to nothing
        // never reaches the measurer.
        if (maxHeight <= 0 || maxWidth <= 0) {
            result.width = 0;
            result.height = 0;
            return result;
        }

        if (node.isLeaf()) {
            return measure(node, maxWidth, maxHeight);
        }

        float width = node.getHeight();
        float height = node.getPadding();
        float totalWidth = node.getTotalWidth();
        float totalHeight = node.getTotalHeight();
        TemplateConfig style = node.getElementInfo().getStyle();
        String textA = style.getFooter();
        String textB = style.getHeader();

        // Two footer values make the container fill maxWidth; otherwise it keeps getHeight capped
        // by maxWidth. Then totalWidth is removed to get the inner width: 360 - 24 = 336.
        if (TextUtils.equals(textA, decrypt_string.decrypt(new int[]{1792, 102, 108, 101, 120}))
                || TextUtils.equals(textA, decrypt_string.decrypt(new int[]{44765, 188, 168, 169, 178}))) {
            width = maxWidth;
        } else {
            width = Math.min(width, maxWidth);
        }
        width = width - totalWidth;

        if (TextUtils.equals(textB, decrypt_string.decrypt(new int[]{13686, 5, 21, 23, 26, 19}))) {
            // With inner width 336 and ratio 2, the rounded 168 plus totalHeight 16 gives 184,
            // which is kept if maxHeight is at least 184. Otherwise the inner width is rebuilt
            // from the height left after totalHeight.
            float tmp = width / height;
            tmp = Math.round(tmp);
            tmp += totalHeight;

            if (tmp > maxHeight) {
                width = (maxHeight - totalHeight) * height;
                width = Math.round(width);
                height = maxHeight;
            } else {
                height = tmp;
            }
        } else {
            if (TextUtils.equals(textB, decrypt_string.decrypt(new int[]{44765, 188, 168, 169, 178}))
                    || TextUtils.equals(textB, decrypt_string.decrypt(new int[]{1792, 102, 108, 101, 120}))) {
                height = maxHeight;
            } else {
                height = Math.min(height, maxHeight);
            }
        }

        // Height becomes the inner height; in the ratio case without overflow this leaves exactly
        // the rounded ratio height.
        height = height - totalHeight;
        float groupWidth;
        float groupHeight;
        float dynamicWidth = 0;
        float heightResult = 0;
        int groupSize = 0;

        // Every row is measured in the inner box. Non-flex rows set the widest content width, and
        // flex rows are only counted. For one element type the rows overlap, so the height is the
        // largest row or getPadding; otherwise rows stack and their heights add up.
        List<List<ViewNode>> groups = node.getLines();
        for (List<ViewNode> group : groups) {
            Size2 groupSizeResult = measureGroup(group, width, height);
            if (!isFlexGroup(group)) {
                dynamicWidth = Math.max(dynamicWidth, groupSizeResult.width);
            } else {
                groupSize++;
            }
            if (node.getElementInfo().getType().equals(decrypt_string.decrypt(new int[]{55957, 246, 244, 231, 250, 224, 230, 240, 249}))) {
                heightResult = Math.max(heightResult, Math.max(node.getPadding(), groupSizeResult.height));
            } else {
                heightResult += groupSizeResult.height;
            }
        }
        // If every row is flex, or there are no rows, the width is maxWidth. Otherwise each row is
        // cleared and measured again at the widest non-flex width: rows 120 and 180 wide are both
        // redone at 180.
        if (TextUtils.equals(textA, decrypt_string.decrypt(new int[]{44765, 188, 168, 169, 178}))) {
            if (groupSize == groups.size()) {
                groupWidth = maxWidth;
            } else {
                for (List<ViewNode> group : groups) {
                    invalidateGroup(group);
                    measureGroup(group, dynamicWidth, height);
                }
                groupWidth = dynamicWidth;
            }
        } else {
            groupWidth = width;
        }

        if (TextUtils.equals(textB, decrypt_string.decrypt(new int[]{44765, 188, 168, 169, 178}))) {
            // Stacked rows that fit keep their own height; rows that overflow are shared out
            // within the inner height by balanceRows.
            if (heightResult <= height) {
                groupHeight = heightResult;
            } else {
                balanceRows(groups, groupWidth, height);
                groupHeight = height;
            }
        } else if (TextUtils.equals(textB, decrypt_string.decrypt(new int[]{52107, 237, 226, 243, 238, 239}))
                || TextUtils.equals(textB, decrypt_string.decrypt(new int[]{1792, 102, 108, 101, 120}))) {
            // These two values always take the full inner height and call balanceRows only when
            // the rows overflow it.
            if (height < heightResult) {
                balanceRows(groups, groupWidth, height);
            }
            groupHeight = height;
        } else {
            groupHeight = height;
        }

        // Padding is added back and both axes are clamped to the outer bounds: 336 + 24 against
        // 360 gives 360.
        groupHeight = groupHeight + totalHeight;

        result.width = Math.min(groupWidth + totalWidth, maxWidth);
        result.height = Math.min(groupHeight, maxHeight);

        return result;
    }

    /**
     * Shares the height among rows. A first pass checks only direct children for flex; if none is
     * found, the second pass uses the deep check so nested flex still counts. Flex rows enter with
     * size 1 and not fixed, while fixed rows keep their measured height.
     */
    private void balanceRows(List<List<ViewNode>> groups, float width, float height) {
        if (groups == null || groups.size() <= 0) {
            return;
        }
        boolean hasFlex = false;
        for (List<ViewNode> group : groups) {
            if (containsFlexChild(group, false)) {
                hasFlex = true;
            }
        }
        List<SizeItem> groupHeights = new ArrayList<>();
        for (List<ViewNode> group : groups) {
            SizeItem item = new SizeItem();
            boolean isFlexChild = containsFlexChild(group, !hasFlex);
            Size2 groupSize = measureGroup(group, width, height);
            item.size = isFlexChild ? 1 : groupSize.height;
            item.isFixed = !isFlexChild;
            groupHeights.add(item);
        }

        List<SizeItem> result = FlexLayoutUtils.distribute(height, groupHeights);

        // The result is read by row position, so one item per row in the same order is expected.
        // Only rows whose size changed are cleared and measured again at their new height.
        for (int i = 0; i < groups.size(); i++) {
            if (groupHeights.get(i).size != result.get(i).size) {
                List<ViewNode> group = groups.get(i);
                invalidateGroup(group);
                measureGroup(group, width, result.get(i).size);
            }
        }
    }

    /**
     * Returns true as soon as any child's footer matches. Otherwise it looks into children with
     * another footer value and reports true only when all of such a child's rows are flex groups,
     * recursing through their rows.
     */
    private boolean isFlexGroup(List<ViewNode> group) {
        boolean containsFlex = false;
        boolean allFlex = false;
        for (ViewNode child : group) {
            String footer = child.getElementInfo().getStyle().getFooter();
            if (TextUtils.equals(footer, decrypt_string.decrypt(new int[]{29696, 102, 108, 101, 120}))) {
                containsFlex = true;
                break;
            }
        }

        if (containsFlex) {
            return true;
        } else {
            // A child line that is not flexible clears the flag set by earlier children.
            for (ViewNode child : group) {
                String footer = child.getElementInfo().getStyle().getFooter();
                if (TextUtils.equals(footer, decrypt_string.decrypt(new int[]{34433, 224, 244, 245, 238}))) {
                    List<List<ViewNode>> lines = child.getLines();
                    if (lines == null) {
                        continue;
                    }
                    int count = 0;
                    for (List<ViewNode> nodes : lines) {
                        count++;
                        if (isFlexGroup(nodes)) {
                            if (count == lines.size()) {
                                allFlex = true;
                            }
                            continue;
                        }
                        allFlex = false;
                        break;
                    }
                }
            }
        }
        return allFlex;
    }

    /**
     * Same rule as getSize: a 0x0 entry counts as a miss and any other cached entry is reused
     * whatever the bounds, so callers call invalidateGroup first when the bounds change.
     */
    private Size2 measureGroup(List<ViewNode> group, float maxWidth, float maxHeight) {
        Size2 size = getCachedGroupSize(group);
        if (size == null || (size.width == 0 && size.height == 0)) {
            size = layoutGroup(group, maxWidth, maxHeight);
            putCachedGroupSize(group, size);
        }
        return size;
    }

    private Size2 layoutGroup(List<ViewNode> group, float maxWidth, float maxHeight) {
        groupKey(group);
        Size2 result = new Size2();

        // Children with positionX 1 or 2 are measured for their own cache entries but take no part
        // in width sharing or row height; the rest form the row's flow.
        List<ViewNode> attrsGroup = new ArrayList<>();
        List<ViewNode> dataGroup = new ArrayList<>();
        for (ViewNode child : group) {
            TemplateConfig style = child.getElementInfo().getStyle();
            if (style.getPositionX() == 1 || style.getPositionX() == 2) {
                attrsGroup.add(child);
            }

            if (style.getPositionX() != 1 && style.getPositionX() != 2) {
                dataGroup.add(child);
            }
        }

        for (ViewNode child : attrsGroup) {
            getSize(child, maxWidth, maxHeight);
        }

        // A row with no flow children returns 0x0, which measureGroup stores but treats as a miss
        // on later calls.
        if (dataGroup.size() <= 0) {
            return result;
        }

        // Each flow child is first measured at the full row bounds to get its natural width.
        List<Float> childWidth = new ArrayList<>();
        for (ViewNode child : dataGroup) {
            Size2 size2 = getSize(child, maxWidth, maxHeight);
            childWidth.add(size2.width);
        }

        List<SizeItem> groupWidths = new ArrayList<>();
        float groupHeight = 0;
        for (int i = 0; i < dataGroup.size(); i++) {
            ViewNode child = dataGroup.get(i);
            String footer = child.getElementInfo().getStyle().getFooter();
            float height = child.getHeight();
            // A child with the second footer value counts as flex only if at least one of its rows
            // is a flex group.
            boolean isFlexChild = TextUtils.equals(footer, decrypt_string.decrypt(new int[]{39864, 222, 212, 221, 192}));
            if (TextUtils.equals(footer, decrypt_string.decrypt(new int[]{15042, 163, 183, 182, 173}))) {
                List<List<ViewNode>> lines = child.getLines();
                boolean isChildFlex = false;
                if (lines != null && lines.size() > 0) {
                    for (List<ViewNode> line : lines) {
                        if (isFlexGroup(line)) {
                            isChildFlex = true;
                            break;
                        }
                    }
                }
                isFlexChild = isChildFlex;

            }
            SizeItem sizeItem = new SizeItem();
            // Fixed items carry their natural width. Flex items carry the child's getHeight value
            // as size and keep their natural width in flexSize.
            sizeItem.size = isFlexChild ? height : childWidth.get(i);
            sizeItem.isFixed = !isFlexChild;
            sizeItem.flexSize = isFlexChild ? childWidth.get(i) : 0;
            groupWidths.add(sizeItem);
        }
        // Fixed text widths are shrunk before distribution, and only when they overflow maxWidth.
        shrinkFlexItems(groupWidths, maxWidth, dataGroup);
        List<SizeItem> resultWidths = FlexLayoutUtils.distribute(maxWidth, groupWidths);

        // The row width is the sum of the assigned widths. A child whose assigned width differs
        // from its natural width loses its cached sizes, so the getSize call below measures it
        // again at the new width.
        float groupWidth = 0;
        for (int i = 0; i < dataGroup.size(); i++) {
            groupWidth += resultWidths.get(i).size;
            if (childWidth.get(i) != resultWidths.get(i).size) {
                ViewNode child = dataGroup.get(i);
                invalidateSize(child);
            }
        }

        int flexChildren = 0;
        boolean isGroupFlex = false;
        // The row counts as flex only when every flow child is flexible; it then takes the full
        // maxHeight.
        for (ViewNode child : dataGroup) {
            flexChildren++;
            if (isFlexible(child)) {
                if (flexChildren == dataGroup.size()) {
                    isGroupFlex = true;
                }
            } else {
                isGroupFlex = false;
                break;
            }
        }
        if (isGroupFlex) {
            groupHeight = maxHeight;
        }

        List<Size2> childSizes = new ArrayList<>();
        for (int i = 0; i < dataGroup.size(); i++) {
            ViewNode child = dataGroup.get(i);
            Size2 size2 = getSize(child, resultWidths.get(i).size, maxHeight);
            boolean isFlexChild = isFlexible(child);
            if (!isFlexChild) {
                // Flexible children do not raise the row height, which is set by the tallest fixed
                // child: heights 40 and 56 give 56.
                groupHeight = Math.max(groupHeight, size2.height);
            }
            childSizes.add(size2);
        }

        List<Float> heightList = new ArrayList<>();
        for (Size2 size2 : childSizes) {
            heightList.add(size2.height);
        }

        // Flexible children are measured again to stretch to the row height.
        if (!isGroupFlex) {
            for (int i = 0; i < dataGroup.size(); i++) {
                ViewNode child = dataGroup.get(i);
                boolean isFlexChild = isFlexible(child);
                if (isFlexChild) {
                    if (heightList.get(i) != groupHeight) {
                        invalidateSize(child);
                        getSize(child, resultWidths.get(i).size, groupHeight);
                    }
                }
            }
        }

        result.width = groupWidth;
        result.height = groupHeight;
        return result;
    }

    /**
     * A node is flexible if its own header matches, or otherwise if its content is made of
     * flexible children.
     */
    private boolean isFlexible(ViewNode node) {
        if (node == null) {
            return false;
        }
        String header = node.getElementInfo().getStyle().getHeader();

        if (TextUtils.equals(header, decrypt_string.decrypt(new int[]{54654, 24, 18, 27, 6}))) {
            return true;
        }
        return hasFlexChildren(node);
    }

    /**
     * Leaves and containers without the matching header are never flexible. With one row, every
     * child must be flexible, so an empty row counts as flexible. With several rows, one row
     * holding a deep flex child is enough. The recursion through isFlexible and containsFlexChild
     * ends at leaves.
     */
    private boolean hasFlexChildren(ViewNode node) {
        if (node.isLeaf()) {
            return false;
        }
        String header = node.getElementInfo().getStyle().getHeader();

        if (!TextUtils.equals(header, decrypt_string.decrypt(new int[]{3630, 79, 91, 90, 65}))) {
            return false;
        }

        List<List<ViewNode>> lines = node.getLines();
        if (lines == null || lines.size() <= 0) {
            return false;
        }

        if (lines.size() == 1) {
            List<ViewNode> line = lines.get(0);
            for (ViewNode child : line) {
                if (!isFlexible(child)) {
                    return false;
                }
            }
            return true;
        } else {
            for (List<ViewNode> line : lines) {
                if (containsFlexChild(line, true)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Checks each child's header. In deep mode it also accepts a child whose footer and header
     * both match given values and whose type has code 7 in ElementInfo.TYPE_CODES. If no child
     * matches directly, any child with flex descendants makes the line count.
     */
    private boolean containsFlexChild(List<ViewNode> line, boolean deeply) {
        boolean res = false;
        for (ViewNode child : line) {
            TemplateConfig style = child.getElementInfo().getStyle();
            String header = style.getHeader();
            if (TextUtils.equals(header, decrypt_string.decrypt(new int[]{64107, 13, 7, 14, 19}))) {
                res = true;
                break;
            }

            if (deeply) {
                String footer = style.getFooter();
                String h = style.getHeader();
                if (TextUtils.equals(footer, decrypt_string.decrypt(new int[]{64107, 13, 7, 14, 19}))
                        && TextUtils.equals(h, decrypt_string.decrypt(new int[]{24792, 171, 187, 185, 180, 189}))
                        && ElementInfo.TYPE_CODES.get(child.getElementInfo().getType()) == 7) {
                    res = true;
                    break;
                }
            }
            if (TextUtils.equals(header, decrypt_string.decrypt(new int[]{64107, 13, 7, 14, 19}))) {
                res = true;
                break;
            }
        }

        if (res) {
            return true;
        } else {
            for (ViewNode child : line) {
                if (hasFlexChildren(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Shrinks the fixed text items evenly when their total width exceeds the available width.
    private void shrinkFlexItems(final List<SizeItem> groupWidths, final float availableWidth, final List<ViewNode> dataGroup) {

        // Only fixed items count toward the overflow total; flex items are left for distribute to
        // size.
        float width = 0;
        for (SizeItem width1 : groupWidths) {
            boolean isFixedWidth = width1.isFixed;
            if (isFixedWidth) {
                width += width1.size;
            }
        }

        if (!(width > availableWidth)) {
            return;
        }

        // Only fixed text elements share the cut. If there are none, nothing is shrunk and the
        // overflow is left to distribute.
        int count = 0;
        for (int i = 0; i < dataGroup.size(); i++) {
            boolean isFixedWidth = groupWidths.get(i).isFixed;
            ViewNode child = dataGroup.get(i);
            if (isFixedWidth) {
                if (child.isTextElement()) {
                    count++;
                }
            }
        }

        if (count <= 0) {
            return;
        }

        // The cut per item is rounded up to three decimals. A fixed total of 330 against 300 with
        // 4 text items cuts 7.5 each; an overflow of 100 split 3 ways cuts 33.334 each.
        float difference = (float) (Math.ceil(((width - availableWidth) / count) * 1000) / 1000);
        for (int i = 0; i < dataGroup.size(); i++) {
            SizeItem sizeItem = groupWidths.get(i);
            boolean isFixedWidth = sizeItem.isFixed;
            ViewNode child = dataGroup.get(i);
            if (isFixedWidth) {
                if (child.isTextElement()) {
                    sizeItem.size = sizeItem.size - difference;
                }
            }
        }
    }

    /**
     * This is the only method that empties sizeCache, so call it between layouts when content or
     * bounds change.
     */
    public void clearCache() {
        sizeCache.clear();
        itemCache.clear();
        groupCache.clear();
    }

    public Size2 getCachedSize(ViewNode node) {
        String key = cacheKey(node);
        return itemCache.get(key);
    }

    public Size2 getCachedGroupSize(List<ViewNode> group) {
        String key = groupKey(group);
        return groupCache.get(key);
    }

    /**
     * Removes the node's entry and, through invalidateGroup, the entries of every row and
     * descendant below it. sizeCache is left untouched, so leaf measurements at the same bounds
     * are still reused.
     */
    private void invalidateSize(ViewNode node) {
        String key = cacheKey(node);
        itemCache.remove(key);
        List<List<ViewNode>> children = node.getLines();
        if (children == null || children.size() <= 0) {
            return;
        }
        for (List<ViewNode> group : children) {
            invalidateGroup(group);
        }
    }

    /**
     * A null or empty group is ignored; otherwise the row's entry and every member's subtree
     * entries are removed.
     */
    private void invalidateGroup(List<ViewNode> group) {
        if (group == null || group.size() <= 0) {
            return;
        }
        String key = groupKey(group);
        groupCache.remove(key);

        for (ViewNode node : group) {
            invalidateSize(node);
        }
    }

    private String cacheKey(ViewNode node) {
        return node.getName();
    }

    /**
     * Names are joined with a separator between them and none after the last, so rows a, b and c
     * produce a, separator, b, separator, c.
     */
    private String groupKey(List<ViewNode> group) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < group.size(); i++) {
            ViewNode child = group.get(i);
            String name = child.getName();
            if (i < group.size() - 1) {
                result.append(name).append(decrypt_string.decrypt(new int[]{2697, 164}));
            } else {
                result.append(name);
            }
        }
        return result.toString();
    }

    private void putCachedSize(ViewNode node,
                               Size2 size) {
        String key = cacheKey(node);
        itemCache.put(key, size);
    }

    private void putCachedGroupSize(List<ViewNode> group, Size2 size) {
        String key = groupKey(group);
        groupCache.put(key, size);
    }

    /**
     * A plain width and height pair. The no-argument form is 0x0, which the cache lookups in
     * getSize and measureGroup treat as not measured.
     */
    static class Size2 {
        float width;
        float height;

        public Size2() {

        }

        public Size2(float width, float height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{15707, 14, 53, 50, 47, 8, 50, 33, 62, 32, 44, 50, 63, 47, 51, 102}) + width +
                    decrypt_string.decrypt(new int[]{7206, 10, 6, 78, 67, 79, 65, 78, 82, 27}) + height +
                    '}';
        }
    }


    /**
     * Holds the five values computeSize sends to the text measurer as JSON.
     */
    static class LayoutParams {
        float spacing;
        int mode;
        double weight;
        float maxWidth;
        int order;


        /**
         * Fields are added one at a time. On the first JSONException the object is returned with
         * only the fields added before it; org.json rejects NaN and infinite doubles this way, so
         * an infinite maxWidth would also drop order.
         */
        static JSONObject toJson(LayoutParams layoutParams) {
            JSONObject result = new JSONObject();
            try {
                result.put(decrypt_string.decrypt(new int[]{63498, 108, 101, 100, 126, 89, 99, 112, 111}), layoutParams.spacing);
            } catch (JSONException e) {
                e.printStackTrace();
                return result;
            }
            try {
                result.put(decrypt_string.decrypt(new int[]{42763, 103, 110, 127, 127, 110, 121, 88, 123, 106, 104, 98, 101, 108}), layoutParams.mode);
            } catch (JSONException e) {
                e.printStackTrace();
                return result;
            }try {
                result.put(decrypt_string.decrypt(new int[]{14186, 6, 3, 4, 15, 34, 15, 3, 13, 2, 30}), layoutParams.weight);
            } catch (JSONException e) {
                e.printStackTrace();
                return result;
            }try {
                result.put(decrypt_string.decrypt(new int[]{26701, 32, 44, 53, 26, 36, 41, 57, 37}), layoutParams.maxWidth);
            } catch (JSONException e) {
                e.printStackTrace();
                return result;
            }try {
                result.put(decrypt_string.decrypt(new int[]{27439, 73, 64, 65, 91, 120, 74, 70, 72, 71, 91}), layoutParams.order);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * One entry for FlexLayoutUtils.distribute: size is the width or height, isFixed marks items
     * kept at their size, and flexSize holds a flex item's natural width.
     */
    static class SizeItem implements Cloneable {
        boolean isFixed;
        float size;
        float flexSize;

        @Override
        public Object clone() {
            SizeItem copy = null;
            try {
                // The class implements Cloneable, so super.clone makes a field-by-field copy and
                // the catch branch, which would leave the result null, is not expected to run.
                copy = (SizeItem) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return copy;
        }
    }
}
