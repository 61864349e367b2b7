package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as click area 7: NativeManager.getArea answers 7 for a view of this type.
 */
public interface S7View {
}
