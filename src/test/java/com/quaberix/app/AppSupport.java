package com.quaberix.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Helpers shared by the tests: the launcher's start, the main looper, and the app's statics. */
final class AppSupport {
    private AppSupport() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts MainActivity as the launcher does, after the user agreement was accepted. */
    static ActivityController<MainActivity> launchAgreed() {
        context().getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putBoolean("user_agreed", true).commit();
        return launch();
    }

    static ActivityController<MainActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(context(), MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to 5 s for work on other threads (CameraX, OkHttp, the device-code executor), idling
     * the main looper where they report back; returns whether done holds.
     */
    static boolean await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        return done.call();
    }

    /**
     * The app's statics outlive a test in Robolectric's sandbox, as they would outlive an activity
     * on a phone; each test starts them as a new process would.
     */
    static void resetStatics() throws ReflectiveOperationException {
        CommonUtil.INSTANCE.setDistanceCallback(null);
        CommonUtil.setViewFinderCallback(null);
        CommonUtil.setActiveCallback(null);
        CommonUtil.setActived(false);
        CommonUtil.INSTANCE.setActiveResult(null);
        CommonUtil.setEnablePreview(true);
        CommonUtil.setDistance(0f);
        CommonUtil.setViewFinder(null);
        Field prefs = FaceAnalyzer.class.getDeclaredField("sharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        CameraManager.setOrientation(0);
    }
}
