package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as click area 3: NativeManager.getArea answers 3 for a view of this type.
 */
public interface S3View {
}
