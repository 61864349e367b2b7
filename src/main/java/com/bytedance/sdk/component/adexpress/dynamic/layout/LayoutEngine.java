/*
 * Computes absolute boxes for a tree of ViewNode elements with flex-style rules. layout clears the
 * LayoutMeasurer cache and measures the root. It then places the root at the given origin and
 * calls layoutChildren. That method recurses line by line and reads only cached sizes, so
 * measurement must come first. Each line gets free space spread along both axes by mode strings
 * from the parent's style, and each child's box is written back into its ViewNode. Children whose
 * position kind is 1 or 2 leave the flow and are placed by placeNode or resolveOffset;
 * resolveOffset reads the Spacing given to setSpacing. The finished tree is kept in rootItem as
 * rows of LayoutItem.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.LayoutItem;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.Point2;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.TemplateConfig;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;
import com.bytedance.sdk.component.adexpress.timeout.AdInfo;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class LayoutEngine {
  
  /**
   * Limits read by resolveOffset: a non-zero maxWidth or maxHeight replaces the host size used for
   * right- or bottom-anchored placement.
   */
  static class Spacing {
    float gap;
    float maxWidth;
    float maxHeight;
  }
  
  public LayoutItem rootItem;
  protected LayoutMeasurer measurer;
  
  /**
   * Root node of the current pass. It is kept when layout is later called with null, and it serves
   * as the host whose cached size positions kind-2 children.
   */
  private ViewNode element;
  private Spacing spacing;

  public LayoutEngine(double dpi, int screenWidth, double density, String locale, AdInfo adInfo) {
    measurer = new LayoutMeasurer(dpi, screenWidth, density, locale, adInfo);
  }
  
  public void setSpacing(Spacing spacing) {
    this.spacing = spacing;
  }
  
  public void reset() {
    measurer.clearCache();
  }

  /**
   * On the node, getHeight/setHeight carry the box width and getPadding/setPadding carry the box
   * height. This method reads them as the measuring limits and writes the measured values back in
   * the same pairing.
   */
  public void layout(ViewNode Node, float containerWidth, float containerHeight) {
    if (Node != null) {
      element = Node;
    }

    ViewNode curEL = element;
    float maxWidth = curEL.getHeight();
    float maxHeight = curEL.getPadding();

    // The second measuring bound defaults to 65536 and is replaced by the node's own height when
    // the style header matches the decoded value.
    float containerWid = 65536;
    if (TextUtils.equals(curEL.getElementInfo().getStyle().getHeader(), decrypt_string.decrypt(new int[]{9088, 230, 233, 248, 229, 228}))) {
      containerWid = maxHeight;
    }

    // Clearing first keeps sizes from an earlier pass or tree out of the cached lookups that
    // layoutChildren relies on.
    measurer.clearCache();
    measurer.getSize(curEL, maxWidth, containerWid);

    LayoutMeasurer.Size2 sz = measurer.getCachedSize(curEL);
    // If measurement left no cached size, the root falls back to the limits it was measured with.
    float ww = sz != null ? sz.width : maxWidth;
    float hh = sz != null ? sz.height : maxHeight;

    LayoutItem rootItem = new LayoutItem();
    rootItem.left = containerWidth;
    rootItem.top = containerHeight;
    rootItem.width = ww;
    rootItem.height = hh;
    rootItem.tag = decrypt_string.decrypt(new int[]{1042, 96, 125, 125, 102});
    rootItem.remainingSpace = 1280;
    rootItem.node = curEL;


    rootItem.node.setLeft(rootItem.left);
    rootItem.node.setTop(rootItem.top);
    rootItem.node.setHeight(rootItem.width);
    rootItem.node.setPadding(rootItem.height);

    // The root starts with remainingSpace 0; only a node with the matching name changes the value
    // passed down.
    rootItem = layoutChildren(rootItem, 0);
    this.rootItem = rootItem;
    logTree(rootItem);
  }

  public void logTree(LayoutItem item) {
    if (item == null) {
      return;
    }
    String debug = decrypt_string.decrypt(new int[]{55049, 103, 104, 125, 96, 127, 108, 41, 121, 104, 123, 122, 108, 123, 51, 41, 125, 112, 121, 108, 41, 52, 41}) + item.node.getElementInfo().getType() + decrypt_string.decrypt(new int[]{40613, 158, 133, 210, 204, 193, 209, 205, 133, 152, 133}) + item.width + decrypt_string.decrypt(new int[]{22371, 88, 67, 11, 6, 10, 4, 11, 23, 67, 94, 67}) + item.height + decrypt_string.decrypt(new int[]{20132, 159, 132, 220, 132, 153, 132}) + item.left + decrypt_string.decrypt(new int[]{11349, 110, 117, 44, 117, 104, 117}) + item.top;
    LogUtils.logMessage(decrypt_string.decrypt(new int[]{11994, 158, 163, 180, 187, 183, 179, 185, 153, 187, 180, 172, 187, 169}), debug);

    List<List<LayoutItem>> rows = item.rows;
    if (rows != null && rows.size() > 0) {
      for (List<LayoutItem> row : rows) {
        if (row != null && row.size() > 0) {
          for (LayoutItem rItem : row) {
            logTree(rItem);
          }
        }
      }
    }
  }

  /**
   * Places one node's children and recurses into each of them, filling cv.rows. It returns cv
   * unchanged when cv has no node or no non-empty lines.
   */
  public LayoutItem layoutChildren(LayoutItem cv, float remainingSpace) {
    ViewNode Node = cv.node;
    if (Node == null) {
      return cv;
    }

    // Run before reading lines so that empty lines get no row and do not count in the per-line
    // divisions below.
    Node.removeEmptyLines();
    List<List<ViewNode>> lines = Node.getLines();

    if (lines == null || lines.size() <= 0) {
      return cv;
    }

    TemplateConfig config = Node.getElementInfo().getStyle();
    float paddingHor = config.getPadding();
    float paddingVer = config.getMargin();
    float marginHor = config.getRatio();
    float marginVer = config.getScaleY();
    float rippleSize = config.getWidth();
    String justifyContent = config.getKey();
    String alignItems = config.getGroup();

    // The content box is inset by the style values and by rippleSize on every side. For example,
    // left 0, marginVer 4 and rippleSize 2 give x 6. Width 100 minus marginVer 4, paddingVer 4 and
    // 2*2 gives innerW 88.
    float xStarting = cv.left + marginVer + rippleSize;
    float yStarting = cv.top + paddingHor + rippleSize;
    float innerW = cv.width - marginVer - paddingVer;
    float innerH = cv.height - paddingHor - marginHor;

    innerW -= rippleSize * 2;
    innerH -= rippleSize * 2;


    float startRight = 0;
    float spaceAroundH = 0;


    // Sums each line's cached group height; a line without a cached group size adds nothing.
    float totalH = 0;
    for (List<ViewNode> line : lines) {
      LayoutMeasurer.Size2 s = measurer.getCachedGroupSize(line);
      if (s != null) {
        totalH += s.height;
      }
    }

    Point2 cursor = new Point2(xStarting, yStarting);
    if (cv.rows == null) {
      cv.rows = new ArrayList<>();
    }


    String gapOnlyMode = decrypt_string.decrypt(new int[]{52486, 117, 118, 103, 101, 99, 43, 100, 99, 114, 113, 99, 99, 104});
    String edgeAndGapMode = decrypt_string.decrypt(new int[]{4229, 246, 245, 228, 230, 224, 168, 228, 247, 234, 240, 235, 225});
    String fullOffsetMode = decrypt_string.decrypt(new int[]{16085, 179, 185, 176, 173, 248, 176, 187, 177});
    String halfOffsetMode = decrypt_string.decrypt(new int[]{20444, 191, 185, 178, 168, 185, 174});

    // Vertical spacing applies only when the lines don't fill innerH. With innerH 100, totalH 70
    // and two lines: halfOffsetMode starts at 15 and fullOffsetMode at 30. edgeAndGapMode passes
    // 10 through FlexLayoutUtils.distribute for the lead and each gap, and gapOnlyMode passes 30
    // for the single gap only.
    if (totalH < innerH) {
      if (TextUtils.equals(alignItems, halfOffsetMode)) {
        startRight = (innerH - totalH) / 2;
      } else if (TextUtils.equals(alignItems, fullOffsetMode)) {
        startRight = innerH - totalH;
      } else if (TextUtils.equals(alignItems, edgeAndGapMode)) {
        startRight = FlexLayoutUtils.distribute((innerH - totalH) / (lines.size() + 1));
        spaceAroundH = startRight;
      } else if (TextUtils.equals(alignItems, gapOnlyMode) && lines.size() > 1) {
        spaceAroundH = FlexLayoutUtils.distribute((innerH - totalH) / (lines.size() - 1));
      }

    }
    cursor.y += startRight;

    for (int i = 0; i < lines.size(); i++) {
      List<ViewNode> line = lines.get(i);
      // Pads rows so that index i+1 exists. Lines map to rows from index 1, and row 0 stays empty.
      // For example, the first line on an empty list adds two rows.
      if (i + 1 >= cv.rows.size()) {
        int missing = (i + 1) - cv.rows.size() + 1;
        for (int j = 0; j < missing; j++) {
          cv.rows.add(new ArrayList<>());
        }
      }


      // Sums in-flow widths, skipping children whose footer matches the decoded value. The
      // leftover, clamped at 0, is handed to each child as remainingSpace.
      float totalBtn = 0;
      for (ViewNode c : line) {
        TemplateConfig lineConfig = c.getElementInfo().getStyle();

        if (!TextUtils.equals(lineConfig.getFooter(), decrypt_string.decrypt(new int[]{19808, 6, 12, 5, 24})) && lineConfig.getPositionX() != 1 && lineConfig.getPositionX() != 2) {
          LayoutMeasurer.Size2 s = measurer.getCachedSize(c);
          if (s != null) {
            totalBtn += s.width;
          }
        }
      }
      float freeWidth = Math.max(innerW - totalBtn, 0);
      // Unlike totalBtn, this sum skips only kind 1 and kind 2 children and drives the horizontal
      // distribution below.
      float totalW = 0;
      for (ViewNode c : line) {
        TemplateConfig lineConfig = c.getElementInfo().getStyle();
        // kind 1 is placed against the parent, kind 2 against the root element; neither takes line space
        if (lineConfig.getPositionX() == 1 || lineConfig.getPositionX() == 2) {
          continue;
        }
        LayoutMeasurer.Size2 s = measurer.getCachedSize(c);
        if (s != null) {
          totalW += s.width;
        }
      }
      float startLelineft = 0;
      float spaceAroundW = 0;
      // The same four modes as the vertical case, applied per line against innerW, with the gap
      // divisions counting every child in the line.
      if (totalW < innerW) {
        if (TextUtils.equals(justifyContent, halfOffsetMode)) {
          startLelineft = (innerW - totalW) / 2;
        } else if (TextUtils.equals(justifyContent, fullOffsetMode)) {
          startLelineft = innerW - totalW;
        } else if (TextUtils.equals(justifyContent, edgeAndGapMode)) {
          startLelineft = FlexLayoutUtils.distribute((innerW - totalW) / (line.size() + 1));
          spaceAroundW = startLelineft;
        } else if (TextUtils.equals(justifyContent, gapOnlyMode) && line.size() > 1) {
          spaceAroundW = FlexLayoutUtils.distribute((innerW - totalW) / (line.size() - 1));
        }
      }
      cursor.x += startLelineft;

      // Line height is the tallest in-flow child; out-of-flow children count as 0.
      float outboundH = 0;
      for (ViewNode c : line) {
        LayoutMeasurer.Size2 s = measurer.getCachedSize(c);
        float fullH = s != null ? s.height : 0;

        TemplateConfig cConfig = c.getElementInfo().getStyle();

        outboundH = Math.max(outboundH, cConfig.getPositionX() != 1 && cConfig.getPositionX() != 2 ? fullH : 0);
      }

      for (ViewNode Childcss : line) {
        LayoutMeasurer.Size2 s = measurer.getCachedSize(Childcss);

        TemplateConfig configCh = Childcss.getElementInfo().getStyle();

        float marginTopCh = configCh.getExtent();
        float marginLeftCh = configCh.getColumn();
        float marginBottomCh = configCh.getRevision();
        float marginRightCh = configCh.getSequence();

        float initialW = s == null ? 0 : s.width;
        float initialH = s == null ? 0 : s.height;

        // For a node with the matching name, children receive the 1-based line index as
        // remainingSpace; otherwise the caller's value passes down unchanged.
        if (TextUtils.equals(Node.getName(), decrypt_string.decrypt(new int[]{59197, 79, 82, 82, 73}))) {
          remainingSpace = i + 1;
        }

        // In-flow children share the cursor object itself, so the position they get is the
        // cursor's value at this moment.
        Point2 absXY = cursor;
        if (configCh.getPositionX() == 1) {
          float refWidth = initialW - marginLeftCh - marginRightCh;
          float refHeight = initialH - marginTopCh - marginBottomCh;
          absXY = placeNode(cv, configCh, refWidth, refHeight);
        }

        if (configCh.getPositionX() == 2) {
          float refWidth = initialW - marginLeftCh - marginRightCh;
          float refHeight = initialH - marginTopCh - marginBottomCh;

          // Kind 2 is positioned against the root element's cached size rather than this parent.
          absXY = resolveOffset(configCh, measurer.getCachedSize(element), new LayoutMeasurer.Size2(refWidth, refHeight));
        }


        float elementTop = initialH;


        float crossAxisOffset = 0;
        String itemAlign = config.getUrl();
        // Cross-axis alignment uses the parent's style and applies only to children shorter than
        // the line. For example, a line of 40 and a child of 30 under halfOffsetMode shift the
        // child down 5.
        if (outboundH > elementTop && !TextUtils.equals(itemAlign, decrypt_string.decrypt(new int[]{51078, 224, 234, 227, 254, 171, 245, 242, 231, 244, 242}))) {
          if (TextUtils.equals(itemAlign, halfOffsetMode)) {
            crossAxisOffset = (outboundH - elementTop) / 2;
          } else if (TextUtils.equals(itemAlign, fullOffsetMode)) {
            crossAxisOffset = outboundH - elementTop;
          }
        }

        LayoutItem cvFlex = new LayoutItem();
        // Margins shrink the child's box: origin moves in by the left and top margins, and size
        // loses both margins on each axis.
        cvFlex.left = absXY.x + marginLeftCh;
        cvFlex.top = absXY.y + marginTopCh + crossAxisOffset;
        cvFlex.width = initialW - marginLeftCh - marginRightCh;
        cvFlex.height = initialH - marginTopCh - marginBottomCh;
        cvFlex.tag = cv.tag + decrypt_string.decrypt(new int[]{16589, 227}) + Childcss.getName();
        cvFlex.parent = cv;
        cvFlex.node = Childcss;
        cvFlex.remainingSpace = freeWidth;
        cvFlex.siblings = line;

        cvFlex.node.setLeft(cvFlex.left);
        cvFlex.node.setTop(cvFlex.top);
        cvFlex.node.setHeight(cvFlex.width);
        cvFlex.node.setPadding(cvFlex.height);


        // The child's subtree is laid out before it is appended, so the row holds fully positioned
        // items.
        cvFlex = layoutChildren(cvFlex, remainingSpace);
        cv.rows.get(i + 1).add(cvFlex);

        // Only in-flow children advance the cursor, by their full measured width plus the
        // distributed gap.
        if (configCh.getPositionX() != 1 && configCh.getPositionX() != 2) {
          cursor.x += initialW + spaceAroundW;
        }
      }

      // Each line restarts at the content box's left edge and moves down by the line height plus
      // the vertical gap.
      cursor.x = xStarting;
      cursor.y += outboundH + spaceAroundH;
    }

    return cv;
  }
  
  /**
   * Positions a kind-1 child inside the parent's outer box (not its padded interior), choosing the
   * rule by the config type string. Left is checked before right and top before bottom, and an
   * axis with no flag stays at the parent origin. For example, parent left 10 and width 200 with a
   * right-anchored child of width 50 and offset 5 give left 155.
   */
  private Point2 placeNode(LayoutItem parent, TemplateConfig config, float width, float height) {
    
    float left = parent.left;
    float top = parent.top;
    
    float leftOffset = config.getOffset();
    float leftOffsetM = config.getCount();
    float rightOffset = config.getIndex();
    float rightOffsetM = config.getRowCount();
    
    boolean isLeftOffset = config.isMuted();
    boolean isRightOffset = config.isSkipAllowed();
    boolean isTopOffset = config.isDone();
    boolean isBottomOffset = config.isHidden();
    
    String relativeTo = config.getType();

    float parentWidth = parent.width;
    float parentHeight = parent.height;
    
    if (TextUtils.equals(relativeTo, decrypt_string.decrypt(new int[]{53001, 57}) )) {
      if (isLeftOffset) {
        left = parent.left + leftOffset;
      } else if (isRightOffset) {
        left = parent.left + parentWidth - rightOffset - width;
      }

      if (isTopOffset) {
        top = parent.top + leftOffsetM;
      } else if (isBottomOffset) {
        top = parent.top + parentHeight - rightOffsetM - height;
      }
    } else if (TextUtils.equals(relativeTo, decrypt_string.decrypt(new int[]{214, 231}))) {
      left = parent.left + (parentWidth - width) / 2;
      
      if (isTopOffset) {
        top = parent.top + leftOffsetM;
      } else if (isBottomOffset) {
        top = parent.top + parentHeight - rightOffsetM - height;
      }
    } else if (TextUtils.equals(relativeTo, decrypt_string.decrypt(new int[]{53328, 98}))) {
      top = parent.top + (parentHeight - height) / 2;
      if (isLeftOffset) {
        left = parent.left + leftOffset;
      } else if (isRightOffset) {
        left = parent.left + parentWidth - rightOffset - width;
      }
    } else if (TextUtils.equals(relativeTo, decrypt_string.decrypt(new int[]{25013, 134}))) {
      left = parent.left + (parentWidth - width) / 2;
      top = parent.top + (parentHeight - height) / 2;
    }
    return new Point2(left, top);
  }

  /**
   * Returns offsets from origin 0 rather than from any parent's position; an axis with no flag set
   * yields 0. setSpacing must have been called before a right- or bottom-anchored child reaches
   * this method.
   */
  private Point2 resolveOffset(TemplateConfig config, LayoutMeasurer.Size2 hostSize, LayoutMeasurer.Size2 hostContentSize) {

    float left = 0;
    float top = 0;

    float leftOffset = config.getOffset();
    float leftOffsetM = config.getCount();
    float rightOffset = config.getIndex();
    float rightOffsetM = config.getRowCount();

    boolean isLeftOffset = config.isMuted();
    boolean isRightOffset = config.isSkipAllowed();
    boolean isTopOffset = config.isDone();
    boolean isBottomOffset = config.isHidden();


    float parentWidth = hostContentSize.width;
    float parentHeight = hostContentSize.height;


    if (!isLeftOffset) {
      if (isRightOffset) {
        // Right anchoring uses the smaller of the non-zero maxWidth and the host width. For
        // example, maxWidth 250, host 300, offset 10 and child width 40 give left 200.
        if (spacing.maxWidth != 0) {
          parentWidth = Math.min(spacing.maxWidth, hostSize.width);
        } else {
          parentWidth = hostSize.width;
        }
        left = parentWidth - rightOffset - hostContentSize.width;
      }
    } else {
      left = leftOffset;
    }


    if (!isTopOffset) {
      if (isBottomOffset) {
        // Unlike the width case, a non-zero maxHeight replaces the host height outright instead of
        // being compared with it.
        if (spacing.maxHeight != 0) {
          parentHeight = spacing.maxHeight;
        } else {
          parentHeight = hostSize.height;
        }
        top = parentHeight - rightOffsetM - hostContentSize.height;
      }
    } else {
      top = leftOffsetM;
    }

    return new Point2(left, top);
  }

}
