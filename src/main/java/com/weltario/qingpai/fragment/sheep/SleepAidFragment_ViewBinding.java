/*
 * Connects SleepAidFragment to its layout. The constructor looks up each required view in source,
 * stores six of them in the fragment's fields, and routes taps on six views to the fragment's
 * single onViewClicked. unbind undoes both steps, clearing the fields and the listeners, and may
 * run only once. The views that only take a tap are held in this class's own fields so unbind can
 * still reach them to detach their listeners.
 */
package com.weltario.qingpai.fragment.sheep;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.lib.widget.CircleImageView;
import com.weltario.qingpai.R;

public class SleepAidFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which marks the bindings as cleared.
     */
    private SleepAidFragment target;

    /**
     * This and the other five view fields exist only so unbind can remove their click listeners.
     */
    private View settingView;

    private View tvLoginTipView;

    private View playerView;

    private View musicView;

    private View qingpaiView;

    private View muyuView;

    public SleepAidFragment_ViewBinding(final SleepAidFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source; the description string names
        // the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.frag_sleepaid_tvLoginTip, "field 'tvLoginTip' and method 'onViewClicked'");
        target.tvLoginTip = Utils.castView(view, R.id.frag_sleepaid_tvLoginTip, "field 'tvLoginTip'", TextView.class);
        tvLoginTipView = view;
        // DebouncingOnClickListener drops a tap that follows too closely on the previous one, so a
        // quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every tappable view goes to this one handler, which receives the tapped view.
                target.onViewClicked(clickedView);
            }
        });
        // These three views are only displayed; they get fields but no click listener.
        target.tvMusicTime = Utils.findRequiredViewAsType(source, R.id.frag_sleepaid_tv_time, "field 'tvMusicTime'", TextView.class);
        target.tvMusicTitle = Utils.findRequiredViewAsType(source, R.id.frag_sleepaid_tv_title, "field 'tvMusicTitle'", TextView.class);
        target.ivMusicBg = Utils.findRequiredViewAsType(source, R.id.frag_sleepaid_iv_img, "field 'ivMusicBg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.frag_sleepaid_iv_player, "field 'ivMusicPlayer' and method 'onViewClicked'");
        target.ivMusicPlayer = Utils.castView(view, R.id.frag_sleepaid_iv_player, "field 'ivMusicPlayer'", ImageView.class);
        playerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_sleepaid_iv_qingpai, "field 'ivQingPai' and method 'onViewClicked'");
        target.ivQingPai = Utils.castView(view, R.id.frag_sleepaid_iv_qingpai, "field 'ivQingPai'", CircleImageView.class);
        qingpaiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The setting, music and muyu views have no field in the fragment; only their taps are
        // bound.
        view = Utils.findRequiredView(source, R.id.frag_sleepaid_iv_setting, "method 'onViewClicked'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_sleepaid_iv_music, "method 'onViewClicked'");
        musicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_sleepaid_iv_muyu, "method 'onViewClicked'");
        muyuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is read into a local and nulled first, so a second unbind throws
        // IllegalStateException instead of clearing twice.
        SleepAidFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the fragment holds no views; any fragment code that reads these fields
        // afterwards gets null.
        target.tvLoginTip = null;
        target.tvMusicTime = null;
        target.tvMusicTitle = null;
        target.ivMusicBg = null;
        target.ivMusicPlayer = null;
        target.ivQingPai = null;

        // Removing the listeners drops the anonymous classes that reference the fragment, so the
        // views no longer point back to it.
        settingView.setOnClickListener(null);
        settingView = null;
        tvLoginTipView.setOnClickListener(null);
        tvLoginTipView = null;
        playerView.setOnClickListener(null);
        playerView = null;
        musicView.setOnClickListener(null);
        musicView = null;
        qingpaiView.setOnClickListener(null);
        qingpaiView = null;
        muyuView.setOnClickListener(null);
        muyuView = null;
    }
}
