/*
 * Runs FaceDetectionService under Robolectric and checks three things: its foreground
 * notification, when it opens the front camera, and how accelerometer readings set CameraManager's
 * orientation. The camera test registers a shadow front camera. It then drives the service through
 * CommonUtil's activation flag, its view finder, the screen on and off broadcasts, and
 * destruction. Because CameraX reports on its own threads, it polls CameraX's camera state with
 * AppSupport.await. setUp resets the app's statics and tearDown shuts CameraX's provider down, so
 * no camera state crosses tests.
 */
package com.quaberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectionServiceTest {
    /**
     * Kept so that the camera test can destroy the same service it started.
     */
    private ServiceController<FaceDetectionService> controller;

    @Before
    public void setUp() throws Exception {
        AppSupport.resetStatics();
    }

    @After
    public void tearDown() throws Exception {
        // CameraX's provider is a process-wide singleton; a new test gets a new one.
        ProcessCameraProvider.shutdown().get();
    }

    @Test
    public void runsInForegroundWithItsNotification() {
        FaceDetectionService service = Robolectric.buildService(FaceDetectionService.class).create().get();
        // Robolectric records the notification the service put in the foreground. Its icon and
        // channel are checked, and that channel must also exist in NotificationManager.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.drawable.notify, notification.getSmallIcon().getResId());
        assertEquals("FaceDetectionChannel", notification.getChannelId());
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel("FaceDetectionChannel"));
    }

    @Test
    public void cameraFollowsActivationScreenAndViewFinder() throws Exception {
        Context context = AppSupport.context();
        // The camera is registered before the service starts, so CameraX can find a front camera.
        addFrontCamera(context);
        // startCommand(0, 1) passes flags 0 and start ID 1.
        controller = Robolectric.buildService(FaceDetectionService.class).create().startCommand(0, 1);
        // While the app is not activated, the service leaves the camera closed even though one is
        // available.
        assertTrue("inactive: no camera", AppSupport.await(() -> !cameraOpen()));

        // Only the activation flag changes here, and the camera opens without any further call
        // into the service.
        CommonUtil.setActived(true);
        assertTrue(AppSupport.await(FaceDetectionServiceTest::cameraOpen));

        PreviewView viewFinder = new PreviewView(context);
        CommonUtil.setViewFinder(viewFinder);
        // PreviewView gains a child view once a preview surface is attached, so a child count
        // above zero shows that the preview was bound.
        assertTrue("the preview is bound to the view finder", AppSupport.await(() -> viewFinder.getChildCount() > 0));

        // The screen broadcasts reach the service with nothing else changed: screen off closes the
        // camera and screen on opens it again.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(AppSupport.await(() -> !cameraOpen()));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(AppSupport.await(FaceDetectionServiceTest::cameraOpen));

        // Destroying the service releases the camera and removes its activation callback from
        // CommonUtil.
        controller.destroy();
        assertTrue(AppSupport.await(() -> !cameraOpen()));
        assertNull(CommonUtil.getActiveCallback());
    }

    @Test
    public void orientationReadingsSetTheCameraOrientation() {
        // The accelerometer is added to the shadow sensor manager before the service is created,
        // so the service can find it.
        SensorManager sensors = AppSupport.context().getSystemService(SensorManager.class);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        Robolectric.buildService(FaceDetectionService.class).create();

        tilt(shadowSensors, accelerometer, -9.8f, 0f);   // 90°: landscape
        // Orientation codes go by quarter turns of the tilt: 90 degrees gives 1 and 270 degrees
        // gives 3, as the asserts below show.
        assertEquals(1, CameraManager.getOrientation());
        tilt(shadowSensors, accelerometer, -6.9f, 6.9f); // 45° lies between two orientations and changes nothing
        assertEquals(1, CameraManager.getOrientation());
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.8f}).build());
        assertEquals("lying flat reads as unknown (-1) and changes nothing", 1, CameraManager.getOrientation());
        tilt(shadowSensors, accelerometer, 9.8f, 0f);    // 270°: reverse landscape
        assertEquals(3, CameraManager.getOrientation());
    }

    /**
     * Sends gravity in the screen plane only (z = 0), so the tilt angle comes from x and y alone.
     */
    private static void tilt(ShadowSensorManager sensors, Sensor accelerometer, float x, float y) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, y, 0f}).build());
    }

    /**
     * Describes a front-facing camera with ID 1 and the characteristics CameraX reads when it sets
     * one up: facing, hardware level, capability, sensor orientation of 270 and 320 × 240 output
     * sizes.
     */
    private static void addFrontCamera(Context context) {
        // The package manager must also report the front camera feature.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(320, 240))
                .addOutputSize(new Size(320, 240))
                .build());
        shadowOf(context.getSystemService(android.hardware.camera2.CameraManager.class)).addCamera("1", characteristics);
    }

    /**
     * Reads the front camera's current state from CameraX. OPENING counts as open, so the poll
     * passes as soon as the camera is requested. A null state, before any is published, counts as
     * closed.
     */
    private static boolean cameraOpen() throws Exception {
        CameraState state = ProcessCameraProvider.getInstance(AppSupport.context()).get()
                .getCameraInfo(CameraSelector.DEFAULT_FRONT_CAMERA).getCameraState().getValue();
        return state != null && (state.getType() == CameraState.Type.OPEN || state.getType() == CameraState.Type.OPENING);
    }
}
