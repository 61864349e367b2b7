package com.tencent.turingfd.sdk.ams.au;

// The device-id answer: code 0 with the id, tokens and expiry (seconds), or an error code.
public class Dew {
    public static final String NO_ID = "";

    public final int code;
    public final String deviceId;
    public String token = NO_ID;
    public String userToken = NO_ID;
    public String anonymousToken = NO_ID;
    public String qidToken = NO_ID;
    public long expireAt;
    public final int serverCode;
    public final int serverSubCode;

    public Dew(int code, String deviceId, int serverCode, int serverSubCode) {
        this.code = code;
        this.deviceId = deviceId;
        this.serverCode = serverCode;
        this.serverSubCode = serverSubCode;
    }

    public Dew(Builder builder) {
        this(builder.code, builder.deviceId, 0, 0);
        this.token = builder.token;
        this.userToken = builder.userToken;
        this.anonymousToken = builder.anonymousToken;
        this.qidToken = builder.qidToken;
        this.expireAt = builder.expireAt;
    }

    public static Dew failure(int code) {
        return new Dew(code, NO_ID, 0, 0);
    }

    public static class Builder {
        public final int code;
        public String deviceId = NO_ID;
        public String token = NO_ID;
        public String userToken = NO_ID;
        public String anonymousToken = NO_ID;
        public String qidToken = NO_ID;
        public long expireAt;

        public Builder(int code) {
            this.code = code;
        }
    }
}
