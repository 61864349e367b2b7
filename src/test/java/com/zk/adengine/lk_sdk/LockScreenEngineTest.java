package com.zk.adengine.lk_sdk;

import static com.zk.adengine.Scenes.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;

import com.zk.adengine.Scenes;
import com.zk.adengine.lk_animation.RotationAnimation;
import com.zk.adengine.lk_command.ActionCommand;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.TemplateToken;
import com.zk.adengine.lk_unlock.UnlockItem;
import com.zk.adengine.lk_view.ContainerElement;
import com.zk.adengine.lk_view.TouchLayout;
import com.zk.adengine.lk_view.TouchView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.time.Duration;
import java.util.Arrays;

/**
 * The ad view engine: scenes read from a folder, and the commands, animations and unlock sliders
 * they hold. Tag and attribute names are the placeholders of the engine's hidden names (see
 * Scenes).
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenEngineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Scenes.RecordingHost host;
    private LockScreenEngine engine;

    @Before
    public void setUp() {
        host = new Scenes.RecordingHost();
        engine = new LockScreenEngine(Scenes.hostContext(), host);
    }

    @Test
    public void showScreenBuildsSceneFromFolder() throws Exception {
        String path = folder.getRoot().getPath() + "/";
        Scenes.writeImage(path, "logo.png", 30, 20);
        // The reference width is half the screen's, so layout units count twice in pixels.
        int refWidth = LockScreenEngine.screenWidth / 2;
        Scenes.writeScene(path, "<scene>"
                + "<" + name(4261, 233, 202, 198, 206, 214, 198, 215, 192, 192, 203)
                + " " + name(20124, 239, 255, 238, 249, 249, 242, 203, 245, 248, 232, 244) + "='" + refWidth + "'/>"
                // An image element; the inner tag is one of those that end an element's children.
                + "<" + name(44666, 51, 23, 27, 29, 31) + " " + name(8887, 217, 214, 218, 210) + "='logo' "
                + name(41318, 30) + "='#left + 10' " + name(15469, 20) + "='20' src='logo.png'>"
                + "<" + name(14628, 105, 69, 87, 79) + "/></" + name(44666, 51, 23, 27, 29, 31) + ">"
                // A variable computed from another one.
                + "<" + name(48111, 185, 142, 157) + " " + name(12193, 207, 192, 204, 196) + "='total' "
                + name(45289, 140, 145, 153, 155, 140, 154, 154, 128, 134, 135) + "='#left * 2'/>"
                + "</scene>");
        Scenes.RecordingEvents events = new Scenes.RecordingEvents();

        View root = engine.showScreen(path, events);
        Scenes.joinLoader();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(root instanceof TouchLayout);
        assertEquals(Arrays.asList("ready"), events.events);
        assertEquals(Arrays.asList("loadStarted", "loadFinished"), host.events);
        assertEquals(2f, engine.scale, 0.001f);
        TouchLayout layout = (TouchLayout) root;
        assertEquals(1, layout.getChildCount());
        ContainerElement logo = (ContainerElement) engine.findViewByName("logo");
        assertEquals(layout.getChildAt(0), logo);
        assertEquals(60f, logo.getWidthValue(), 0.001f);
        assertEquals(40f, logo.getHeightValue(), 0.001f);
        assertEquals(20f, logo.getTranslationX(), 0.001f);
        assertEquals(40f, logo.getTranslationY(), 0.001f);

        engine.setVariable("left", "5");

        assertEquals(30f, logo.getXValue(), 0.001f);
        // The variable takes the new value with the engine's number prefix.
        assertEquals(name(22856) + 10.0f, engine.variables.resolveValue("total"));
    }

    @Test
    public void sceneWithoutLayoutFileReportsError() throws Exception {
        Scenes.RecordingEvents events = new Scenes.RecordingEvents();

        engine.showScreen(folder.getRoot().getPath() + "/", events);
        Scenes.joinLoader();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("error"), events.events);
        assertEquals(Arrays.asList("loadStarted"), host.events);
    }

    @Test
    public void sceneShownAfterAFailedOneBecomesReady() throws Exception {
        Scenes.RecordingEvents failed = new Scenes.RecordingEvents();
        engine.showScreen(folder.newFolder("empty").getPath() + "/", failed);
        Scenes.joinLoader();
        shadowOf(Looper.getMainLooper()).idle();
        String path = folder.getRoot().getPath() + "/";
        Scenes.writeScene(path, "<scene/>");
        Scenes.RecordingEvents events = new Scenes.RecordingEvents();

        engine.showScreen(path, events);
        Scenes.joinLoader();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("error"), failed.events);
        assertEquals(Arrays.asList("ready"), events.events);
    }

    @Test
    public void touchUpOnCommandRunsItsTrigger() throws Exception {
        engine.scale = 1;
        TouchLayout root = engine.rootLayer = new TouchLayout(engine);
        String command = "cmd";
        XmlPullParser parser = parser("<" + command + " "
                + name(53156, 220) + "='0' " + name(26220, 21) + "='0' " + name(48111, 152) + "='100' "
                + name(62540, 36) + "='100'>"
                + "<" + name(52546, 22, 48, 43, 37, 37, 39, 48) + " " + name(58494, 31, 29, 10, 23, 17, 16) + "='"
                + name(34445, 248, 253) + "'>"
                + "<" + name(14496, 246, 193, 210, 201, 193, 194, 204, 197, 227, 207, 205, 205, 193, 206, 196)
                + " " + name(32861, 51, 60, 48, 56) + "='score' "
                + name(31365, 224, 253, 245, 247, 224, 246, 246, 236, 234, 235) + "='#score + 1'/>"
                + "</" + name(52546, 22, 48, 43, 37, 37, 39, 48) + "></" + command + ">");
        ActionCommand action = new ActionCommand(engine);
        assertTrue(action.parseBody(parser, command));
        engine.commandList.add(action);
        engine.setVariable("score", "2");

        tap(root, 150, 150);
        assertEquals("2", engine.variables.resolveValue("score"));

        tap(root, 50, 50);
        assertEquals(name(56616) + 3.0f, engine.variables.resolveValue("score"));
        // The host hears the raw touches.
        assertTrue(host.events.contains("down 50,50"));
        assertTrue(host.events.contains("up 50,50"));
    }

    @Test
    public void keyframeAnimationTurnsElementWhileResumed() throws Exception {
        engine.scale = 1;
        ContainerElement element = new ContainerElement(engine);
        assertTrue(element.parseXml(parser("<image/>"), "image"));
        String end = name(0x5776, 0x24, 0x19, 0x2, 0x17, 0x2, 0x1f, 0x19, 0x18, 0x37, 0x18, 0x1f, 0x1b, 0x17, 0x2,
                0x1f, 0x19, 0x18);
        String keyframe = "<" + name(0xd1c0, 0x92, 0xaf, 0xb4, 0xa1, 0xb4, 0xa9, 0xaf, 0xae) + " "
                + name(0xf488, 0xe9, 0xe6, 0xef, 0xe4, 0xed) + "='%s' " + name(0x16c6, 0xb2, 0xaf, 0xab, 0xa3) + "='%s'/>";
        RotationAnimation rotation = new RotationAnimation(element);
        assertTrue(rotation.parse(parser("<" + end + ">" + String.format(keyframe, 0, 0)
                + String.format(keyframe, "#angle", 1000) + "</" + end + ">")));
        engine.setVariable("angle", "90");
        engine.addAnimation(rotation);
        rotation.resume();

        engine.animations.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        float turned = element.getRotation();
        assertEquals(45f, turned, 1.5f);

        engine.animations.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(turned, element.getRotation(), 0f);
    }

    @Test
    public void sliderDraggedOntoTargetStartsItsIntent() throws Exception {
        engine.scale = 1;
        TouchLayout root = engine.rootLayer = new TouchLayout(engine);
        String box = name(52862, 6) + "='%d' " + name(35912, 49) + "='0' " + name(8665, 174) + "='100' "
                + name(29240, 80) + "='100'";
        String node = name(19541, 6, 33, 52, 39, 33, 5, 58, 60, 59, 33);
        String target = name(6998, 19, 56, 50, 6, 57, 63, 56, 34);
        UnlockItem slider = new UnlockItem(engine);
        assertTrue(slider.parseElement(parser("<unlock " + name(10203, 181, 186, 182, 190) + "='slider'>"
                + "<" + node + " " + String.format(box, 0) + "/>"
                + "<" + target + " " + String.format(box, 300) + ">"
                + "<" + name(23687, 206, 233, 243, 226, 233, 243) + " " + name(17281, 224, 226, 245, 232, 238, 239)
                + "='com.example.UNLOCK'/></" + target + "></unlock>"), "unlock"));
        engine.commandList.add(slider);
        String state = "slider" + name(22568, 6, 91, 92, 73, 92, 77);

        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 350, 50, 0));
        assertEquals(name(9266) + 2, engine.variables.resolveValue(state));

        // Held still before release, so the release is no fling.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 350, 50, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 2010, MotionEvent.ACTION_UP, 350, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(1, host.intents.size());
        assertEquals("com.example.UNLOCK", host.intents.get(0).getAction());
        // Released over the target, the slider goes back to idle.
        assertEquals(name(9266) + 0, engine.variables.resolveValue(state));
    }

    @Test
    public void expressionsFollowOperatorRulesAndVariables() {
        engine.scale = 2;
        engine.setVariable("a", "2");
        engine.setVariable("b", "0");
        engine.setVariable("word", "abc");

        assertEquals(14f, value("2 + 3 * 4"), 0f);
        assertEquals(20f, value("(2 + 3) * 4"), 0f);
        assertEquals(1f, value("10 - 4 - 5"), 0f);
        assertEquals(1f, value("#a >= 2 && !#b"), 0f);
        assertEquals(0f, value("#a < 2 || #b == 1"), 0f);
        assertEquals(-1f, value("-#a % 3 + 1"), 0f);
        // Unknown and non-numeric variables count as 0; a source that does not parse keeps the default.
        assertEquals(0f, value("#missing + #word"), 0f);
        assertEquals(7f, new Expression(engine, null, "3 +", 7, null, false).getValue(), 0f);
        assertEquals(7f, new Expression(engine, null, null, 7, null, false).getValue(), 0f);
        // Scaled expressions are in layout units and give pixels.
        assertEquals(8f, new Expression(engine, null, "#a * 2", 0, null, true).getValue(), 0f);

        final StringBuilder heard = new StringBuilder();
        Expression watched = new Expression(engine, "w", "#a * 10", 0, (name, v) -> heard.append(name).append('=').append(v).append(';'), false);
        engine.setVariable("a", "3");
        engine.setVariable("word", "xyz");
        engine.setVariable("a", "3.0");
        assertEquals(30f, watched.getValue(), 0f);
        assertEquals("w=30.0;", heard.toString());

        assertEquals(Arrays.asList("a", "f(b, c)", "'d,e'"), Expression.split("a, f(b, c), 'd,e'"));
    }

    @Test
    public void conditionalTextShowsItsFallbackWhenNoConditionHolds() {
        engine.setVariable("a", "0");
        String source = name(50843, 242, 253, 254, 247, 232, 254) + "(#a, yes, no)";
        TemplateToken text = new TemplateToken(engine, source, null);
        assertEquals("no", text.getText());

        engine.setVariable("a", "1");
        assertEquals("yes", text.getText());
    }

    @Test
    public void touchItemWithoutImageDraws() throws Exception {
        engine.rootLayer = new TouchLayout(engine);
        TouchView view = new TouchView(engine);
        assertTrue(view.parseAttributes(parser("<touch/>"), "touch"));
        view.layout(0, 0, 10, 10);

        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }

    private float value(String source) {
        return new Expression(engine, null, source, 0, null, false).getValue();
    }

    private static XmlPullParser parser(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        parser.nextTag();
        return parser;
    }

    private static void tap(TouchLayout root, float x, float y) {
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
