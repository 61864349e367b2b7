package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as click area 8: NativeManager.getArea answers 8 for a view of this type.
 */
public interface S8View {
}
