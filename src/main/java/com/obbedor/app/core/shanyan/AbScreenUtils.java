/*
 * Screen, device and toast helpers that need no instance. showToast stores a main-looper Handler
 * in the shared static field, then hands its Runnable to runOnMainThread. That method runs it at
 * once on the main thread, or posts it through the handler from any other thread.
 */
package com.obbedor.app.core.shanyan;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

public class AbScreenUtils {
    private AbScreenUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    /**
     * Reads the default display's metrics into a fresh DisplayMetrics and returns its width in
     * pixels, not dp.
     */
    public static int getScreenWidth(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static String getManufacturer(){
        return Build.MANUFACTURER;
    }

    private static Handler mainHandler;

    public static void showToast(Context context, final String message) {
        mainHandler = new Handler(Looper.getMainLooper());
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * mainHandler is assigned only in showToast, just before this call, so the post branch depends
     * on that order.
     */
    private static void runOnMainThread(Runnable action) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
