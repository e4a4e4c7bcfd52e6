/*
 * Plays looping sleep sounds from a fixed list of tracks, shows the elapsed play time and, for
 * logged-in users, uploads the minutes played whenever playback stops. On its first visible load,
 * lazyLoad fills the list, selects the first track and builds a MediaPlayer through playBg; a
 * HUXI_MUSIC bus event switches the track. A one-second interval counts played seconds and stops
 * playback once the sleep-time setting is exceeded, while a sixty-second interval drifts the
 * background image out and back. isPlaying holds the user's wish to play and isPrepared holds the
 * player's state: start and pause act only on a prepared player, and onPrepared applies the wish
 * once preparation ends. Each path that stops playback calls addZhuanZhu, and its isUpload flag
 * keeps a second upload from starting while one is in flight.
 */
package com.weltario.qingpai.fragment.sheep;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.weltario.lib.fragment.BaseFragment;
import com.weltario.lib.imageloader.CommonImageLoader;
import com.weltario.lib.utils.ToastUtil;
import com.weltario.lib.widget.CircleImageView;
import com.weltario.qingpai.MApp;
import com.weltario.qingpai.R;
import com.weltario.qingpai.activity.muyu.MuYuActivity;
import com.weltario.qingpai.activity.qingpai.SheepQingPaiActivity;
import com.weltario.qingpai.activity.sleepaid.SleepAidMusicListActivity;
import com.weltario.qingpai.common.UserDataCacheManager;
import com.weltario.qingpai.entity.qingpai.QingPaiMusic;
import com.weltario.qingpai.net.EnpcryptionRetrofitWrapper;
import com.weltario.qingpai.net.req.QingPaiCreateUpdateRequest;
import com.weltario.qingpai.utils.CommonBizUtils;
import com.weltario.qingpai.utils.CustomerAdUtils;
import com.weltario.qingpai.widget.dialog.SleepAidSettingControllerDialogView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 助眠音乐
 */

public class SleepAidFragment extends BaseFragment {
  @BindView(R.id.frag_sleepaid_tvLoginTip)
  TextView tvLoginTip;
  @BindView(R.id.frag_sleepaid_tv_time)
  TextView tvMusicTime;
  @BindView(R.id.frag_sleepaid_tv_title)
  TextView tvMusicTitle;
  @BindView(R.id.frag_sleepaid_iv_img)
  ImageView ivMusicBg;
  @BindView(R.id.frag_sleepaid_iv_player)
  ImageView ivMusicPlayer;

  @BindView(R.id.frag_sleepaid_iv_qingpai)
  CircleImageView ivQingPai;

  /**
   * playBg replaces this player on each track change and onDestroy releases it; it is null before
   * the first load and after destroy.
   */
  private MediaPlayer bgMediaPlayer;

  /**
   * The user's wish to play, which drives the player icon and the progress count; it can be true
   * while the player is still preparing.
   */
  private boolean isPlaying = false;
  /**
   * Set once the current player has prepared; start and pause wait for it.
   */
  private boolean isPrepared = false;
  /**
   * Seconds played since the last successful save, or for a guest since the last stop at the
   * sleep limit; only advances while isPlaying is true.
   */
  private int progress = 0;
  /**
   * True while a save request is in flight, so a second stop does not send another request for the
   * same span.
   */
  private boolean isUpload = false;

  /**
   * Filled once in lazyLoad; onMusicSelectCallBack searches it by id.
   */
  private final List<QingPaiMusic> qingPaiMusics = new ArrayList<>();
  /**
   * Null until lazyLoad runs; playBg, addZhuanZhu and the music-list click all read it, so they
   * need that first load to have happened.
   */
  private QingPaiMusic curQingPaiMusic = null;

  @Override
  protected int getChildViewLayoutRes() {
    return R.layout.frag_sleepaid;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // Registering here lets onMusicSelectCallBack receive events; onDestroy unregisters.
    RxBus.get().register(this);

    // Fires at once and then every 60 s: one set moves the image 60dp left and 70dp up over 30 s,
    // and a second set brings it back over the next 30 s, so each cycle fills exactly one
    // interval.
    mSubscriptions.add(Observable.interval(0, 60000, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long aLong) throws Exception {
            AnimatorSet backAnimatorSet = new AnimatorSet();
            AnimatorSet outAnimatorSet = new AnimatorSet();

            ObjectAnimator outX = ObjectAnimator.ofFloat(ivMusicBg, "translationX", 0f, DensityUtil.dp2px(-60));
            ObjectAnimator outY = ObjectAnimator.ofFloat(ivMusicBg, "translationY", 0f, DensityUtil.dp2px(-70));

            outAnimatorSet.play(outX).with(outY);
            outAnimatorSet.setDuration(30000);
            outAnimatorSet.start();

            ObjectAnimator backX = ObjectAnimator.ofFloat(ivMusicBg, "translationX", DensityUtil.dp2px(-60), 0f);
            ObjectAnimator backY = ObjectAnimator.ofFloat(ivMusicBg, "translationY", DensityUtil.dp2px(-70), 0f);

            backAnimatorSet.play(backX).with(backY);
            backAnimatorSet.setDuration(30000);
            // The delay equals the outward duration, so the return starts just as the outward move
            // ends.
            backAnimatorSet.setStartDelay(30 * 1000);
            backAnimatorSet.start();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
          }
        }));

    //进度条
    mSubscriptions.add(Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<Long>() {

          @Override
          public void onNext(Long aLong) {
            // Ticks while paused are skipped, so progress counts only seconds spent playing.
            if (isPlaying) {
              progress++;
              // The setting is read as minutes: with 30 the limit is 1800 s, and playback stops on
              // the tick where progress first reaches 1801.
              if (progress > UserDataCacheManager.getInstance().getZhuMianTime() * 60) {
                if (isPlaying) {
                  isPlaying = false;
                  ivMusicPlayer.setImageResource(R.mipmap.icon_music_player_pause);
                  pauseMediaBg();
                  // For a logged-in user this saves the span, and the success callback sets
                  // progress back to 0.
                  addZhuanZhu();
                  // A guest's span is not saved, so the count restarts here.
                  if (!UserDataCacheManager.getInstance().isLogin()) {
                    progress = 0;
                  }
                }
              }
              // Checked for null because the interval can tick while the label is not bound.
              if (tvMusicTime != null) {
                tvMusicTime.setText(secondToTime(progress));
              }
            }
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        }));
  }

  /**
   * Handles HUXI_MUSIC events that carry a track id as a decimal string; a non-numeric id makes
   * parseInt throw.
   */
  @Subscribe(tags = {@Tag("HUXI_MUSIC")}, thread = EventThread.MAIN_THREAD)
  public void onMusicSelectCallBack(String id) {

    // If no id matches, the current track stays selected and is loaded again.
    for (QingPaiMusic music : qingPaiMusics) {
      if (music.id == Integer.parseInt(id)) {
        curQingPaiMusic = music;
        break;
      }
    }

    CommonImageLoader.getInstance().load(curQingPaiMusic.bigImgUrl)
        .error(R.mipmap.bg_three_zhuanzhu)
        .placeholder(R.mipmap.bg_three_zhuanzhu)
        .into(ivMusicBg);

    tvMusicTitle.setText(curQingPaiMusic.title);

    // After 300 ms the player is rebuilt for the new track; playBg(false) keeps the current play
    // or pause state and does not apply the auto-play setting.
    mSubscriptions.add(Observable.timer(300, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<Long>() {
          @Override
          public void onNext(Long aLong) {
            playBg(false);
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        }));
  }

  /**
   * Splits the seconds into days, hours, minutes and seconds. For example, 3725 gives "01:02:05",
   * 125 gives "02:05" with the hour field dropped, and 90061 gives "1天1小时1分1秒" with no zero
   * padding.
   */
  public String secondToTime(long second) {
    long day = second / (24 * 60 * 60);
    second = second % (24 * 60 * 60);
    long hour = second / (60 * 60);
    second = second % (60 * 60);
    long minute = second / 60;
    second = second % 60;

    if (day > 0) {
      return day + "天" + hour + "小时" + minute + "分" + second + "秒";
    } else if (hour > 0) {
      // A field below 10 gets a leading "0", so 7 is shown as "07".
      return (hour >= 10 ? hour : ("0" + hour)) + ":" + (minute >= 10 ? minute : ("0" + minute)) + ":" + (second >= 10 ? second : ("0" + second));
    } else {
      return (minute >= 10 ? minute : ("0" + minute)) + ":" + (second >= 10 ? second : ("0" + second));
    }
  }

  /**
   * Stops and releases any old player, then creates a new looping one for curQingPaiMusic and
   * prepares it asynchronously; onPrepared decides whether to start. isInit is true only for the
   * first load from lazyLoad. If an exception is thrown, it is printed and isPrepared stays false,
   * so start and pause do nothing on that player.
   */
  private void playBg(final boolean isInit) {
    try {
      if (bgMediaPlayer != null) {
        bgMediaPlayer.stop();
        bgMediaPlayer.release();
        bgMediaPlayer = null;
      }

      if (bgMediaPlayer == null) {
        // Cleared before the new player exists, so taps during preparation do not call start or
        // pause on an unprepared player.
        isPrepared = false;
        bgMediaPlayer = new MediaPlayer();
        bgMediaPlayer.setLooping(true);
        bgMediaPlayer.setDataSource(curQingPaiMusic.audioUrl);
        bgMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        bgMediaPlayer.prepareAsync();

        bgMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
          @Override
          public void onPrepared(MediaPlayer mediaPlayer) {
            isPrepared = true;
            // On first load, playback starts if the auto-play setting is on or play was tapped
            // while loading. On a track switch, it resumes only if the user was already playing.
            if (isInit) {
              if (UserDataCacheManager.getInstance().getZhuMianAutoSwitch()) {
                isPlaying = true;
                ivMusicPlayer.setImageResource(R.mipmap.icon_music_player_player);
                playMediaBg();
              } else if (isPlaying) {
                playMediaBg();
              }
            } else {
              if (isPlaying) {
                playMediaBg();
              }
            }
          }
        });
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void playMediaBg() {
    // The null check covers clicks and timer ticks before the first player exists or after
    // onDestroy. A player still preparing is started from onPrepared.
    if (bgMediaPlayer != null && isPrepared) {
      bgMediaPlayer.start();
    }
  }

  /**
   * Pauses only a prepared player; while the player is preparing, onPrepared reads the cleared
   * isPlaying instead and does not start the track.
   */
  public void pauseMediaBg() {
    if (bgMediaPlayer != null && isPrepared) {
      bgMediaPlayer.pause();
    }
  }

  /**
   * Six views share this handler, which dispatches on the view id.
   */
  @OnClick({R.id.frag_sleepaid_iv_setting,
      R.id.frag_sleepaid_tvLoginTip,
      R.id.frag_sleepaid_iv_player,
      R.id.frag_sleepaid_iv_music,
      R.id.frag_sleepaid_iv_qingpai,
      R.id.frag_sleepaid_iv_muyu})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      // Leaving for another screen stops playback the same way a pause tap does: save the span
      // first, while progress still holds it, then clear isPlaying and pause.
      case R.id.frag_sleepaid_iv_qingpai://赛博轻拍
        if (isPlaying) {
          addZhuanZhu();
          isPlaying = false;
          ivMusicPlayer.setImageResource(R.mipmap.icon_music_player_pause);
          pauseMediaBg();
        }
        SheepQingPaiActivity.startActivity(mContext);
        break;
      case R.id.frag_sleepaid_iv_music:
        // Passes the current track's id, which reads curQingPaiMusic as set in lazyLoad.
        SleepAidMusicListActivity.startActivity(mContext, curQingPaiMusic.id);
        break;
      case R.id.frag_sleepaid_tvLoginTip:
        // CommonBizUtils.isLogin is called for its effect and its result is not used.
        CommonBizUtils.isLogin(mContext);
        return;
      case R.id.frag_sleepaid_iv_muyu:
        if (isPlaying) {
          addZhuanZhu();
          isPlaying = false;
          ivMusicPlayer.setImageResource(R.mipmap.icon_music_player_pause);
          pauseMediaBg();
        }
        MuYuActivity.startActivity(mContext);
        break;
      case R.id.frag_sleepaid_iv_setting:
        // Opens the sleep-aid settings dialog, whose values this class reads only through
        // UserDataCacheManager, such as the sleep time and the auto-play switch.
        SleepAidSettingControllerDialogView sleepAidSetting = new SleepAidSettingControllerDialogView(mContext);
        new XPopup.Builder(mContext)
            .asCustom(sleepAidSetting)
            .show();
        break;
      // Toggles the wish to play. Pausing saves the span first. Starting before preparation ends
      // does nothing on the player yet, and onPrepared starts it later because isPlaying is true.
      case R.id.frag_sleepaid_iv_player://播放 暂停
        if (!isPlaying) {
          isPlaying = true;
          ivMusicPlayer.setImageResource(R.mipmap.icon_music_player_player);
          playMediaBg();
        } else {
          addZhuanZhu();
          isPlaying = false;
          ivMusicPlayer.setImageResource(R.mipmap.icon_music_player_pause);
          pauseMediaBg();
        }
        break;
    }
  }

  @Override
  protected void lazyLoad() {
    // isInit, isVisible and isLoad come from BaseFragment; the body runs each time the fragment is
    // initialised and visible, but the list setup runs only once.
    if (isInit && isVisible) {

      // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
      if (MApp.getInstance().isCanAd(false)) {
        ivQingPai.setVisibility(View.VISIBLE);
      } else {
        ivQingPai.setVisibility(View.INVISIBLE);
      }

      if (!isLoad) {
        // CustomerAdUtils.loadChaPing runs only when isCanAd(true) is false and the user has no
        // reward.
        if (!MApp.getInstance().isCanAd(true) && !UserDataCacheManager.getInstance().isReward()) {
          CustomerAdUtils.loadChaPing(mContext, mSubscriptions);
        }
        // Seventeen built-in tracks with ids 1 to 17; the first has the two final flags as false,
        // true and every other track has true, false.
        qingPaiMusics.add(new QingPaiMusic(1, "528Hz深度睡眠", "http://media.example/bg_image/health_audio/audio/528Hz_deep_sleep.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/528Hz_deep_sleep.jpg", "http://media.example/bg_image/health_audio/large_pic/528Hz_deep_sleep.jpg", false, true));
        qingPaiMusics.add(new QingPaiMusic(2, "暴风雪", "http://media.example/bg_image/health_audio/audio/snowstorm.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/snowstorm.jpg", "http://media.example/bg_image/health_audio/large_pic/snowstorm.jpg", true, false));
        qingPaiMusics.add(new QingPaiMusic(3, "风扇", "http://media.example/bg_image/health_audio/audio/fan.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/fan.jpg", "http://media.example/bg_image/health_audio/large_pic/fan.jpg", true, false));
        qingPaiMusics.add(new QingPaiMusic(4, "海浪", "http://media.example/bg_image/health_audio/audio/waves.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/waves.jpg", "http://media.example/bg_image/health_audio/large_pic/waves.jpg", true, false));
        qingPaiMusics.add(new QingPaiMusic(5, "火车", "http://media.example/bg_image/health_audio/audio/train.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/train.jpg", "http://media.example/bg_image/health_audio/large_pic/train.jpg", true, false));
        qingPaiMusics.add(new QingPaiMusic(6, "客机", "http://media.example/bg_image/health_audio/audio/airliner.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/airliner.jpg", "http://media.example/bg_image/health_audio/large_pic/airliner.jpg", true, false));
        qingPaiMusics.add(new QingPaiMusic(7, "雷雨", "http://media.example/bg_image/health_audio/audio/thunderstorm.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/thunderstorm.jpg", "http://media.example/bg_image/health_audio/large_pic/thunderstorm.jpg", true, false));
        qingPaiMusics.add(new QingPaiMusic(8, "农场", "http://media.example/bg_image/health_audio/audio/farm.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/farm.jpg", "http://media.example/bg_image/health_audio/large_pic/farm.jpg", true, false));
        qingPaiMusics.add(new QingPaiMusic(9, "森林", "http://media.example/bg_image/health_audio/audio/forest.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/forest.jpg", "http://media.example/bg_image/health_audio/large_pic/forest.jpg", true, false));
        qingPaiMusics.add(new QingPaiMusic(10, "深海", "http://media.example/bg_image/health_audio/audio/deep.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/deep.jpg", "http://media.example/bg_image/health_audio/large_pic/deep.jpg", true, false));
        qingPaiMusics.add(new QingPaiMusic(11, "图书馆", "http://media.example/bg_image/health_audio/audio/library.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/library.jpg", "http://media.example/bg_image/health_audio/large_pic/library.jpg", true, false));
        qingPaiMusics.add(new QingPaiMusic(12, "溪流", "http://media.example/bg_image/health_audio/audio/streams.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/streams.jpg", "http://media.example/bg_image/health_audio/large_pic/streams.jpg", true, false));
        qingPaiMusics.add(new QingPaiMusic(13, "夏夜虫鸣", "http://media.example/bg_image/health_audio/audio/summer_night_bugs_chirp.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/summer_night_bugs_chirp.jpg", "http://media.example/bg_image/health_audio/large_pic/summer_night_bugs_chirp.jpg", true, false));
        qingPaiMusics.add(new QingPaiMusic(14, "营地篝火", "http://media.example/bg_image/health_audio/audio/camp_bonfire.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/camp_bonfire.jpg", "http://media.example/bg_image/health_audio/large_pic/camp_bonfire.jpg", true, false));
        qingPaiMusics.add(new QingPaiMusic(15, "宇宙深空", "http://media.example/bg_image/health_audio/audio/deep_space_in_the_universe.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/deep_space_in_the_universe.jpg", "http://media.example/bg_image/health_audio/large_pic/deep_space_in_the_universe.jpg", true, false));
        qingPaiMusics.add(new QingPaiMusic(16, "雨打窗户", "http://media.example/bg_image/health_audio/audio/the_rain_hit_the_window.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/the_rain_hit_the_window.jpg", "http://media.example/bg_image/health_audio/large_pic/the_rain_hit_the_window.jpg", true, false));
        qingPaiMusics.add(new QingPaiMusic(17, "雨夜咖啡馆", "http://media.example/bg_image/health_audio/audio/rainy_ight_cafe.mp3"
            , "http://media.example/bg_image/health_audio/share_pic/rainy_ight_cafe.jpg", "http://media.example/bg_image/health_audio/large_pic/rainy_ight_cafe.jpg", true, false));

        // The first track is the default selection.
        curQingPaiMusic = qingPaiMusics.get(0);

        // The login tip shows only for guests, and login state is checked only here, on the first
        // load.
        tvLoginTip.setVisibility(UserDataCacheManager.getInstance().isLogin() ? View.GONE : View.VISIBLE);
        tvMusicTime.setText("00:00");
        tvMusicTitle.setText(curQingPaiMusic.title);
        // playBg(true) lets onPrepared apply the auto-play setting on this first load.
        playBg(true);

        CommonImageLoader.getInstance().load(curQingPaiMusic.bigImgUrl)
            .error(R.mipmap.bg_three_zhuanzhu)
            .placeholder(R.mipmap.bg_three_zhuanzhu)
            .into(ivMusicBg);
        // The icon starts in the paused state; onPrepared switches it if auto-play starts the
        // track.
        ivMusicPlayer.setImageResource(R.mipmap.icon_music_player_pause);

        // Set last, so a later lazyLoad call skips the list and player setup.
        isLoad = true;
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // After this, playMediaBg and pauseMediaBg do nothing, because the player is null; the current
    // span is not saved here.
    super.onDestroy();
    RxBus.get().unregister(this);
    if (bgMediaPlayer != null) {
      bgMediaPlayer.stop();
      bgMediaPlayer.release();
      bgMediaPlayer = null;
    }
  }

  /**
   * Saves the played span for a logged-in user: guests return at once, and a request already in
   * flight blocks another. Minutes are progress / 60 rounded to the nearest whole number, with at
   * least 1: 45 s gives 1, 89 s gives 1 and 150 s gives 3, because 2.5 rounds up.
   */
  public void addZhuanZhu() {
    if (!UserDataCacheManager.getInstance().isLogin()) {
      return;
    }

    if (isUpload) {
      return;
    }

    isUpload = true;

    QingPaiCreateUpdateRequest req = new QingPaiCreateUpdateRequest();
    req.img = "http://media.example/bg_image/zhuanzhuicom/yueqi_icon.png";
    // The saved entry is labelled with the current track's title, so curQingPaiMusic must be set.
    req.content = curQingPaiMusic.title;

    if (progress < 60) {
      req.time = 1;
    } else {
      req.time = Math.round(progress / 60f);
    }

    // The load dialog stays up until either callback hides it.
    showLoadDialog();
    mSubscriptions.add(EnpcryptionRetrofitWrapper.getInstance()
        .addZhuanZhu(req)
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) throws Exception {
            hideLoadDialog();

            // On success, the counter and label go back to zero, so the next save covers only new
            // playing time.
            isUpload = false;
            progress = 0;

            if (tvMusicTime != null) {
              tvMusicTime.setText(secondToTime(progress));
            }

            ToastUtil.showMidleToast("保存成功!");

          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // On failure, progress is kept, so the next save includes the seconds that were not
            // saved.
            hideLoadDialog();
            // allow a later save after a failed upload
            isUpload = false;
          }
        }));
  }
}
