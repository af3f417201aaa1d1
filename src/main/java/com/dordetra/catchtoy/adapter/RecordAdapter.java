/*
 * Binds play records to rows showing the goods name, a formatted time, the goods image and, on one
 * screen only, a result label. Whether the label is visible depends on the type of the Context
 * given to the constructor: a RecordActivity shows it and a MainActivity hides it. The label's
 * text and colour are then set only when it ended up visible. The record list is held by reference
 * from the constructor.
 */
package com.dordetra.catchtoy.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.modle.response.RecordModdle;
import com.dordetra.catchtoy.ui.activity.MainActivity;
import com.dordetra.catchtoy.ui.activity.RecordActivity;
import com.dordetra.catchtoy.utils.GlideUtil;
import com.dordetra.catchtoy.utils.ResUtils;
import com.dordetra.catchtoy.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {

    private Context context;
    private List<RecordModdle> list = new ArrayList<>();

    public RecordAdapter(Context context, List<RecordModdle> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        // Entries are looked up by adapter position; a null entry leaves the row as an earlier
        // bind left it.
        RecordModdle moddle = list.get(position);
        if (moddle != null) {
            String status = moddle.getOperate_result();
            // The check runs on every bind against the constructor's Context; for any other
            // Context type the label keeps the visibility that the layout or an earlier bind gave
            // it.
            if (context instanceof RecordActivity) {
                holder.textStatus.setVisibility(View.VISIBLE);
            } else if (context instanceof MainActivity) {
                holder.textStatus.setVisibility(View.INVISIBLE);
            }

            // Reading the visibility back, rather than testing the Context again, lets both
            // branches above and the other-Context case share one rule: a hidden label is never
            // given new text.
            if (holder.textStatus.getVisibility() == View.VISIBLE) {
                // Result "1" is shown as success in green and "2" as failure in red; any other
                // value shows no text.
                if (TextUtils.equals(status, "1")) {
                    holder.textStatus.setText("抓取成功");
                    holder.textStatus.setTextColor(ResUtils.getColor(R.color.textColor_green));
                } else if (TextUtils.equals(status, "2")) {
                    holder.textStatus.setText("抓取失败");
                    holder.textStatus.setTextColor(ResUtils.getColor(R.color.textColor_red));
                } else {
                    holder.textStatus.setText("");
                }
            }
            // Name, time and image come from the record's goods and timestamp on every bind, so a
            // recycled row with a non-null record never keeps an earlier record's values.
            holder.textName.setText(moddle.getGoods().getGoods_name());
            holder.textTime.setText(TimeUtils.getTimeMillisToString(moddle.getTs()));
            String dollLogo = moddle.getGoods().getImg();
            // With an empty image URL no load starts, and the image view is cleared.
            if (!TextUtils.isEmpty(dollLogo)) {
                GlideUtil.getInstance().displayImageFromUrl(context, dollLogo, holder.imageLogo);
            } else {
                Glide.with(context).clear(holder.imageLogo);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the held list, so it follows that list's current size.
        return list.size();
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textName;
        private AppCompatTextView textStatus;
        private AppCompatTextView textTime;
        private AppCompatImageView imageLogo;

        public RecordViewHolder(View itemView) {
            super(itemView);
            textName = (AppCompatTextView) itemView.findViewById(R.id.text_item_list_record_mame);
            textStatus = (AppCompatTextView) itemView.findViewById(R.id.text_item_list_record_status);
            textTime = (AppCompatTextView) itemView.findViewById(R.id.text_item_list_record_time);
            imageLogo = (AppCompatImageView) itemView.findViewById(R.id.iamge_item_list_record_logo);
        }
    }
}
