/*
 * Runs a tap-counting screen. Each tap on the click area, or each one-second tick while the auto
 * switch is on, does the same things: it plays a click sound from assets, scales the image, runs a
 * rising fade on a text label, and adds one to both the today and total GongDe counters kept in
 * UserDataCacheManager. A looping background track is chosen from a fixed list of QingPaiMusic
 * entries. It is replaced when an RxBus event tagged HUXI_MUSIC_MUYU names another id. The same
 * one-second timer re-reads the chosen skin so the image follows setting changes. The isActPause
 * flag, set in onPause and cleared in onResume, stops auto ticks while the screen is hidden.
 */
package com.weltario.qingpai.activity.muyu;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.lxj.xpopup.XPopup;
import com.weltario.lib.act.BaseActivity;
import com.weltario.lib.imageloader.CommonImageLoader;
import com.weltario.qingpai.MApp;
import com.weltario.qingpai.R;
import com.weltario.qingpai.common.UserDataCacheManager;
import com.weltario.qingpai.entity.UserGongDeInfo;
import com.weltario.qingpai.entity.qingpai.QingPaiMusic;
import com.weltario.qingpai.net.ESRetrofitUtil;
import com.weltario.qingpai.net.EnpcryptionRetrofitWrapper;
import com.weltario.qingpai.net.req.UpdateUserGongDeRequest;
import com.weltario.qingpai.utils.CommonBizUtils;
import com.weltario.qingpai.utils.FStatusBarUtil;
import com.weltario.qingpai.widget.dialog.DoubleTipsDialogView;
import com.weltario.qingpai.widget.dialog.MuYuSettingDialogView;
import com.weltario.qingpai.widget.view.CustomerToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Screen state lives in the fields below and in UserDataCacheManager. The counters and switches
 * are read from the manager on every use rather than cached here, so changes made on other screens
 * show up at the next tick or tap.
 */
public class MuYuActivity extends BaseActivity {
    @BindView(R.id.act_muyu_tvToLogin)
    TextView tvTologin;
    @BindView(R.id.act_muyu_tvTodayGongDe)
    TextView tvTodayGongDe;
    @BindView(R.id.act_muyu_tvTotalGongDe)
    TextView tvTotalGongDe;
    @BindView(R.id.act_muyu_ivClick)
    ImageView ivClick;
    @BindView(R.id.act_muyu_tvGongDe)
    TextView tvGongDe;
    @BindView(R.id.act_muyu_ivTip)
    ImageView ivTip;
    /**
     * Fixed catalogue of background tracks filled once in initData. Selection by id in
     * onMusicSelectCallBack searches only this list.
     */
    private final List<QingPaiMusic> qingPaiMusics = new ArrayList<>();
    /**
     * Built in initData and restarted on every counted hit, whether tapped or automatic.
     */
    private ObjectAnimator objectAnimatorMuYu = null;
    private ObjectAnimator objectAnimatorGongDe = null;
    /**
     * Track that playBg loads. It starts as the first list entry and changes only when an RxBus
     * event matches an id in the list.
     */
    private QingPaiMusic curQingPaiMusic = null;
    /**
     * Recreated on every click in playClick, so at most one click player exists at a time.
     * Released in onDestroy.
     */
    private MediaPlayer clickMediaPlayer;
    /**
     * Recreated on each playBg call with looping on. Stopped and released in onDestroy.
     */
    private MediaPlayer bgMediaPlayer;
    /**
     * True between onPause and onResume. The auto tick checks it so counters do not grow while the
     * screen is not in the foreground.
     */
    private boolean isActPause = false;

    /**
     * Static entry point for callers that only hold a Context. It carries no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MuYuActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration lets onMusicSelectCallBack receive the music choice from the track list
        // screen. It is undone in onDestroy.
        RxBus.get().register(this);
        // Keeps the display awake for as long as this window is shown, so auto mode is not cut off
        // by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        FStatusBarUtil.setTransparentForImageView(this, null);
    }

    @Override
    protected void initData() {
        // First call always loads an image unless the stored skin value equals the initial curPifu
        // marker.
        showPifu();

        // The hint hand is shown until the user taps the click area once. That tap records the
        // "muyu" flag, after which this branch hides it on every later visit.
        if (UserDataCacheManager.getInstance().getIsTip("muyu")) {
            ivTip.setVisibility(View.GONE);
        } else {
            ivTip.setVisibility(View.VISIBLE);
            CommonImageLoader.getInstance().load(R.mipmap.icon_red_hand)
                    .error(R.mipmap.icon_red_hand)
                    .placeholder(R.mipmap.icon_red_hand)
                    .into(ivTip);
        }

        // The login prompt is hidden for logged-in users. Counters are shown from local storage
        // either way.
        tvTologin.setVisibility(UserDataCacheManager.getInstance().isLogin() ? View.GONE : View.VISIBLE);
        tvTodayGongDe.setText(String.valueOf(UserDataCacheManager.getInstance().getTodayGongDe()));
        tvTotalGongDe.setText(String.valueOf(UserDataCacheManager.getInstance().getTotalGongDe()));

        // Scale goes 1.0, then 1.5, then 1.0 over the 300 ms set below. With a linear interpolator
        // each half takes 150 ms, so the image ends at its normal size.
        PropertyValuesHolder byPropX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f, 1.0f);
        PropertyValuesHolder byPropY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f, 1.0f);

        objectAnimatorMuYu = ObjectAnimator.ofPropertyValuesHolder(ivClick, byPropX, byPropY);
        objectAnimatorMuYu.setRepeatCount(0);
        objectAnimatorMuYu.setRepeatMode(ValueAnimator.RESTART);
        objectAnimatorMuYu.setInterpolator(new LinearInterpolator());
        objectAnimatorMuYu.setDuration(300);

        // 功德平移
        float sy = tvGongDe.getTranslationY();
        PropertyValuesHolder byProGongDePropY = PropertyValuesHolder.ofFloat("translationY", sy, sy - 200.0f);
        // Alpha 0 to 1 to 0 makes the label invisible at both ends of its 600 ms run. It is
        // therefore only seen during the rise.
        PropertyValuesHolder byProGongDePropAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f, 0.0f);

        objectAnimatorGongDe = ObjectAnimator.ofPropertyValuesHolder(tvGongDe, byProGongDePropY, byProGongDePropAlpha);
        objectAnimatorGongDe.setRepeatCount(0);
        objectAnimatorGongDe.setRepeatMode(ValueAnimator.RESTART);
        objectAnimatorGongDe.setInterpolator(new LinearInterpolator());
        objectAnimatorGongDe.setDuration(600);

        // List order matters only for the default choice below. Entries are found later by their
        // numeric id, so ids must stay unique for the first match to be the intended one.
        qingPaiMusics.add(new QingPaiMusic(1, "无", "", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_no.png", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_no.png", false, true));
        qingPaiMusics.add(new QingPaiMusic(9, "古琴佛曲", "http://media.example/bg_image/muyu/audio/古琴佛曲.m4a", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", false, false));
        qingPaiMusics.add(new QingPaiMusic(10, "静思禅曲", "http://media.example/bg_image/muyu/audio/静思禅曲.m4a", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", false, false));
        qingPaiMusics.add(new QingPaiMusic(13, "禅音2", "http://media.example/bg_image/muyu/audio/禅音2.mp3", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", false, false));
        qingPaiMusics.add(new QingPaiMusic(14, "禅音3", "http://media.example/bg_image/muyu/audio/禅音3.mp3", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", false, false));
        qingPaiMusics.add(new QingPaiMusic(15, "禅音4", "http://media.example/bg_image/muyu/audio/禅音4.mp3", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", false, false));
        qingPaiMusics.add(new QingPaiMusic(16, "禅音5", "http://media.example/bg_image/muyu/audio/禅音5.mp3", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", false, false));
        qingPaiMusics.add(new QingPaiMusic(17, "禅音6", "http://media.example/bg_image/muyu/audio/禅音6.mp3", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", false, false));
        qingPaiMusics.add(new QingPaiMusic(18, "禅音7", "http://media.example/bg_image/muyu/audio/禅音7.mp3", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", false, false));
        qingPaiMusics.add(new QingPaiMusic(19, "禅音8", "http://media.example/bg_image/muyu/audio/禅音8.mp3", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", false, false));
        qingPaiMusics.add(new QingPaiMusic(20, "禅音9", "http://media.example/bg_image/muyu/audio/禅音9.mp3", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", "http://media.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_hailang.png", false, false));

        // The first entry becomes the default track and is loaded at once. A later RxBus event
        // replaces it.
        curQingPaiMusic = qingPaiMusics.get(0);
        playBg();
        // The interval emits at time 0 and then every 1000 ms. Results are delivered on the main
        // thread, so the views and animators can be touched directly in onNext.
        mSubscriptions.add(
                Observable
                        .interval(0, 1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<Long>() {
                            @Override
                            public void onNext(Long aLong) {
                                // Auto mode is checked on each tick, so toggling it elsewhere
                                // takes effect within about a second. The manual tap path refuses
                                // taps while auto mode is on, so the two never count together.
                                if (UserDataCacheManager.getInstance().getMuYuAutoSwitch()) {
                                    if (isActPause) {
                                        // When paused in auto mode the tick returns early and also
                                        // skips showPifu below. A skin change then shows on the
                                        // first tick after resuming.
                                        return;
                                    }
                                    playClick();
                                    objectAnimatorMuYu.start();
                                    objectAnimatorGongDe.start();
                                    // Same counting steps as the manual tap in onViewClicked. Both
                                    // paths add one to today and one to total, then redraw both
                                    // labels, and should be changed together.
                                    UserDataCacheManager.getInstance().setTodayGongde(UserDataCacheManager.getInstance().getTodayGongDe() + 1);
                                    UserDataCacheManager.getInstance().setTotalGongde(UserDataCacheManager.getInstance().getTotalGongDe() + 1);
                                    tvTodayGongDe.setText(String.valueOf(UserDataCacheManager.getInstance().getTodayGongDe()));
                                    tvTotalGongDe.setText(String.valueOf(UserDataCacheManager.getInstance().getTotalGongDe()));
                                }
                                // Runs on every tick when auto mode is off. showPifu itself skips
                                // reloading when the skin has not changed.
                                showPifu();
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    /**
     * Always builds a fresh player for curQingPaiMusic. Preparation is asynchronous, and playback
     * starts from the prepared callback through playMediaBg. Any exception is only printed,
     * leaving whatever state the player reached.
     */
    private void playBg() {
        try {
            // Stopping and releasing the old player first keeps two tracks from playing at once
            // when the choice changes.
            if (null != bgMediaPlayer) {
                bgMediaPlayer.stop();
                bgMediaPlayer.release();
                bgMediaPlayer = null;
            }
            if (null == bgMediaPlayer) {
                bgMediaPlayer = new MediaPlayer();
                bgMediaPlayer.setLooping(true);
                bgMediaPlayer.setDataSource(curQingPaiMusic.audioUrl);
                bgMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepareAsync returns at once. The track starts only after the listener below
                // sees the prepared state.
                bgMediaPlayer.prepareAsync();
                bgMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        playMediaBg();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更换背景音乐
     *
     * @param musicId 所选音乐的 id
     */
    @Subscribe(
            tags = {
                    @Tag("HUXI_MUSIC_MUYU")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onMusicSelectCallBack(String musicId) {
        // Linear search by id. If no entry matches, curQingPaiMusic keeps its old value and the
        // same track is reloaded. A non-numeric musicId makes Integer.parseInt throw a
        // NumberFormatException before any change.
        for (QingPaiMusic qingPaiMusic : qingPaiMusics) {
            if (qingPaiMusic.id == Integer.parseInt(musicId)) {
                curQingPaiMusic = qingPaiMusic;
                break;
            }
        }

        // The reload waits 1000 ms and then calls playBg on the main thread. Each event adds one
        // more timer to mSubscriptions.
        mSubscriptions.add(
                Observable
                        .timer(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<Long>() {
                            @Override
                            public void onNext(Long aLong) {
                                playBg();
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    @OnClick({
            R.id.act_muyu_iv_setting,
            R.id.act_muyu_iv_music,
            R.id.act_muyu_iv_ranking,
            R.id.act_muyu_iv_back,
            R.id.act_muyu_llClick,
            R.id.act_muyu_tvToLogin,
            R.id.act_muyu_tvTodayClear,
            R.id.act_muyu_tvTotalClear
    })
    public void onViewClicked(View view) {
        // Dispatches on the clicked view id. Each case handles exactly one of the ids bound in the
        // annotation above.
        switch (view.getId()) {
            case R.id.act_muyu_iv_back:
                finish();
                break;
            case R.id.act_muyu_iv_setting:
                // The dialog is built anew on each click. Its exit callback does nothing here.
                final MuYuSettingDialogView muYuSettingDialogView = new MuYuSettingDialogView(mContext);
                muYuSettingDialogView.setClickListener(new MuYuSettingDialogView.ClickListener() {
                    @Override
                    public void exit() {
                        //退出
                    }
                });
                new XPopup.Builder(mContext)
                        .asCustom(muYuSettingDialogView)
                        .show();
                break;
            case R.id.act_muyu_iv_music:
                // Passes the current track id so the list screen can mark it. It falls back to id
                // 1, the first entry, when nothing is selected.
                if (null != curQingPaiMusic) {
                    BgMusicListActivity.startActivity(mContext, curQingPaiMusic.id);
                } else {
                    BgMusicListActivity.startActivity(mContext, 1);
                }
                break;
            case R.id.act_muyu_iv_ranking:
                // The counters are pushed only when a server snapshot is cached in MApp, because
                // updateUserGongDeInfo reads that snapshot. The ranking screen opens either way
                // without waiting for the request.
                if (null != MApp.getInstance().getUserGongDeInfo()) {
                    updateUserGongDeInfo();
                }
                GongDeRankingActivity.startActivity(mContext);
                break;
            case R.id.act_muyu_llClick:
                // Manual taps are ignored while auto mode is on, so the timer stays the only
                // source of counts then.
                if (UserDataCacheManager.getInstance().getMuYuAutoSwitch()) {
                    return;
                }
                // The first real tap records that the hint was seen. Later visits then hide the
                // hint in initData.
                UserDataCacheManager.getInstance().setIsTip("muyu");
                ivTip.setVisibility(View.GONE);
                playClick();
                objectAnimatorMuYu.start();
                objectAnimatorGongDe.start();
                UserDataCacheManager.getInstance().setTodayGongde(UserDataCacheManager.getInstance().getTodayGongDe() + 1);
                UserDataCacheManager.getInstance().setTotalGongde(UserDataCacheManager.getInstance().getTotalGongDe() + 1);
                tvTodayGongDe.setText(String.valueOf(UserDataCacheManager.getInstance().getTodayGongDe()));
                tvTotalGongDe.setText(String.valueOf(UserDataCacheManager.getInstance().getTotalGongDe()));
                break;
            case R.id.act_muyu_tvToLogin:
                // Calls the app's shared login helper. tvTologin visibility is set only in
                // initData, so the prompt is not refreshed here.
                CommonBizUtils.isLogin(mContext);
                break;
            case R.id.act_muyu_tvTodayClear:
                // Clearing happens only on confirmation. Only today's counter is set to 0, and the
                // total keeps its value.
                final DoubleTipsDialogView dialogView = new DoubleTipsDialogView(mContext, "您确定清零今日功德？");
                dialogView.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                    @Override
                    public void onClickSubmit() {
                        UserDataCacheManager.getInstance().setTodayGongde(0);
                        tvTodayGongDe.setText(String.valueOf(UserDataCacheManager.getInstance().getTodayGongDe()));
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                new XPopup.Builder(mContext)
                        .asCustom(dialogView)
                        .show();
                break;
            case R.id.act_muyu_tvTotalClear:
                // Same confirmation flow as above, but only the total is reset to 0. Today's
                // counter is left unchanged.
                final DoubleTipsDialogView dialogView2 = new DoubleTipsDialogView(mContext, "您确定清零累计功德？");
                dialogView2.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                    @Override
                    public void onClickSubmit() {
                        UserDataCacheManager.getInstance().setTotalGongde(0);
                        tvTotalGongDe.setText(String.valueOf(UserDataCacheManager.getInstance().getTotalGongDe()));
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                new XPopup.Builder(mContext)
                        .asCustom(dialogView2)
                        .show();
                break;
        }
    }


    /**
     * 更新用户功德信息
     */
    private void updateUserGongDeInfo() {
        // The request is skipped unless today's local count differs from the cached server value
        // by at least 30. For example, with a server value of 100, a local value of 125 gives 25
        // and returns, while 130 gives 30 and sends. This method assumes getUserGongDeInfo() is
        // non-null, which the only caller checks first.
        if (Math.abs(MApp.getInstance().getUserGongDeInfo().todayGongde - UserDataCacheManager.getInstance().getTodayGongDe()) < 30) {
            return;
        }
        // Sends both local counters. The server reply then replaces the cached snapshot used by
        // the threshold check above.
        final UpdateUserGongDeRequest updateUserGongDeRequest = new UpdateUserGongDeRequest();
        updateUserGongDeRequest.todayGongde = UserDataCacheManager.getInstance().getTodayGongDe();
        updateUserGongDeRequest.totalGongde = UserDataCacheManager.getInstance().getTotalGongDe();

        mSubscriptions.add(
                EnpcryptionRetrofitWrapper
                        .getInstance()
                        .updateUserGongDeInfo(updateUserGongDeRequest)
                        .subscribe(new Consumer<UserGongDeInfo>() {
                            @Override
                            public void accept(UserGongDeInfo userGongDeInfo) throws Exception {
                                // Storing the reply moves the baseline. The next sync needs
                                // another 30-point gap from these new numbers.
                                MApp.getInstance().setUserGongDeInfo(userGongDeInfo);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // API errors show the server's message field. Any other failure
                                // shows the throwable's own message.
                                if (throwable instanceof ESRetrofitUtil.APIException) {
                                    CustomerToast.showToast(mContext, ((ESRetrofitUtil.APIException) throwable).message, false);
                                } else {
                                    CustomerToast.showToast(mContext, throwable.getMessage(), false);
                                }
                            }
                        })
        );


    }

    /**
     * 播放点击声音
     */
    private void playClick() {

        // With the audio switch off, a hit still counts and animates but makes no sound.
        if (!UserDataCacheManager.getInstance().getMuYuAudioSwitch()) {
            return;
        }

        try {
            // Each click replaces the previous player, so a rapid second tap cuts off the first
            // sound.
            if (null != clickMediaPlayer) {
                clickMediaPlayer.stop();
                clickMediaPlayer.release();
                clickMediaPlayer = null;
            }
            if (null == clickMediaPlayer) {
                clickMediaPlayer = new MediaPlayer();
                clickMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd("muyu_0.wav");
                clickMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                // This is a synchronous prepare that reads the asset through the descriptor opened
                // above. That descriptor is closed only after setup here succeeds. If an exception
                // is thrown, it is printed and the descriptor is not closed in this method.
                clickMediaPlayer.prepare();
                clickMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        playMediaClick();
                    }
                });
                assetFileDescriptor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the click player if one exists. It is a no-op after onDestroy has released it.
     */
    public void playMediaClick() {
        if (null != clickMediaPlayer) {
            clickMediaPlayer.start();
        }
    }

    /**
     * Called from playBg's prepared listener. The null check covers the case where the player was
     * released before preparation finished.
     */
    public void playMediaBg() {
        if (null != bgMediaPlayer) {
            bgMediaPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only blocks auto ticks. The background player and the interval itself keep running.
        isActPause = true;

    }


    @Override
    public void onResume() {
        super.onResume();
        isActPause = false;
        // The floating label text is re-read from storage on every resume, so a change made on
        // another screen shows on return.
        tvGongDe.setText(UserDataCacheManager.getInstance().getTanZi());
    }

    /**
     * Skin id last drawn into ivClick. The value -1 starts it unmatched so the first showPifu call
     * loads an image.
     */
    private int curPifu = -1;

    /**
     * 按所选皮肤设置木鱼图片，皮肤未变时不重复加载
     */
    private void showPifu() {
        // The skin id is read fresh each time. Values 1 to 11 pick their own image, and any other
        // value falls back to the same image as 1.
        int muYuPifu = UserDataCacheManager.getInstance().getMuYuPiFu();
        // Skipping equal values keeps the once-per-second timer from reloading the image on every
        // tick.
        if (muYuPifu == curPifu) {
            return;
        }
        if (muYuPifu == 1) {
            CommonImageLoader.getInstance().load(R.mipmap.icon_mu_yu).error(R.mipmap.icon_mu_yu).placeholder(R.mipmap.icon_mu_yu).into(ivClick);
        } else if (muYuPifu == 2) {
            CommonImageLoader.getInstance().load(R.mipmap.icon_muyu_two).error(R.mipmap.icon_muyu_two).placeholder(R.mipmap.icon_muyu_two).into(ivClick);
        } else if (muYuPifu == 3) {
            CommonImageLoader.getInstance().load(R.mipmap.icon_muyu_three).error(R.mipmap.icon_muyu_three).placeholder(R.mipmap.icon_muyu_three).into(ivClick);
        } else if (muYuPifu == 4) {
            CommonImageLoader.getInstance().load(R.mipmap.icon_muyu_four).error(R.mipmap.icon_muyu_four).placeholder(R.mipmap.icon_muyu_four).into(ivClick);
        } else if (muYuPifu == 5) {
            CommonImageLoader.getInstance().load(R.mipmap.icon_muyu_five).error(R.mipmap.icon_muyu_five).placeholder(R.mipmap.icon_muyu_five).into(ivClick);
        } else if (muYuPifu == 6) {
            CommonImageLoader.getInstance().load(R.mipmap.icon_muyu_six).error(R.mipmap.icon_muyu_six).placeholder(R.mipmap.icon_muyu_six).into(ivClick);
        } else if (muYuPifu == 7) {
            CommonImageLoader.getInstance().load(R.mipmap.icon_muyu_server).error(R.mipmap.icon_muyu_server).placeholder(R.mipmap.icon_muyu_server).into(ivClick);
        } else if (muYuPifu == 8) {
            CommonImageLoader.getInstance().load(R.mipmap.icon_muyu_eight).error(R.mipmap.icon_muyu_eight).placeholder(R.mipmap.icon_muyu_eight).into(ivClick);
        } else if (muYuPifu == 9) {
            CommonImageLoader.getInstance().load(R.mipmap.icon_muyu_night).error(R.mipmap.icon_muyu_night).placeholder(R.mipmap.icon_muyu_night).into(ivClick);
        } else if (muYuPifu == 10) {
            CommonImageLoader.getInstance().load(R.mipmap.icon_muyu_ten).error(R.mipmap.icon_muyu_ten).placeholder(R.mipmap.icon_muyu_ten).into(ivClick);
        } else if (muYuPifu == 11) {
            CommonImageLoader.getInstance().load(R.mipmap.icon_muyu_eleven).error(R.mipmap.icon_muyu_eleven).placeholder(R.mipmap.icon_muyu_eleven).into(ivClick);
        } else {
            CommonImageLoader.getInstance().load(R.mipmap.icon_mu_yu).error(R.mipmap.icon_mu_yu).placeholder(R.mipmap.icon_mu_yu).into(ivClick);
        }
        // The value is recorded after loading, so a later call with the same id returns early. A
        // fallback value such as 0 is stored too, so it is not reloaded every tick.
        curPifu = muYuPifu;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops RxBus from calling onMusicSelectCallBack on a destroyed screen. Both
        // players are then stopped and released and their fields cleared.
        RxBus.get().unregister(this);
        if (null != clickMediaPlayer) {
            clickMediaPlayer.stop();
            clickMediaPlayer.release();
            clickMediaPlayer = null;
        }
        if (null != bgMediaPlayer) {
            bgMediaPlayer.stop();
            bgMediaPlayer.release();
            bgMediaPlayer = null;
        }
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_muyu;
    }
}
