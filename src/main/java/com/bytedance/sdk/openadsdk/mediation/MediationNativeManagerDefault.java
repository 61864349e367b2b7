package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.manager.api.ad.nativead.MediationNativeManager;

/** The mediation manager of an ad that was not mediated: it holds no other network's ad. */
public class MediationNativeManagerDefault implements MediationNativeManager {
}
