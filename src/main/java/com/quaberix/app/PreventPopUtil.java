package com.quaberix.app;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

/**
 * A full-screen opaque overlay. It is added to the window manager once, and show and hide only
 * toggle its visibility.
 */
public class PreventPopUtil {
    private View rootView;
    private Button ppResetButton;
    private Button ppDisableBlackScreenButton;

    public void init(Context context) {
        // 初始化悬浮窗
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.prevent_layout, null);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = null;

        // 根据版本设置悬浮窗类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // FLAG_NOT_FOCUSABLE keeps key input going to the window behind. The full-screen
            // window still takes the touches.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.OPAQUE
            );
        }

        // Needs the overlay permission; without it addView throws.
        windowManager.addView(rootView, layoutParams);
        // Added hidden, so show() and hide() never add or remove the view.
        rootView.setVisibility(View.GONE);
        // 初始化按钮
        ppResetButton = rootView.findViewById(R.id.ppResetButton);
        ppResetButton.setOnClickListener(v -> {
            FaceAnalyzer.resetParams();
            Log.d("TAG_outputLog", "black screen: reset safe distance");
        });
        ppDisableBlackScreenButton = rootView.findViewById(R.id.ppDisableBlackScreenButton);
        ppDisableBlackScreenButton.setOnClickListener(v -> {
            // Only hides the view. ScreenDimmer is not told, so its own state stays as it was.
            rootView.setVisibility(View.GONE);
            Log.d("TAG_outputLog", "black screen: switch black screen");
        });
    }
    /**
     * Both show and hide require init to have run first.
     */
    public void show(){
        rootView.setVisibility(View.VISIBLE);
    }
    public void hide(){
        rootView.setVisibility(View.GONE);
    }
}
