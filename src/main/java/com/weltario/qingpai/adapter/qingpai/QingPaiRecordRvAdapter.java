/*
 * Lists UserHuXiRecord entries, each row showing a target image, a title, a clock span and a
 * duration label. setChangedData installs the list and rebinds all rows; before that getItemCount
 * reports zero. onBindViewHolder reads createTime as the end of the session and works back from it
 * by time divided by 60, taken as minutes, to find the start. The same minute count is printed in
 * the label. Taps on a row's parent layout go, with the record and its bind-time position, to the
 * optional listener.
 */
package com.weltario.qingpai.adapter.qingpai;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltario.lib.imageloader.CommonImageLoader;
import com.weltario.qingpai.R;
import com.weltario.qingpai.entity.qingpai.UserHuXiRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QingPaiRecordRvAdapter extends RecyclerView.Adapter<QingPaiRecordRvAdapter.ViewHolder> {
    private final Context mContext;

    /**
     * The caller's list, held by reference; later edits to it show only after another notify call.
     */
    private List<UserHuXiRecord> userHuXiRecords;

    /**
     * Optional; while null, taps on rows do nothing.
     */
    private OnItemClickListener<UserHuXiRecord> onItemClickListener;

    public QingPaiRecordRvAdapter(Context context) {
        this.mContext = context;
    }

    public void setChangedData(List<UserHuXiRecord> userHuXiRecords) {
        this.userHuXiRecords = userHuXiRecords;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_huxi_record_list,
                        parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        UserHuXiRecord record = userHuXiRecords.get(position);

        // A null or empty URL sets the fallback image directly, so a recycled row drops the
        // previous record's picture.
        if(!TextUtils.isEmpty(record.targetImg)) {
            CommonImageLoader.getInstance()
                    .load(record.targetImg)
                    .error(R.mipmap.image_loading_img)
                    .placeholder(R.mipmap.image_loading_img)
                    .into(viewHolder.ivTarget);
        } else {
            viewHolder.ivTarget.setImageResource(R.mipmap.image_loading_img);
        }

        // Both formats and the Calendar use the default time zone, so the parsed end and the
        // shifted start print in the same zone.
        SimpleDateFormat createTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm");
        Calendar calendar = Calendar.getInstance();

        Date endDate = null;
        Date startDate = null;
        try {
            // createTime must match yyyy-MM-dd HH:mm:ss; text that fails to parse throws
            // ParseException before either date is set.
            endDate = createTimeFormat.parse(record.createTime);
            calendar.setTime(endDate);
            // Negated so the minutes are taken back from the end time: a time of 600 gives -10, so
            // an end of 21:30:00 yields a start of 21:20.
            int time = -Math.round(record.time / 60);
            // Going back past midnight moves to the day before, so an end of 00:05 with 10 minutes
            // gives the span 23:55-00:05.
            calendar.add(Calendar.MINUTE, time);
            startDate = calendar.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The span is only written when createTime parsed. Otherwise it is cleared, so a recycled
        // row shows no other record's times.
        if(startDate != null && endDate != null) {
            // Only hour and minute are printed, so the example above reads 21:20-21:30.
            viewHolder.tvTimeStr.setText(
                    new StringBuffer()
                            .append(clockFormat.format(startDate))
                            .append("-")
                            .append(clockFormat.format(endDate))
                            .toString()
            );
        } else {
            viewHolder.tvTimeStr.setText("");
        }
        viewHolder.tvTarget.setText(record.title);

        // Uses the same rounded minute count that shifted the start, so the label agrees with the
        // span's width; a time of 600 reads 练习10分钟.
        viewHolder.tvTimeDes.setText(
                new StringBuffer()
                        .append("练习")
                        .append(Math.round(record.time / 60))
                        .append("分钟")
                        .toString()
        );

        // Set anew on each bind, so a click always carries the record now shown in this row.
        viewHolder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickItem(record, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return userHuXiRecords == null ? 0 : userHuXiRecords.size();
    }

    public void setOnItemClickListener(OnItemClickListener<UserHuXiRecord> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llParent;
        public TextView tvTimeStr;
        public TextView tvTimeDes;
        public ImageView ivTarget;
        public TextView tvTarget;

        /**
         * Looks up the row's views once per inflated layout, so binds only set their contents.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            llParent = itemView.findViewById(R.id.item_huxi_record_list_parent);
            tvTimeStr = itemView.findViewById(R.id.item_huxi_record_list_tvTimeStr);
            tvTimeDes = itemView.findViewById(R.id.item_huxi_record_list_tvTimeDes);
            ivTarget = itemView.findViewById(R.id.item_huxi_record_list_ivTarget);
            tvTarget = itemView.findViewById(R.id.item_huxi_record_list_tvTarget);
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
