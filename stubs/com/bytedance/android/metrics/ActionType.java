// Stand-in for the live SDK's metrics library (com.bytedance.android.metrics), not part of the project:
// the action of a live metrics event.
package com.bytedance.android.metrics;

public enum ActionType {
    CLICK
}
