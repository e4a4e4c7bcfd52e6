/*
 * Binds a ranking screen's views into fields of its activity and routes taps on the back view to
 * the activity's click handler. The constructor looks up each required view under the source view,
 * failing if one is missing or of the wrong type. unbind later clears those fields and the
 * listener, and a second call throws.
 */
package com.weltario.qingpai.activity.muyu;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.lib.widget.viewpagerindicator.ViewPagerIndicator;
import com.weltario.qingpai.R;

public class GongDeRankingActivity_ViewBinding implements Unbinder {
    private GongDeRankingActivity target;

    /**
     * Kept so unbind can detach the click listener from the back view.
     */
    private View backView;

    public GongDeRankingActivity_ViewBinding(GongDeRankingActivity target) {
        // Searches the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public GongDeRankingActivity_ViewBinding(final GongDeRankingActivity target, View source) {
        this.target = target;

        View view;
        target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.act_common_ranking_vpIndicator, "field 'viewPagerIndicator'", ViewPagerIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.act_common_ranking_vp, "field 'mViewPager'", ViewPager.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.act_common_ranking_tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.act_common_ranking_iv_back, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener ignores quick repeat taps, so a double tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        GongDeRankingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw above.
        this.target = null;

        target.viewPagerIndicator = null;
        target.mViewPager = null;
        target.tvTitle = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
