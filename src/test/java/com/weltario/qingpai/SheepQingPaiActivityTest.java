/*
 * Drives the sheep patting screen. After the intro tap the count shows 9; each tap spaced well
 * apart lowers it and refills a progress ring, and the ninth such tap reaches the lie-down stage,
 * which starts a looping background sound. Tests cover the settings popup, the music list with its
 * login and member gates, and leaving: a session is saved only for a signed-in user past lie-down,
 * on back or after thirty minutes idle or of auto patting. Each test records every MediaPlayer
 * created and the server's session count before the screen starts, so new players and new sessions
 * can be counted.
 */
package com.weltario.qingpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.qingpai.activity.qingpai.QingPaiiMusicListActivity;
import com.weltario.qingpai.activity.qingpai.SheepQingPaiActivity;
import com.weltario.qingpai.activity.user.LoginActivity;
import com.weltario.qingpai.activity.user.MemberActivity;
import com.weltario.qingpai.common.UserDataCacheManager;
import com.weltario.qingpai.server.StubServer;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class SheepQingPaiActivityTest extends AppTestBase {
    /**
     * Every player the app creates during the test; the last looping one is taken as the
     * background sound.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private SheepQingPaiActivity act;
    /**
     * The number of server sessions before this test, which is also the index the first new
     * session gets.
     */
    private int saved;

    @Before
    public void watch() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        saved = server.sessions.size();
        act = start(SheepQingPaiActivity.class);
    }

    private View view(int id) {
        return act.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tap(int times) {
        for (int i = 0; i < times; i++) {
            click(view(R.id.act_sheep_qingpai_llClick));
            // Each tap is followed by five seconds of clock so it is spaced enough to count; a tap
            // two seconds after the intro is not counted, as the first test shows.
            advance(5);
        }
    }

    private void toLieDown() {
        click(view(R.id.act_sheep_qingpai_llInstro));
        advance(5);
        // The intro tap plus nine spaced taps reach the lie-down stage.
        tap(9);
    }

    private DataSource background() {
        MediaPlayer bg = null;
        for (MediaPlayer p : players) {
            // The last looping player made is taken as the background sound, and it must be
            // playing.
            bg = p.isLooping() ? p : bg;
        }
        assertTrue(bg.isPlaying());
        return shadowOf(bg).getDataSource();
    }

    private float ring() {
        Canvas canvas = new Canvas();
        view(R.id.act_sheep_qingpai_progress).draw(canvas);
        // The ring is read as the second arc the progress view draws; its sweep reaches 360 when
        // full.
        return ((ShadowLegacyCanvas) shadowOf(canvas)).getDrawnArc(1).sweepAngle;
    }

    private void switchOn(int id) {
        click(view(R.id.act_sheep_qingpai_iv_setting));
        // Opens the settings popup and clicks the given switch once, which turns it on only if it
        // was off before.
        click(popupView(act, id));
    }

    private StubServer.Session waitSaved() throws Exception {
        // Saving finishes the screen and shows a toast; the new session must sit at the saved
        // index and be of kind hongSheep.
        waitFor(() -> act.isFinishing());
        assertEquals("保存成功!", lastToast());
        StubServer.Session session = server.sessions.get(saved);
        assertEquals("hongSheep", session.kind);
        return session;
    }

    @Test
    public void tenSlowTapsCountDownAndStartTheBundledSound() throws Exception {
        // Asset file descriptors are turned into asset@offset, so the bundled sound's data source
        // can be compared through its offset in the package.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        click(view(R.id.act_sheep_qingpai_llInstro));
        assertEquals("9", text(R.id.act_sheep_qingpai_tvTime));
        advance(2);
        click(view(R.id.act_sheep_qingpai_llClick));
        // A tap only two seconds after the intro leaves the count at 9 and shows the slow-down tip
        // instead.
        assertEquals("9", text(R.id.act_sheep_qingpai_tvTime));
        assertEquals("慢下来", text(R.id.act_sheep_qingpai_llTipsBottomTitle));
        assertEquals("保存舒缓节律", text(R.id.act_sheep_qingpai_llTipsBottomDes));
        // Meanwhile the ring is partly drawn; three seconds later it is full and the tip hides.
        assertTrue(ring() > 0 && ring() < 360);
        advance(3);
        assertEquals(360, ring(), 0);
        assertEquals(View.GONE, view(R.id.act_sheep_qingpai_llTipsBottom).getVisibility());
        for (int left = 8; left > 0; left--) {
            tap(1);
            assertEquals(String.valueOf(left), text(R.id.act_sheep_qingpai_tvTime));
        }
        tap(1);
        assertEquals("躺下", text(R.id.act_sheep_qingpai_llTipsBottomTitle));
        try (AssetFileDescriptor asset = act.getAssets().openFd("qingpai.mp3")) {
            // Lie-down plays qingpai.mp3 from the assets, matched through its start offset.
            assertEquals(DataSource.toDataSource("asset@" + asset.getStartOffset()), background());
        }
        tap(1);
        // One more tap moves on to the close-your-eyes tip.
        assertEquals("闭上眼睛", text(R.id.act_sheep_qingpai_llTipsBottomTitle));
    }

    @Test
    public void autoPattingFromTheSettingsRunsToLieDown() {
        switchOn(R.id.dialog_qingpai_setting_swAuto);
        assertTrue(UserDataCacheManager.getInstance().getQingPaiAutoSwitch());
        // With auto patting on, one second of clock runs through the intro and the taps to
        // lie-down, hiding the intro and starting the background sound.
        advance(1);
        assertEquals(View.GONE, view(R.id.act_sheep_qingpai_llInstro).getVisibility());
        assertEquals("躺下", text(R.id.act_sheep_qingpai_llTipsBottomTitle));
        background();
    }

    @Test
    public void settingsSilencePromptsAndAskBeforeLeaving() {
        switchOn(R.id.dialog_qingpai_setting_swAudio);
        switchOn(R.id.dialog_qingpai_setting_swExit);
        click(view(R.id.act_sheep_qingpai_llInstro));
        int made = players.size();
        click(view(R.id.act_sheep_qingpai_llClick));
        // With prompts switched off, a tap creates no player.
        assertEquals(made, players.size());
        // With the exit question on, back opens a confirm dialog instead of leaving.
        act.onBackPressed();
        idle();
        assertEquals("您确定退出轻拍哄睡？现在退出将无法生成哄睡记录",
                ((TextView) popupView(act, R.id.dialog_double_tips_tvContent)).getText().toString());
    }

    private QingPaiiMusicListActivity list() {
        click(view(R.id.act_sheep_qingpai_iv_music));
        return next(act, QingPaiiMusicListActivity.class);
    }

    private View row(QingPaiiMusicListActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.act_huxi_music_list_rvList);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void musicListGatesVipEntriesAndSwitchesTheSound() {
        // Auto patting is set straight in storage, and one second of clock brings the screen to
        // lie-down, so a background sound is already playing when the list is used.
        UserDataCacheManager.getInstance().setQingPaiAutoSwitch(true);
        advance(1);
        QingPaiiMusicListActivity list = list();
        RecyclerView rv = list.findViewById(R.id.act_huxi_music_list_rvList);
        // Eighteen entries; the first is silence and starts checked.
        assertEquals(18, rv.getAdapter().getItemCount());
        assertEquals("静音", ((TextView) row(list, 0).findViewById(R.id.item_huxi_music_list_title)).getText());
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.item_huxi_music_list_cb)).isChecked());
        click(row(list, 2));
        // As a guest, row 2 sends the user to the login screen.
        next(list, LoginActivity.class);

        signIn("qingpai-music");
        list = list();
        // Once signed in, row 2 asks for membership instead, and submitting opens the member
        // screen.
        click(row(list, 2));
        assertEquals("该背景音频会员方可体验",
                ((TextView) popupView(list, R.id.dialog_double_tips_tvContent)).getText().toString());
        click(popupView(list, R.id.dialog_double_tips_tvSubmit));
        next(list, MemberActivity.class);

        list = list();
        // Row 1 opens without a gate: picking it closes the list, and a second later the
        // background switches to that row's remote track.
        click(row(list, 1));
        assertTrue(list.isFinishing());
        advance(1);
        assertEquals(DataSource.toDataSource(
                "http://files.example/bg_image/health_audio/audio/528Hz_deep_sleep.mp3"), background());
    }

    @Test
    public void leavingBeforeTheStartOrAsAGuestKeepsNoRecord() {
        // The login hint shows for a guest, and reaching lie-down then leaving saves no session.
        assertEquals(View.VISIBLE, view(R.id.act_sheep_qingpai_tvLoginTip).getVisibility());
        toLieDown();
        click(view(R.id.act_sheep_qingpai_iv_back));
        assertTrue(act.isFinishing());
        assertEquals(saved, server.sessions.size());

        act = start(SheepQingPaiActivity.class);
        // Back before the intro closes the screen at once.
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void backPastLieDownSavesTheSession() throws Exception {
        signIn("qingpai-back");
        // The screen is started again after signing in, so it hides the login hint.
        act = start(SheepQingPaiActivity.class);
        assertEquals(View.GONE, view(R.id.act_sheep_qingpai_tvLoginTip).getVisibility());
        toLieDown();
        act.onBackPressed();
        // 50 s of taps: the count starts at 1 and the ticker fired 50 times since the start
        assertEquals(51, waitSaved().time);
    }

    @Test
    public void confirmingTheLeaveQuestionClosesWithoutRecord() {
        signIn("qingpai-confirm");
        // With the exit question on, back asks first, and confirming closes without sending a
        // session.
        UserDataCacheManager.getInstance().setSettingExitTwo(true);
        toLieDown();
        click(view(R.id.act_sheep_qingpai_iv_back));
        click(popupView(act, R.id.dialog_double_tips_tvSubmit));
        assertTrue(act.isFinishing());
        assertEquals(saved, server.sessions.size());
    }

    @Test
    public void thirtyIdleMinutesSaveAndClose() throws Exception {
        signIn("qingpai-idle");
        toLieDown();
        // A minute of clock alone does not close the screen, because the idle limit is measured on
        // the wall clock through lastClick.
        advance(60);
        assertFalse(act.isFinishing());
        Field lastClick = SheepQingPaiActivity.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // The last tap is set to thirty minutes and one second ago, so the next tick saves and
        // closes.
        lastClick.set(act, System.currentTimeMillis() - 30 * 60 * 1000L - 1000);
        advance(1);
        waitSaved();
    }

    @Test
    public void thirtyMinutesOfAutoPattingSaveAndClose() throws Exception {
        signIn("qingpai-auto");
        act = start(SheepQingPaiActivity.class);
        switchOn(R.id.dialog_qingpai_setting_swAuto);
        advance(1);
        Field lastClick = SheepQingPaiActivity.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // The last tap is set to one second short of thirty minutes; after 1.5 real seconds of
        // sleep the next tick finds the limit passed and saves.
        lastClick.set(act, System.currentTimeMillis() - 30 * 60 * 1000L + 1000);
        advance(1);
        Thread.sleep(1500);
        advance(1);
        waitSaved();
    }

    @Test
    public void leavingWhileTheRingFillsStopsTheRing() {
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava cannot deliver are collected instead of thrown, so a tick that reaches the
        // destroyed screen shows up in the list.
        RxJavaPlugins.setErrorHandler(errors::add);
        ActivityController<SheepQingPaiActivity> controller =
                Robolectric.buildActivity(SheepQingPaiActivity.class).setup();
        act = controller.get();
        click(view(R.id.act_sheep_qingpai_llInstro));
        act.onBackPressed();
        controller.pause().stop().destroy();
        // A second of clock after destroy must raise no error.
        advance(1);
        assertEquals(new ArrayList<>(), errors);
    }
}
