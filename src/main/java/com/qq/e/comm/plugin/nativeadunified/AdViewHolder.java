package com.qq.e.comm.plugin.nativeadunified;

/** The holder of a native ad's views: who hears that a gesture counted as the click. */
public class AdViewHolder {

    public AdInteraction.Listener clickListener;
}
