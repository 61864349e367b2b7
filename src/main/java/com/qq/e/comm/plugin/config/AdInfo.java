package com.qq.e.comm.plugin.config;

/**
 * An ad's click/exposure report: flat text values, -999 (as text) for "not known". The reporters in
 * plugin.tracking write the named fields; JsonConfigCodec writes, reads and merges the one-letter fields,
 * each under its own JSON key. Which named field is which one-letter field is not known (the keys are
 * hidden), so the two sets are kept apart here.
 */
public class AdInfo {

    // Fields the reporters and ViewEventReporter's setters write (type is read by config.codec.BaseResultProvider).
    public String type, alphaText, cacheFlag, carrierCode, cellId, clickCount, closeType, defaultValue;
    public String deviceId, downPath, downState, downX, downY, downloadState, dpHeight, dpWidth;
    public String duration, endX, endY, extPath, extState, extraInfo, failReason, frameCount;
    public String fullScreen, imsi, index, label, lastDuration, loadProgress, markCode, motion;
    public String networkType, orientationX, orientationY, pressType, pressure, price, releaseType, renderCode;
    public String reportType, screenX, screenY, sdkVersion, sensorTime, sensorX, sensorY, sensorZ;
    public String showCount, showDuration, signal, simType, skipped, startX, startY, status;
    public String strategy, timeout, touchDuration, touchFlag, touchSize, upPath, upState, upX;
    public String upY, viewHeight, viewWidth, visibleFlag, visibleRatio, wifiLevel;
    public String clickType, area, interactionType, interactionValue, slideX, slideY, clickX, clickY;
    public String touchInfo, clickInfo, clickExtra;

    // Fields the codec serialises, in its key order.
    public String a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p;
    public String q, r, s, t, u, v, w, x, y, z, A, B, C, D, E, F;
    public String G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V;
    public String W, X, Y, Z, a0, b0, c0, d0, e0, f0, g0, h0, i0, j0, k0, l0;
    public String m0, n0, o0, p0, q0, r0, s0, t0, u0, v0, w0, x0, y0, z0, A0, B0;
    public String C0, D0, E0, F0, G0, H0, I0, J0, K0, L0, M0, N0, O0, P0;
}
