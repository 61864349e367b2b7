package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as click area 14: NativeManager.getArea answers 14 for a view of this type.
 */
public interface S14View {
}
