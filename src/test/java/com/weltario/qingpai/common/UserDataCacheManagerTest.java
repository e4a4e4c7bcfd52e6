/*
 * Tests UserDataCacheManager's stored values, some written straight through SpManager keys to
 * create states the app would reach only on a later day. The cases are day-stamped counters,
 * seeded reminders, id lists without duplicates, the two-hour ad window, logout, once-per-day
 * flags and the first-start flag.
 */
package com.weltario.qingpai.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.weltario.qingpai.AppTestBase;
import com.weltario.qingpai.activity.MainActivity;
import com.weltario.qingpai.entity.MessageItem;
import com.weltario.qingpai.entity.UserInfo;
import com.weltario.qingpai.entity.getup.SheepTipsTimeInfo;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserDataCacheManagerTest extends AppTestBase {
    private final UserDataCacheManager cache = UserDataCacheManager.getInstance();

    /**
     * The same time one calendar day earlier, in the default time zone.
     */
    private static Calendar yesterday() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        return day;
    }

    @Test
    public void todaysCountsStartAgainOnANewDay() {
        // Values are stored as day|value. Stamping them with yesterday makes both getters treat
        // them as stale and return 0 instead of 5 and 90.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(yesterday().getTime());
        SpManager.getInstance().put("KEY_TODAY_GONGDE", day + "|5");
        SpManager.getInstance().put("KEY_TODAY_TIME", day + "|90");
        assertEquals(0, cache.getTodayGongDe());
        assertEquals(0, cache.getTodayPlayTime());

        cache.setTodayGongde(7);
        cache.setTodayPlayTime(120);
        assertEquals(7, cache.getTodayGongDe());
        assertEquals(120, cache.getTodayPlayTime());
    }

    @Test
    public void remindersAreSeededOnceAndKeepWhatIsSet() {
        List<SheepTipsTimeInfo> seeded = cache.getSheepTipsList();
        // A fresh cache seeds three reminders. An id joins the package name and the time with an
        // underscore.
        assertEquals(3, seeded.size());
        assertEquals("20:00", seeded.get(0).time);
        assertEquals("21:00", seeded.get(1).time);
        assertEquals("com.weltario.qingpai_22:00", seeded.get(2).id);

        // Removing the middle reminder and saving keeps the remaining order, so 22:00 moves to
        // index 1.
        seeded.remove(1);
        cache.setTipsSheepList(seeded);
        assertEquals(2, cache.getSheepTipsList().size());
        assertEquals("22:00", cache.getSheepTipsList().get(1).time);
    }

    @Test
    public void albumAndCourseListsKeepEachIdOnce() {
        // 7 is saved twice but kept once, in first-seen order.
        for (String id : Arrays.asList("7", "9", "7")) {
            cache.saveAlbumHistory(id);
            cache.saveFitnessCourseUnlock(id);
        }
        assertEquals(Arrays.asList("7", "9"), cache.getAlbumHistory());
        assertEquals(Arrays.asList("7", "9"), cache.getFitnessCourseUnlock());
    }

    @Test
    public void adsCountAsClosedForTwoHours() {
        // Two hours is 7,200,000 ms. A close stamped one minute inside that window counts as
        // closed; one stamped a second beyond it does not.
        long twoHours = 2 * 60 * 60 * 1000L;
        assertFalse(cache.isCloseAd());
        cache.setTwoHourCloseAdTime(System.currentTimeMillis() - twoHours + 60000);
        assertTrue(cache.isCloseAd());
        cache.setTwoHourCloseAdTime(System.currentTimeMillis() - twoHours - 1000);
        assertFalse(cache.isCloseAd());
    }

    @Test
    public void logoutClearsTheUserAndMembershipAndOpensMain() {
        signIn("wx-logout");
        cache.saveUserInfo(new UserInfo());
        cache.saveMessage(new MessageItem());
        cache.setReward(true);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // Logout clears the token, user info, messages and membership, starts MainActivity from
        // the given screen and finishes that screen.
        cache.logout(screen);

        assertFalse(cache.isLogin());
        assertEquals("", cache.getToken());
        assertNull(cache.getUserInfo());
        assertEquals(Collections.emptyList(), cache.getMessages());
        assertFalse(cache.isReward());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pushDateAndRedDotAreDueOncePerDay() {
        assertTrue(cache.isDiffPushDate());
        assertTrue(cache.isSHowFullVedioRed());
        cache.setPushDate();
        cache.setFullVedioRed();
        assertFalse(cache.isDiffPushDate());
        assertFalse(cache.isSHowFullVedioRed());

        Calendar day = yesterday();
        // Builds the stored day key by joining the year, the zero-based month and the day of month
        // without separators. A key for yesterday makes both checks due again.
        String old = "" + day.get(Calendar.YEAR) + day.get(Calendar.MONTH) + day.get(Calendar.DAY_OF_MONTH);
        SpManager.getInstance().put("KEY_PUSH_DATE", old);
        SpManager.getInstance().put("KEY_FULLVEDIO_RED", old);
        assertTrue(cache.isDiffPushDate());
        assertTrue(cache.isSHowFullVedioRed());
    }

    @Test
    public void firstStartHoldsUntilSet() {
        assertTrue(cache.isFirstStart());
        // The flag stays set once setFirstStart is called.
        cache.setFirstStart();
        assertFalse(cache.isFirstStart());
    }
}
