// Stand-in for the Yoga flexbox layout fork (com.bytedance.adsdk.ugeno.yoga, an outside library not in the tree):
// the edges: u left, z right, f top, it bottom.
package com.bytedance.adsdk.ugeno.yoga;

public enum YogaEdge {
    u, z, f, it
}
