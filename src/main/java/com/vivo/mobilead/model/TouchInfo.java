package com.vivo.mobilead.model;

/**
 * Touch data of a touch-tracking ad view; the view creates one and nothing reads values from it.
 */
public class TouchInfo {
}
