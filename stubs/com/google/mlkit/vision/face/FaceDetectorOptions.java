/*
 * Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which no registry reachable
 * here serves: only the members that FaceAnalyzer calls. The stand-in's detector has one way of
 * working, so the options change nothing.
 */
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_ACCURATE = 2;

    public static class Builder {
        public Builder setPerformanceMode(int performanceMode) {
            return this;
        }

        public Builder enableTracking() {
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions();
        }
    }
}
