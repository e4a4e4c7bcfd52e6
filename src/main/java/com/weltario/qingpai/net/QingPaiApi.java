/*
 * Declares the server endpoints as Retrofit methods, each returning an RxJava Observable of the
 * Reply envelope. ESRetrofitUtil.create builds the implementation, and EnpcryptionRetrofitWrapper
 * unwraps each reply. Paths are relative to the base URL given there.
 */
package com.weltario.qingpai.net;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.weltario.qingpai.entity.UserGongDeInfo;
import com.weltario.qingpai.net.req.QingPaiCreateUpdateRequest;
import com.weltario.qingpai.net.req.UpdateUserGongDeRequest;
import com.weltario.qingpai.net.resp.LoginResp;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's calls, each answering {code, msg, data}.
 */
public interface QingPaiApi {
    /**
     * Gson sends the map as a one-key JSON object, {"code": …}.
     */
    @POST("user/wxLogin")
    Observable<ESRetrofitUtil.Reply<LoginResp>> wxLogin(@Body Map<String, String> body);

    /**
     * Takes no body or parameters; the user is identified only by the token header that
     * ESRetrofitUtil adds.
     */
    @POST("pay/wxOrder")
    Observable<ESRetrofitUtil.Reply<PayReq>> createWxPayOrder();

    @GET("gongde/mine")
    Observable<ESRetrofitUtil.Reply<UserGongDeInfo>> getUserGongDeInfo();

    @POST("gongde/update")
    Observable<ESRetrofitUtil.Reply<UserGongDeInfo>> updateUserGongDeInfo(@Body UpdateUserGongDeRequest body);

    /**
     * type goes in the query string, as in gongde/ranking?type=today.
     */
    @GET("gongde/ranking")
    Observable<ESRetrofitUtil.Reply<List<UserGongDeInfo>>> getGongDeRanking(@Query("type") String type);

    @POST("session/hongSheep")
    Observable<ESRetrofitUtil.Reply<Object>> addHongSheep(@Body QingPaiCreateUpdateRequest body);

    @POST("session/zhuanZhu")
    Observable<ESRetrofitUtil.Reply<Object>> addZhuanZhu(@Body QingPaiCreateUpdateRequest body);
}
