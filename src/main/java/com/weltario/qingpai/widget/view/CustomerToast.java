package com.weltario.qingpai.widget.view;

import android.content.Context;
import android.widget.Toast;

public class CustomerToast {
    /**
     * Shows msg; isLong keeps it on screen longer.
     */
    public static void showToast(Context context, String msg, boolean isLong) {
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
