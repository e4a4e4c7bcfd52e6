/*
 * Shows one ranking fetched from the server, for the type string that newInstance stored in the
 * arguments. initData sets up the list, the adapter and pull-to-refresh. lazyLoad makes the first
 * fetch once the fragment is both initialized and visible, and every pull refetches. A result
 * replaces the adapter's list and shows rlNo when it is empty; a failure only stops the spinner.
 */
package com.weltario.qingpai.fragment.muyu;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.weltario.lib.fragment.BaseFragment;
import com.weltario.qingpai.R;
import com.weltario.qingpai.adapter.muyu.GongDeRankingRvAdapter;
import com.weltario.qingpai.entity.UserGongDeInfo;
import com.weltario.qingpai.net.EnpcryptionRetrofitWrapper;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * One 功德 ranking from the server: "today" or "total". Pull to refresh reloads it; rlNo shows
 * when nobody is ranked.
 */
public class GongDeRankingFragment extends BaseFragment {
    /**
     * Sent as the ranking type and compared in initData to decide which count the adapter shows.
     */
    public static final String TYPE_TODAY = "today";
    public static final String TYPE_TOTAL = "total";

    @BindView(R.id.fragment_sport_ranking_more_srl)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.fragment_sport_ranking_more_rv)
    RecyclerView rvRanking;
    @BindView(R.id.fragment_sport_ranking_more_rlNo)
    RelativeLayout rlNo;

    private GongDeRankingRvAdapter rankingRvAdapter;

    public static GongDeRankingFragment newInstance(String type) {
        GongDeRankingFragment fragment = new GongDeRankingFragment();
        Bundle args = new Bundle();
        // Kept in the arguments Bundle rather than a field, so the type is still there when the
        // system re-creates the fragment.
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getChildViewLayoutRes() {
        return R.layout.fragment_sport_ranking_more;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        rvRanking.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Any type other than "today", a null one included, makes the adapter show total counts.
        rankingRvAdapter = new GongDeRankingRvAdapter(TYPE_TODAY.equals(getArguments().getString("type")));
        rvRanking.setAdapter(rankingRvAdapter);
        mSmartRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRanking();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // This method sets isLoad and never clears it, so it fetches at most once; later reloads
        // come from pull-to-refresh.
        if (isInit && isVisible && !isLoad) {
            isLoad = true;
            loadRanking();
        }
    }

    private void loadRanking() {
        // The reply arrives on the main thread through ESRetrofitUtil.unwrap, so the callbacks
        // touch views directly; the Disposable is kept in mSubscriptions.
        mSubscriptions.add(EnpcryptionRetrofitWrapper.getInstance()
                .getGongDeRanking(getArguments().getString("type"))
                .subscribe(new Consumer<List<UserGongDeInfo>>() {
                    @Override
                    public void accept(List<UserGongDeInfo> userGongDeInfos) throws Exception {
                        // The spinner is stopped in both callbacks, so a failed request does not
                        // leave it turning.
                        mSmartRefreshLayout.setRefreshing(false);
                        rankingRvAdapter.setChangedData(userGongDeInfos);
                        // rlNo is shown for an empty list and hidden otherwise, so it also
                        // disappears after a refresh that brings rows back.
                        rlNo.setVisibility(userGongDeInfos.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mSmartRefreshLayout.setRefreshing(false);
                    }
                }));
    }
}
