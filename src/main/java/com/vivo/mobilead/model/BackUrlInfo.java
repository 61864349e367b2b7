package com.vivo.mobilead.model;

/**
 * The media's way back after a deep-link jump; the ad views only pass it on with the click.
 */
public class BackUrlInfo {
}
