package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.settings2.AdResponse2;
import com.bytedance.sdk.openadsdk.core.settings2.ReportState;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

import org.json.JSONObject;

/**
 * The ad server's answers outside a plain ad request: an ad payload the host handed in (read into
 * its ads) and the answer to a reward check.
 */
public final class AdResponse {
    private AdResponse() {
    }

    /** An ad payload read for a slot; template is null when the payload holds no ads. */
    public static class Parsed {
        public final AdResponse2 template;
        public final ReportState state;

        private Parsed(AdResponse2 template, ReportState state) {
            this.template = template;
            this.state = state;
        }

        public static Parsed parse(JSONObject json, AdSlotConfig slot, ReportState state) {
            AdResponse2 response = json == null ? null : AdResponse2.parse(json, slot);
            boolean empty = response == null || response.getAdList() == null || response.getAdList().isEmpty();
            return new Parsed(empty ? null : response, state);
        }
    }

    /** The answer to a reward check: its code and, when the server answered, the verification. */
    public static class ResponseWrapper {
        public final int code;
        public final VerifyInfo verifyInfo;

        public ResponseWrapper(int code, VerifyInfo verifyInfo) {
            this.code = code;
            this.verifyInfo = verifyInfo;
        }

        /** Reads {"code", "verify": {"verified", "amount", "name"}}. */
        public static ResponseWrapper parse(JSONObject json) {
            JSONObject verify = json == null ? null : json.optJSONObject("verify");
            return new ResponseWrapper(json == null ? -1 : json.optInt("code", -1),
                    verify == null ? null : new VerifyInfo(verify.optBoolean("verified"), verify.optInt("amount"),
                            verify.optString("name", null)));
        }
    }

    /** Whether the server granted the reward, and which. */
    public static class VerifyInfo {
        private final boolean verified;
        private final int amount;
        private final String name;

        public VerifyInfo(boolean verified, int amount, String name) {
            this.verified = verified;
            this.amount = amount;
            this.name = name;
        }

        public boolean isVerified() {
            return verified;
        }

        public int getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }
    }
}
