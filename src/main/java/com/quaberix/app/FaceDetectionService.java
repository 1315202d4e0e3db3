/*
 * Keeps face-distance monitoring alive as a foreground service. onCreate posts the ongoing
 * notification and creates the CameraManager with its ScreenDimmer. It then wires screen on/off
 * broadcasts, orientation changes and CommonUtil's view-finder and active callbacks to camera
 * restarts or stops. onStartCommand restarts the camera on each start request and asks to be
 * recreated if killed, and onDestroy undoes the wiring, restores the screen and stops the camera.
 * Every path to the camera goes through the single cameraManager created in onCreate.
 */
package com.quaberix.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.OrientationEventListener;

import androidx.annotation.Nullable;

public class FaceDetectionService extends Service {
    private CameraManager cameraManager;
    private static final String CHANNEL_ID = "FaceDetectionChannel";
    private static final int NOTIFICATION_ID = 1;
    private ScreenReceiver screenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("TAG_outputLog", "Service onCreate start camera");
        createNotificationChannel();
        // The channel created on the previous line must exist for this notification to post under
        // CHANNEL_ID.
        startForeground(NOTIFICATION_ID, createNotification());
        screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
        ScreenDimmer screenDimmer = new ScreenDimmer(this);
        cameraManager = new CameraManager(this, screenDimmer);
        // Both callbacks rebuild the camera: a new or removed view finder changes whether a
        // preview is bound, and the active switch is checked again at the start of startCamera.
        CommonUtil.setViewFinderCallback((value) -> {
            cameraManager.restartCamera();
            return null;
        });
        CommonUtil.setActiveCallback((value) -> {
            cameraManager.restartCamera();
            return null;
        });
        orientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            // Starts at -1, so the first valid reading always sets the orientation and restarts
            // the camera.
            private int lastOrientation = -1;  // 记录上一次的方向
            @Override
            public void onOrientationChanged(int orientation) {
                // Sensor degrees map to indexes 0..3. Gaps such as 31–59, and ORIENTATION_UNKNOWN
                // (-1, device lying flat), give -1 and are ignored, so readings near a boundary do
                // not flip the orientation back and forth.
                int screenOrientation;

                // 判断当前的屏幕方向
                if (orientation >= 330 || (orientation >= 0 && orientation <= 30)) {
                    // 竖屏（0°）
                    screenOrientation = 0;
                } else if (orientation >= 60 && orientation <= 120) {
                    // 横屏（90°）
                    screenOrientation = 1;
                } else if (orientation >= 150 && orientation <= 210) {
                    // 翻转竖屏（180°）
                    screenOrientation = 2;
                } else if (orientation >= 240 && orientation <= 300) {
                    // 反向横屏（270°）
                    screenOrientation = 3;
                } else {
                    // 无法确定方向
                    screenOrientation = -1;
                }

                // 检查方向是否发生了变化
                if (screenOrientation != -1 && screenOrientation != lastOrientation) {
                    // For example, a reading of 95 maps to 1; if the previous index was 0, the
                    // static orientation becomes 1 and the camera restarts so the new use cases
                    // pick up that rotation.
                    lastOrientation = screenOrientation;
                    Log.d("TAG_outputLog", "Screen orientation changed to: " + screenOrientation);
                    CameraManager.setOrientation(screenOrientation);
                    cameraManager.restartCamera();  // 重新计算脸宽
                }
            }
        };

        // 检查设备是否支持方向检测
        if (orientationEventListener.canDetectOrientation()) {
            // Without this, no orientation updates arrive and the shared orientation keeps its
            // last value, initially 0.
            orientationEventListener.enable();
        } else {
            Log.e("TAG_outputLog", "Cannot detect orientation");
        }
    }

    /**
     * Assigned in onCreate; onDestroy disables it only when non-null.
     */
    private OrientationEventListener orientationEventListener;


    private void createNotificationChannel() {
        // The high importance, public lock-screen visibility, vibration and badge settings apply
        // to the ongoing notification built below.
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "Face Detection Service",
                NotificationManager.IMPORTANCE_HIGH  // 提高通知重要性
        );
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);
    }
    private Notification createNotification() {
        return new Notification.Builder(this, CHANNEL_ID)
                .setContentTitle("Face Distance Monitor")
                .setContentText("Running in background")
                .setSmallIcon(R.drawable.notify)
                .setPriority(Notification.PRIORITY_HIGH)  // 提高优先级
                .setOngoing(true)  // 防止通知被清除
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 确保服务在后台运行时能维持前台状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Repeats startForeground on each start request. START_STICKY asks the system to
            // recreate the service after it is killed, after which onStartCommand runs again.
            startForeground(NOTIFICATION_ID, createNotification());
        }
        Log.d("TAG_outputLog", "service onStartCommand restartCamera");

        // When the active switch is off, startCamera returns at its first check, so this call then
        // only stops a running camera.
        cameraManager.restartCamera();
        // 确保服务在被系统回收后能够自动重启
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Clearing the callbacks first stops CommonUtil from restarting a camera that is about to
        // be stopped.
        CommonUtil.setViewFinderCallback(null);
        CommonUtil.setActiveCallback(null);
        super.onDestroy();
        Log.d("TAG_outputLog", "Service onDestroy");
        unregisterReceiver(screenReceiver);  // 注销广播接收器
        // Restores the screen before stopping, since once the camera stops no further distance can
        // trigger a restore.
        cameraManager.tryRestore();
        cameraManager.stopCamera();
        if (orientationEventListener != null)
            orientationEventListener.disable();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Screen on restarts the camera and screen off stops it, so the camera is unbound while the
     * screen is off.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                Log.d("TAG_outputLog", "Screen turned ON - Starting camera");
                cameraManager.restartCamera();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                Log.d("TAG_outputLog", "Screen turned OFF - Stopping camera");
                cameraManager.stopCamera();
            }
        }
    }
}
