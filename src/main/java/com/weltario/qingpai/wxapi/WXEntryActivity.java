/*
 * Takes a callback that the WeChat Open SDK delivers in the launching intent, logs it, forwards
 * any response on the RxBus tag WX_CALLBACK, then closes itself. onCreate passes the intent to the
 * SDK, which calls back onReq or onResp here.
 */
package com.weltario.qingpai.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.hwangjr.rxbus.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // The activity shows no UI, so each callback ends with finish().
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("baseReq", baseReq.transaction);
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("baseResp", baseResp.errCode + "");
        if (baseResp != null) {
            // Subscribers on WX_CALLBACK get the raw response and read errCode themselves.
            RxBus.get().post("WX_CALLBACK", baseResp);
        }
        finish();
    }
}
