package com.weltario.qingpai.net;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.weltario.qingpai.MApp;
import com.weltario.qingpai.R;
import com.weltario.qingpai.entity.UserGongDeInfo;
import com.weltario.qingpai.net.req.QingPaiCreateUpdateRequest;
import com.weltario.qingpai.net.req.UpdateUserGongDeRequest;
import com.weltario.qingpai.net.resp.LoginResp;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

/**
 * The server calls the screens make. Each one runs on io and answers on the main thread, so
 * callers subscribe without choosing threads.
 */
public class EnpcryptionRetrofitWrapper {
    private static EnpcryptionRetrofitWrapper mInstance;
    private final QingPaiApi api;

    private EnpcryptionRetrofitWrapper() {
        api = ESRetrofitUtil.create(MApp.getInstance().getString(R.string.server_base_url)).create(QingPaiApi.class);
    }

    public static synchronized EnpcryptionRetrofitWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new EnpcryptionRetrofitWrapper();
        }
        return mInstance;
    }

    /**
     * Trades a WeChat auth code for the user's token.
     */
    public Observable<LoginResp> wxLogin(String code) {
        return ESRetrofitUtil.unwrap(api.wxLogin(Collections.singletonMap("code", code)));
    }

    /**
     * A WeChat Pay order for the membership, ready to send through the WeChat SDK.
     */
    public Observable<PayReq> createWxPayOrder() {
        return ESRetrofitUtil.unwrap(api.createWxPayOrder());
    }

    public Observable<UserGongDeInfo> getUserGongDeInfo() {
        return ESRetrofitUtil.unwrap(api.getUserGongDeInfo());
    }

    public Observable<UserGongDeInfo> updateUserGongDeInfo(UpdateUserGongDeRequest req) {
        return ESRetrofitUtil.unwrap(api.updateUserGongDeInfo(req));
    }

    /**
     * type is "today" or "total"; the rows come highest first.
     */
    public Observable<List<UserGongDeInfo>> getGongDeRanking(String type) {
        return ESRetrofitUtil.unwrap(api.getGongDeRanking(type));
    }

    /**
     * Saves a patting session; time is in seconds.
     */
    public Observable<Object> addHongSheep(QingPaiCreateUpdateRequest req) {
        return ESRetrofitUtil.unwrap(api.addHongSheep(req));
    }

    /**
     * Saves a sleep-aid listening span; time is in minutes.
     */
    public Observable<Object> addZhuanZhu(QingPaiCreateUpdateRequest req) {
        return ESRetrofitUtil.unwrap(api.addZhuanZhu(req));
    }
}
