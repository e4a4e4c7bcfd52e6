/*
 * Drives the merit ranking end to end from the wooden-fish screen. With no taps yet today, the
 * today page is empty; after 29 taps it is still empty; the thirtieth tap puts the user first with
 * 30 for today and 130 on the second tab, the stored 100 plus 30. The test then closes that
 * ranking and refreshes the today page of the first ranking screen, which now shows the same row.
 */
package com.weltario.qingpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltario.qingpai.activity.muyu.GongDeRankingActivity;
import com.weltario.qingpai.activity.muyu.MuYuActivity;
import com.weltario.qingpai.common.UserDataCacheManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class GongDeRankingTest extends AppTestBase {

    /**
     * Finds the pager's fragment by the tag FragmentPagerAdapter gives it, "android:switcher:"
     * plus the pager id plus the index, so index 0 is the today page and 1 the second tab.
     */
    private static View page(GongDeRankingActivity ranking, int index) {
        return ranking.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.act_common_ranking_vp + ":" + index).getView();
    }

    private static List<String> row(View page, int place) {
        RecyclerView rv = page.findViewById(R.id.fragment_sport_ranking_more_rv);
        List<String> out = new ArrayList<>();
        // Only rows already laid out have a view holder; for a row off screen this returns null
        // and the call throws.
        texts(rv.findViewHolderForAdapterPosition(place).itemView, out);
        return out;
    }

    private static boolean empty(View page) {
        return page.findViewById(R.id.fragment_sport_ranking_more_rlNo).getVisibility() == View.VISIBLE;
    }

    private static boolean loaded(View page) {
        return ((RecyclerView) page.findViewById(R.id.fragment_sport_ranking_more_rv)).getChildCount() > 0;
    }

    @Test
    public void rankingsLoadRefreshAndShowWhatTheRankingButtonUploads() throws Exception {
        signIn("gongde-ranking");
        // The stored total starts at 100, so the 130 on the second tab can only be 100 plus the 30
        // taps made below.
        UserDataCacheManager.getInstance().setTotalGongde(100);
        MuYuActivity muyu = start(MuYuActivity.class);
        click(muyu.findViewById(R.id.act_muyu_iv_ranking));
        GongDeRankingActivity first = next(muyu, GongDeRankingActivity.class);
        assertEquals("功德排行榜", ((TextView) first.findViewById(R.id.act_common_ranking_tv_title)).getText().toString());
        View today = page(first, 0);
        // Waits until the user's merit info has arrived and the today list shows its empty state,
        // since nothing has been tapped today.
        waitFor(() -> MApp.getInstance().getUserGongDeInfo() != null && empty(today));

        for (int i = 0; i < 29; i++) {
            click(muyu.findViewById(R.id.act_muyu_llClick));
        }
        click(muyu.findViewById(R.id.act_muyu_iv_ranking));
        View notYet = page(next(muyu, GongDeRankingActivity.class), 0);
        // After 29 taps, 29 for today, the ranking still shows empty.
        waitFor(() -> empty(notYet));

        click(muyu.findViewById(R.id.act_muyu_llClick));
        click(muyu.findViewById(R.id.act_muyu_iv_ranking));
        // The ranking button itself uploads the figures, so the info read back must now say 30 for
        // today.
        waitFor(() -> MApp.getInstance().getUserGongDeInfo().todayGongde == 30);
        String name = MApp.getInstance().getUserGongDeInfo().nickName;
        GongDeRankingActivity ranking = next(muyu, GongDeRankingActivity.class);
        waitFor(() -> loaded(page(ranking, 0)));
        assertEquals(Arrays.asList("1", name, "30"), row(page(ranking, 0), 0));
        // The indicator's second child switches the pager to page 1, whose first row shows 130.
        click(((ViewGroup) ranking.findViewById(R.id.act_common_ranking_vpIndicator)).getChildAt(1));
        waitFor(() -> loaded(page(ranking, 1)));
        assertEquals(Arrays.asList("1", name, "130"), row(page(ranking, 1), 0));
        click(ranking.findViewById(R.id.act_common_ranking_iv_back));
        assertTrue(ranking.isFinishing());

        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(
                today.findViewById(R.id.fragment_sport_ranking_more_srl), "mListener")).onRefresh();
        // The refresh listener is read from the SwipeRefreshLayout's private mListener field and
        // called directly, so the first screen's today page loads again and now shows the uploaded
        // 30.
        waitFor(() -> loaded(today));
        assertFalse(empty(today));
        assertEquals(Arrays.asList("1", name, "30"), row(today, 0));
    }
}
