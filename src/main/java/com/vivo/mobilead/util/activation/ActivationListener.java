package com.vivo.mobilead.util.activation;

/** Told when an ad's app reaches a step (installed, opened, ...) after a click. */
public interface ActivationListener {
    void onActivation(ActivationEvent event);
}
