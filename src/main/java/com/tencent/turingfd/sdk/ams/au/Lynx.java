package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

// Collects the vendor id ahead of the first request.
public class Lynx extends Thread {
    public final Lyra.Entry entry;
    public final Context context;

    public Lynx(Lyra.Entry entry, Context context) {
        this.entry = entry;
        this.context = context;
    }

    @Override
    public void run() {
        entry.attempts++;
        Lyra.result = entry.source.collect(context);
    }
}
