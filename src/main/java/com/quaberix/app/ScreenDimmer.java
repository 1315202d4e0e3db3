package com.quaberix.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

/**
 * Works in two stages. tryDim shows a top warning banner and, 50 ms later, the full-screen block.
 * tryRestore cancels whatever is pending and hides both. dimPrepare means a dim is pending or
 * shown; dimAct means the block is shown.
 */
public class ScreenDimmer {
    private final Context context;
    private final WindowManager windowManager;
    private View warningView;
    private boolean isWarningShowing = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int originalBrightness = -1;
    private final int DEFAULT_BRIGHTNESS = 128;
    private boolean dimPrepare = false;
    private boolean dimAct = false;

    private Runnable hideWarningRunnable = null;
    private Runnable dimScreenRunnable = null;
    private final PreventPopUtil popWin;

    public ScreenDimmer(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        popWin = new PreventPopUtil();
        // The block overlay is added here, so the overlay permission must already be granted when
        // this is constructed.
        popWin.init(context);
    }

    /**
     * 检查权限
     */
    public boolean checkPermission() {
        if (!Settings.System.canWrite(context)) {
            Log.d("TAG_outputLog", "WRITE_SETTINGS permission not granted");
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * 尝试降低亮度
     */
    public void tryDim(float lastDistance) {
        // Calls made while a dim is pending or shown are ignored, so each episode gets one
        // warning.
        if (dimPrepare || dimAct){
            return;
        }
        //原来没有准备开始，就走准备流程
        dimPrepare = true;
        Log.d("TAG_outputLog", "Dimming screen distance:" + lastDistance);
        // The banner uses TYPE_APPLICATION_OVERLAY, which needs API 26. Below that only the block
        // appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showWarning();
        }
        dimScreenRunnable = () -> {
            //执行降低亮度时，原来已经手工还原，则直接返回
            if (!dimPrepare){
                return;
            }
            try {
                dimAct = true;
                popWin.show();
            } catch (Exception e) {
                Log.e("TAG_outputLog", "Error dimming screen", e);
            }
        };
        mainHandler.postDelayed(dimScreenRunnable, 50);
    }

    /**
     * 尝试恢复屏幕亮度
     */
    public void tryRestore(float lastDistance) {
        //不管原来是什么状态，先取消要执行的内容，然后隐藏warning
        //原来没有dim，不恢复；原来有dim，则需要恢复
        dimPrepare = false;
        // hideWarning checks isWarningShowing right away, but showWarning sets it only inside its
        // posted runnable. That runnable sees dimPrepare false after this and adds no banner.
        hideWarning();
        if (dimScreenRunnable != null) {
            mainHandler.removeCallbacks(dimScreenRunnable);
            dimScreenRunnable = null;
        }
        if (!dimAct){
            return;
        }
        Log.d("TAG_outputLog", "Restore screen distance:" + lastDistance);
        try {
            dimPrepare = false;
            dimAct = false;
            popWin.hide();
        } catch (Exception e) {
            Log.e("TAG_outputLog", "Error restoring screen brightness", e);
        }
    }

    /**
     * 显示提醒悬浮窗
     */
    @SuppressLint("InflateParams")
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showWarning() {
        if (isWarningShowing) {
            return;
        }

        mainHandler.post(() -> {
            // Skipped when restored before this ran, or when a banner posted earlier is already up.
            if (!dimPrepare || isWarningShowing) {
                return;
            }
            try {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                        PixelFormat.TRANSLUCENT
                );
                params.gravity = Gravity.TOP;

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                warningView = inflater.inflate(R.layout.warning_layout, null);

                windowManager.addView(warningView, params);
                isWarningShowing = true;

                hideWarningRunnable = this::hideWarning;
                // The banner auto-hides after 5000 ms. An earlier hideWarning cancels this
                // callback.
                mainHandler.postDelayed(hideWarningRunnable, 5000);  // 5秒后自动隐藏
            } catch (Exception e) {
                Log.e("TAG_outputLog", "Error showing warning", e);
            }
        });
    }

    /**
     * 隐藏悬浮窗
     */
    private void hideWarning() {
        if (!isWarningShowing || warningView == null) {
            return;
        }

        mainHandler.post(() -> {
            try {
                windowManager.removeView(warningView);
                // Clearing the view and flag makes a second hide a no-op.
                warningView = null;
                isWarningShowing = false;
                if (hideWarningRunnable != null) {
                    mainHandler.removeCallbacks(hideWarningRunnable);
                    hideWarningRunnable = null;
                }
            } catch (Exception e) {
                Log.e("TAG_outputLog", "Error hiding warning", e);
            }
        });
    }
}
