/*
 * Builds the screen and registers on the bus. A tap on pay, only when signed in, shows the dialog,
 * fetches an order and hands it to WeChat. The bus answer then either marks the user rewarded and
 * closes the screen, or shows a cancel or failure toast.
 */
package com.weltario.qingpai.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weltario.lib.act.BaseActivity;
import com.weltario.lib.utils.ToastUtil;
import com.weltario.qingpai.MApp;
import com.weltario.qingpai.R;
import com.weltario.qingpai.common.UserDataCacheManager;
import com.weltario.qingpai.net.ESRetrofitUtil;
import com.weltario.qingpai.net.EnpcryptionRetrofitWrapper;
import com.weltario.qingpai.utils.CommonBizUtils;

import io.reactivex.functions.Consumer;

/**
 * The membership page: asks the server for a WeChat Pay order and sends it through WeChat. Only a
 * success that WXPayEntryActivity posts under "WX_PAY_CALLBACK" makes the user a member.
 */
public class MemberActivity extends BaseActivity {
    private IWXAPI wxApi;

    /**
     * Starts the screen with no extras.
     */
    public static void startAct(Context context) {
        context.startActivity(new Intent(context, MemberActivity.class));
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_member;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // This registration pairs with the unregister in onDestroy; without it onWxPayCallBack
        // never runs.
        RxBus.get().register(this);
        wxApi = WXAPIFactory.createWXAPI(this, MApp.WX_APP_ID, true);
        wxApi.registerApp(MApp.WX_APP_ID);
        findViewById(R.id.act_member_ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.act_member_tvPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isLogin returns false, no order is created.
                if (CommonBizUtils.isLogin(mContext)) {
                    pay();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void pay() {
        // The dialog covers only the order request; it is hidden as soon as the order or an error
        // arrives, before WeChat opens.
        showLoadDialog();
        // The request joins mSubscriptions, so closing the screen drops an order answer that is
        // still pending.
        mSubscriptions.add(EnpcryptionRetrofitWrapper.getInstance()
                .createWxPayOrder()
                .subscribe(new Consumer<PayReq>() {
                    @Override
                    public void accept(PayReq payReq) throws Exception {
                        hideLoadDialog();
                        // A false return from sendReq is treated as WeChat being missing.
                        if (!wxApi.sendReq(payReq)) {
                            ToastUtil.showMidleToast("您还未安装微信客户端");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadDialog();
                        // API errors show the server's message; other failures show a generic one.
                        ToastUtil.showMidleToast(throwable instanceof ESRetrofitUtil.APIException
                                ? ((ESRetrofitUtil.APIException) throwable).message : "下单失败");
                    }
                }));
    }

    @Subscribe(tags = {@Tag("WX_PAY_CALLBACK")}, thread = EventThread.MAIN_THREAD)
    public void onWxPayCallBack(BaseResp resp) {
        // Only ERR_OK grants membership; a cancel or any other code leaves the cached state
        // untouched.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            UserDataCacheManager.getInstance().setReward(true);
            ToastUtil.showMidleToast("开通会员成功");
            // Once the screen closes and unregisters, a later answer on this tag finds no listener
            // here.
            finish();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtil.showMidleToast("已取消支付");
        } else {
            ToastUtil.showMidleToast("支付失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unregister comes after super.onDestroy, which has already cleared pending order
        // requests.
        RxBus.get().unregister(this);
    }
}
