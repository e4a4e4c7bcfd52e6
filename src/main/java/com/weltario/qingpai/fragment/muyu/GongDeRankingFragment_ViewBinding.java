/*
 * Binds the ranking fragment's refresh layout, list and empty-state layout from the inflated view
 * into the fragment's fields, and clears them again on unbind.
 */
package com.weltario.qingpai.fragment.muyu;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.weltario.qingpai.R;

public class GongDeRankingFragment_ViewBinding implements Unbinder {
  private GongDeRankingFragment target;

  /**
   * Each lookup throws if the id is missing from the layout or the view has a different type, so
   * the layout must hold all three ids.
   */
  public GongDeRankingFragment_ViewBinding(GongDeRankingFragment target, View source) {
    this.target = target;

    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_sport_ranking_more_srl, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.rvRanking = Utils.findRequiredViewAsType(source, R.id.fragment_sport_ranking_more_rv, "field 'rvRanking'", RecyclerView.class);
    target.rlNo = Utils.findRequiredViewAsType(source, R.id.fragment_sport_ranking_more_rlNo, "field 'rlNo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GongDeRankingFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.rvRanking = null;
    target.rlNo = null;
  }
}
