package com.tellerel.sdk2.floatview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/** Puts the float ball on the window of the activity in front. */
public class FloatUtils {
    public static FloatManager mFloatManager;
    private static View.OnClickListener listener;
    private static View ball;
    /** The window manager the ball is on, or null. */
    private static WindowManager window;

    public static void setListener(View.OnClickListener clickListener) {
        listener = clickListener;
    }

    public static void openFloatWindow(Activity activity) {
        if (mFloatManager == null) {
            mFloatManager = new FloatManager();
        }
        closeFloatWindow();
        ball = FloatView.getInstance(activity);
        ball.setOnClickListener(listener);
        window = activity.getWindowManager();
        window.addView(ball, mFloatManager.params);
    }

    public static void closeFloatWindow() {
        if (window != null) {
            window.removeViewImmediate(ball);
            window = null;
        }
    }

    public static class FloatManager {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(120, 120,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        FloatManager() {
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        /** Lays the ball out again in its window, when it is on one. */
        public void notifyFloat() {
            if (window != null) {
                window.updateViewLayout(ball, params);
            }
        }
    }
}
