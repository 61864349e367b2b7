package com.uniadsdk.bx;

/**
 * What was loaded for a scene.
 */
public class LoadAdData {
}
