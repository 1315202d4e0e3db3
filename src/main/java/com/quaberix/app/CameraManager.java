/*
 * Runs the front camera for face-distance analysis and turns each smoothed distance into a dim or
 * restore call on the ScreenDimmer. The class owns a private LifecycleRegistry and moves it
 * between CREATED and STARTED itself, so CameraX bindings follow startCamera and stopCamera rather
 * than any activity. startCamera binds asynchronously, on the main executor, once the camera
 * provider future completes, and isRunning turns true only after that binding succeeds. The static
 * orientation, written by setOrientation, is read when use cases are built and by FaceAnalyzer on
 * every frame.
 */
package com.quaberix.app;

import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.common.util.concurrent.ListenableFuture;

public class CameraManager {
    private final Context context;
    private final ScreenDimmer screenDimmer;
    private ProcessCameraProvider cameraProvider;
    private final LifecycleOwner lifecycleOwner;
    private final LifecycleRegistry lifecycleRegistry;
    /**
     * True only between a successful bind in the provider listener and a stopCamera that found a
     * provider; it guards both starting and stopping.
     */
    private boolean isRunning = false;
    /**
     * Orientation index 0..3 shared by every instance; it is given to CameraX as the target
     * rotation and read by FaceAnalyzer to choose the rotation and the face-width axis.
     */
    private static int orientation = 0;

    private Preview preview;

    public CameraManager(Context context, ScreenDimmer screenDimmer) {
        this.context = context;
        this.screenDimmer = screenDimmer;
        // getLifecycle reads the field only when called, so the owner can be created before
        // lifecycleRegistry is assigned on the next statement.
        this.lifecycleOwner = new LifecycleOwner() {
            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return lifecycleRegistry;
            }
        };
        this.lifecycleRegistry = new LifecycleRegistry(lifecycleOwner);
        // Starts at CREATED so that bound use cases stay idle until startCamera moves the state to
        // STARTED.
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }

    /**
     * Stops first only when running, then starts. startCamera refuses to run while isRunning is
     * true, so this is the way to rebuild the use cases after an orientation or view-finder
     * change.
     */
    public void restartCamera() {
        if (isRunning)
            stopCamera();
        startCamera();
    }

    public void tryRestore() {
        // Passes INVALID_DISTANCE, the same value the analyzer callback forwards to tryRestore
        // when no face is found.
        screenDimmer.tryRestore(FaceAnalyzer.INVALID_DISTANCE);
    }

    private void startCamera() {
        if (!CommonUtil.isActived()) {
            Log.d("TAG_outputLog", "Camera switch is close.");
            return;
        }

        if (isRunning) {
            Log.d("TAG_outputLog", "Camera already running");
            return;
        }

        Log.d("TAG_outputLog", "Starting camera");
        // Moved to STARTED before binding, so the use cases bound in the listener become active at
        // once.
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);

        // 初始化ProcessCameraProvider
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(context);

        Display display = ((WindowManager) FaceDetectorApplication.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Log.d("TAG_outputLog", "screenRotation:" + orientation + ",display:" + display.getRotation());

        // A preview is built only when a view finder exists; otherwise only image analysis is
        // bound, and detection still runs without any visible preview.
        PreviewView viewFinder = CommonUtil.getViewFinder();
        if (viewFinder != null) {
            preview = new Preview.Builder().setTargetRotation(orientation).build();
            preview.setSurfaceProvider(viewFinder.getSurfaceProvider());
        } else  preview = null;
        // Runs on the main executor after the provider future completes; any exception from get or
        // from binding is logged and leaves isRunning false.
        cameraProviderFuture.addListener(() -> {
            try {
                // 获取ProcessCameraProvider
                cameraProvider = cameraProviderFuture.get();

                if (cameraProvider == null) {
                    Log.e("TAG_outputLog", "Camera provider is null");
                    return;
                }

                // 创建ImageAnalysis用例
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .setTargetRotation(orientation)
                        .build();

                // Receives the smoothed distance in mm. INVALID_DISTANCE restores, anything below
                // the minimum safe distance dims, and the rest restores; for example, with a
                // minimum of 300, a reading of 250 dims and 320 restores.
                FaceAnalyzer faceAnalyzer = new FaceAnalyzer(distance -> {
                    CommonUtil.setDistance(distance);
                    if (distance == FaceAnalyzer.INVALID_DISTANCE) {
                        screenDimmer.tryRestore(distance);
                    } else if (distance < FaceAnalyzer.getMinSafeDistance())
                        screenDimmer.tryDim(distance);
                    else
                        screenDimmer.tryRestore(distance);
                });

                // 设置分析器
                imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(context), faceAnalyzer);

                // 选择前置摄像头
                CameraSelector cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;

                // 解绑所有用例
                cameraProvider.unbindAll();

                // 绑定分析器到生命周期
                if (preview != null)
                    cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, imageAnalysis);
                else
                    cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, imageAnalysis);

                // Set only here, after binding, so a failed bind leaves the manager stopped and a
                // later restartCamera tries again.
                isRunning = true;
                Log.d("TAG_outputLog", "Camera started successfully");
            } catch (Exception e) {
                Log.e("TAG_outputLog", "Failed to start camera", e);
            }
        }, ContextCompat.getMainExecutor(context));
    }

    public void stopCamera() {
        if (!isRunning) {
            Log.d("TAG_outputLog", "Camera already stopped");
            return;
        }

        Log.d("TAG_outputLog", "Stopping camera");
        // CREATED, not DESTROYED: a destroyed lifecycle cannot be started again by restartCamera.
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);

        // isRunning is cleared only when a provider exists to unbind from.
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
            isRunning = false;
            Log.d("TAG_outputLog", "Camera stopped successfully");
        }
    }

    /**
     * Target rotations are fixed when use cases are built, so the new value reaches CameraX on the
     * next startCamera; FaceAnalyzer picks it up on its next frame.
     */
    public static void setOrientation(int orientation) {
        CameraManager.orientation = orientation;
    }

    public static int getOrientation() {
        return orientation;
    }
}
