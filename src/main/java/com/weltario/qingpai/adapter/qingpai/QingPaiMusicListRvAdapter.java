/*
 * Shows a list of QingPaiMusic items in a RecyclerView, one row each with a title, cover image,
 * VIP badge and check box. The caller hands the list over through setChangedData, which rebinds
 * every row; until then the list is null and no rows show. onCreateViewHolder inflates a row, and
 * its ViewHolder looks up the child views once. onBindViewHolder then fills them from the item at
 * that position. A tap on a row goes, with the item and its position, to the listener set through
 * setOnItemClickListener, if there is one.
 */
package com.weltario.qingpai.adapter.qingpai;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltario.lib.imageloader.CommonImageLoader;
import com.weltario.lib.widget.YLCircleImageView;
import com.weltario.qingpai.R;
import com.weltario.qingpai.entity.qingpai.QingPaiMusic;

import java.util.List;

public class QingPaiMusicListRvAdapter extends RecyclerView.Adapter<QingPaiMusicListRvAdapter.ViewHolder> {
    private final Context mContext;

    /**
     * Holds the caller's list by reference, not a copy, so later edits to it appear only after
     * setChangedData or another notify call.
     */
    private List<QingPaiMusic> qingPaiMusics;

    /**
     * May stay null, in which case row taps are ignored.
     */
    private OnItemClickListener<QingPaiMusic> onItemClickListener;

    public QingPaiMusicListRvAdapter(Context context) {
        this.mContext = context;
    }

    public void setChangedData(List<QingPaiMusic> qingPaiMusics) {
        this.qingPaiMusics = qingPaiMusics;
        // Rebinds every row, so the position each row's click listener captured matches the new
        // list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_huxi_music_list,
                        parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        QingPaiMusic qingPaiMusic = qingPaiMusics.get(position);

        viewHolder.tvTitle.setText(qingPaiMusic.title);
        // GONE rather than INVISIBLE, so rows without VIP give up the badge's space.
        viewHolder.ivVip.setVisibility(qingPaiMusic.isVip ? View.VISIBLE : View.GONE);

        // A null or empty URL skips the loader and sets the default icon directly, so a recycled
        // row never keeps the previous item's picture.
        if(!TextUtils.isEmpty(qingPaiMusic.imgUrl)) {
            CommonImageLoader.getInstance()
                    .load(qingPaiMusic.imgUrl)
                    .error(R.mipmap.icon_zhuanzhu_music_no)
                    .placeholder(R.mipmap.icon_zhuanzhu_music_no)
                    .into(viewHolder.img);
        } else {
            viewHolder.img.setImageResource(R.mipmap.icon_zhuanzhu_music_no);
        }

        // The box only mirrors isSelect and nothing here changes it on a tap, so a listener must
        // update isSelect and refresh before the box changes.
        viewHolder.cb.setChecked(qingPaiMusic.isSelect);

        // A new listener is set on each bind, replacing the one for the row's previous item, and
        // it passes the position as it was when bound.
        viewHolder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickItem(qingPaiMusic, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return qingPaiMusics == null ? 0 : qingPaiMusics.size();
    }

    public void setOnItemClickListener(OnItemClickListener<QingPaiMusic> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llParent;
        public YLCircleImageView img;
        public ImageView ivVip;
        public TextView tvTitle;
        public CheckBox cb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Views are found once per inflated row, so each bind only sets their contents.
            llParent = itemView.findViewById(R.id.item_huxi_music_list_llParent);
            img = itemView.findViewById(R.id.item_huxi_music_list_img);
            ivVip = itemView.findViewById(R.id.item_huxi_music_list_vip);
            tvTitle = itemView.findViewById(R.id.item_huxi_music_list_title);
            cb = itemView.findViewById(R.id.item_huxi_music_list_cb);
        }
    }

    /**
     * Item的点击事件
     *
     * @param <T>
     */
    public interface OnItemClickListener<T> {
        /**
         * Item被点击的方法
         *
         * @param object
         * @param position
         */
        void onClickItem(T object, int position);
    }
}
