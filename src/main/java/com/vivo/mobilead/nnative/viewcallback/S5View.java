package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as click area 5: NativeManager.getArea answers 5 for a view of this type.
 */
public interface S5View {
}
