/*
 * Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which no registry reachable
 * here serves: only the members that FaceAnalyzer calls. It finds no real faces: the "face" is the
 * bounding box of the bright pixels, those whose luminance (Y) is at least BRIGHT_THRESHOLD, in the
 * frame's Y plane. A frame with no bright pixel has no face.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    public static final int BRIGHT_THRESHOLD = 200;

    public Task<List<Face>> process(InputImage image) {
        List<Face> faces = new ArrayList<>();
        Rect box = brightBox(image.getMediaImage());
        if (box != null) {
            faces.add(new Face(upright(box, image.getWidth(), image.getHeight(), image.getRotationDegrees())));
        }
        return Tasks.forResult(faces);
    }

    /** The box of the bright pixels in the frame's own coordinates, or null when there are none. */
    private static Rect brightBox(Image frame) {
        Image.Plane y = frame.getPlanes()[0];
        ByteBuffer buffer = y.getBuffer();
        Rect box = null;
        for (int row = 0; row < frame.getHeight(); row++) {
            for (int col = 0; col < frame.getWidth(); col++) {
                int luminance = buffer.get(row * y.getRowStride() + col * y.getPixelStride()) & 0xff;
                if (luminance < BRIGHT_THRESHOLD) {
                    continue;
                }
                if (box == null) {
                    box = new Rect(col, row, col + 1, row + 1);
                } else {
                    box.union(col, row, col + 1, row + 1);
                }
            }
        }
        return box;
    }

    /** Turns the box clockwise by rotation degrees, with the frame, into the upright image. */
    private static Rect upright(Rect box, int width, int height, int rotation) {
        switch (rotation) {
            case 90:
                return new Rect(height - box.bottom, box.left, height - box.top, box.right);
            case 180:
                return new Rect(width - box.right, height - box.bottom, width - box.left, height - box.top);
            case 270:
                return new Rect(box.top, width - box.right, box.bottom, width - box.left);
            default:
                return box;
        }
    }
}
