/*
 * Checks that a cold start of the main screen lands on the sleep-aid page: its track title, a
 * timer at 00:00 and, with nobody signed in, the login hint.
 */
package com.weltario.qingpai;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.weltario.qingpai.activity.MainActivity;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnTheSleepAidScreen() {
        MainActivity main = start(MainActivity.class);

        assertEquals("528Hz深度睡眠", ((TextView) main.findViewById(R.id.frag_sleepaid_tv_title)).getText().toString());
        assertEquals("00:00", ((TextView) main.findViewById(R.id.frag_sleepaid_tv_time)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.frag_sleepaid_tvLoginTip).getVisibility());
    }
}
