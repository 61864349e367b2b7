package com.qq.e.comm.plugin.diagnostics;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LooperPrinterTest {

    @Test
    public void dispatchLineBeginsAndFinishLineEndsTheFrame() {
        final StringBuilder calls = new StringBuilder();
        LooperPrinterHook hook = LooperPrinterHook.getInstance(Looper.getMainLooper());
        hook.addListener(new LooperPrinterHook.FrameListener() {
            @Override
            public void onFrameBegin() {
                calls.append("begin ");
            }

            @Override
            public void onFrameEnd() {
                calls.append("end ");
            }
        });
        LooperPrinter printer = new LooperPrinter(hook, null);
        printer.println(">>>>> Dispatching to Handler (android.os.Handler) {530e7600} null: 0");
        printer.println("<<<<< Finished to Handler (android.os.Handler) {530e7600} null");
        hook.release();

        assertEquals("begin end ", calls.toString());
    }
}
