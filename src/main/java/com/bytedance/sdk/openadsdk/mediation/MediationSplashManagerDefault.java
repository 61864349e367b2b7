package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.f.u.u.u.MediationSplashManager;

/** The mediation manager of a splash ad that was not mediated: it holds no other network's ad. */
public class MediationSplashManagerDefault implements MediationSplashManager {
}
