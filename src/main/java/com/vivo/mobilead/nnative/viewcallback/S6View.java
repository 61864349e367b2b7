package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as click area 6: NativeManager.getArea answers 6 for a view of this type.
 */
public interface S6View {
}
