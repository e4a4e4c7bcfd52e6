/*
 * Builds one equal-width TextView tab per title, links each tab to a page of the given ViewPager,
 * and recolors the tabs whenever the pager reports a new page.
 */
package com.weltario.lib.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A row of tab titles over a ViewPager: a tap on a title shows its page, and the title of the
 * shown page is highlighted.
 */
public class ViewPagerIndicator extends LinearLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#99FFFFFF");
    private static final int COLOR_SELECT = Color.parseColor("#FFD54F");

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager viewPager, List<String> titles) {
        // Clearing first lets a second call replace the tabs rather than append to them, though
        // each call still adds another page-change listener to the pager.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // The loop variable can't be captured by the listener, so each tab keeps its own copy.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setTextSize(16);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // A width of 0 with weight 1 splits the row evenly, so two tabs each take half.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highLight(position);
            }
        });
        // onPageSelected does not fire for the page already shown, so the starting highlight is
        // set here.
        highLight(viewPager.getCurrentItem());
    }

    /**
     * Every child is cast to TextView; a position outside the tab range leaves all tabs in the
     * normal color.
     */
    private void highLight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECT : COLOR_NORMAL);
        }
    }
}
