/*
 * Builds a fixed list of background tracks, marks the one passed in as chosen and shows the list
 * vertically. A tap is accepted at most once per second; it marks that track alone, sends its id
 * as a string and closes the screen.
 */
package com.weltario.qingpai.activity.muyu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.weltario.lib.act.BaseActivity;
import com.weltario.qingpai.R;
import com.weltario.qingpai.adapter.qingpai.QingPaiMusicListRvAdapter;
import com.weltario.qingpai.entity.qingpai.QingPaiMusic;
import com.weltario.qingpai.utils.FStatusBarUtil;
import com.weltario.qingpai.widget.recy.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The wooden fish's background music list. Picking a track posts its id on RxBus under
 * "HUXI_MUSIC_MUYU" and closes the screen.
 */
public class BgMusicListActivity extends BaseActivity {

    @BindView(R.id.act_huxi_music_list_rvList)
    RecyclerView recyclerView;

    private QingPaiMusicListRvAdapter qingPaiMusicListRvAdapter;
    private final List<QingPaiMusic> qingPaiMusics = new ArrayList<>();
    /**
     * Time of the last accepted tap in milliseconds; the starting value of zero lets the first tap
     * through.
     */
    private long lastClick = 0L;

    /**
     * select is the id of the track to show as chosen, one of MuYuActivity's ids.
     */
    public static void startActivity(Context context, int select) {
        Intent intent = new Intent(context, BgMusicListActivity.class);
        // Read back in initData under the same key.
        intent.putExtra("select", select);
        context.startActivity(intent);
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_huxi_music_list;
    }

    @OnClick({R.id.act_huxi_music_list_ivBack})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.act_huxi_music_list_ivBack) {
            // Backing out posts nothing on the bus.
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        GridItemDecoration dividerItemDecoration = new GridItemDecoration(mContext, GridItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_active_line));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter is created here because initData, which fills it, runs after initView.
        qingPaiMusicListRvAdapter = new QingPaiMusicListRvAdapter(mContext);
        qingPaiMusicListRvAdapter.setOnItemClickListener(new QingPaiMusicListRvAdapter.OnItemClickListener<QingPaiMusic>() {
            @Override
            public void onClickItem(QingPaiMusic qingPaiMusic, int position) {
                // Ignore repeated clicks within one second
                long nowTime = System.currentTimeMillis();
                // Ignored taps do not move lastClick: with taps at 5000 ms and 5600 ms only the
                // first counts, and a tap at 6000 ms passes again.
                if (nowTime - lastClick < 1000L) {
                    return;
                }
                lastClick = nowTime;
                update(qingPaiMusic);
            }
        });
        recyclerView.setAdapter(qingPaiMusicListRvAdapter);
    }

    @Override
    protected void initData() {
        // With no extra, the default id 1 (the entry with an empty audio URL) is shown as chosen.
        int select = getIntent().getIntExtra("select", 1);
        // There are eleven entries in all, with ids 1, 9, 10 and 13 to 20; an id that matches none
        // of them leaves nothing marked.
        qingPaiMusics.add(new QingPaiMusic(1, "无", "", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_no.png", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_no.png", false, select == 1));
        qingPaiMusics.add(new QingPaiMusic(9, "古琴佛曲", "http://media.example/bg_image/muyu/audio/古琴佛曲.m4a", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", false, select == 9));
        qingPaiMusics.add(new QingPaiMusic(10, "静思禅曲", "http://media.example/bg_image/muyu/audio/静思禅曲.m4a", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", false, select == 10));
        // Each id maps to a title number two below it, so id 13 gives number 2 and id 20 gives
        // number 9; the title also names the audio file.
        for (int id = 13; id <= 20; id++) {
            String title = "禅音" + (id - 11);
            qingPaiMusics.add(new QingPaiMusic(id, title, "http://media.example/bg_image/muyu/audio/" + title + ".mp3", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", false, select == id));
        }
        qingPaiMusicListRvAdapter.setChangedData(qingPaiMusics);
    }

    /**
     * Marks the picked track, reports it and closes.
     */
    private void update(QingPaiMusic qingPaiMusic) {
        for (QingPaiMusic item : qingPaiMusics) {
            // Exactly one entry ends up selected, because the ids in the list are distinct.
            item.isSelect = item.id == qingPaiMusic.id;
        }
        qingPaiMusicListRvAdapter.setChangedData(qingPaiMusics);
        // The id goes out as a String, so a subscriber to this tag must take a String parameter.
        RxBus.get().post("HUXI_MUSIC_MUYU", String.valueOf(qingPaiMusic.id));
        // Because the screen closes right after posting, the one-second filter keeps a quick
        // second tap from posting a second id.
        finish();
    }
}
