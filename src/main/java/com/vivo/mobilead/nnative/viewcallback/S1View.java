package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as click area 1: NativeManager.getArea answers 1 for a view of this type.
 */
public interface S1View {
}
