package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as click area 9: NativeManager.getArea answers 9 for a view of this type.
 */
public interface S9View {
}
