/*
 * Follows the same intent-to-callback flow as WXEntryActivity, but posts responses on the RxBus
 * tag WX_PAY_CALLBACK. Subscribers can then tell these results apart from those sent on
 * WX_CALLBACK.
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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // handleIntent calls onReq or onResp on this activity.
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
            // Only subscribers registered for this tag receive the response.
            RxBus.get().post("WX_PAY_CALLBACK", baseResp);
        }
        finish();
    }
}
