// Stand-in for the armor's public API (com.bytedance.sdk.component.panglearmor), whose body (token, request signing,
// touch and state recording, signature checks) is native code that is not part of the project.
// A check that can't be made refuses: nothing verifies.
package com.bytedance.sdk.component.panglearmor;

public final class SignatureVerifier {
    private SignatureVerifier() {
    }

    public static boolean verify(String message, String signature) {
        return false;
    }

    public static boolean verifyKey(String publicKey) {
        return false;
    }
}
