/*
 * Shows a vertical list of background sounds, a silent entry plus seventeen numbered tracks, and
 * lets the user pick one. initView sets up the RecyclerView, its divider and the adapter with a
 * click handler. initData then reads the "select" extra, builds the fixed list with the matching
 * id marked selected and hands it to the adapter, so initView must run first or the adapter is
 * still null. A click that passes a one-second debounce either opens a membership prompt or calls
 * update, which moves the selection, posts the chosen id on RxBus and closes the page.
 */
package com.weltario.qingpai.activity.qingpai;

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
import com.lxj.xpopup.XPopup;
import com.weltario.lib.act.BaseActivity;
import com.weltario.qingpai.R;
import com.weltario.qingpai.activity.user.MemberActivity;
import com.weltario.qingpai.adapter.qingpai.QingPaiMusicListRvAdapter;
import com.weltario.qingpai.common.UserDataCacheManager;
import com.weltario.qingpai.entity.qingpai.QingPaiMusic;
import com.weltario.qingpai.utils.CommonBizUtils;
import com.weltario.qingpai.utils.FStatusBarUtil;
import com.weltario.qingpai.widget.dialog.DoubleTipsDialogView;
import com.weltario.qingpai.widget.recy.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 音乐选择页
 */
public class QingPaiiMusicListActivity extends BaseActivity {

    /**
     * Opens the picker with the id of the current sound under the "select" extra; -1 preselects
     * the silent entry, and an id outside -1 and 1 to 17 leaves no row marked.
     */
    public static void startActivity(Context context,int select) {
        Intent intent = new Intent(context, QingPaiiMusicListActivity.class);
        intent.putExtra("select",select);
        context.startActivity(intent);
    }

    /**
     * Assigned by QingPaiiMusicListActivity_ViewBinding, so it is null until binding has run and
     * again after unbind.
     */
    @BindView(R.id.act_huxi_music_list_rvList)
    RecyclerView recyclerView;

    /**
     * Created in initView, then filled by initData and refreshed by update, which both pass the
     * same list instance.
     */
    private QingPaiMusicListRvAdapter qingPaiMusicListRvAdapter;

    /**
     * Owned by the activity; update flips isSelect on these same objects rather than building new
     * ones, then resends the list.
     */
    private final List<QingPaiMusic> qingPaiMusics = new ArrayList<>();

    /**
     * Compared with each entry's id in initData to set the initial isSelect flag.
     */
    private int select = 1;

    /**
     * Time in ms of the last accepted click; starting at 0 means the first click always passes the
     * one-second check.
     */
    private long lastClick = 0;

    @OnClick({R.id.act_huxi_music_list_ivBack})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.act_huxi_music_list_ivBack) {
            finish();
        }
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_huxi_music_list;
    }

    @Override
    public void initData() {
        // The default of 1 preselects the first track when the extra is absent. The silent entry
        // below has id -1, an empty audio URL and the same URL in both picture arguments.
        select = getIntent().getIntExtra("select",1);
        //静音
        qingPaiMusics.add(new QingPaiMusic(-1, "静音", "","http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_jingyin.png","http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_jingyin.png", false, select == -1));
        // Arguments run id, title, audio URL, two image URLs, a flag, and whether this id equals
        // select; only this entry and the silent one pass false for the flag, every later entry
        // passes true.
        qingPaiMusics.add(new QingPaiMusic(1, "528Hz深度睡眠", "http://media.example/bg_image/health_audio/audio/528Hz_deep_sleep.mp3","http://media.example/bg_image/health_audio/share_pic/528Hz_deep_sleep.jpg","http://media.example/bg_image/health_audio/large_pic/528Hz_deep_sleep.jpg", false, select == 1));
        qingPaiMusics.add(new QingPaiMusic(2, "暴风雪", "http://media.example/bg_image/health_audio/audio/snowstorm.mp3","http://media.example/bg_image/health_audio/share_pic/snowstorm.jpg","http://media.example/bg_image/health_audio/large_pic/snowstorm.jpg", true, select == 2));
        qingPaiMusics.add(new QingPaiMusic(3, "风扇", "http://media.example/bg_image/health_audio/audio/fan.mp3","http://media.example/bg_image/health_audio/share_pic/fan.jpg","http://media.example/bg_image/health_audio/large_pic/fan.jpg", true, select == 3));
        qingPaiMusics.add(new QingPaiMusic(4, "海浪", "http://media.example/bg_image/health_audio/audio/waves.mp3","http://media.example/bg_image/health_audio/share_pic/waves.jpg","http://media.example/bg_image/health_audio/large_pic/waves.jpg", true, select == 4));
        qingPaiMusics.add(new QingPaiMusic(5, "火车", "http://media.example/bg_image/health_audio/audio/train.mp3","http://media.example/bg_image/health_audio/share_pic/train.jpg","http://media.example/bg_image/health_audio/large_pic/train.jpg", true, select == 5));
        qingPaiMusics.add(new QingPaiMusic(6, "客机", "http://media.example/bg_image/health_audio/audio/airliner.mp3","http://media.example/bg_image/health_audio/share_pic/airliner.jpg","http://media.example/bg_image/health_audio/large_pic/airliner.jpg", true, select == 6));
        qingPaiMusics.add(new QingPaiMusic(7, "雷雨", "http://media.example/bg_image/health_audio/audio/thunderstorm.mp3","http://media.example/bg_image/health_audio/share_pic/thunderstorm.jpg","http://media.example/bg_image/health_audio/large_pic/thunderstorm.jpg", true, select == 7));
        qingPaiMusics.add(new QingPaiMusic(8, "农场", "http://media.example/bg_image/health_audio/audio/farm.mp3","http://media.example/bg_image/health_audio/share_pic/farm.jpg","http://media.example/bg_image/health_audio/large_pic/farm.jpg", true, select == 8));
        qingPaiMusics.add(new QingPaiMusic(9, "森林", "http://media.example/bg_image/health_audio/audio/forest.mp3","http://media.example/bg_image/health_audio/share_pic/forest.jpg","http://media.example/bg_image/health_audio/large_pic/forest.jpg", true, select == 9));
        qingPaiMusics.add(new QingPaiMusic(10, "深海", "http://media.example/bg_image/health_audio/audio/deep.mp3","http://media.example/bg_image/health_audio/share_pic/deep.jpg","http://media.example/bg_image/health_audio/large_pic/deep.jpg", true, select == 10));
        qingPaiMusics.add(new QingPaiMusic(11, "图书馆", "http://media.example/bg_image/health_audio/audio/library.mp3","http://media.example/bg_image/health_audio/share_pic/library.jpg","http://media.example/bg_image/health_audio/large_pic/library.jpg", true, select == 11));
        qingPaiMusics.add(new QingPaiMusic(12, "溪流", "http://media.example/bg_image/health_audio/audio/streams.mp3","http://media.example/bg_image/health_audio/share_pic/streams.jpg","http://media.example/bg_image/health_audio/large_pic/streams.jpg", true, select == 12));
        qingPaiMusics.add(new QingPaiMusic(13, "夏夜虫鸣", "http://media.example/bg_image/health_audio/audio/summer_night_bugs_chirp.mp3","http://media.example/bg_image/health_audio/share_pic/summer_night_bugs_chirp.jpg","http://media.example/bg_image/health_audio/large_pic/summer_night_bugs_chirp.jpg", true, select == 13));
        qingPaiMusics.add(new QingPaiMusic(14, "营地篝火", "http://media.example/bg_image/health_audio/audio/camp_bonfire.mp3","http://media.example/bg_image/health_audio/share_pic/camp_bonfire.jpg","http://media.example/bg_image/health_audio/large_pic/camp_bonfire.jpg", true, select == 14));
        qingPaiMusics.add(new QingPaiMusic(15, "宇宙深空", "http://media.example/bg_image/health_audio/audio/deep_space_in_the_universe.mp3","http://media.example/bg_image/health_audio/share_pic/deep_space_in_the_universe.jpg","http://media.example/bg_image/health_audio/large_pic/deep_space_in_the_universe.jpg", true, select == 15));
        qingPaiMusics.add(new QingPaiMusic(16, "雨打窗户", "http://media.example/bg_image/health_audio/audio/the_rain_hit_the_window.mp3","http://media.example/bg_image/health_audio/share_pic/the_rain_hit_the_window.jpg","http://media.example/bg_image/health_audio/large_pic/the_rain_hit_the_window.jpg", true, select == 16));
        qingPaiMusics.add(new QingPaiMusic(17, "雨夜咖啡馆", "http://media.example/bg_image/health_audio/audio/rainy_ight_cafe.mp3","http://media.example/bg_image/health_audio/share_pic/rainy_ight_cafe.jpg","http://media.example/bg_image/health_audio/large_pic/rainy_ight_cafe.jpg", true, select == 17));

        // First time the list reaches the adapter; this relies on initView having created it
        // already.
        qingPaiMusicListRvAdapter.setChangedData(qingPaiMusics);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);

        // One vertical column, with the GridItemDecoration drawing bg_active_line between rows.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        GridItemDecoration gridItemDecoration = new GridItemDecoration(mContext, GridItemDecoration.VERTICAL);
        gridItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_active_line));
        recyclerView.addItemDecoration(gridItemDecoration);

        qingPaiMusicListRvAdapter = new QingPaiMusicListRvAdapter(mContext);
        qingPaiMusicListRvAdapter.setOnItemClickListener(new QingPaiMusicListRvAdapter.OnItemClickListener<QingPaiMusic>() {
            @Override
            public void onClickItem(QingPaiMusic data, int position) {
                // Drops clicks less than 1000 ms after the last accepted one: if a click at 5000
                // is accepted, one at 5600 is dropped without touching lastClick, and one at 6000
                // passes because 1000 is not below 1000.
                long now = System.currentTimeMillis();
                if (now - lastClick < 1000) {
                    return;
                }else {
                    lastClick = now;
                }

                // An isVip entry needs the cached isReward to be true. Otherwise a logged-out
                // user's click returns here with nothing changed, and a logged-in user gets a
                // prompt whose confirm opens MemberActivity and whose cancel does nothing, so the
                // selection stays as it was.
                if (data.isVip && !UserDataCacheManager.getInstance().isReward()){
                    if (!CommonBizUtils.isLogin(mContext)) {
                        return;
                    }
                    //不是vip
                    DoubleTipsDialogView dialogView = new DoubleTipsDialogView(mContext, "该背景音频会员方可体验");
                    dialogView.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                        @Override
                        public void onClickSubmit() {
                            MemberActivity.startAct(mContext);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    new XPopup.Builder(mContext)
                            .asCustom(dialogView)
                            .show();
                }else {
                    update(data);
                }
            }
        });

        recyclerView.setAdapter(qingPaiMusicListRvAdapter);
    }

    /**
     * Sets isSelect true on the entry whose id matches and false on the rest; for example, picking
     * id 3 marks only the "风扇" row. It then refreshes the adapter, posts the id as a string on the
     * "QINGPAI_MUSIC" tag (the silent entry posts "-1") and finishes. The choice leaves this page
     * only through that bus event; no activity result is set here.
     */
    private void update(QingPaiMusic qingPaiMusic) {
        //刷新选中
        for (int i = 0; i < qingPaiMusics.size(); i++) {
            QingPaiMusic item = qingPaiMusics.get(i);
            if (item.id == qingPaiMusic.id){
                item.isSelect = true;
            }else {
                item.isSelect = false;
            }
            // Writes back the same object, so the list's size and order never change.
            qingPaiMusics.set(i,item);
        }
        qingPaiMusicListRvAdapter.setChangedData(qingPaiMusics);
        //通知切换
        RxBus.get().post("QINGPAI_MUSIC", String.valueOf(qingPaiMusic.id));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
