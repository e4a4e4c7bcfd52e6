/*
 * Hosts the sleep-aid page in a single container of its layout.
 */
package com.weltario.qingpai.activity;

import android.os.Bundle;

import com.weltario.lib.act.BaseActivity;
import com.weltario.qingpai.R;
import com.weltario.qingpai.fragment.sheep.SleepAidFragment;

/**
 * The launcher: shows the sleep-aid player.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After a recreation the fragment manager restores the page itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.act_main_flContent, new SleepAidFragment())
                    .commit();
        }
    }

    @Override
    protected void initData() {
    }
}
