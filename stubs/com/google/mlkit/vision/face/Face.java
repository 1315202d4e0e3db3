/*
 * Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which no registry reachable
 * here serves. A face is what FaceDetector finds: the box of the frame's bright pixels.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {
    private final Rect boundingBox;

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    /** In the upright image's coordinates, that is after turning the frame by its rotation. */
    public Rect getBoundingBox() {
        return boundingBox;
    }
}
