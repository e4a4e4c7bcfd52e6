/*
 * Runs a guided tapping session. Each tap on the pad plays a click and starts a 5-second progress
 * ring, and a countdown from 9 leads through spoken prompts until the tenth tap starts the looping
 * background sound and moves the screen on to the lay-down and eyes-closed steps. A one-second
 * timer for the whole screen counts session time in totalTime and drives auto mode by simulating a
 * tap whenever the ring is idle. The same timer uploads a session record through addHongSheep,
 * then closes, once 30 minutes pass after the last tap. Tap state lives in clickTime,
 * isProgressing and progressTime, which showView and its 100 ms ring ticker update in turn, while
 * music choices arrive over RxBus and back navigation confirms, uploads or simply finishes
 * depending on progress and a user setting.
 */
package com.weltario.qingpai.activity.qingpai;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.weltario.lib.utils.ToastUtil;
import com.weltario.qingpai.R;
import com.weltario.qingpai.common.UserDataCacheManager;
import com.weltario.qingpai.entity.qingpai.QingPaiMusic;
import com.weltario.qingpai.net.EnpcryptionRetrofitWrapper;
import com.weltario.qingpai.net.req.QingPaiCreateUpdateRequest;
import com.weltario.qingpai.utils.CommonBizUtils;
import com.weltario.qingpai.utils.FStatusBarUtil;
import com.weltario.qingpai.widget.circleprogress.CircleProgress;
import com.weltario.qingpai.widget.dialog.DoubleTipsDialogView;
import com.weltario.qingpai.widget.dialog.QingPaiSettingControllerDialogView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SheepQingPaiActivity extends BaseActivity {


    /**
     * Background image, hidden on the tap that starts the background sound.
     */
    @BindView(R.id.act_sheep_qingpai_iv_bg)
    ImageView ivBg;
    @BindView(R.id.act_sheep_qingpai_ivClick)
    ImageView ivClick;
    /**
     * Ring filled from 0 to PROGRESS_MAX_TIME by the 100 ms ticker in showView.
     */
    @BindView(R.id.act_sheep_qingpai_progress)
    CircleProgress clickProgress;
    @BindView(R.id.act_sheep_qingpai_llTipsBottomTitle)
    TextView tvBottomTitle;
    @BindView(R.id.act_sheep_qingpai_llTipsBottomDes)
    TextView tvBottomDes;

    /**
     * Intro panel; tapping it starts a manual session, and the main timer hides it itself in auto
     * mode.
     */
    @BindView(R.id.act_sheep_qingpai_llInstro)
    LinearLayout llInstro;
    @BindView(R.id.act_sheep_qingpai_tvTipsTop)
    TextView tvTipsTop;
    /**
     * Remaining taps before the background sound starts, shown only while that count is above
     * zero.
     */
    @BindView(R.id.act_sheep_qingpai_tvTime)
    TextView tvTime;
    @BindView(R.id.act_sheep_qingpai_llClick)
    LinearLayout llClick;
    @BindView(R.id.act_sheep_qingpai_llTipsBottom)
    LinearLayout llTipsBottom;
    /**
     * Shown only to logged-out users, whose sessions addHongSheep closes without uploading.
     */
    @BindView(R.id.act_sheep_qingpai_tvLoginTip)
    TextView tvLoginTip;

    /**
     * Taps needed before the background sound starts. The test clickTime > MAXCLICK-1, meaning at
     * least 10 taps, also marks a session as complete for the idle upload and the exit choices.
     */
    private final static int MAXCLICK=10;

    // progress ticks (100 ms each) per tap cycle
    private final static int PROGRESS_MAX_TIME=50;
    /**
     * Background sound catalogue; index 0 is the default selection and onMusicSelectCallBack looks
     * entries up by id.
     */
    private final List<QingPaiMusic> qingPaiMusics=new ArrayList<>();
    /**
     * Count of showView calls, real or simulated. It only grows, apart from the auto-mode jump to
     * MAXCLICK-1.
     */
    private int clickTime=0;
    /**
     * Time of the last tap in milliseconds, or of the first auto tick. 0 means neither yet, which
     * keeps the idle check off.
     */
    private long lastClick=0;
    /**
     * Ring ticks in the current cycle, from 0 to PROGRESS_MAX_TIME, reset to 0 when a cycle
     * completes.
     */
    private int progressTime=0;
    /**
     * True from showView until the ring completes; taps in that window do not advance the
     * countdown.
     */
    private boolean isProgressing=false;
    /**
     * Set by a tap during a ring, so that the end of a later-phase ring restores the step text
     * over the slow-down hint.
     */
    private boolean isProgressingClick=false;
    /**
     * Ticker of the current ring, disposed and cleared by itself when the cycle ends.
     */
    private Disposable disposableProgress=null;
    /**
     * Selected background entry, set to the first catalogue entry in initData before playBg can
     * read it.
     */
    private QingPaiMusic curQingPaiMusic=null;

    private MediaPlayer clickMediaPlayer;
    private MediaPlayer bgMediaPlayer;
    /**
     * Set once the background sound has first started, so a music change restarts playback only
     * after that point.
     */
    private boolean isPlaying=false;
    /**
     * Player for spoken prompts, replaced on each prompt so two prompts never overlap.
     */
    private MediaPlayer actionMediaPlayer;
    /**
     * Starts at 1 and grows by one on each main-timer tick once isStart is set; sent as the
     * session time in the upload.
     */
    private int totalTime=1;
    /**
     * Set when the session leaves the intro; gates totalTime and the exit confirmations.
     */
    private boolean isStart=false;
    /**
     * Set on the first addHongSheep call, so the idle check firing every second and repeated back
     * presses submit at most one request.
     */
    private boolean isUpload=false;

    /**
     * Opens this screen with a plain intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SheepQingPaiActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_sheep_qingpai;
    }

    /**
     * Registers for RxBus music events, which must be matched by the unregister in onDestroy. It
     * also keeps the screen on for the session and shows the login tip only when logged out.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        RxBus.get().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FStatusBarUtil.setTransparentForImageView(this, null);
        tvLoginTip.setVisibility(UserDataCacheManager.getInstance().isLogin()?View.GONE:View.VISIBLE);
    }

    @Override
    protected void initData() {
        // The same resource serves as image, placeholder and error image, so the view shows it
        // whatever the load outcome.
        CommonImageLoader.getInstance().load(R.mipmap.bg_qingpai)
                .error(R.mipmap.bg_qingpai)
                .placeholder(R.mipmap.bg_qingpai).into(ivBg);

        CommonImageLoader.getInstance().
                load(R.mipmap.hand).error(R.mipmap.hand).
                placeholder(R.mipmap.hand).into(ivClick);

        // Entries 1 to 17 stream from their URLs; the id -1 entry has an empty audio URL, which
        // makes playBg use the bundled asset instead.
        qingPaiMusics.add(new QingPaiMusic(-1,"静音",
                "",
                "http://files.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_no.png",
                "http://files.example/bg_image/health_audio/small_pic/icon_zhuanzhu_music_no.png",
                false,true));
        qingPaiMusics.add(new QingPaiMusic(1,"528Hz深度睡眠",
                "http://files.example/bg_image/health_audio/audio/528Hz_deep_sleep.mp3",
                "http://files.example/bg_image/health_audio/share_pic/528Hz_deep_sleep.jpg",
                "http://files.example/bg_image/health_audio/large_pic/528Hz_deep_sleep.jpg",false,false));
        qingPaiMusics.add(new QingPaiMusic(2,"暴风雪",
                "http://files.example/bg_image/health_audio/audio/snowstorm.mp3",
                "http://files.example/bg_image/health_audio/share_pic/snowstorm.jpg",
                "http://files.example/bg_image/health_audio/large_pic/snowstorm.jpg",true,false));
        qingPaiMusics.add(new QingPaiMusic(3,"风扇",
                "http://files.example/bg_image/health_audio/audio/fan.mp3",
                "http://files.example/bg_image/health_audio/share_pic/fan.jpg",
                "http://files.example/bg_image/health_audio/large_pic/fan.jpg",true,false));
        qingPaiMusics.add(new QingPaiMusic(4,"海浪",
                "http://files.example/bg_image/health_audio/audio/waves.mp3",
                "http://files.example/bg_image/health_audio/share_pic/waves.jpg",
                "http://files.example/bg_image/health_audio/large_pic/waves.jpg",true,false));
        qingPaiMusics.add(new QingPaiMusic(5,"火车",
                "http://files.example/bg_image/health_audio/audio/train.mp3",
                "http://files.example/bg_image/health_audio/share_pic/train.jpg",
                "http://files.example/bg_image/health_audio/large_pic/train.jpg",true,false));
        qingPaiMusics.add(new QingPaiMusic(6,"客机",
                "http://files.example/bg_image/health_audio/audio/airliner.mp3",
                "http://files.example/bg_image/health_audio/share_pic/airliner.jpg",
                "http://files.example/bg_image/health_audio/large_pic/airliner.jpg",true,false));
        qingPaiMusics.add(new QingPaiMusic(7,"雷雨",
                "http://files.example/bg_image/health_audio/audio/thunderstorm.mp3",
                "http://files.example/bg_image/health_audio/share_pic/thunderstorm.jpg",
                "http://files.example/bg_image/health_audio/large_pic/thunderstorm.jpg",true,false));
        qingPaiMusics.add(new QingPaiMusic(8,"农场",
                "http://files.example/bg_image/health_audio/audio/farm.mp3",
                "http://files.example/bg_image/health_audio/share_pic/farm.jpg",
                "http://files.example/bg_image/health_audio/large_pic/farm.jpg",true,false));
        qingPaiMusics.add(new QingPaiMusic(9,"森林",
                "http://files.example/bg_image/health_audio/audio/forest.mp3",
                "http://files.example/bg_image/health_audio/share_pic/forest.jpg",
                "http://files.example/bg_image/health_audio/large_pic/forest.jpg",true,false));
        qingPaiMusics.add(new QingPaiMusic(10,"深海",
                "http://files.example/bg_image/health_audio/audio/deep.mp3",
                "http://files.example/bg_image/health_audio/share_pic/deep.jpg",
                "http://files.example/bg_image/health_audio/large_pic/deep.jpg",true,false));
        qingPaiMusics.add(new QingPaiMusic(11,"图书馆",
                "http://files.example/bg_image/health_audio/audio/library.mp3",
                "http://files.example/bg_image/health_audio/share_pic/library.jpg",
                "http://files.example/bg_image/health_audio/large_pic/library.jpg",true,false));
        qingPaiMusics.add(new QingPaiMusic(12,"溪流",
                "http://files.example/bg_image/health_audio/audio/streams.mp3",
                "http://files.example/bg_image/health_audio/share_pic/streams.jpg",
                "http://files.example/bg_image/health_audio/large_pic/streams.jpg",true,false));
        qingPaiMusics.add(new QingPaiMusic(13,"夏夜虫鸣",
                "http://files.example/bg_image/health_audio/audio/summer_night_bugs_chirp.mp3",
                "http://files.example/bg_image/health_audio/share_pic/summer_night_bugs_chirp.jpg",
                "http://files.example/bg_image/health_audio/large_pic/summer_night_bugs_chirp.jpg",true,false));
        qingPaiMusics.add(new QingPaiMusic(14,"营地篝火",
                "http://files.example/bg_image/health_audio/audio/camp_bonfire.mp3",
                "http://files.example/bg_image/health_audio/share_pic/camp_bonfire.jpg",
                "http://files.example/bg_image/health_audio/large_pic/camp_bonfire.jpg",true,false));
        qingPaiMusics.add(new QingPaiMusic(15,"宇宙深空",
                "http://files.example/bg_image/health_audio/audio/deep_space_in_the_universe.mp3",
                "http://files.example/bg_image/health_audio/share_pic/deep_space_in_the_universe.jpg",
                "http://files.example/bg_image/health_audio/large_pic/deep_space_in_the_universe.jpg",true,false));
        qingPaiMusics.add(new QingPaiMusic(16,"雨打窗户",
                "http://files.example/bg_image/health_audio/audio/the_rain_hit_the_window.mp3",
                "http://files.example/bg_image/health_audio/share_pic/the_rain_hit_the_window.jpg",
                "http://files.example/bg_image/health_audio/large_pic/the_rain_hit_the_window.jpg",true,false));
        qingPaiMusics.add(new QingPaiMusic(17,"雨夜咖啡馆",
                "http://files.example/bg_image/health_audio/audio/rainy_ight_cafe.mp3",
                "http://files.example/bg_image/health_audio/share_pic/rainy_ight_cafe.jpg",
                "http://files.example/bg_image/health_audio/large_pic/rainy_ight_cafe.jpg",true,false));

        // Default selection, set before the main timer or any music event can reach playBg.
        curQingPaiMusic=qingPaiMusics.get(0);
        // Main loop: ticks at once and then every 1000 ms, delivered on the main thread so it can
        // touch views, and held in mSubscriptions with the other requests.
        mSubscriptions.add(Observable.interval(0, 1000, TimeUnit.MILLISECONDS).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long value) {
                        long timecurr=System.currentTimeMillis();
                        // Idle upload: with at least 10 taps and a last tap at time T, it fires on
                        // the first tick where now minus T exceeds 1,800,000 ms. isUpload turns
                        // the calls on every later tick into no-ops.
                        if(clickTime>MAXCLICK-1&&lastClick!=0&&(timecurr-lastClick>30*60*1000)){
                            addHongSheep();
                        }

                        // Counts only after the intro, so time spent before starting is not
                        // uploaded.
                        if(isStart){
                            totalTime++;
                        }

                        if(UserDataCacheManager.getInstance().getQingPaiAutoSwitch()){
                            // Simulated taps do not count as taps: the idle check above runs
                            // from the last real tap, or from the first auto tick if there was
                            // none, so auto mode stops after 30 minutes.
                            if(lastClick==0){
                                lastClick=System.currentTimeMillis();
                            }

                            // Auto mode leaves the intro the same way an intro tap does.
                            if(!isStart){
                                isStart=true;
                                llInstro.setVisibility(View.GONE);
                                llClick.setVisibility(View.VISIBLE);
                            }

                            // Waits for the ring to finish, so auto taps come about every 5 to 6
                            // seconds: 5 s of ring plus up to one tick.
                            if(isProgressing){
                                return;
                            }

                            // Jumps clickTime to 9 so the first simulated tap gives showTime 0
                            // (lay-down and background sound), skipping the countdown. Later ticks
                            // leave it alone and give -1, -2 and so on.
                            if(clickTime<MAXCLICK-1){
                                clickTime=MAXCLICK-1;
                            }

                            showView();

                        }

                    }
                    @Override
                    public void onError(Throwable throwable) {
                    }
                    @Override
                    public void onComplete() {
                    }
                }));

        // Opening spoken prompt, subject to the action-audio switch checked in playActionMedia.
        playActionMedia("qingpai_one.mp3");
    }

    /**
     * Uploads the session record and closes the screen. Only the first call does anything, and a
     * logged-out user gets a plain finish with no request.
     */
    public void addHongSheep(){
        if(isUpload){
            return;
        }
        isUpload=true;
        // isUpload is already set here, so a logged-out session never retries and just closes.
        if(!UserDataCacheManager.getInstance().isLogin()){
            finish();
            return;
        }

        QingPaiCreateUpdateRequest req=new QingPaiCreateUpdateRequest();
        req.img="http://files.example/bg_image/zhuanzhuicom/sleep_icon.png";
        req.content="轻拍哄睡";
        // Session length in main-timer ticks since the intro.
        req.time=totalTime;

        // The loading dialog stays up until either callback runs. Both paths finish the screen, so
        // it closes whether the upload succeeds or fails; only success shows a toast.
        showLoadDialog();
        mSubscriptions.add(EnpcryptionRetrofitWrapper.getInstance().
                addHongSheep(req)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object body) throws Exception {
                        hideLoadDialog();
                        ToastUtil.showMidleToast("保存成功!");
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadDialog();
                        finish();
                    }
                }));


    }


    /**
     * Dispatches taps on the bound views; each case handles one view id.
     */
    @OnClick({R.id.act_sheep_qingpai_iv_back,
            R.id.act_sheep_qingpai_llInstro,R.id.act_sheep_qingpai_iv_music,R.id.act_sheep_qingpai_iv_setting,
            R.id.act_sheep_qingpai_llClick, R.id.act_sheep_qingpai_tvLoginTip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_sheep_qingpai_tvLoginTip:
                // Login handling is left to CommonBizUtils with this screen's context.
                CommonBizUtils.isLogin(mContext);
                break;
            case R.id.act_sheep_qingpai_iv_music:
                // Opens the music list with the current id, falling back to id 1 if no entry is
                // selected.
                if(curQingPaiMusic!=null){
                    QingPaiiMusicListActivity.startActivity(mContext,curQingPaiMusic.id);
                }else {
                    QingPaiiMusicListActivity.startActivity(mContext,1);
                }
                break;
            case R.id.act_sheep_qingpai_iv_setting:
                // Settings dialog. This screen reads the switches it uses from
                // UserDataCacheManager at each use rather than caching them, so changes apply on
                // the next tick or tap.
                QingPaiSettingControllerDialogView qingPaiSettingDialogView=new QingPaiSettingControllerDialogView(mContext);
                new XPopup.Builder(mContext).asCustom(qingPaiSettingDialogView).show();
                break;
            // Same decision as onBackPressed: an unstarted session just finishes; a started one
            // depends on tap count and the exit-confirm setting.
            case R.id.act_sheep_qingpai_iv_back:
                if(isStart){
                    // Complete session: with confirmation on, confirming leaves without an upload;
                    // with it off, leaving goes through addHongSheep, which uploads and then
                    // finishes.
                    if(clickTime>MAXCLICK-1){
                        if(UserDataCacheManager.getInstance().getSettingExitTwo()){
                            DoubleTipsDialogView dialogView=new DoubleTipsDialogView(mContext,"您确定退出轻拍哄睡？现在退出将无法生成哄睡记录");
                            dialogView.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                                @Override
                                public void onClickSubmit() {
                                    finish();
                                }
                                @Override
                                public void onClickCancel() {
                                }
                            });
                            new XPopup.Builder(mContext).asCustom(dialogView).show();
                        }else {
                            addHongSheep();
                        }
                    }else {
                        // Incomplete session: nothing is uploaded either way; the setting only
                        // decides whether to ask first.
                        if(UserDataCacheManager.getInstance().getSettingExitTwo()){

                            DoubleTipsDialogView dialogView=new DoubleTipsDialogView(mContext,"您确定退出轻拍哄睡？现在退出将无法生成哄睡记录");
                            dialogView.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                                @Override
                                public void onClickSubmit() {
                                    finish();
                                }
                                @Override
                                public void onClickCancel() {
                                }
                            });
                            new XPopup.Builder(mContext).asCustom(dialogView).show();

                        }else {
                            finish();
                        }
                    }
                }else {
                    finish();
                }
                break;
            case R.id.act_sheep_qingpai_llInstro:
                // Ignored in auto mode, where the main timer starts the session itself.
                if(UserDataCacheManager.getInstance().getQingPaiAutoSwitch()){
                    return;
                }
                isStart=true;
                llInstro.setVisibility(View.GONE);
                llClick.setVisibility(View.VISIBLE);
                // First tap of the countdown: clickTime goes from 0 to 1 and showTime is 9.
                showView();
                break;
            case R.id.act_sheep_qingpai_llClick:
                // Pad taps are ignored in auto mode, so only simulated taps advance it there.
                if(UserDataCacheManager.getInstance().getQingPaiAutoSwitch()){
                    return;
                }
                // Recorded before the ring check, so even taps rejected during a ring reset the
                // 30-minute idle window.
                lastClick=System.currentTimeMillis();
                // During a ring the tap does not count. It plays the slow-down prompt and shows
                // the hint, and sets isProgressingClick so the end of a later-phase ring puts the
                // step text back.
                if(isProgressing){
                    isProgressingClick=true;
                    playActionMedia("qingpai_two.mp3");
                    llTipsBottom.setVisibility(View.VISIBLE);
                    tvBottomTitle.setText("慢下来");
                    tvBottomDes.setText("保存舒缓节律");
                    return;
                }
                showView();
                break;
        }
    }

    /**
     * Advances the session by one tap: plays the click, bumps clickTime, updates the step text for
     * the new count and starts a 5-second ring that blocks further counted taps until it
     * completes.
     */
    private void showView(){
        // Set first so a tap or auto tick arriving before the ring starts ticking is still treated
        // as mid-ring.
        isProgressing=true;
        playClick();
        llTipsBottom.setVisibility(View.GONE);
        clickTime++;
        // Example: tap 1 gives 10 - 1 = 9, tap 10 gives 0 and tap 11 gives -1.
        int showTime=MAXCLICK-clickTime;
        if(showTime>0){
            tvTipsTop.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            clickProgress.setMaxValue(PROGRESS_MAX_TIME);
            // progressTime is 0 here because each completed cycle resets it.
            clickProgress.setValue(progressTime);
            // 50 ticks of 100 ms make the 5-second ring.
            disposableProgress= Observable.interval(0, 100, TimeUnit.MILLISECONDS).
                    subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Long>() {
                        @Override
                        public void onNext(Long value) {
                            if(!isProgressing){
                                return;
                            }
                            progressTime++;
                            clickProgress.setValue(progressTime);
                            // When the ring completes it clears the flag and counter, prompts the
                            // user with 再敲, and disposes its own subscription so tickers do not
                            // pile up.
                            if(progressTime>=PROGRESS_MAX_TIME){
                                isProgressing=false;
                                progressTime=0;
                                tvTipsTop.setText("再敲");
                                llTipsBottom.setVisibility(View.GONE);
                                if(disposableProgress!=null&&!disposableProgress.isDisposed()){
                                    disposableProgress.dispose();
                                    disposableProgress=null;
                                }
                            }

                        }
                        @Override
                        public void onError(Throwable throwable) {
                        }
                        @Override
                        public void onComplete() {
                        }
                    });

            tvTime.setText(String.valueOf(showTime));
            // showTime 9 to 6 keeps the first message; 5 to 1 switch to the second, and 4 also
            // plays its spoken prompt.
            if(showTime>5){
                tvTipsTop.setText("很好保持舒缓");
            }else {
                if(showTime==4){
                    playActionMedia("qingpai_four.mp3");
                }
                tvTipsTop.setText("让身体放松");
            }
        }else {

            // showTime 0 or below: the countdown is hidden and the step panel is shown instead.
            tvTipsTop.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            llTipsBottom.setVisibility(View.VISIBLE);
            if(showTime<0){
                // Only the first tap past zero plays this prompt; later taps just repeat the text.
                if(showTime==-1){
                    // Spoken prompts for the lay-down and eyes-closed steps are skipped in auto
                    // mode, but the click sound from playClick still plays.
                    if(!UserDataCacheManager.getInstance().getQingPaiAutoSwitch()){
                        playActionMedia("qingpai_six.mp3");
                    }
                }
                tvBottomTitle.setText("闭上眼睛");
                if(UserDataCacheManager.getInstance().getQingPaiAutoSwitch()){
                    tvBottomDes.setText("自动轻拍30分钟后，音乐自动停止关闭屏幕");
                }else {
                    tvBottomDes.setText("感到困倦时，停止敲击，让音乐带您入睡\n停止敲击30分钟后，音乐自动停止关闭屏幕");
                }
            }else {
                // Reached only once, on the tap that makes showTime 0. It hides the background
                // image and starts the looping background sound. isPlaying lets later music
                // selections restart playback.
                ivBg.setVisibility(View.GONE);
                if(!UserDataCacheManager.getInstance().getQingPaiAutoSwitch()){
                    playActionMedia("qingpai_five.mp3");
                }
                isPlaying=true;
                playBg();
                tvBottomTitle.setText("躺下");
                if(UserDataCacheManager.getInstance().getQingPaiAutoSwitch()){
                    tvBottomDes.setText("身体放松，手机将开启自动轻拍模式");
                }else {
                    tvBottomDes.setText("身体放松，手机轻放体侧。准备好后请您再次\n开始轻敲。");
                }
            }

            // Same 5-second ring as above, but its end restores the step text if a tap during the
            // ring replaced it.
            ivClick.setVisibility(View.VISIBLE);
            clickProgress.setMaxValue(PROGRESS_MAX_TIME);
            clickProgress.setValue(progressTime);
            disposableProgress=Observable.interval(0, 100, TimeUnit.MILLISECONDS).
                    subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Long>() {
                        @Override
                        public void onNext(Long value) {
                            if(!isProgressing){
                                return;
                            }
                            progressTime++;
                            clickProgress.setValue(progressTime);
                            if(progressTime>=PROGRESS_MAX_TIME){
                                isProgressing=false;
                                progressTime=0;
                                if(isProgressingClick){
                                    isProgressingClick=false;
                                    // showTime is the value from the call that started this ring,
                                    // so the restored text matches that step.
                                    if(showTime<0){
                                        tvBottomTitle.setText("闭上眼睛");
                                        if(UserDataCacheManager.getInstance().getQingPaiAutoSwitch()){
                                            tvBottomDes.setText("自动轻拍30分钟后，音乐自动停止关闭屏幕");
                                        }else {
                                            tvBottomDes.setText("感到困倦时，停止敲击，让音乐带您入睡\n停止敲击30分钟后，音乐自动停止关闭屏幕");
                                        }
                                    }else {
                                        tvBottomTitle.setText("躺下");
                                        if(UserDataCacheManager.getInstance().getQingPaiAutoSwitch()){
                                            tvBottomDes.setText("身体放松，手机将开启自动轻拍模式");
                                        }else {
                                            tvBottomDes.setText("身体放松，手机轻放体侧。准备好后请您再次\n开始轻敲。");
                                        }
                                    }
                                }

                                if(disposableProgress!=null&&!disposableProgress.isDisposed()){
                                    disposableProgress.dispose();
                                    disposableProgress=null;
                                }
                            }

                        }
                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

    }

    /**
     * Receives the selected music id from the music list over RxBus, on the main thread.
     */
    @Subscribe(
            tags = {
                    @Tag("QINGPAI_MUSIC")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onMusicSelectCallBack(String musicId) {

        // Integer.parseInt throws on a non-numeric id; an id that matches no entry leaves the
        // current selection unchanged.
        for(QingPaiMusic music:qingPaiMusics){
            if(music.id==Integer.parseInt(musicId)){
                curQingPaiMusic=music;
                break;
            }
        }

        // Restarts playback after a 300 ms delay, and only if the background has already started;
        // before the tenth tap the choice is just stored for playBg to use.
        mSubscriptions.add(Observable.timer(300, TimeUnit.MILLISECONDS).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long value) {
                        if(isPlaying){
                            playBg();
                        }
                    }
                    @Override
                    public void onError(Throwable throwable) {
                    }
                    @Override
                    public void onComplete() {
                    }
                }));

    }

    /**
     * Plays one bundled spoken prompt, replacing any prompt still playing. It does nothing when
     * the action-audio switch is off, and prints and ignores errors such as a missing asset.
     */
    private void playActionMedia(String fileName){

        if(!UserDataCacheManager.getInstance().getQingPaiActionAudioSwitch()){
            return;
        }

        try {
            if (actionMediaPlayer != null) {
                actionMediaPlayer.stop();
                actionMediaPlayer.release();
                actionMediaPlayer= null;
            }
            if (actionMediaPlayer == null) {
                actionMediaPlayer = new MediaPlayer();
                actionMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//播放的类型
                // The descriptor gives the asset's offset and length inside the package, and it is
                // closed once the data source is set.
                AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd(fileName);
                actionMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                actionMediaPlayer.prepare();
                // Playback starts from the prepared callback rather than directly here.
                actionMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (actionMediaPlayer != null) {
                            actionMediaPlayer.start();
                        }
                    }
                });
                fileDescriptor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * System back follows the same rules as the on-screen back button in onViewClicked.
     */
    @Override
    public void onBackPressed() {

        if(isStart){
            if(clickTime>MAXCLICK-1){
                if(UserDataCacheManager.getInstance().getSettingExitTwo()){
                    DoubleTipsDialogView view=new DoubleTipsDialogView(mContext,"您确定退出轻拍哄睡？现在退出将无法生成哄睡记录");
                    view.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                        @Override
                        public void onClickSubmit() {
                            finish();
                        }
                        @Override
                        public void onClickCancel() {
                        }
                    });
                    new XPopup.Builder(mContext).asCustom(view).show();
                }else {
                    addHongSheep();
                }
            }else {
                if(UserDataCacheManager.getInstance().getSettingExitTwo()){

                    DoubleTipsDialogView view=new DoubleTipsDialogView(mContext,"您确定退出轻拍哄睡？现在退出将无法生成哄睡记录");
                    view.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                        @Override
                        public void onClickSubmit() {
                            finish();
                        }
                        @Override
                        public void onClickCancel() {
                        }
                    });
                    new XPopup.Builder(mContext).asCustom(view).show();

                }else {
                    finish();
                }
            }
        }else {
            finish();
        }


    }


    /**
     * Plays the tap sound on a fresh player, cutting off the previous click if it is still
     * sounding; errors are printed and ignored.
     */
    private void playClick(){
        try {
            if (clickMediaPlayer != null) {
                clickMediaPlayer.stop();
                clickMediaPlayer.release();
                clickMediaPlayer= null;
            }
            if (clickMediaPlayer == null) {
                clickMediaPlayer = new MediaPlayer();
                clickMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//播放的类型
                AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd("qingpai_click.mp3");
                clickMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                clickMediaPlayer.prepare();
                clickMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        playMediaClick();
                    }
                });
                fileDescriptor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts the click player if it still exists, called from its prepared callback.
     */
    public void playMediaClick(){
        if (clickMediaPlayer != null) {
            clickMediaPlayer.start();
        }
    }

    /**
     * Replaces the looping background player with one for curQingPaiMusic, preparing
     * asynchronously so a network stream does not block the main thread, and starts it from the
     * prepared callback.
     */
    private void playBg(){
        try {
            if (bgMediaPlayer != null) {
                bgMediaPlayer.stop();
                bgMediaPlayer.release();
                bgMediaPlayer= null;
            }
            if (bgMediaPlayer == null) {
                bgMediaPlayer = new MediaPlayer();
                bgMediaPlayer.setLooping(true);
                bgMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//播放的类型
                // The bundled asset is used only when the selected entry has no audio URL and its
                // id is -1 (the default 静音 entry). Every other entry goes to its URL.
                if(TextUtils.isEmpty(curQingPaiMusic.audioUrl)&&curQingPaiMusic.id==-1){
                    AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd("qingpai.mp3");
                    bgMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                            fileDescriptor.getStartOffset(),
                            fileDescriptor.getLength());
                    bgMediaPlayer.prepareAsync();
                    bgMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            playMediaBg();
                        }
                    });
                    fileDescriptor.close();
                }else {
                    // Every other entry streams from its audio URL.
                    bgMediaPlayer.setDataSource(curQingPaiMusic.audioUrl);
                    bgMediaPlayer.prepareAsync();
                    bgMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            playMediaBg();
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts the background player if it was not released before preparation finished.
     */
    public void playMediaBg(){
        if (bgMediaPlayer != null) {
            bgMediaPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Unregisters from RxBus, stops the ring ticker and releases all three players, nulling each
     * one so late callbacks find nothing to start.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        // The ring's ticker is not in mSubscriptions, and would touch the unbound views.
        if(disposableProgress!=null&&!disposableProgress.isDisposed()){
            disposableProgress.dispose();
        }
        if (clickMediaPlayer != null) {
            clickMediaPlayer.stop();
            clickMediaPlayer.release();
            clickMediaPlayer= null;
        }
        if (bgMediaPlayer != null) {
            bgMediaPlayer.stop();
            bgMediaPlayer.release();
            bgMediaPlayer= null;
        }
        if (actionMediaPlayer != null) {
            actionMediaPlayer.stop();
            actionMediaPlayer.release();
            actionMediaPlayer= null;
        }
    }


}
