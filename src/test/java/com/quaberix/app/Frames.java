/*
 * Builds fake CameraX frames for FaceAnalyzerTest. frame fills a 480 × 400 luma plane with 16,
 * paints the given rectangle with 235, and adds neutral chroma planes. The result is wrapped in an
 * Image that Proxy hands over with rotation 0. faceWide turns a wanted face width into a rectangle
 * that many rows tall. Proxy records whether it was closed, so tests can check that the analyzer
 * releases each frame.
 */
package com.quaberix.app;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.impl.TagBundle;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Front-camera frames made by the tests, as CameraX hands them to an analyzer: YUV_420_888, dark
 * but for one bright rectangle, given in the sensor's coordinates (null: no bright pixel).
 */
final class Frames {
    /**
     * Each luma row is WIDTH bytes long, so the pixel at (row, col) sits at row * WIDTH + col.
     */
    static final int WIDTH = 480;
    /**
     * Both sizes are even, so each chroma plane is exactly (WIDTH / 2) × (HEIGHT / 2) = 240 × 200
     * bytes, the WIDTH * HEIGHT / 4 allocated below.
     */
    static final int HEIGHT = 400;

    private Frames() {
    }

    /**
     * The frame reports rotation 0: FaceAnalyzer replaces it by the one for CameraManager's
     * orientation.
     */
    static Proxy frame(Rect bright) {
        // 16 and 235 are the black and white ends of video-range luma.
        byte[] y = new byte[WIDTH * HEIGHT];
        Arrays.fill(y, (byte) 16);
        if (bright != null) {
            for (int row = bright.top; row < bright.bottom; row++) {
                // Fills columns left to right - 1 of each row; for example, Rect(100, 10, 200,
                // 335) paints 100 bytes in each of rows 10 to 334.
                Arrays.fill(y, row * WIDTH + bright.left, row * WIDTH + bright.right, (byte) 235);
            }
        }
        // 128 means no colour in a chroma plane, so the frame is grey-scale.
        byte[] chroma = new byte[WIDTH * HEIGHT / 4];
        Arrays.fill(chroma, (byte) 128);
        // The V plane gets its own copy, so the two chroma buffers share no bytes; a row stride of
        // WIDTH / 2 with pixel stride 1 lays each plane out densely.
        return new Proxy(new Yuv(new Plane(y, WIDTH), new Plane(chroma, WIDTH / 2), new Plane(chroma.clone(), WIDTH / 2)),
                ImmutableImageInfo.create(TagBundle.emptyBundle(), 0, 0, new Matrix(), 0));
    }

    /** A face width pixels wide once the frame is turned upright by 270 degrees (orientation 0). */
    static Proxy faceWide(int width) {
        // The rectangle is 100 columns wide and width rows tall in sensor coordinates. A
        // 270-degree turn makes rows into columns, so width becomes the upright face width;
        // faceWide(325) gives Rect(100, 10, 200, 335).
        return frame(new Rect(100, 10, 200, 10 + width));
    }

    /**
     * Pixel stride 1 means that neighbouring samples in a row are adjacent bytes in the buffer.
     */
    private static final class Plane extends Image.Plane {
        private final ByteBuffer buffer;
        private final int rowStride;

        /**
         * ByteBuffer.wrap shares the array and does not copy it.
         */
        Plane(byte[] bytes, int rowStride) {
            this.buffer = ByteBuffer.wrap(bytes);
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }

    /**
     * Only the planes, format and size carry data. Timestamp, transform and scaling mode stay 0,
     * and close does nothing, since Proxy is what tracks closing.
     */
    private static final class Yuv extends Image {
        private final Plane[] planes;

        Yuv(Plane... planes) {
            this.planes = planes;
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return WIDTH;
        }

        @Override
        public int getHeight() {
            return HEIGHT;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
        }
    }

    /**
     * getPlanes returns an empty array, so the pixels can be reached only through getImage.
     */
    static final class Proxy implements ImageProxy {
        private final Image image;
        private final ImageInfo info;
        /**
         * Package-private and mutable, so tests can read it after analysis.
         */
        boolean closed;

        Proxy(Image image, ImageInfo info) {
            this.image = image;
            this.info = info;
        }

        @Override
        public void close() {
            closed = true;
        }

        @NonNull
        @Override
        public Rect getCropRect() {
            // The crop always covers the whole frame, and setCropRect ignores its argument.
            return new Rect(0, 0, WIDTH, HEIGHT);
        }

        @Override
        public void setCropRect(Rect rect) {
        }

        @Override
        public int getFormat() {
            return image.getFormat();
        }

        @Override
        public int getHeight() {
            return HEIGHT;
        }

        @Override
        public int getWidth() {
            return WIDTH;
        }

        @NonNull
        @Override
        public PlaneProxy[] getPlanes() {
            return new PlaneProxy[0];
        }

        @NonNull
        @Override
        public ImageInfo getImageInfo() {
            return info;
        }

        @Override
        public Image getImage() {
            return image;
        }
    }
}
