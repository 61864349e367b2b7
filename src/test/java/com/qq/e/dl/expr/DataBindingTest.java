package com.qq.e.dl.expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * Binding template values to an ad's data: a data path reads a field of the bound data (or of an
 * object below it), a text joins constants and paths, a ternary picks a value by a condition. The
 * template markers are hidden strings, so a template text read from JSON stays a constant.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void pathsReadTheBoundData() throws Exception {
        JSONObject ad = new JSONObject("{\"title\":\"Tea\",\"price\":12,\"app\":{\"name\":\"Shop\"}}");
        assertEquals("Tea", new PathExpression("title").asString(ad));
        assertEquals(12, new PathExpression("price").asInt(ad));
        // not at the top: looked up in the objects the data holds
        assertEquals("Shop", new PathExpression("name").asString(ad));
        assertNull(new PathExpression("missing").asObject(ad));
        // the first data object that has the field wins
        assertEquals("Tea", new PathExpression("title").asString(new JSONObject(), ad));
    }

    @Test
    public void textJoinsItsPartsAndFailsWithAMissingOne() throws Exception {
        JSONObject ad = new JSONObject("{\"title\":\"Tea\"}");
        ConcatExpression text = new ConcatExpression(Arrays.<ActionData>asList(
                new JsonSource("Buy "), new PathExpression("title")));
        assertEquals("Buy Tea", text.asString(ad));
        ConcatExpression broken = new ConcatExpression(Arrays.<ActionData>asList(
                new JsonSource("Buy "), new PathExpression("other")));
        assertNull(broken.asString(ad));
        assertNull(new ConcatExpression(Collections.<ActionData>emptyList()).asString(ad));
    }

    @Test
    public void ternaryPicksByCondition() throws Exception {
        TernaryExpression label = new TernaryExpression(new PathExpression("vip"),
                new JsonSource("gold"), new JsonSource("plain"), "label");
        assertEquals("gold", label.asString(new JSONObject("{\"vip\":1}")));
        assertEquals("plain", label.asString(new JSONObject("{\"vip\":0}")));
        assertEquals("plain", label.asString(new JSONObject("{\"vip\":\"false\"}")));
        assertEquals("plain", label.asString(new JSONObject("{\"other\":true}")));
    }

    @Test
    public void constantsParseOnceAndColorsResolve() {
        ActionData color = ExpressionParser.parse("#FF0000");
        assertTrue(color instanceof JsonSource);
        assertEquals(Color.RED, StyleParser.parseColor(color));
        assertTrue(ExpressionParser.parse("#FF0000") == color);
        // with the markers hidden, a template text is kept as it is
        ActionData template = ExpressionParser.parse("${title}");
        assertTrue(template instanceof JsonSource);
        assertEquals("${title}", template.asString(new JSONObject()));
        assertNull(ExpressionParser.parse(JSONObject.NULL));
        assertNull(ExpressionParser.parseDataSource("${title}"));
    }
}
