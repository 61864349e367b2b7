// Stand-in for the armor's public API (com.bytedance.sdk.component.panglearmor), whose body (token, request signing,
// touch and state recording, signature checks) is native code that is not part of the project.
package com.bytedance.sdk.component.panglearmor;

import org.json.JSONObject;

/** Told by the armor of its state changes and of the reports it wants sent. */
public interface ArmorListener {
    void onStatusChanged(long value, boolean state);

    void onReport(String type, JSONObject data);
}
