/*
 * Registers on the event bus and with the WeChat API when the screen is built, and sends an auth
 * request on tap. On the bus answer it either shows a toast for a cancel or failure, or trades the
 * code for login data, saves it and closes. The bus registration ends in onDestroy.
 */
package com.weltario.qingpai.activity.user;

import android.os.Bundle;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weltario.lib.act.BaseActivity;
import com.weltario.lib.utils.ToastUtil;
import com.weltario.qingpai.MApp;
import com.weltario.qingpai.R;
import com.weltario.qingpai.common.UserDataCacheManager;
import com.weltario.qingpai.net.ESRetrofitUtil;
import com.weltario.qingpai.net.EnpcryptionRetrofitWrapper;
import com.weltario.qingpai.net.resp.LoginResp;

import io.reactivex.functions.Consumer;

/**
 * WeChat sign-in: asks WeChat for an auth code, takes its answer from WXEntryActivity under
 * "WX_CALLBACK", trades the code for a token at the server and stores it.
 */
public class LoginActivity extends BaseActivity {
    private IWXAPI wxApi;

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // This registration pairs with the unregister in onDestroy; without it onWxCallBack never
        // runs.
        RxBus.get().register(this);
        // The third argument asks the SDK to check the app's signature.
        wxApi = WXAPIFactory.createWXAPI(this, MApp.WX_APP_ID, true);
        wxApi.registerApp(MApp.WX_APP_ID);
        findViewById(R.id.act_login_ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.act_login_tvWxLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the WeChat client no request is sent and only a toast appears.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.showMidleToast("您还未安装微信客户端");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                // WeChat returns state unchanged in its answer.
                req.scope = "snsapi_userinfo";
                req.state = "qingpai_login";
                wxApi.sendReq(req);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Subscribe(tags = {@Tag("WX_CALLBACK")}, thread = EventThread.MAIN_THREAD)
    public void onWxCallBack(BaseResp resp) {
        // Answers that are not auth responses are ignored here.
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        // Cancel is checked before the general failure so that it gets its own toast; any other
        // code that is not OK stops at the next check.
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtil.showMidleToast("已取消登录");
            return;
        }
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtil.showMidleToast("微信授权失败");
            return;
        }
        // The dialog is hidden on both the success path and the error path.
        showLoadDialog();
        mSubscriptions.add(EnpcryptionRetrofitWrapper.getInstance()
                .wxLogin(((SendAuth.Resp) resp).code)
                .subscribe(new Consumer<LoginResp>() {
                    @Override
                    public void accept(LoginResp loginResp) throws Exception {
                        hideLoadDialog();
                        UserDataCacheManager.getInstance().saveLoginInfo(loginResp);
                        ToastUtil.showMidleToast("登录成功");
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadDialog();
                        // An API error shows the server's own message; any other failure shows a
                        // generic one.
                        ToastUtil.showMidleToast(throwable instanceof ESRetrofitUtil.APIException
                                ? ((ESRetrofitUtil.APIException) throwable).message : "登录失败");
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, which hides the dialog and disposes the pending login
        // request before the bus registration ends.
        RxBus.get().unregister(this);
    }
}
