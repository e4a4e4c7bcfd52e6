/*
 * Robolectric tests for the sleep-aid screen of MainActivity, driven by taps and clock steps
 * through the AppTestBase helpers. The player button toggles play and pause, and the time label
 * counts up while playing. A pause while signed in posts a zhuanZhu session to StubServer and
 * resets the label. The set minutes end playback, the music list changes the track behind a login
 * and membership check, and the settings popup stores auto-play and minutes. Each test that
 * expects a session reads server.sessions.size() before the action and then waits for a newer
 * entry, because the save reaches the server asynchronously.
 */
package com.weltario.qingpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.qingpai.activity.MainActivity;
import com.weltario.qingpai.activity.muyu.MuYuActivity;
import com.weltario.qingpai.activity.qingpai.SheepQingPaiActivity;
import com.weltario.qingpai.activity.sleepaid.SleepAidMusicListActivity;
import com.weltario.qingpai.activity.user.LoginActivity;
import com.weltario.qingpai.activity.user.MemberActivity;
import com.weltario.qingpai.common.UserDataCacheManager;
import com.weltario.qingpai.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SleepAidFragmentTest extends AppTestBase {

    /**
     * Reads the current text of the TextView with that id. A view of another type fails with
     * ClassCastException.
     */
    private String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id that Robolectric's shadow records for the drawable, so the tests
     * compare icons by id and not by pixels. While playing, the screen shows
     * icon_music_player_player; while paused, it shows icon_music_player_pause.
     */
    private int playerImage(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.frag_sleepaid_iv_player)).getDrawable()).getCreatedFromResId();
    }

    /**
     * before must be the list size taken before the action. The call blocks until a later session
     * arrives and then returns the newest one, so a session from earlier in the test is never
     * mistaken for this one.
     */
    private StubServer.Session lastSession(int before) throws InterruptedException {
        waitFor(() -> server.sessions.size() > before);
        return server.sessions.get(server.sessions.size() - 1);
    }

    @Test
    public void playCountsAndPauseSavesTheSpan() throws Exception {
        signIn("sleep-play");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.frag_sleepaid_iv_player));
        advance(2);
        assertEquals("00:02", text(main, R.id.frag_sleepaid_tv_time));
        assertEquals(R.mipmap.icon_music_player_player, playerImage(main));

        // The size is taken before the pausing tap, so lastSession waits only for the session that
        // this pause sends.
        int before = server.sessions.size();
        click(main.findViewById(R.id.frag_sleepaid_iv_player));
        assertEquals(R.mipmap.icon_music_player_pause, playerImage(main));
        StubServer.Session session = lastSession(before);
        assertEquals("zhuanZhu", session.kind);
        assertEquals("528Hz深度睡眠", session.content);
        // A two-second span is expected to arrive as time 1.
        assertEquals(1, session.time);
        // The label goes back to 00:00 only after the save finishes, so the test waits instead of
        // asserting at once.
        waitFor(() -> "00:00".equals(text(main, R.id.frag_sleepaid_tv_time)));
        assertEquals("保存成功!", lastToast());
    }

    @Test
    public void signedOutSpanIsNotSent() {
        MainActivity main = start(MainActivity.class);
        int before = server.sessions.size();
        click(main.findViewById(R.id.frag_sleepaid_iv_player));
        advance(3);
        click(main.findViewById(R.id.frag_sleepaid_iv_player));
        // The extra second after the pause checks that the clock stopped: the label stays at
        // 00:03.
        advance(1);
        assertEquals("00:03", text(main, R.id.frag_sleepaid_tv_time));
        assertEquals(before, server.sessions.size());
    }

    @Test
    public void signedOutPlayAfterTheSetMinutesCountsAgain() {
        // One minute of play. After 61 steps the music has stopped (pause icon), and a second tap
        // starts a fresh count from 00:00 instead of stopping again at once.
        UserDataCacheManager.getInstance().setZhuMianTime(1);
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.frag_sleepaid_iv_player));
        advance(61);
        assertEquals(R.mipmap.icon_music_player_pause, playerImage(main));
        click(main.findViewById(R.id.frag_sleepaid_iv_player));
        advance(2);
        assertEquals(R.mipmap.icon_music_player_player, playerImage(main));
        assertEquals("00:02", text(main, R.id.frag_sleepaid_tv_time));
    }

    @Test
    public void playTappedWhileTheTrackLoadsStartsItOnceLoaded() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is collected. EMULATE makes a call in the wrong state
        // act as on a device instead of throwing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        // A 60000 ms track with a preparation delay of -1, so the player never finishes preparing
        // by itself. The tap therefore lands while the track is still loading, until the test
        // fires the prepared listener by hand.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, -1));
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.frag_sleepaid_iv_player));
        // The newest player is the one the tap created for the current track.
        MediaPlayer player = players.get(players.size() - 1);
        shadowOf(player).invokePreparedListener();
        assertTrue(player.isPlaying());
    }

    @Test
    public void musicStopsAfterTheSetMinutes() throws Exception {
        signIn("sleep-timer");
        UserDataCacheManager.getInstance().setZhuMianTime(1);
        MainActivity main = start(MainActivity.class);
        int before = server.sessions.size();
        click(main.findViewById(R.id.frag_sleepaid_iv_player));
        // At 60 steps of a one-minute limit the music is still playing. One more step stops it and
        // sends a session of time 1.
        advance(60);
        assertEquals(R.mipmap.icon_music_player_player, playerImage(main));
        advance(1);
        assertEquals(R.mipmap.icon_music_player_pause, playerImage(main));
        assertEquals(1, lastSession(before).time);
    }

    private void pick(SleepAidMusicListActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.act_huxi_music_list_rvList);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. The list
        // is scrolled first and idle() lets the layout run before the row is looked up.
        rv.scrollToPosition(position);
        idle();
        click(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void musicListShowsTheTracksAndAPickChangesTheTrack() {
        // As a member, no pick is held back, so the last of the 17 rows can be chosen directly.
        // Row 0 is checked as the current track.
        UserDataCacheManager.getInstance().setReward(true);
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.frag_sleepaid_iv_music));
        SleepAidMusicListActivity list = next(main, SleepAidMusicListActivity.class);
        RecyclerView rv = list.findViewById(R.id.act_huxi_music_list_rvList);
        assertEquals(17, rv.getAdapter().getItemCount());
        assertTrue(((CheckBox) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_huxi_music_list_cb)).isChecked());

        pick(list, 16);
        assertTrue(list.isFinishing());
        assertEquals("雨夜咖啡馆", text(main, R.id.frag_sleepaid_tv_title));
    }

    @Test
    public void vipTrackAsksForLoginThenMembership() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.frag_sleepaid_iv_music));
        SleepAidMusicListActivity list = next(main, SleepAidMusicListActivity.class);
        // While signed out, row 1 opens LoginActivity and the list stays open.
        pick(list, 1);
        next(list, LoginActivity.class);
        assertFalse(list.isFinishing());

        signIn("sleep-vip");
        list = start(SleepAidMusicListActivity.class);
        // Signed in without membership, row 2 shows the membership popup. Its confirm button opens
        // MemberActivity, and the title keeps the first track.
        pick(list, 2);
        assertEquals("该助眠音频会员方可体验", ((TextView) popupView(list, R.id.dialog_double_tips_tvContent)).getText().toString());
        click(popupView(list, R.id.dialog_double_tips_tvSubmit));
        next(list, MemberActivity.class);
        assertEquals("528Hz深度睡眠", text(main, R.id.frag_sleepaid_tv_title));
    }

    @Test
    public void settingsSetAutoPlayAndMinutes() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.frag_sleepaid_iv_setting));
        ((Switch) popupView(main, R.id.dialog_sleepaid_setting_swAuto)).setChecked(true);
        RadioGroup minutes = popupView(main, R.id.dialog_sleepaid_setting_rgTime);
        // One-minute preset: the first radio is checked by default, and the third stores 30
        // minutes.
        assertTrue(((RadioButton) minutes.getChildAt(0)).isChecked());
        minutes.getChildAt(2).performClick();
        assertEquals(30, UserDataCacheManager.getInstance().getZhuMianTime());

        // A MainActivity started after auto-play was switched on starts playing by itself. The
        // activity that was already open stays at 00:00.
        MainActivity again = start(MainActivity.class);
        advance(1);
        assertEquals(R.mipmap.icon_music_player_player, playerImage(again));
        assertNotEquals("00:00", text(again, R.id.frag_sleepaid_tv_time));
        assertEquals("00:00", text(main, R.id.frag_sleepaid_tv_time));
    }

    @Test
    public void qingPaiSavesTheRunningSpanFirstAndTheOtherButtonsOpenTheirScreens() throws Exception {
        signIn("sleep-leave");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.frag_sleepaid_iv_player));
        advance(5);
        int before = server.sessions.size();
        // Leaving for SheepQingPaiActivity first saves the running span as a zhuanZhu session and
        // pauses the player.
        click(main.findViewById(R.id.frag_sleepaid_iv_qingpai));
        next(main, SheepQingPaiActivity.class);
        assertEquals("zhuanZhu", lastSession(before).kind);
        assertEquals(R.mipmap.icon_music_player_pause, playerImage(main));

        click(main.findViewById(R.id.frag_sleepaid_iv_muyu));
        next(main, MuYuActivity.class);

        // Once signed out, the login tip opens LoginActivity.
        UserDataCacheManager.getInstance().logoutAndClearUserInfo();
        click(main.findViewById(R.id.frag_sleepaid_tvLoginTip));
        next(main, LoginActivity.class);
    }
}
