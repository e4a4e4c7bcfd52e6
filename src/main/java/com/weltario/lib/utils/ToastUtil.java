package com.weltario.lib.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    private static Context sContext;

    /**
     * Called once by the application before any toast.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Shows a short toast in the middle of the screen.
     */
    public static void showMidleToast(String msg) {
        Toast toast = Toast.makeText(sContext, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
