/*
 * Sets up a two-page pager with a tab row above it, each page a ranking fragment built from a type
 * constant. If the user is signed in, it then asks the server for the user's own figures; a failed
 * request is only logged and leaves MApp's value unchanged.
 */
package com.weltario.qingpai.activity.muyu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.lib.act.BaseActivity;
import com.weltario.lib.widget.viewpagerindicator.ViewPagerIndicator;
import com.weltario.qingpai.MApp;
import com.weltario.qingpai.R;
import com.weltario.qingpai.common.UserDataCacheManager;
import com.weltario.qingpai.entity.UserGongDeInfo;
import com.weltario.qingpai.fragment.muyu.GongDeRankingFragment;
import com.weltario.qingpai.net.EnpcryptionRetrofitWrapper;

import io.reactivex.functions.Consumer;

import java.util.Arrays;

/**
 * The 功德 rankings: today's and the total, one page each. Opening it signed in loads the user's
 * own figures into MApp, which MuYuActivity compares before uploading.
 */
public class GongDeRankingActivity extends BaseActivity {
    @BindView(R.id.act_common_ranking_vpIndicator)
    ViewPagerIndicator viewPagerIndicator;
    @BindView(R.id.act_common_ranking_vp)
    ViewPager mViewPager;
    @BindView(R.id.act_common_ranking_tv_title)
    TextView tvTitle;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, GongDeRankingActivity.class));
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_common_ranking;
    }

    @OnClick({R.id.act_common_ranking_iv_back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.act_common_ranking_iv_back) {
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("功德排行榜");
        // This order must match the tab titles below: index 0 is today and index 1 is the total.
        final String[] types = {GongDeRankingFragment.TYPE_TODAY, GongDeRankingFragment.TYPE_TOTAL};
        // With this behavior only the page on screen reaches resumed; the other stays at started
        // until it is shown.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The pager calls getItem only when the fragment manager holds no page for that
                // position, so a restored page keeps the type it was created with.
                return GongDeRankingFragment.newInstance(types[position]);
            }

            @Override
            public int getCount() {
                return types.length;
            }
        });
        // This is called after the adapter is set, because setViewPager reads the current item to
        // choose which tab to highlight.
        viewPagerIndicator.setViewPager(mViewPager, Arrays.asList("今日功德", "累计功德"));
    }

    @Override
    protected void initData() {
        // When signed out, nothing is requested and MApp keeps whatever it held, which may be
        // null.
        if (!UserDataCacheManager.getInstance().isLogin()) {
            return;
        }
        // Adding the subscription to mSubscriptions ends it when the screen is destroyed, so a
        // late answer is not delivered.
        mSubscriptions.add(EnpcryptionRetrofitWrapper.getInstance()
                .getUserGongDeInfo()
                .subscribe(new Consumer<UserGongDeInfo>() {
                    @Override
                    public void accept(UserGongDeInfo userGongDeInfo) throws Exception {
                        MApp.getInstance().setUserGongDeInfo(userGongDeInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }
}
