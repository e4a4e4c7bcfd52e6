/*
 * Tests the two record adapters of the same name, one in the sheep package and one in the qingpai
 * package, by binding rows straight from the adapter without a RecyclerView. A row shows its span
 * as start-end, where start is createTime minus time seconds: 22:40 minus 1800 s gives
 * 22:10-22:40. It also shows time in whole minutes (600 s gives 10), and it reports taps with the
 * record and its position. The clicked list collects what each listener reports.
 */
package com.weltario.qingpai.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.qingpai.AppTestBase;
import com.weltario.qingpai.MApp;
import com.weltario.qingpai.adapter.sheep.QingPaiRecordRvAdapter;
import com.weltario.qingpai.entity.qingpai.UserHuXiRecord;
import com.weltario.qingpai.entity.sheep.UserQingPaiRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RecordRvAdapterTest extends AppTestBase {
    private final List<Object> clicked = new ArrayList<>();

    /**
     * Creates a holder with a plain FrameLayout as parent and view type 0, then binds it. No
     * layout pass or RecyclerView is involved.
     */
    private static <VH extends RecyclerView.ViewHolder> VH row(RecyclerView.Adapter<VH> adapter, int position) {
        VH holder = adapter.onCreateViewHolder(new FrameLayout(MApp.getInstance()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void sheepRowsShowSpanAndMinutesAndReportClicks() {
        UserQingPaiRecord bad = new UserQingPaiRecord();
        // A createTime in a format the sheep adapter does not parse. Its span shows as empty text,
        // but the minutes line is still filled.
        bad.createTime = "2026/12/17 22:40";
        bad.time = 600;
        UserQingPaiRecord good = new UserQingPaiRecord();
        good.createTime = "2026-12-17 22:40:00";
        good.time = 1800;
        good.title = "数羊";
        QingPaiRecordRvAdapter adapter = new QingPaiRecordRvAdapter(MApp.getInstance());
        adapter.setChangedData(Arrays.asList(bad, good));
        adapter.setOnItemClickListener((record, position) -> clicked.addAll(Arrays.asList(record, position)));

        QingPaiRecordRvAdapter.ViewHolder shown = row(adapter, 1);
        assertEquals("22:10-22:40", text(shown.tvTimeStr));
        assertEquals("哄睡30分钟", text(shown.tvTimeDes));
        assertEquals("数羊", text(shown.tvTarget));
        shown.itemView.performClick();
        // The listener adds the record and then its position, so one tap on row 1 gives exactly
        // these two entries.
        assertEquals(Arrays.asList(good, 1), clicked);

        QingPaiRecordRvAdapter.ViewHolder unparsed = row(adapter, 0);
        assertEquals("", text(unparsed.tvTimeStr));
        assertEquals("哄睡10分钟", text(unparsed.tvTimeDes));
    }

    @Test
    public void practiceRowsShowSpanAndMinutesAndReportClicks() {
        UserHuXiRecord bad = new UserHuXiRecord();
        // A time-only createTime does not parse in this adapter either, which leaves the span
        // empty.
        bad.createTime = "22:40";
        bad.time = 600;
        UserHuXiRecord good = new UserHuXiRecord();
        good.createTime = "2026-12-17 22:40:00";
        good.time = 1800;
        good.title = "4-7-8呼吸";
        com.weltario.qingpai.adapter.qingpai.QingPaiRecordRvAdapter adapter =
                new com.weltario.qingpai.adapter.qingpai.QingPaiRecordRvAdapter(MApp.getInstance());
        adapter.setChangedData(Arrays.asList(bad, good));
        adapter.setOnItemClickListener((record, position) -> clicked.addAll(Arrays.asList(record, position)));

        com.weltario.qingpai.adapter.qingpai.QingPaiRecordRvAdapter.ViewHolder shown = row(adapter, 1);
        assertEquals("22:10-22:40", text(shown.tvTimeStr));
        assertEquals("练习30分钟", text(shown.tvTimeDes));
        assertEquals("4-7-8呼吸", text(shown.tvTarget));
        shown.itemView.performClick();
        assertEquals(Arrays.asList(good, 1), clicked);

        assertEquals("", text(row(adapter, 0).tvTimeStr));
    }
}
