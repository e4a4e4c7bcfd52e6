/*
 * Looks up MuYuActivity's six view fields and gives eight views click listeners that all call the
 * same onViewClicked, then reverses all of it on unbind.
 */
package com.weltario.qingpai.activity.muyu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.qingpai.R;

public class MuYuActivity_ViewBinding implements Unbinder {
    private MuYuActivity target;

    private View settingView;

    private View musicView;

    private View rankingView;

    private View backView;

    private View llClickView;

    private View tvToLoginView;

    private View tvTodayClearView;

    private View tvTotalClearView;

    public MuYuActivity_ViewBinding(MuYuActivity target) {
        // The one-argument form searches the whole window, so every id must be in the activity's
        // current content.
        this(target, target.getWindow().getDecorView());
    }

    public MuYuActivity_ViewBinding(final MuYuActivity target, View source) {
        this.target = target;

        View view;
        // The login text is both a field and a click target, so it is found once, cast, and given
        // a listener.
        view = Utils.findRequiredView(source, R.id.act_muyu_tvToLogin, "field 'tvTologin' and method 'onViewClicked'");
        // castView throws if the found view is not a TextView, naming the field in the message.
        target.tvTologin = Utils.castView(view, R.id.act_muyu_tvToLogin, "field 'tvTologin'", TextView.class);
        tvToLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener passes the tapped view, so onViewClicked must tell the views
                // apart by id.
                target.onViewClicked(clickedView);
            }
        });
        // These five fields are only bound; they get no click handling.
        target.tvTodayGongDe = Utils.findRequiredViewAsType(source, R.id.act_muyu_tvTodayGongDe, "field 'tvTodayGongDe'", TextView.class);
        target.tvTotalGongDe = Utils.findRequiredViewAsType(source, R.id.act_muyu_tvTotalGongDe, "field 'tvTotalGongDe'", TextView.class);
        target.ivClick = Utils.findRequiredViewAsType(source, R.id.act_muyu_ivClick, "field 'ivClick'", ImageView.class);
        target.tvGongDe = Utils.findRequiredViewAsType(source, R.id.act_muyu_tvGongDe, "field 'tvGongDe'", TextView.class);
        target.ivTip = Utils.findRequiredViewAsType(source, R.id.act_muyu_ivTip, "field 'ivTip'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.act_muyu_iv_setting, "method 'onViewClicked'");
        // The view is kept in a field only so that unbind can detach its listener.
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.act_muyu_iv_music, "method 'onViewClicked'");
        musicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.act_muyu_iv_ranking, "method 'onViewClicked'");
        rankingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.act_muyu_iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // llClick, not the ivClick image bound above, is the tap target for the click area.
        view = Utils.findRequiredView(source, R.id.act_muyu_llClick, "method 'onViewClicked'");
        llClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Both clear buttons route to the same handler as the others; telling today's clear from
        // the total clear is left to its id check.
        view = Utils.findRequiredView(source, R.id.act_muyu_tvTodayClear, "method 'onViewClicked'");
        tvTodayClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // This is the last click binding; a new click target needs a matching field here and a
        // matching detach in unbind.
        view = Utils.findRequiredView(source, R.id.act_muyu_tvTotalClear, "method 'onViewClicked'");
        tvTotalClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        MuYuActivity target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's hold on its views; code that reads them after
        // unbind gets null.
        target.tvTologin = null;
        target.tvTodayGongDe = null;
        target.tvTotalGongDe = null;
        target.ivClick = null;
        target.tvGongDe = null;
        target.ivTip = null;

        // Each of the eight listeners is removed so the views stop referring to the activity.
        settingView.setOnClickListener(null);
        settingView = null;
        musicView.setOnClickListener(null);
        musicView = null;
        rankingView.setOnClickListener(null);
        rankingView = null;
        backView.setOnClickListener(null);
        backView = null;
        llClickView.setOnClickListener(null);
        llClickView = null;
        tvToLoginView.setOnClickListener(null);
        tvToLoginView = null;
        tvTodayClearView.setOnClickListener(null);
        tvTodayClearView = null;
        tvTotalClearView.setOnClickListener(null);
        tvTotalClearView = null;
    }
}
