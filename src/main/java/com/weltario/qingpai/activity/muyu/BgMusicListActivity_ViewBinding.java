/*
 * Binds BgMusicListActivity's list field and routes its back button to onViewClicked, then undoes
 * both on unbind.
 */
package com.weltario.qingpai.activity.muyu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.qingpai.R;

public class BgMusicListActivity_ViewBinding implements Unbinder {
    private BgMusicListActivity target;

    private View ivBackView;

    public BgMusicListActivity_ViewBinding(BgMusicListActivity target) {
        // With no root given, views are searched from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public BgMusicListActivity_ViewBinding(final BgMusicListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming the field if the id is missing from the
        // layout.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.act_huxi_music_list_rvList, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.act_huxi_music_list_ivBack, "method 'onViewClicked'");
        ivBackView = view;
        // The debouncing listener drops taps that come in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        BgMusicListActivity target = this.target;
        // unbind works once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        // Detaching the listener stops the button from referring to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
