/*
 * Estimates eye-to-screen distance in mm from the width of the first detected face, using a
 * pinhole model with a fixed average face width and a focal length that can be calibrated. Each
 * frame is rotated according to CameraManager's orientation, passed to ML Kit, and the resulting
 * distance is smoothed by a DistanceDetectionManager before it reaches the callback. Focal length,
 * minimum safe distance and the calibration flag are static, so every instance and the static
 * setters share them. SharedPreferences keeps the first two across restarts, and the preferences
 * handle is opened lazily by the constructor or the phone-number methods.
 */
package com.quaberix.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.Image;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

public class FaceAnalyzer implements ImageAnalysis.Analyzer {
    public static final int INVALID_DISTANCE = -1;
    /**
     * Assumed real face width in mm; it is the numerator factor of the distance formula and the
     * divisor in calibration.
     */
    private static final float AVERAGE_FACE_WIDTH = 150f; // 平均脸宽，单位mm
    private static final String PREFS_NAME = "FaceAnalyzerPrefs";
    private static final String FOCAL_LENGTH_KEY = "focalLength";
    private static final String MIN_SAFE_DIST_KEY = "minSafeDistance";
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final float DEFAULT_FOCAL_LENGTH = 650f;
    private static final float DEFAULT_MIN_DISTANCE = 300f;//单位mm = 30cm

    private static float focalLength = DEFAULT_FOCAL_LENGTH;
    private static float minSafeDistance = DEFAULT_MIN_DISTANCE;
    /**
     * Set by calibrateFocalLength and consumed by the next frame that contains a face, which
     * clears it again.
     */
    private static boolean calibrateFocalLengthFlag = false;
    private static Long DEFAULT_PHONE_NUMBER = 98765432101L;
    private final DistanceDetectionManager distanceManager;

    private static SharedPreferences sharedPreferences = null;
    private final FaceDetector detector;
    private final DistanceCallback callback;

    /**
     * Counts consecutive frames without a face; it is reset whenever a face is found or an invalid
     * distance is reported.
     */
    private int noFaceDetectedCount = 0;
    private static final int NO_FACE_DETECTED_THRESHOLD = 10;
    /**
     * Limits the rotation log to the first frame that has an image.
     */
    private boolean oneTime;
    public FaceAnalyzer(DistanceCallback callback) {
        this.callback = callback;
        this.distanceManager = new DistanceDetectionManager();
        // 从SharedPreferences读取保存的数据
        if (sharedPreferences == null)
            sharedPreferences = FaceDetectorApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Loaded into static fields, so each new analyzer, created on every camera start, reloads
        // the stored values. setMinSafeDistance also writes both values straight back.
        focalLength = sharedPreferences.getFloat(FOCAL_LENGTH_KEY, DEFAULT_FOCAL_LENGTH);
        setMinSafeDistance(sharedPreferences.getFloat(MIN_SAFE_DIST_KEY, DEFAULT_MIN_DISTANCE));
        Log.d("TAG_outputLog", "load focalLength from sharedPreferences: " + focalLength + "mm");
        Log.d("TAG_outputLog", "load minSafeDistance from sharedPreferences: " + minSafeDistance + "mm");
        // Accurate mode and tracking are requested; only the bounding box of the first face is
        // used below.
        FaceDetectorOptions options =
                new FaceDetectorOptions.Builder()
                        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                        .enableTracking()
                        .build();
        detector = FaceDetection.getClient(options);
        oneTime = true;
    }

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void analyze(@NonNull ImageProxy imageProxy) {
        Image mediaImage = imageProxy.getImage();
        if (mediaImage != null) {
            // The camera's reported rotation is replaced by one chosen from the orientation index:
            // 0 gives 270, 1 gives 180, 2 gives 90 and 3 gives 0. Any other value keeps the
            // camera's own rotation.
            int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
            int orientation = CameraManager.getOrientation();
            if (orientation == 0)
                rotationDegrees = 270;
            if (orientation == 1)
                rotationDegrees = 180;
            if (orientation == 2)
                rotationDegrees = 90;
            if (orientation == 3)
                rotationDegrees = 0;
            if(oneTime) {
                oneTime = false;
                Log.d("TAG_outputLog", "org rotation degree: " + imageProxy.getImageInfo().getRotationDegrees() + ",adjustedRotation:" + rotationDegrees);
            }

            InputImage image = InputImage.fromMediaImage(mediaImage, rotationDegrees);

            // Detection runs asynchronously. The proxy is closed only when the task completes, on
            // success or failure, so with keep-only-latest back-pressure no next frame is
            // delivered until this detection finishes.
            detector.process(image)
                    .addOnSuccessListener(faces -> {
                        if (!faces.isEmpty()) {
                            // 重置未检测到人脸计数
                            noFaceDetectedCount = 0;

                            Face face = faces.get(0);
                            // In orientations 1 and 3 the box's height is taken as the face width,
                            // matching the rotations chosen above for those cases.
                            int faceWidth = (orientation == 1||orientation == 3) ? face.getBoundingBox().height(): face.getBoundingBox().width();

                            // Calibration assumes the face in this frame is held exactly at the
                            // minimum safe distance.
                            if (calibrateFocalLengthFlag) {
                                calibrateFocalLengthFlag = false;
                                focalLength = calculateFocalLength(faceWidth);
                                saveParams();
                                Log.d("TAG_outputLog", "calibrate FocalLengthFace to: " + focalLength + "mm,face width: " + faceWidth);
                            }
                            // When calibration just ran, this frame uses the new focal length, so
                            // its raw distance equals the minimum safe distance itself.
                            float distance = calculateDistance(faceWidth);
                            float smoothedDistance = distanceManager.processNewDistance(distance);
                            callback.onDistanceCalculated(smoothedDistance);
                        } else {
                            // 只有在连续多次未检测到人脸时才更新为-1
                            noFaceDetectedCount++;
                            // With a threshold of 10, INVALID_DISTANCE is reported on every tenth
                            // consecutive empty frame rather than only once.
                            if (noFaceDetectedCount >= NO_FACE_DETECTED_THRESHOLD) {
                                callback.onDistanceCalculated(INVALID_DISTANCE);
                                noFaceDetectedCount = 0; // 重置计数
                            }
                        }
                    })
                    .addOnCompleteListener(task -> imageProxy.close());
        }
    }

    /**
     * For example, with a focal length of 650 and a face 325 px wide, 150 * 650 / 325 = 300 mm; a
     * wider face in the image gives a smaller distance.
     */
    private float calculateDistance(int faceWidth) {
        // 距离 = (实际脸宽 * 焦距) / 在图像中的脸宽
        return (AVERAGE_FACE_WIDTH * focalLength) / faceWidth;
    }

    /**
     * calculateDistance solved for focal length at the minimum safe distance: a face 325 px wide
     * with a minimum of 300 gives 325 * 300 / 150 = 650.
     */
    private float calculateFocalLength(int faceWidth) {
        return (faceWidth * minSafeDistance) / AVERAGE_FACE_WIDTH;
    }

    public static void calibrateFocalLength() {
        calibrateFocalLengthFlag = true;
    }

    /**
     * Restores both defaults and persists them. saveParams needs sharedPreferences to have been
     * opened already by the constructor or a phone-number method.
     */
    public static void resetParams() {
        minSafeDistance = DEFAULT_MIN_DISTANCE;
        focalLength = DEFAULT_FOCAL_LENGTH;
        saveParams();
    }

    /**
     * apply writes asynchronously, while the static in-memory values take effect immediately.
     */
    private static void saveParams() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(FOCAL_LENGTH_KEY, focalLength);
        editor.putFloat(MIN_SAFE_DIST_KEY, minSafeDistance);
        editor.apply();
    }

    public interface DistanceCallback {
        /**
         * 定义距离检测的回调接口
         * @param distance 计算出的人眼到设备的距离，单位为毫米(mm)
         *                -1 表示未检测到人脸或距离无效
         */
        void onDistanceCalculated(float distance);
    }

    public static float getMinSafeDistance() {
        return minSafeDistance;
    }

    public static void setMinSafeDistance(float distance) {
        minSafeDistance = distance;
        saveParams();
    }

    /**
     * The text is read as centimetres and multiplied by 10 to get mm, so "30" sets 300. Zero,
     * negatives and NaN fail the greater-than-zero test and are only logged, and unparsable text
     * is logged without any change.
     */
    public static void setMinSafeDistance(String distanceStr) {
        try {
            float distance = Float.parseFloat(distanceStr) * 10;
            if (distance > 0) {
                setMinSafeDistance(distance);
                Log.d("TAG_outputLog", "Minimum safe distance updated to: " + minSafeDistance + " mm");
            } else {
                Log.e("TAG_outputLog", "Invalid distance: Must be greater than 0");
            }
        } catch (NumberFormatException e) {
            Log.e("TAG_outputLog", "Error parsing distance: Invalid input format", e);
        }
    }

    /**
     * Long.parseLong throws NumberFormatException on non-numeric input, and this method does not
     * catch it.
     */
    public static void setPhoneNumber(String number) {
        if (sharedPreferences == null)
            sharedPreferences = FaceDetectorApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PHONE_NUMBER, Long.parseLong(number));
        editor.apply();
    }

    public static String getPhoneNumber() {
        if (sharedPreferences == null)
            sharedPreferences = FaceDetectorApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns the stored number as text, or the default when none has been saved.
        return String.valueOf(sharedPreferences.getLong(PHONE_NUMBER, DEFAULT_PHONE_NUMBER));
    }
}
