/*
 * Provides one check to run before actions that need an account. The signed-in state comes from
 * UserDataCacheManager, and a false result means the login screen has already been opened.
 */
package com.weltario.qingpai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weltario.qingpai.activity.user.LoginActivity;
import com.weltario.qingpai.common.UserDataCacheManager;

public class CommonBizUtils {
    /**
     * True when signed in; otherwise opens the login screen and gives false.
     */
    public static boolean isLogin(Context context) {
        if (UserDataCacheManager.getInstance().isLogin()) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // startActivity throw, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }
}
