/*
 * Binds QingPaiiMusicListActivity's list and back button with ButterKnife. The constructor looks
 * up both views in the source view, which defaults to the window's decor view, assigns
 * recyclerView and routes back-button clicks through a debouncing listener to onViewClicked;
 * unbind undoes both.
 */
package com.weltario.qingpai.activity.qingpai;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.qingpai.R;

public class QingPaiiMusicListActivity_ViewBinding implements Unbinder {
    private QingPaiiMusicListActivity target;

    private View view7f09005a;

    public QingPaiiMusicListActivity_ViewBinding(QingPaiiMusicListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QingPaiiMusicListActivity_ViewBinding(final QingPaiiMusicListActivity target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field or method in the error raised when the id is missing
        // from the layout.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.act_huxi_music_list_rvList, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.act_huxi_music_list_ivBack, "method 'onViewClicked'");
        view7f09005a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        QingPaiiMusicListActivity target = this.target;
        // Because target is cleared on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        view7f09005a.setOnClickListener(null);
        view7f09005a = null;
    }
}
