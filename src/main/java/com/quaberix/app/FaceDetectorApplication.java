package com.quaberix.app;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. It keeps the application context for the classes that have none of their
 * own, such as CameraManager and FaceAnalyzer.
 */
public class FaceDetectorApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
