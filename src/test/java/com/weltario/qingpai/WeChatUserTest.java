/*
 * Tests of WeChat sign-in and WeChat Pay without a WeChat client. The app's taps show the
 * not-installed toast, and the WeChat answers are then given by starting WXEntryActivity or
 * WXPayEntryActivity and calling onResp with a hand-built response. A successful sign-in sends its
 * code to StubServer, which signs in one account per code. Results are checked through the shared
 * UserDataCacheManager and the server's order list.
 */
package com.weltario.qingpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.weltario.qingpai.activity.MainActivity;
import com.weltario.qingpai.activity.sleepaid.SleepAidMusicListActivity;
import com.weltario.qingpai.activity.user.LoginActivity;
import com.weltario.qingpai.activity.user.MemberActivity;
import com.weltario.qingpai.common.UserDataCacheManager;
import com.weltario.qingpai.wxapi.WXEntryActivity;
import com.weltario.qingpai.wxapi.WXPayEntryActivity;

import org.junit.Test;

public class WeChatUserTest extends AppTestBase {
    private final UserDataCacheManager cache = UserDataCacheManager.getInstance();

    /**
     * Each call starts a new entry activity, as WeChat would, and idle() runs the work its onResp
     * posts. code is null for refused answers.
     */
    private void answerLogin(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        start(WXEntryActivity.class).onResp(resp);
        idle();
    }

    private void answerPay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        start(WXPayEntryActivity.class).onResp(resp);
        idle();
    }

    @Test
    public void weChatSignInStoresTheTokenAndHidesTheLoginHints() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.frag_sleepaid_tvLoginTip));
        LoginActivity login = next(main, LoginActivity.class);
        click(login.findViewById(R.id.act_login_tvWxLogin));
        // No WeChat client is installed under Robolectric, so the tap only shows the toast. The
        // answer below stands in for the client's reply.
        assertEquals("您还未安装微信客户端", lastToast());

        answerLogin(BaseResp.ErrCode.ERR_OK, "wx-user-1");
        // The token arrives from the server asynchronously, so the test waits for LoginActivity to
        // close before checking the cache.
        waitFor(login::isFinishing);
        assertTrue(cache.isLogin());
        assertFalse(cache.getToken().isEmpty());
        assertEquals("登录成功", lastToast());
        assertEquals(View.GONE, start(MainActivity.class).findViewById(R.id.frag_sleepaid_tvLoginTip).getVisibility());
    }

    @Test
    public void refusedOrCancelledSignInLeavesTheUserSignedOut() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // Cancel and denial answer at once with their own toasts. An ERR_OK with an empty code
        // reaches the server, which rejects it with code 1, so that toast is awaited.
        answerLogin(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("已取消登录", lastToast());
        answerLogin(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("微信授权失败", lastToast());
        answerLogin(BaseResp.ErrCode.ERR_OK, "");
        waitFor(() -> "微信授权码无效".equals(lastToast()));
        assertFalse(cache.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void onlyAPaySuccessMakesAMember() throws Exception {
        signIn("wx-payer");
        MemberActivity member = start(MemberActivity.class);
        int before = server.orders.size();
        click(member.findViewById(R.id.act_member_tvPay));
        // The pay tap first creates an order on the server and only then finds no WeChat client.
        // Membership stays off until a pay answer arrives.
        waitFor(() -> server.orders.size() > before);
        waitFor(() -> "您还未安装微信客户端".equals(lastToast()));
        assertFalse(cache.isReward());

        answerPay(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("已取消支付", lastToast());
        answerPay(BaseResp.ErrCode.ERR_COMM);
        assertEquals("支付失败", lastToast());
        assertFalse(cache.isReward());

        // Only ERR_OK sets the membership flag and closes MemberActivity. After that, row 2 of the
        // music list, a members' track, is taken without a prompt.
        answerPay(BaseResp.ErrCode.ERR_OK);
        assertTrue(cache.isReward());
        assertTrue(member.isFinishing());

        SleepAidMusicListActivity list = start(SleepAidMusicListActivity.class);
        RecyclerView rv = list.findViewById(R.id.act_huxi_music_list_rvList);
        click(rv.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(list.isFinishing());
    }

    @Test
    public void paySignedOutOrWithAStaleTokenAsksForLogin() throws Exception {
        MemberActivity member = start(MemberActivity.class);
        int before = server.orders.size();
        // Signed out, paying opens LoginActivity without calling the server.
        click(member.findViewById(R.id.act_member_tvPay));
        next(member, LoginActivity.class);

        signIn("wx-stale");
        // An unknown token makes the server answer 401. The app then signs out, shows the toast
        // and starts LoginActivity from the application context. before still matches because
        // neither attempt creates an order.
        cache.setToken("stale");
        click(member.findViewById(R.id.act_member_tvPay));
        waitFor(() -> !cache.isLogin());
        assertEquals("登录已失效，请重新登录", lastToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(MApp.getInstance()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, server.orders.size());
    }

    @Test
    public void weChatEntriesAreExported() throws Exception {
        PackageManager pm = MApp.getInstance().getPackageManager();
        // Both entry activities must be exported in the manifest so that WeChat's own process can
        // start them.
        assertTrue(pm.getActivityInfo(new ComponentName(MApp.getInstance(), WXEntryActivity.class), 0).exported);
        assertTrue(pm.getActivityInfo(new ComponentName(MApp.getInstance(), WXPayEntryActivity.class), 0).exported);
    }
}
