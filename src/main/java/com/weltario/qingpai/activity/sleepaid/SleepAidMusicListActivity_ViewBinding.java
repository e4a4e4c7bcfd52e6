/*
 * Connects SleepAidMusicListActivity to its layout. It looks up the list view and the back button,
 * routes back-button taps to onViewClicked, and undoes both in unbind.
 */
package com.weltario.qingpai.activity.sleepaid;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.qingpai.R;

public class SleepAidMusicListActivity_ViewBinding implements Unbinder {
  private SleepAidMusicListActivity target;

  private View ivBackView;

  public SleepAidMusicListActivity_ViewBinding(SleepAidMusicListActivity target) {
    // Searches for the views under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SleepAidMusicListActivity_ViewBinding(final SleepAidMusicListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.act_huxi_music_list_rvList, "field 'recyclerView'", RecyclerView.class);
    // Kept in a field so that unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.act_huxi_music_list_ivBack, "method 'onViewClicked'");
    ivBackView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SleepAidMusicListActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
