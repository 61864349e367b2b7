package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as click area 2: NativeManager.getArea answers 2 for a view of this type.
 */
public interface S2View {
}
