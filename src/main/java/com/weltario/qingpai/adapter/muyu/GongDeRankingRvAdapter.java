/*
 * Binds a list of ranking entries to rows of item_gongde_ranking: each row shows a 1-based place,
 * the nickname, and either the today or the total count. The today-or-total choice is fixed at
 * construction. The owner pushes a new list through setChangedData, which swaps the list reference
 * and redraws every row. Until then the adapter reports zero rows.
 */
package com.weltario.qingpai.adapter.muyu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltario.qingpai.R;
import com.weltario.qingpai.entity.UserGongDeInfo;

import java.util.List;

/**
 * Ranking rows: place, name and today's or the total 功德.
 */
public class GongDeRankingRvAdapter extends RecyclerView.Adapter<GongDeRankingRvAdapter.ViewHolder> {
    /**
     * Set once in the constructor; when true every row shows todayGongde, otherwise totalGongde.
     */
    private final boolean isToday;

    private List<UserGongDeInfo> userGongDeInfos;

    public GongDeRankingRvAdapter(boolean isToday) {
        this.isToday = isToday;
    }

    public void setChangedData(List<UserGongDeInfo> userGongDeInfos) {
        this.userGongDeInfos = userGongDeInfos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gongde_ranking, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        UserGongDeInfo info = userGongDeInfos.get(position);
        // The place comes only from the row's position, so the list must already be in rank order:
        // index 0 shows "1", index 4 shows "5".
        viewHolder.tvPlace.setText(String.valueOf(position + 1));
        viewHolder.tvName.setText(info.nickName);
        // Wrapped in String.valueOf because setText(int) would treat the count as a string
        // resource id.
        viewHolder.tvCount.setText(String.valueOf(isToday ? info.todayGongde : info.totalGongde));
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setChangedData, gives zero rows, so onBindViewHolder
        // never reads it.
        return userGongDeInfos == null ? 0 : userGongDeInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPlace;
        public TextView tvName;
        public TextView tvCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvPlace = itemView.findViewById(R.id.item_gongde_ranking_tvPlace);
            tvName = itemView.findViewById(R.id.item_gongde_ranking_tvName);
            tvCount = itemView.findViewById(R.id.item_gongde_ranking_tvCount);
        }
    }
}
