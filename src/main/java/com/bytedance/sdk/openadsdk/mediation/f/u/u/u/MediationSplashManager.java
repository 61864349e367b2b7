package com.bytedance.sdk.openadsdk.mediation.f.u.u.u;

/** The mediation side of a splash ad: the other networks' ads it was chosen among. */
public interface MediationSplashManager {
}
