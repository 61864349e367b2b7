package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as click area 4: NativeManager.getArea answers 4 for a view of this type.
 */
public interface S4View {
}
