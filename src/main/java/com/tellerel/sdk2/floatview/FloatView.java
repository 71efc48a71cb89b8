/*
 * Creates the float view on the first request and returns that same instance on every later call.
 */
package com.tellerel.sdk2.floatview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** The one float ball: a small orange disc. */
public class FloatView extends View {
    private static FloatView instance;

    private FloatView(Context context) {
        super(context);
        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(0xFFFF8C00);
        setBackground(ball);
    }

    public static FloatView getInstance(Context context) {
        if (instance == null) {
            // The view is built on the application context rather than the caller's, so the cached
            // view does not keep the first activity alive.
            instance = new FloatView(context.getApplicationContext());
        }
        return instance;
    }
}
