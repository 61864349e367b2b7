package com.bytedance.sdk.component.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bytedance.sdk.component.fetch.request.base.ComponentBase;
import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/**
 * A request handler's MappableField fields are filled from the request's values: by key, or by
 * the field's name in snake case; values of another type leave the field alone.
 */
public class AnnotationMapperTest {

    @MappableClass
    public static class Handler extends BaseHandler implements ComponentBase {
        @MappableField(key = "ad_id")
        private String adId;

        @MappableField
        private int mShowCount = -1;

        private String untouched = "keep";
    }

    public static class BaseHandler {
        @MappableField(key = "context")
        Object context;
    }

    /** Not annotated: never filled, never recreated. */
    public static class Plain implements ComponentBase {
        @MappableField(key = "ad_id")
        String adId;
    }

    @Test
    public void fillsAnnotatedFieldsOfAnnotatedClasses() {
        Map<String, Object> values = new HashMap<>();
        values.put("ad_id", "42");
        values.put("show_count", 3);
        values.put("untouched", "changed");
        Object context = new Object();
        values.put("context", context);

        Handler handler = new Handler();
        AnnotationMapper.getInstance().collectAnnotatedFields(handler, values);
        assertEquals("42", handler.adId);
        assertEquals(3, handler.mShowCount);
        assertSame(context, handler.context);
        assertEquals("keep", handler.untouched);

        // A value the field's type can't take leaves it as it was.
        values.put("show_count", "many");
        AnnotationMapper.getInstance().collectAnnotatedFields(handler, values);
        assertEquals(3, handler.mShowCount);

        Plain plain = new Plain();
        AnnotationMapper.getInstance().collectAnnotatedFields(plain, values);
        assertNull(plain.adId);
    }

    @Test
    public void annotatedHandlersAreMadeAfreshPerRequest() {
        Handler handler = new Handler();
        ComponentBase fresh = AnnotationMapper.getInstance().recreateIfAnnotated(handler);
        assertNotSame(handler, fresh);
        assertEquals(Handler.class, fresh.getClass());

        Plain plain = new Plain();
        assertSame(plain, AnnotationMapper.getInstance().recreateIfAnnotated(plain));
    }
}
