package com.weltario.qingpai;

import android.app.Application;

import com.weltario.lib.imageloader.CommonImageLoader;
import com.weltario.lib.utils.ToastUtil;
import com.weltario.qingpai.common.SpManager;
import com.weltario.qingpai.common.UserDataCacheManager;
import com.weltario.qingpai.entity.UserGongDeInfo;

public class MApp extends Application {
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private static MApp mInstance;

    /**
     * The signed-in user's 功德 figures as the server last gave them; null until loaded.
     */
    private UserGongDeInfo userGongDeInfo;

    public static MApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        SpManager.init(this);
        ToastUtil.init(this);
        CommonImageLoader.getInstance().init(this);
    }

    public UserGongDeInfo getUserGongDeInfo() {
        return userGongDeInfo;
    }

    public void setUserGongDeInfo(UserGongDeInfo userGongDeInfo) {
        this.userGongDeInfo = userGongDeInfo;
    }

    /**
     * Whether ads may show. With checkClose, not within two hours of the user closing one.
     */
    public boolean isCanAd(boolean checkClose) {
        return !(checkClose && UserDataCacheManager.getInstance().isCloseAd());
    }
}
