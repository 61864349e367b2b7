package com.vivo.mobilead.model.constant;

/**
 * How the user interacted with an ad: a tap, a shake, a slide or a twist of the phone.
 */
public enum InteractionType {
    CLICK, SHAKE, SLIDE, TWIST
}
