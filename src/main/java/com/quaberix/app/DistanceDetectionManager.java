/*
 * Smooths raw face distances with a moving average over the last 20 readings, so that single-frame
 * jumps in the detected face size are averaged out before the distance reaches the dim and restore
 * decision.
 */
package com.quaberix.app;

public class DistanceDetectionManager {
    private final MovingAverageFilter distanceFilter;

    public DistanceDetectionManager() {
        this.distanceFilter = new MovingAverageFilter(20); // 存储20个距离值
    }

    /**
     * 新的距离数据处理入口
     * @param newDistance 新的距离数据
     * @return 平滑后的距离值
     */
    public float processNewDistance(float newDistance) {
        return distanceFilter.process(newDistance);
    }
    private static class MovingAverageFilter {
        private final float[] values;
        private int currentIndex = 0;
        private final int windowSize;
        private int count = 0;

        public MovingAverageFilter(int windowSize) {
            this.windowSize = windowSize;
            this.values = new float[windowSize];
        }

        /**
         * Writes into a ring buffer and averages the first count slots. Before the window fills,
         * count equals the number of values seen: a first reading of 400 returns 400, and a second
         * reading of 200 returns 300. Once the buffer is full, the average covers exactly the last
         * 20 readings.
         */
        public float process(float newValue) {
            // 存储新值
            values[currentIndex] = newValue;
            currentIndex = (currentIndex + 1) % windowSize;
            count = Math.min(count + 1, windowSize);

            // 计算当前平均值
            float sum = 0;
            for (int i = 0; i < count; i++) {
                sum += values[i];
            }
            return sum / count;
        }
    }
}
