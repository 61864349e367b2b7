/*
 * Builds one group node of a view tree from XML and keeps its children's layout in step with it.
 * parseFromXml turns the element's attributes into Expression objects, then sends each child start
 * tag through the tagHandlers map to a parse method. Those methods create child views, nested
 * groups, animations, commands and unlock items, and register named ones in the engine's
 * namedViews. Children link back through setParentGroup, and the position, offset, rotation, scale
 * and alpha getters recurse up that parent chain. Setters and expression callbacks pass state
 * strings down to children and can show or hide this group's animations.
 */
package com.zk.adengine.lk_view;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.zk.adengine.lk_animation.AlphaAnimation2;
import com.zk.adengine.lk_animation.Animation2;
import com.zk.adengine.lk_animation.RotationAnimation;
import com.zk.adengine.lk_animation.ScaleAnimation;
import com.zk.adengine.lk_command.ActionCommand;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.Activatable;
import com.zk.adengine.lk_sdk.interfaces.Animatable;
import com.zk.adengine.lk_sdk.interfaces.ParserCallback;
import com.zk.adengine.lk_unlock.UnlockItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ViewGroupElement implements Expression.ExpressionListener, Animatable, Activatable {
    /**
     * Filled only by parseUnlock. onValueChanged sends each item one of two state commands, chosen
     * by whether getScale is zero.
     */
    private ArrayList<UnlockItem> unlockables;
    /**
     * Maps a child tag name to the method that parses it. It is built in the constructor through
     * initTagHandlers, and parseFromXml skips any start tag that has no entry here.
     */
    protected HashMap<String, ParserCallback<XmlPullParser,Void>> tagHandlers;
    private ArrayList<Animation2> animations;
    /**
     * Copied into views created during parsing, so it must be set before parseFromXml runs.
     * parseGroup sets it on a nested group before parsing for this reason.
     */
    protected Object tag;
    /**
     * All of these are null until parseFromXml builds them. The getters use them without null
     * checks; only usesGroupSize checks toggleExpr.
     */
    protected Expression xPositionExpr,yPositionExpr,widthExpr,alphaExpr,opacityExpr,scaleExpr,toggleExpr;
    private Expression xOffsetExpr,yOffsetExpr,rotationExpr,visibilityExpr;
    protected float offsetY;
    private float offsetX;
    /**
     * extraAlpha starts at 255, so getComputedAlpha multiplies by 255/255 and leaves the opacity
     * unchanged until setExtraAlpha is called. The other extras start at zero.
     */
    private float extraAlpha,extraRotation,extraRotationX,extraRotationY;
    private float pivotX,pivotY;
    /**
     * Set once from an attribute in parseFromXml and later replaced by setActive. getScale
     * multiplies by it.
     */
    private float activeScale;
    /**
     * Holds ContainerElement items that parseItem keeps without attaching. They get no parent and
     * no tag from this class.
     */
    protected ArrayList<ContainerElement> childGroups;
    private ArrayList<ActionCommand> commands;
    protected LockScreenEngine engineUtil;
    /**
     * Every node that called setParentGroup with this group, plus any other listener passed to
     * addListener. There is no duplicate check, so a node added twice gets every notification
     * twice.
     */
    protected ArrayList<Animatable> children;
    protected String name;
    /**
     * Null for a root group, so each recursive getter stops there and returns only the root's own
     * values.
     */
    private ViewGroupElement parentGroup;
    /**
     * The tag handler map is built last, after all lists exist, because its handlers write into
     * those lists.
     */
    public ViewGroupElement(LockScreenEngine engineUtil) {
        this.engineUtil = engineUtil;
        this.children = new ArrayList<Animatable>();
        this.extraAlpha = 255f;
        this.animations = new ArrayList<Animation2>();
        this.unlockables = new ArrayList<UnlockItem>();
        this.commands = new ArrayList<ActionCommand>();
        this.childGroups=new ArrayList<ContainerElement>();
        initTagHandlers();
    }

    /**
     * Attaches a parsed item as a normal child of this group and registers it by name. Unlike
     * addChildGroup, it does not keep the item in childGroups.
     */
    private void addGroupChild(ContainerElement group) {
        group.setTag(tag);
        group.setParentGroup(this);
        if (group.getName()!=null) engineUtil.namedViews.put(group.getName(),group);
    }
    /**
     * The animation targets this group. It goes into both the engine's list and the local list
     * only when parse returns true. The local list is what resetAnimations, resumeAnimations and
     * pauseAnimations walk.
     */
    private void parseAnimation(XmlPullParser parser) {
        AlphaAnimation2 animation = new AlphaAnimation2(this);
        if (animation.parse(parser)) {
            engineUtil.addAnimation(animation);
            animations.add(animation);
        }
    }
    private void addChildGroup(ContainerElement group) {
        childGroups.add(group);
    }
    /**
     * The parent view is set before parsing so the command can refer to this group while it
     * parses. A successful command goes only to the engine's commandList; the local commands list
     * is filled only through addCommand.
     */
    private void parseCommand(XmlPullParser parser) {
        ActionCommand command = new ActionCommand(engineUtil);
        command.setParentView(this);
        if (command.parseBody(parser,decrypt_string.decrypt(new int[]{39702, 84, 99, 98, 98, 121, 120}))) {
            engineUtil.commandList.add(command);
            if (command.getName()!=null) engineUtil.namedViews.put(command.getName(),command);
        }
    }
    /**
     * The tag and parent are set only after a successful parse. parseGroup differs: it sets the
     * tag before parsing so that the nested group's own children inherit it.
     */
    private void parseSubElement(XmlPullParser parser) {
        AdLayoutGroup group = new AdLayoutGroup(engineUtil);
        if (group.parseXml(parser,decrypt_string.decrypt(new int[]{25628, 90, 110, 125, 113, 121}))) {
            group.setTag(tag);
            group.setParentGroup(this);
            if (group.getName()!=null) engineUtil.namedViews.put(group.getName(),group);
        }
    }
    /**
     * Recursive case. The nested group reads the parser up to its own end tag, so the outer loop
     * in parseFromXml continues after it. A group that fails to parse is never attached or
     * registered.
     */
    private void parseGroup(XmlPullParser parser) {
        ViewGroupElement group = new ViewGroupElement(engineUtil);
        group.setTag( tag);
        if (group.parseFromXml(parser,decrypt_string.decrypt(new int[]{25437, 26, 47, 50, 40, 45}))) {
            group.setParentGroup(this);
            if (group.getName()!=null) engineUtil.namedViews.put(group.getName(),group);
        }
    }
    /**
     * visibilityExpr is already built here, because parseFromXml creates it before its child loop.
     * If that expression is exactly 1 and the item's xfermode is null or empty, the item goes into
     * childGroups. Otherwise it is attached as an ordinary child.
     */
    private void parseItem(XmlPullParser parser) {
        ContainerElement group = new ContainerElement(engineUtil);
        if (group.parseXml(parser,decrypt_string.decrypt(new int[]{38928, 89, 125, 113, 119, 117}))) {
            if (visibilityExpr.getValue() == 1f && TextUtils.isEmpty(group.getXfermode())) {
                addChildGroup(group);
            } else {
                addGroupChild( group);
            }
        }
    }
    /**
     * Same pattern as parseText, but for a DigitView: tag, parent and name are applied only after
     * a successful parse.
     */
    private void parseLabel(XmlPullParser parser) {
        DigitView label=new DigitView(engineUtil);
        if (label.parseXml(parser,decrypt_string.decrypt(new int[]{11166, 215, 243, 255, 249, 251, 208, 235, 243, 252, 251, 236}))) {
            label.setTag(tag);
            label.setParentGroup(this);
            if (label.getName()!=null) engineUtil.namedViews.put(label.getName(),label);

        }
    }
    /**
     * Same pattern as parseAnimation, but for a ScaleAnimation.
     */
    private void parseAnimationDelay(XmlPullParser parser) {
        ScaleAnimation animation = new ScaleAnimation(this);
        if (animation.parse(parser)) {
            engineUtil.addAnimation(animation);
            animations.add(animation);
        }
    }
    /**
     * Same pattern as parseAnimation, but for a RotationAnimation.
     */
    private void parseAnimationEnd(XmlPullParser parser) {
        RotationAnimation animation = new RotationAnimation(this);
        if (animation.parse(parser)) {
            engineUtil.addAnimation(animation);
            animations.add(animation);
        }
    }
    /**
     * Unlike the view parsers, this sets no tag or parent on the unlock item.
     */
    private void parseUnlock(XmlPullParser parser) {
        UnlockItem unlock = new UnlockItem(engineUtil);
        if (unlock.parseElement(parser,decrypt_string.decrypt(new int[]{60839, 244, 203, 206, 195, 194, 213}))) {
            // Unlock items are registered both as engine commands and locally, so onValueChanged
            // can push show and hide states to them.
            engineUtil.commandList.add( unlock);
            if (unlock.getName()!=null) engineUtil.namedViews.put(unlock.getName(),unlock);
            unlockables.add(unlock);
        }
    }
    private void parseText(XmlPullParser parser) {
        Toggle toggle = new Toggle(engineUtil);
        if (toggle.parseXml(parser,decrypt_string.decrypt(new int[]{64433, 229, 212, 201, 197}))) {
            toggle.setTag(tag);
            toggle.setParentGroup(this);
            if (toggle.getName()!=null) engineUtil.namedViews.put(toggle.getName(),toggle);
        }
    }
    /**
     * Restarts every animation this group parsed, in the order they were added. Animations of
     * child groups are not touched here.
     */
    @Override
    public void resetAnimations() {
        for (Animation2 animation : animations) {
            animation.start();
        }
    }
    public void addCommand(ActionCommand command) {
        commands.add(command);
    }
    public void addListener(Animatable listener) {
        children.add( listener);
    }
    /**
     * The parent must be non-null, because it is called at once. After this call the getters fold
     * the parent's values into this node's values.
     */
    public void setParentGroup(ViewGroupElement parent) {
        parentGroup = parent;
        parent.addListener(this);
    }
    public void setTag(Object tag) {
        this.tag = tag;
    }
    @Override
    public void onEvent(String event) {
        if (event.equals(decrypt_string.decrypt(new int[]{12085, 69, 89, 84, 76}))) {
            resumeAnimations();
        } else if (event.equals(decrypt_string.decrypt(new int[]{31075, 16, 23, 12, 19}))) {
            pauseAnimations();
        }
    }
    @Override
    public void onValueChanged(String event,float proportion) {
        for (Animatable child : children) {
            child.notifyState(event);
        }
        if (event.equals(decrypt_string.decrypt(new int[]{35202, 250})) || event.equals(decrypt_string.decrypt(new int[]{57908, 77}))) {
            for (ActionCommand command : commands) {
                command.updateBounds();
            }
        }
        if (event.equals(decrypt_string.decrypt(new int[]{2235, 205, 210, 200, 210, 217, 210, 215, 210, 207, 194}))) {
            if (getScale() != 0.0f) {
                resumeAnimations();
                for (UnlockItem unlock : unlockables) {
                    unlock.onStateCommand(decrypt_string.decrypt(new int[]{10400, 212, 210, 213, 197}));
                }
            } else {
                pauseAnimations();
                for (UnlockItem unlock : unlockables) {
                    unlock.onStateCommand(decrypt_string.decrypt(new int[]{33942, 240, 247, 250, 229, 243}));
                }
            }
            // Unnamed groups skip this. For a named group, the engine variable is the name plus a
            // fixed suffix, and its value is a fixed prefix joined to the scale's decimal text.
            if (name != null) {
                engineUtil.setVariable(name + decrypt_string.decrypt(new int[]{56195, 173, 245, 234, 240, 234, 225, 234, 239, 234, 247, 250}), decrypt_string.decrypt(new int[]{24209}) + getScale());
            }
        }
    }
    /**
     * Builds every expression from attributes, then walks the child tags. The getters, applyLayout
     * and onStateCommand all use these expressions, so this must run first. Any Throwable
     * returns false, leaving whatever fields were already set.
     */
    public boolean parseFromXml(XmlPullParser parser, String tag) {

        try {
            int eventType;
            // The name attribute may be missing, which leaves name null. Unnamed groups are never
            // put into namedViews and publish no engine variable.
            String s=decrypt_string.decrypt(new int[]{64623, 1, 14, 2, 10});
            String string = parser.getAttributeValue(null, s);
            this.name = string;
            // Each Expression gets the engine, a label, the attribute text (which may be null) and
            // a default value. Positions default to 0.
            Expression expression=new Expression(engineUtil,decrypt_string.decrypt(new int[]{38898, 138}),parser.getAttributeValue(null,decrypt_string.decrypt(new int[]{24919, 47})),0.0f,null,true);

            this.xPositionExpr =expression;
            expression=new Expression(engineUtil,decrypt_string.decrypt(new int[]{11360, 25}),parser.getAttributeValue(null,decrypt_string.decrypt(new int[]{39570, 235})),0.0f,null,true);

            this.yPositionExpr =expression;
            String attrName =decrypt_string.decrypt(new int[]{3149, 58});
            String widthStr = parser.getAttributeValue(null, attrName);
            // If the first attribute name is absent, an alternative name is tried. The alpha and x
            // offset expressions below use the same fallback.
            if (widthStr == null) {
                attrName = decrypt_string.decrypt(new int[]{536, 111, 113, 124, 108, 112});
                widthStr = parser.getAttributeValue(null, attrName);
            }
            expression=new Expression(engineUtil,decrypt_string.decrypt(new int[]{2116, 51, 45, 32, 48, 44}),widthStr,0.0f,null,true);

            this.widthExpr =expression;
            String alphaAttrName = decrypt_string.decrypt(new int[]{33514, 130});
            String alphaStr = parser.getAttributeValue(null, alphaAttrName);
            if (alphaStr == null) {
                alphaAttrName = decrypt_string.decrypt(new int[]{303, 71, 74, 70, 72, 71, 91});
                alphaStr = parser.getAttributeValue(null, alphaAttrName);
            }
            expression=new Expression(engineUtil,decrypt_string.decrypt(new int[]{63211, 131, 142, 130, 140, 131, 159}),alphaStr,0.0f,null,true);

            this.alphaExpr =expression;

            // Opacity defaults to 255. getComputedAlpha treats 255 as fully opaque.
            expression=new Expression(engineUtil,decrypt_string.decrypt(new int[]{34371, 34, 47, 51, 43, 34}),parser.getAttributeValue(null,decrypt_string.decrypt(new int[]{11152, 241, 252, 224, 248, 241})),255.0f,null,false);

            this.opacityExpr =expression;
            attrName=decrypt_string.decrypt(new int[]{15709, 47, 50, 41, 60, 41, 52, 50, 51});
            String xOffsetStr = parser.getAttributeValue(null, attrName);
            if (xOffsetStr == null) {
                attrName = decrypt_string.decrypt(new int[]{36571, 186, 181, 188, 183, 190});
                xOffsetStr = parser.getAttributeValue(null, attrName);
            }
            expression=new Expression(engineUtil,decrypt_string.decrypt(new int[]{52686, 188, 161, 186, 175, 186, 167, 161, 160}),xOffsetStr,0.0f,null,false);

            this.xOffsetExpr =expression;
            expression=new Expression(engineUtil,decrypt_string.decrypt(new int[]{23710, 236, 241, 234, 255, 234, 247, 241, 240, 198}),parser.getAttributeValue(null,decrypt_string.decrypt(new int[]{17963, 89, 68, 95, 74, 95, 66, 68, 69, 115})),0.0f,null,false);

            this.yOffsetExpr =expression;
            expression=new Expression(engineUtil,decrypt_string.decrypt(new int[]{28580, 214, 203, 208, 197, 208, 205, 203, 202, 253}),parser.getAttributeValue(null,decrypt_string.decrypt(new int[]{50748, 78, 83, 72, 93, 72, 85, 83, 82, 101})),0.0f,null,false);

            this.rotationExpr =expression;
            expression=new Expression(engineUtil,decrypt_string.decrypt(new int[]{32708, 165, 167, 176, 173, 178, 161}),parser.getAttributeValue(null,decrypt_string.decrypt(new int[]{64780, 109, 111, 120, 101, 122, 105})),1.0f,null,false);

            // Only the value at parse time is kept; the Expression object is not stored. After
            // this, activeScale changes only through setActive.
            this.activeScale = expression.getValue();
            expression=new Expression(engineUtil,decrypt_string.decrypt(new int[]{20361, 255, 224, 250, 224, 235, 224, 229, 224, 253, 240}),parser.getAttributeValue(null,decrypt_string.decrypt(new int[]{7374, 184, 167, 189, 167, 172, 167, 162, 167, 186, 183})),1.0f,null,false);

            // The default of 1 means a group without this attribute starts visible, with getScale
            // not zero.
            this.scaleExpr =expression;
            // Built before the child loop because parseItem reads it while children are parsed.
            this.visibilityExpr =new Expression(engineUtil,decrypt_string.decrypt(new int[]{22299, 119, 122, 98, 126, 105, 126, 127}),parser.getAttributeValue(null,decrypt_string.decrypt(new int[]{39242, 38, 43, 51, 47, 56, 47, 46})),0.0f,null,false);
            expression =new Expression(engineUtil,decrypt_string.decrypt(new int[]{61850, 249, 246, 243, 234}),parser.getAttributeValue(null,decrypt_string.decrypt(new int[]{1531, 152, 151, 146, 139})),0.0f,null,false);

            this.toggleExpr = expression;
            // read child tags until this element's end tag
            do {
                // Reaching the end of the document before the matching end tag fails the parse.
                eventType = parser.next();
                // Reaching the end of the document before the matching end tag makes the parse
                // fail.
                if (eventType == XmlPullParser.END_DOCUMENT) return false;
                if (eventType == XmlPullParser.START_TAG) {
                    // Start tags with no handler are skipped, but the loop keeps reading their
                    // contents. Any nested start tag that does have a handler is still dispatched.
                    ParserCallback<XmlPullParser, Void> tagHandler = tagHandlers.get(parser.getName());
                    if ( tagHandler != null) {
                        tagHandler.handle(parser);
                    }
                }
            } while (eventType != XmlPullParser.END_TAG || !parser.getName().equals(tag));
            // Expression listeners are registered only after all children exist. This keeps
            // changes during parsing from reaching a half-built child list.
            applyLayout();
            return true;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Multiplies the parent's computed alpha, scaled to 0 to 1, by this group's opacity and
     * extraAlpha, then rounds. Example: the parent gives 128, opacity is 255 and extraAlpha is
     * 255, so 255 × 0.502 × 1 = 128, plus 0.5 gives 128.5, which casts to 128.
     */
    public float getComputedAlpha() {
        float alpha=1.0f;
        if (parentGroup!=null) alpha=parentGroup.getComputedAlpha()/255f;
        return (int)(opacityExpr.getValue() * alpha * extraAlpha / 255f + 0.5f);
    }
    @Override
    public void notifyState(String state) {
        for (Animatable child : children) {
            child.notifyState(state);
        }
    }
    public ArrayList<Animatable> getChildren() {
        return this.children;
    }
    @Override
    public void notifyChildren(String state) {
        for (Animatable child : children) {
            if (child instanceof Activatable) {
                ((Activatable) child).notifyChildren(state);
            }
        }
    }
    @Override
    public void resumeAnimations() {
        for (Animation2 animation : animations) {
            animation.onShow();
        }
    }
    @Override
    public void setOffsetTranslation(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        for (Animatable child : children) {
            child.notifyState(decrypt_string.decrypt(new int[]{33851, 67}));
            child.notifyState(decrypt_string.decrypt(new int[]{64845, 52}));
        }
        for (ActionCommand command : commands) {
            command.updateBounds();
        }
    }
    @Override
    public void pauseAnimations() {
        for (Animation2 animation : animations) {
            animation.onHide();
        }
    }
    @Override
    public void onStateCommand(String state) {
        if (!state.equals(decrypt_string.decrypt(new int[]{45839, 123, 125, 122, 106}))) {
            if (state.equals(decrypt_string.decrypt(new int[]{32729, 191, 184, 181, 170, 188}))) {
                scaleExpr.setValue(0.0f);
                return;
            }
            if (!state.equals(decrypt_string.decrypt(new int[]{64120, 12, 23, 31, 31, 20, 29}))) {
                return;
            }
            if (scaleExpr.getValue()== 1.0f) {
                scaleExpr.setValue(0.0f);
                return;
            }
        }
        scaleExpr.setValue(1.0f);
    }
    /**
     * The same notifications as setOffsetTranslation, since offsetX and offsetY also feed into getXPosition
     * and getYPosition.
     */
    @Override
    public void setExtraTranslation(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        for (Animatable child : children) {
            child.notifyState( decrypt_string.decrypt(new int[]{6372, 156}));
            child.notifyState(decrypt_string.decrypt(new int[]{25995, 242}));
        }
        for (ActionCommand command : commands) {
            command.updateBounds();
        }
    }
    public boolean usesGroupSize() {
        // Checks for null so it can be called before parseFromXml. It returns true only when the
        // value is exactly 1.
        Expression expression = toggleExpr;
        return expression != null && expression.getValue() == 1.0f;
    }
    /**
     * Returns the value of alphaExpr, which parseFromXml builds from one of two attributes.
     */
    public float getGroupHeight() {
        return alphaExpr.getValue();
    }
    @Override
    public void setExtraScale(float sx, float sy) {
    }
    @Override
    public LockScreenEngine getEngineUtil() {
        return engineUtil;
    }
    @Override
    public String getName() {
        return name;
    }
    public ArrayList<ContainerElement> getChildGroups() {
        return this.childGroups;
    }
    /**
     * Adds this group's x offset and extraRotation to the sum from all ancestors. Example: a
     * parent total of 10, an own offset of 5 and extraRotation of 2 give 17.
     */
    public float getXOffset() {

        float x=0f;
        if (parentGroup!=null) x=parentGroup.getXOffset();
        return     x+ xOffsetExpr.getValue() + extraRotation;
    }
    /**
     * Same recursion as getXOffset, but this group adds extraRotationX.
     */
    public float getYOffset() {
        float y=0f;
        if (parentGroup!=null) y=parentGroup.getYOffset();
        return   y  + yOffsetExpr.getValue() + extraRotationX;
    }
    /**
     * Same recursion, adding this group's rotation expression and extraRotationY.
     */
    public float getGroupRotationY() {

        float rotation=0f;
        if (parentGroup!=null) rotation=parentGroup.getGroupRotationY();
        return   rotation+ rotationExpr.getValue() + extraRotationY;
    }
    /**
     * Scales multiply down the parent chain. A zero anywhere (scaleExpr, activeScale or an
     * ancestor) makes the whole subtree report 0, which onValueChanged treats as hidden.
     */
    public float getScale() {
        // Example: a parent scale of 0.5, scaleExpr of 1 and activeScale of 0.8 give 0.4.
        float scale=1f;
        if (parentGroup!=null) scale=parentGroup.getScale();
        return  scale*  scaleExpr.getValue()  * activeScale;
    }
    public float getGroupWidth() {
        return this.widthExpr.getValue();
    }
    /**
     * Adds the expression position, the pivot from setOffsetTranslation and the offset from
     * setExtraTranslation to the parent's total. Example: a parent at 100 and own values of 20, 5
     * and 3 give 128.
     */
    public float getXPosition() {
        float x=0f;
        if (parentGroup!=null) x=parentGroup.getXPosition();
        return x+ xPositionExpr.getValue() + pivotX + offsetX;
    }
    public float getYPosition() {
        float y=0;
        if (parentGroup!=null) y=parentGroup.getYPosition();
        return   y+ yPositionExpr.getValue() + pivotY + offsetY;
    }
    /**
     * Protected so subclasses can replace or extend the map. Each call builds a new map. Each
     * handler calls one parse method and returns null.
     */
    protected void initTagHandlers() {
        tagHandlers = new HashMap<String, ParserCallback<XmlPullParser,Void>>();
        tagHandlers.put(decrypt_string.decrypt(new int[]{50938, 179, 151, 155, 157, 159}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser parser) {
                parseItem(parser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{50870, 240, 196, 215, 219, 211}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser parser) {
                parseSubElement(parser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{59150, 90, 107, 118, 122}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser parser) {
                parseText(parser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{4395, 98, 70, 74, 76, 78, 101, 94, 70, 73, 78, 89}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser parser) {
                parseLabel(parser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{39234, 17, 46, 43, 38, 39, 48}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser parser) {
                parseUnlock(parser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{9036, 14, 57, 56, 56, 35, 34}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser parser) {
                parseCommand(parser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{9784, 127, 74, 87, 77, 72}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser parser) {
                parseGroup(parser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{40213, 69, 122, 102, 124, 97, 124, 122, 123, 84, 123, 124, 120, 116, 97, 124, 122, 123}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser parser) {
                parseAnimationDelay(parser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{64784, 81, 124, 96, 120, 113, 81, 126, 121, 125, 113, 100, 121, 127, 126}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser parser) {
                parseAnimation(parser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{6438, 116, 73, 82, 71, 82, 79, 73, 72, 103, 72, 79, 75, 71, 82, 79, 73, 72}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser parser) {
                parseAnimationEnd(parser);
                return null;
            }
        });
    }
    public void applyLayout() {
        // This group listens to nine expressions, and their changes reach onValueChanged.
        // visibilityExpr and toggleExpr are not registered, so changes to them send no
        // notification.
        this.xPositionExpr.addListener(this);
        this.yPositionExpr.addListener(this);
        this.widthExpr.addListener(this);
        this.alphaExpr.addListener(this);
        this.opacityExpr.addListener(this);
        this.xOffsetExpr.addListener(this);
        this.yOffsetExpr.addListener(this);
        this.rotationExpr.addListener(this);
        this.scaleExpr.addListener(this);
    }
    @Override
    public void setActive(float activeScale) {
        this.activeScale = activeScale;
        onValueChanged( decrypt_string.decrypt(new int[]{9946, 172, 179, 169, 179, 184, 179, 182, 179, 174, 163}), 0f);
    }
    @Override
    public void setExtraAlpha(float alpha) {
        this.extraAlpha = alpha;
        for (Animatable child : children) {
            child.notifyState(decrypt_string.decrypt(new int[]{61539, 2, 15, 19, 11, 2}));
        }
    }
    @Override
    public void setExtraRotation(float rotation) {
        // getXOffset adds extraRotation, so children are told to refresh.
        this.extraRotation = rotation;
        for (Animatable child : children) {
            child.notifyState(decrypt_string.decrypt(new int[]{31254, 100, 121, 98, 119, 98, 127, 121, 120}));
        }
    }
    @Override
    public void setExtraRotationX(float rotationX) {
        // getYOffset adds extraRotationX, so children are told to refresh.
        this.extraRotationX = rotationX;
        for (Animatable child : children) {
            child.notifyState(decrypt_string.decrypt(new int[]{57222, 244, 233, 242, 231, 242, 239, 233, 232, 222}));
        }
    }
    @Override
    public void setExtraRotationY(float rotationY) {
        // getGroupRotationY adds extraRotationY, so children are told to refresh.
        this.extraRotationY = rotationY;
        for (Animatable child : children) {
            child.notifyState(decrypt_string.decrypt(new int[]{49588, 198, 219, 192, 213, 192, 221, 219, 218, 237}));
        }
    }

    @Override
    public void setVisibility(float visibility) {
        scaleExpr.setValue(visibility);
    }

}
