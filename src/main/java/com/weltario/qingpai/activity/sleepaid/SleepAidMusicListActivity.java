/*
 * Shows a fixed list of seventeen sleep-aid audio entries and lets the user pick one, posting the
 * chosen id on an RxBus event bus and then closing. The caller passes the current choice through
 * startActivity. initView sets up the list and its adapter, and initData builds the entries, marks
 * the chosen one and fills the adapter. A tap passes a one-second debounce and a membership check
 * before update rewrites the selection flags, broadcasts the id under the tag HUXI_MUSIC and
 * finishes the screen.
 */
package com.weltario.qingpai.activity.sleepaid;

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

public class SleepAidMusicListActivity extends BaseActivity {

    @BindView(R.id.act_huxi_music_list_rvList)
    RecyclerView recyclerView;

    /**
     * Created in initView and filled in initData and update. Both of those dereference it, so it
     * must exist before either of them runs.
     */
    private QingPaiMusicListRvAdapter qingPaiMusicListRvAdapter;
    /**
     * Backing list for the adapter. The same instances are changed in update and handed back to
     * the adapter.
     */
    private final List<QingPaiMusic> qingPaiMusics = new ArrayList<>();
    /**
     * Number of the entry to show as chosen. It defaults to 1 when the intent carries no "select"
     * extra, and a value outside 1 to 17 leaves no entry marked.
     */
    private int select = 1;
    /**
     * Time in milliseconds of the last accepted tap. Starting at 0 lets the first tap always pass
     * the one-second check.
     */
    private long lastClick = 0L;

    /**
     * Opens this screen with the number of the current choice under the key "select", the same key
     * that initData reads back.
     */
    public static void startActivity(Context context, int select) {
        Intent intent = new Intent(context, SleepAidMusicListActivity.class);
        intent.putExtra("select", select);
        context.startActivity(intent);
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_huxi_music_list;
    }


    /**
     * Butter Knife wires this handler to the back button through the generated binding class. Only
     * that id is handled, so any other view routed here is ignored.
     */
    @OnClick({R.id.act_huxi_music_list_ivBack})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.act_huxi_music_list_ivBack) {
            finish();
        }
    }

    @Override
    public void initData() {
        // A missing extra falls back to 1, so the first entry is marked by default.
        select = getIntent().getIntExtra("select", 1);

        // Each entry's last argument is true only when its number equals select, so at most one
        // entry starts out marked. The first entry also differs from the rest in its sixth
        // argument, passing false where all the others pass true.
        qingPaiMusics.add(new QingPaiMusic(1, "528Hz深度睡眠", "http://media.example/bg_image/health_audio/audio/528Hz_deep_sleep.mp3", "http://media.example/bg_image/health_audio/share_pic/528Hz_deep_sleep.jpg", "http://media.example/bg_image/health_audio/large_pic/528Hz_deep_sleep.jpg", false, select == 1));
        qingPaiMusics.add(new QingPaiMusic(2, "暴风雪", "http://media.example/bg_image/health_audio/audio/snowstorm.mp3", "http://media.example/bg_image/health_audio/share_pic/snowstorm.jpg", "http://media.example/bg_image/health_audio/large_pic/snowstorm.jpg", true, select == 2));
        qingPaiMusics.add(new QingPaiMusic(3, "风扇", "http://media.example/bg_image/health_audio/audio/fan.mp3", "http://media.example/bg_image/health_audio/share_pic/fan.jpg", "http://media.example/bg_image/health_audio/large_pic/fan.jpg", true, select == 3));
        qingPaiMusics.add(new QingPaiMusic(4, "海浪", "http://media.example/bg_image/health_audio/audio/waves.mp3", "http://media.example/bg_image/health_audio/share_pic/waves.jpg", "http://media.example/bg_image/health_audio/large_pic/waves.jpg", true, select == 4));
        qingPaiMusics.add(new QingPaiMusic(5, "火车", "http://media.example/bg_image/health_audio/audio/train.mp3", "http://media.example/bg_image/health_audio/share_pic/train.jpg", "http://media.example/bg_image/health_audio/large_pic/train.jpg", true, select == 5));
        qingPaiMusics.add(new QingPaiMusic(6, "客机", "http://media.example/bg_image/health_audio/audio/airliner.mp3", "http://media.example/bg_image/health_audio/share_pic/airliner.jpg", "http://media.example/bg_image/health_audio/large_pic/airliner.jpg", true, select == 6));
        qingPaiMusics.add(new QingPaiMusic(7, "雷雨", "http://media.example/bg_image/health_audio/audio/thunderstorm.mp3", "http://media.example/bg_image/health_audio/share_pic/thunderstorm.jpg", "http://media.example/bg_image/health_audio/large_pic/thunderstorm.jpg", true, select == 7));
        qingPaiMusics.add(new QingPaiMusic(8, "农场", "http://media.example/bg_image/health_audio/audio/farm.mp3", "http://media.example/bg_image/health_audio/share_pic/farm.jpg", "http://media.example/bg_image/health_audio/large_pic/farm.jpg", true, select == 8));
        qingPaiMusics.add(new QingPaiMusic(9, "森林", "http://media.example/bg_image/health_audio/audio/forest.mp3", "http://media.example/bg_image/health_audio/share_pic/forest.jpg", "http://media.example/bg_image/health_audio/large_pic/forest.jpg", true, select == 9));
        qingPaiMusics.add(new QingPaiMusic(10, "深海", "http://media.example/bg_image/health_audio/audio/deep.mp3", "http://media.example/bg_image/health_audio/share_pic/deep.jpg", "http://media.example/bg_image/health_audio/large_pic/deep.jpg", true, select == 10));
        qingPaiMusics.add(new QingPaiMusic(11, "图书馆", "http://media.example/bg_image/health_audio/audio/library.mp3", "http://media.example/bg_image/health_audio/share_pic/library.jpg", "http://media.example/bg_image/health_audio/large_pic/library.jpg", true, select == 11));
        qingPaiMusics.add(new QingPaiMusic(12, "溪流", "http://media.example/bg_image/health_audio/audio/streams.mp3", "http://media.example/bg_image/health_audio/share_pic/streams.jpg", "http://media.example/bg_image/health_audio/large_pic/streams.jpg", true, select == 12));

        qingPaiMusics.add(new QingPaiMusic(13, "夏夜虫鸣", "http://media.example/bg_image/health_audio/audio/summer_night_bugs_chirp.mp3", "http://media.example/bg_image/health_audio/share_pic/summer_night_bugs_chirp.jpg", "http://media.example/bg_image/health_audio/large_pic/summer_night_bugs_chirp.jpg", true, select == 13));
        qingPaiMusics.add(new QingPaiMusic(14, "营地篝火", "http://media.example/bg_image/health_audio/audio/camp_bonfire.mp3", "http://media.example/bg_image/health_audio/share_pic/camp_bonfire.jpg", "http://media.example/bg_image/health_audio/large_pic/camp_bonfire.jpg", true, select == 14));
        qingPaiMusics.add(new QingPaiMusic(15, "宇宙深空", "http://media.example/bg_image/health_audio/audio/deep_space_in_the_universe.mp3", "http://media.example/bg_image/health_audio/share_pic/deep_space_in_the_universe.jpg", "http://media.example/bg_image/health_audio/large_pic/deep_space_in_the_universe.jpg", true, select == 15));
        qingPaiMusics.add(new QingPaiMusic(16, "雨打窗户", "http://media.example/bg_image/health_audio/audio/the_rain_hit_the_window.mp3", "http://media.example/bg_image/health_audio/share_pic/the_rain_hit_the_window.jpg", "http://media.example/bg_image/health_audio/large_pic/the_rain_hit_the_window.jpg", true, select == 16));
        qingPaiMusics.add(new QingPaiMusic(17, "雨夜咖啡馆", "http://media.example/bg_image/health_audio/audio/rainy_ight_cafe.mp3", "http://media.example/bg_image/health_audio/share_pic/rainy_ight_cafe.jpg", "http://media.example/bg_image/health_audio/large_pic/rainy_ight_cafe.jpg", true, select == 17));

        // Relies on initView having already created the adapter. If initData ran first, this line
        // would fail with a NullPointerException.
        qingPaiMusicListRvAdapter.setChangedData(qingPaiMusics);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);

        // Builds a vertical, non-reversed list with one entry per row, separated by the
        // bg_active_line drawable through GridItemDecoration.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        GridItemDecoration dividerItemDecoration = new GridItemDecoration(mContext, GridItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_active_line));
        recyclerView.addItemDecoration(dividerItemDecoration);

        qingPaiMusicListRvAdapter = new QingPaiMusicListRvAdapter(mContext);
        qingPaiMusicListRvAdapter.setOnItemClickListener(new QingPaiMusicListRvAdapter.OnItemClickListener<QingPaiMusic>() {
            @Override
            public void onClickItem(QingPaiMusic qingPaiMusic, int position) {
                // Ignore repeated clicks within one second
                long nowTime = System.currentTimeMillis();
                // Drops repeat taps. If a tap is accepted at 5000 ms, a second tap at 5600 ms
                // gives 600 < 1000 and is dropped, while one at 6100 ms gives 1100 and goes
                // through.
                if (nowTime - lastClick < 1000L) {
                    return;
                }

                // The timestamp is updated before the membership check. A tap that only opens the
                // dialog, or that does nothing, still blocks further taps for the next second.
                lastClick = nowTime;

                // Entries flagged isVip can be picked only when the cached user data reports
                // isReward. Entries without the flag can be picked by anyone.
                if (qingPaiMusic.isVip && !UserDataCacheManager.getInstance().isReward()) {
                    // A logged-out user tapping such an entry gets no dialog and no change to the
                    // selection.
                    if (CommonBizUtils.isLogin(mContext)) {
                        // Confirming the dialog opens MemberActivity. Cancelling does nothing, and
                        // the list stays open with the old selection.
                        DoubleTipsDialogView cancelSubmitDialogView = new DoubleTipsDialogView(mContext, "该助眠音频会员方可体验");
                        cancelSubmitDialogView.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                            @Override
                            public void onClickSubmit() {
                                MemberActivity.startAct(mContext);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                        // XPopup shows the custom dialog view over this activity.
                        new XPopup.Builder(mContext)
                                .asCustom(cancelSubmitDialogView)
                                .show();
                    }
                } else {
                    update(qingPaiMusic);
                }
            }
        });

        recyclerView.setAdapter(qingPaiMusicListRvAdapter);
    }

    /**
     * Marks every entry whose id equals the tapped one and clears the rest, then refreshes the
     * adapter, broadcasts the choice and closes. The ids here run uniquely from 1 to 17, so
     * exactly one entry ends up selected.
     */
    private void update(QingPaiMusic qingPaiMusic) {
        for (int i = 0; i < qingPaiMusics.size(); i++) {
            QingPaiMusic item = qingPaiMusics.get(i);
            if (item.id == qingPaiMusic.id) {
                item.isSelect = true;
            } else {
                item.isSelect = false;
            }

            // Writes back the same instance that was just changed, so the list holds the same
            // objects and only their flags differ.
            qingPaiMusics.set(i, item);
        }

        qingPaiMusicListRvAdapter.setChangedData(qingPaiMusics);

        // Subscribers registered for the tag HUXI_MUSIC receive the id as a String, for example
        // "4" for the fourth entry.
        RxBus.get().post("HUXI_MUSIC", String.valueOf(qingPaiMusic.id));

        // Closes the screen as soon as a choice is made, returning the user to the caller.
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
