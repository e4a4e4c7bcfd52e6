/*
 * Binds SheepQingPaiActivity's views and clicks with ButterKnife. The constructor fills eleven
 * view fields from the source view and attaches debouncing listeners to six views. All six forward
 * to the single onViewClicked method, which has to tell them apart by view id. Three of the
 * clicked views (llInstro, llClick and tvLoginTip) are also fields; the back, settings and music
 * buttons are held only here so their listeners can be detached. unbind clears fields and
 * listeners once, and a second call throws.
 */
package com.weltario.qingpai.activity.qingpai;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.qingpai.R;
import com.weltario.qingpai.widget.circleprogress.CircleProgress;

public class SheepQingPaiActivity_ViewBinding implements Unbinder {
    private SheepQingPaiActivity target;

    private View view7f090093;

    private View view7f090092;

    private View view7f090098;

    private View view7f09008e;

    private View view7f090091;

    private View view7f090090;

    /**
     * Without an explicit source, views are looked up in the activity's decor view, so the content
     * layout must already be set.
     */
    public SheepQingPaiActivity_ViewBinding(SheepQingPaiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SheepQingPaiActivity_ViewBinding(final SheepQingPaiActivity target, View source) {
        this.target = target;

        View view;
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.act_sheep_qingpai_iv_bg, "field 'ivBg'", ImageView.class);
        // Looked up once and then cast, so the same view serves as both field and click source;
        // the cast fails if the layout uses a type other than LinearLayout.
        view = Utils.findRequiredView(source, R.id.act_sheep_qingpai_llInstro, "field 'llInstro' and method 'onViewClicked'");
        target.llInstro = Utils.castView(view, R.id.act_sheep_qingpai_llInstro, "field 'llInstro'", LinearLayout.class);
        view7f090093 = view;
        // The debouncing wrapper filters rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Like llInstro, llClick is both an assigned field and a click source.
        view = Utils.findRequiredView(source, R.id.act_sheep_qingpai_llClick, "field 'llClick' and method 'onViewClicked'");
        target.llClick = Utils.castView(view, R.id.act_sheep_qingpai_llClick, "field 'llClick'", LinearLayout.class);
        view7f090092 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These views are only assigned, with no listener attached.
        target.clickProgress = Utils.findRequiredViewAsType(source, R.id.act_sheep_qingpai_progress, "field 'clickProgress'", CircleProgress.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.act_sheep_qingpai_tvTime, "field 'tvTime'", TextView.class);
        target.tvTipsTop = Utils.findRequiredViewAsType(source, R.id.act_sheep_qingpai_tvTipsTop, "field 'tvTipsTop'", TextView.class);
        target.ivClick = Utils.findRequiredViewAsType(source, R.id.act_sheep_qingpai_ivClick, "field 'ivClick'", ImageView.class);
        target.llTipsBottom = Utils.findRequiredViewAsType(source, R.id.act_sheep_qingpai_llTipsBottom, "field 'llTipsBottom'", LinearLayout.class);
        target.tvBottomTitle = Utils.findRequiredViewAsType(source, R.id.act_sheep_qingpai_llTipsBottomTitle, "field 'tvBottomTitle'", TextView.class);
        target.tvBottomDes = Utils.findRequiredViewAsType(source, R.id.act_sheep_qingpai_llTipsBottomDes, "field 'tvBottomDes'", TextView.class);
        view = Utils.findRequiredView(source, R.id.act_sheep_qingpai_tvLoginTip, "field 'tvLoginTip' and method 'onViewClicked'");
        target.tvLoginTip = Utils.castView(view, R.id.act_sheep_qingpai_tvLoginTip, "field 'tvLoginTip'", TextView.class);
        view7f090098 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back, settings and music buttons get listeners but no field, so the activity sees
        // them only as the View argument of onViewClicked.
        view = Utils.findRequiredView(source, R.id.act_sheep_qingpai_iv_back, "method 'onViewClicked'");
        view7f09008e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.act_sheep_qingpai_iv_setting, "method 'onViewClicked'");
        view7f090091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.act_sheep_qingpai_iv_music, "method 'onViewClicked'");
        view7f090090 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SheepQingPaiActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeat call fail the check above.
        this.target = null;

        // Nulling the fields stops the activity from keeping references to views after unbinding.
        target.ivBg = null;
        target.llInstro = null;
        target.llClick = null;
        target.clickProgress = null;
        target.tvTime = null;
        target.tvTipsTop = null;
        target.ivClick = null;
        target.llTipsBottom = null;
        target.tvBottomTitle = null;
        target.tvBottomDes = null;
        target.tvLoginTip = null;

        // Each listener captures target, so removing it means the views no longer reference the
        // activity.
        view7f090093.setOnClickListener(null);
        view7f090093 = null;
        view7f090092.setOnClickListener(null);
        view7f090092 = null;
        view7f090098.setOnClickListener(null);
        view7f090098 = null;
        view7f09008e.setOnClickListener(null);
        view7f09008e = null;
        view7f090091.setOnClickListener(null);
        view7f090091 = null;
        view7f090090.setOnClickListener(null);
        view7f090090 = null;
    }
}
