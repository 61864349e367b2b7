package com.bytedance.adsdk.ugeno.item;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A child of an animation description parsed against a built component. Its keys and the colour
 * type are hidden strings: the JSON uses the stand-in's values for the same arrays.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationInfoTest {

    @Test
    public void semiTransparentColoursKeepEveryBit() throws Exception {
        JSONObject root = new JSONObject().put(decrypt_string.decrypt(new int[]{153, 237, 224, 233, 252}), "frame");
        BaseComponent<View> component = new ViewBuilder(RuntimeEnvironment.getApplication()).createView(
                new JSONObject().put(decrypt_string.decrypt(new int[]{33911, 26, 22, 30, 25, 40, 3, 18, 26, 7, 27, 22, 3, 18}), root),
                new JSONObject(), null);
        JSONObject child = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{9920, 180, 185, 176, 165}),
                        decrypt_string.decrypt(new int[]{51652, 166, 165, 167, 175, 163, 182, 171, 177, 170, 160, 135, 171, 168, 171, 182}))
                .put(decrypt_string.decrypt(new int[]{59646, 136, 159, 146, 139, 155, 184, 140, 145, 147}), "#80123457")
                .put(decrypt_string.decrypt(new int[]{9754, 108, 123, 118, 111, 127, 78, 117}), "#40abcdef");

        AnimationInfo.Attribute attribute = AnimationInfo.Attribute.parse(child, component);

        // AnimationManager reads the colours back with Float.floatToRawIntBits.
        assertEquals(0x80123457, Float.floatToRawIntBits(attribute.getScale()));
        assertEquals(0x40abcdef, Float.floatToRawIntBits(attribute.getOffset()));
    }
}
