/*
 * Exercises the wooden-fish screen: a tap raises today's and the total merit and plays a short
 * animation, and each clear button asks first and clears only its own figure. A stored today value
 * from an older day reads as zero, the settings popup drives auto tapping, sound and skin, and a
 * picked background track starts a second later and stays checked. Every MediaPlayer the app
 * creates is recorded through a create listener, so a test can tell whether a tap made a sound by
 * counting players.
 */
package com.weltario.qingpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.qingpai.activity.muyu.BgMusicListActivity;
import com.weltario.qingpai.activity.muyu.MuYuActivity;
import com.weltario.qingpai.common.SpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class MuYuActivityTest extends AppTestBase {
    /**
     * Shadows of the players created so far; comparing the count before and after a tap shows
     * whether that tap played a sound.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private String today(MuYuActivity m) {
        return text(m.findViewById(R.id.act_muyu_tvTodayGongDe));
    }

    private String total(MuYuActivity m) {
        return text(m.findViewById(R.id.act_muyu_tvTotalGongDe));
    }

    private MuYuActivity muyu() {
        // The listener is set before the activity starts, so players made while the screen is
        // created are counted too.
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        return start(MuYuActivity.class);
    }

    @Test
    public void tapAddsGongDeAnimatesAndHidesTheHintForGood() {
        MuYuActivity muyu = muyu();
        View image = muyu.findViewById(R.id.act_muyu_ivClick);
        TextView gongDe = muyu.findViewById(R.id.act_muyu_tvGongDe);
        assertEquals(View.VISIBLE, muyu.findViewById(R.id.act_muyu_ivTip).getVisibility());
        click(muyu.findViewById(R.id.act_muyu_llClick));
        assertEquals(View.GONE, muyu.findViewById(R.id.act_muyu_ivTip).getVisibility());
        // Clicked without idling, so the animation frames stay queued and can be stepped one task
        // at a time below.
        muyu.findViewById(R.id.act_muyu_llClick).performClick();
        float scale = 0;
        float alpha = 0;
        // Runs at most 100 queued tasks and keeps the largest scale and alpha seen, so the peaks
        // are caught even if the values change again before the queue empties.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            scale = Math.max(scale, image.getScaleX());
            alpha = Math.max(alpha, gongDe.getAlpha());
        }
        assertEquals(1.5f, scale, 0.05f);
        assertEquals(1f, alpha, 0.05f);
        // The merit label ends 200 pixels above where it started, within one pixel.
        assertEquals(-200f, gongDe.getTranslationY(), 1f);
        assertEquals("功德+1", text(gongDe));
        assertEquals("2", today(muyu));
        assertEquals("2", total(muyu));

        // A second screen reads the same stored state: the hint stays hidden and today's count is
        // still 2.
        MuYuActivity again = muyu();
        assertEquals(View.GONE, again.findViewById(R.id.act_muyu_ivTip).getVisibility());
        assertEquals("2", today(again));
    }

    @Test
    public void eachClearAsksAndClearsOnlyItsOwnFigure() {
        MuYuActivity muyu = muyu();
        for (int i = 0; i < 3; i++) {
            click(muyu.findViewById(R.id.act_muyu_llClick));
        }
        click(muyu.findViewById(R.id.act_muyu_tvTodayClear));
        assertEquals("您确定清零今日功德？", text(popupView(muyu, R.id.dialog_double_tips_tvContent)));
        // Cancel leaves the figure as it was; only submitting the dialog clears it.
        click(popupView(muyu, R.id.dialog_double_tips_tvCancel));
        assertEquals("3", today(muyu));
        click(muyu.findViewById(R.id.act_muyu_tvTodayClear));
        click(popupView(muyu, R.id.dialog_double_tips_tvSubmit));
        assertEquals("0", today(muyu));
        // Clearing today leaves the total at its 3.
        assertEquals("3", total(muyu));

        click(muyu.findViewById(R.id.act_muyu_llClick));
        click(muyu.findViewById(R.id.act_muyu_tvTotalClear));
        assertEquals("您确定清零累计功德？", text(popupView(muyu, R.id.dialog_double_tips_tvContent)));
        click(popupView(muyu, R.id.dialog_double_tips_tvSubmit));
        // One tap after clearing today gives 1, and clearing the total leaves that 1 untouched.
        assertEquals("1", today(muyu));
        assertEquals("0", total(muyu));
    }

    @Test
    public void todaysFigureStartsAgainOnANewDay() {
        // Today's merit is stored as a day and a count; an old day makes the screen read 0 for
        // today, while the stored total of 9 still gets the new tap and becomes 10.
        SpManager.getInstance().put("KEY_TODAY_GONGDE", "2000-01-01|7");
        SpManager.getInstance().put("KEY_TOTAL_GONGDE", 9);
        MuYuActivity muyu = muyu();
        assertEquals("0", today(muyu));
        click(muyu.findViewById(R.id.act_muyu_llClick));
        assertEquals("1", today(muyu));
        assertEquals("10", total(muyu));
    }

    @Test
    public void settingsTurnAutoTappingAndSoundOnAndOffAndPickTheSkin() throws Exception {
        MuYuActivity muyu = muyu();
        View fish = muyu.findViewById(R.id.act_muyu_llClick);
        click(muyu.findViewById(R.id.act_muyu_iv_setting));
        View auto = popupView(muyu, R.id.dialog_muyu_setting_swAuto);
        View sound = popupView(muyu, R.id.dialog_muyu_setting_swAudio);
        ViewGroup skins = popupView(muyu, R.id.dialog_muyu_setting_llPifu);
        // Eleven skin choices; the one at index 10 is picked below.
        assertEquals(11, skins.getChildCount());

        click(auto);
        // With auto tapping on, each second of clock adds one tap, so after one second today reads
        // 1.
        advance(1);
        assertEquals("1", today(muyu));
        // A manual tap while auto tapping runs adds nothing, and three more seconds bring the
        // count to 4.
        click(fish);
        assertEquals("1", today(muyu));
        advance(3);
        assertEquals("4", today(muyu));
        click(auto);
        // Once auto tapping is off, the clock adds no more taps.
        advance(2);
        assertEquals("4", today(muyu));

        int made = players.size();
        click(fish);
        // Before the sound switch is clicked, a tap creates one player; after it, a tap creates
        // none. Both taps still count, so 4 becomes 6.
        assertEquals(made + 1, players.size());
        click(sound);
        click(fish);
        assertEquals(made + 1, players.size());
        assertEquals("6", today(muyu));

        ImageView image = muyu.findViewById(R.id.act_muyu_ivClick);
        Drawable before = image.getDrawable();
        click(skins.getChildAt(10));
        advance(1);
        // The screen's curPifu field holds 11 for the child at index 10, one more than the index.
        assertEquals(11, (int) ReflectionHelpers.getField(muyu, "curPifu"));
        // The image changes only once its load finishes, so the test waits up to five seconds for
        // a different drawable.
        waitFor(() -> image.getDrawable() != before);

        click(popupView(muyu, R.id.dialog_muyu_setting_tvExit));
        // The exit text closes the popup, so the top view no longer holds a view with that id.
        assertNull(popupView(muyu, R.id.dialog_muyu_setting_tvExit));
    }

    @Test
    public void pickedMusicPlaysASecondLaterAndIsCheckedNextTime() throws Exception {
        MuYuActivity muyu = muyu();
        click(muyu.findViewById(R.id.act_muyu_iv_music));
        BgMusicListActivity list = next(muyu, BgMusicListActivity.class);
        RecyclerView rv = list.findViewById(R.id.act_huxi_music_list_rvList);
        // Eleven tracks, and row 0 is checked before anything is picked.
        assertEquals(11, rv.getAdapter().getItemCount());
        assertTrue(checked(rv, 0));
        assertFalse(checked(rv, 4));
        click(rv.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.item_huxi_music_list_llParent));
        assertTrue(list.isFinishing());

        int made = players.size();
        // At 900 ms there is no new player yet; the picked track starts only once the clock
        // reaches a full second.
        clock.advanceTimeBy(900, TimeUnit.MILLISECONDS);
        idle();
        assertEquals(made, players.size());
        advance(1);
        ShadowMediaPlayer bg = players.get(made);
        // The new player streams the URL behind row 4 and is already started.
        assertEquals(DataSource.toDataSource("http://media.example/bg_image/muyu/audio/禅音3.mp3"), bg.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, bg.getState());

        click(muyu.findViewById(R.id.act_muyu_iv_music));
        RecyclerView again = next(muyu, BgMusicListActivity.class).findViewById(R.id.act_huxi_music_list_rvList);
        assertFalse(checked(again, 0));
        // The pick is remembered: on reopening, row 4 is checked and row 0 no longer is.
        assertTrue(checked(again, 4));
    }

    private static boolean checked(RecyclerView rv, int row) {
        return ((CheckBox) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_huxi_music_list_cb)).isChecked();
    }
}
