package com.qq.e.ads.dfa;

/**
 * Told which button of the install dialog the user pressed.
 */
public interface GDTAppDialogClickListener {

    void onButtonClick(int button);
}
