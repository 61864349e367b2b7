package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdTextViewTest {

    @Test
    public void textWithoutEllipsizeAttributeIsNotEllipsized() {
        AdTextView view = new AdTextView(new VafContext(RuntimeEnvironment.getApplication()), new ViewCache());
        view.setAttribute(102977279, 1); // lines: 1, no ellipsize attribute

        view.onParseValueFinished(1f);

        assertNull(((TextView) view.getNativeView()).getEllipsize());
    }
}
