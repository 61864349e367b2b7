package com.qq.e.comm.plugin.nativeadunified;

/** How a native ad's views tell their holder about the user's interaction. */
public class AdInteraction {

    public interface Listener {
        /** A gesture was taken as the ad's click. */
        void onClickHandled();
    }
}
