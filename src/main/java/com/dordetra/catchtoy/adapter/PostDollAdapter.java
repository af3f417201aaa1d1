/*
 * Shows doll records as rows, each with a checkbox labelled by the goods name, a formatted
 * timestamp and a goods image, and tracks which records the user has ticked. The adapter keeps the
 * list passed to its constructor and a separate selection list. Binding reads a row's record, sets
 * its views, and wires the checkbox so that a toggle adds that record to the selection or removes
 * it. Callers read the result through getSelectDolls, which returns the live selection list
 * itself, so later toggles keep changing what they hold.
 */
package com.dordetra.catchtoy.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.bumptech.glide.Glide;
import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.modle.response.RecordModdle;
import com.dordetra.catchtoy.utils.GlideUtil;
import com.dordetra.catchtoy.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PostDollAdapter extends RecyclerView.Adapter<PostDollAdapter.PostDollViewHolder> {

    private Context context;
    private List<RecordModdle> dolls = new ArrayList<>();
    /**
     * Records currently ticked, in the order they were ticked; membership tests and removal go
     * through RecordModdle's equals.
     */
    private List<RecordModdle> selectDolls = new ArrayList<>();

    public PostDollAdapter(Context context, List<RecordModdle> dolls) {
        this.context = context;
        // The caller's list is kept by reference, so changes to it reach the screen only after the
        // caller notifies the adapter.
        this.dolls = dolls;
    }

    @Override
    public PostDollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_doll, parent, false);
        return new PostDollViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PostDollViewHolder holder, int position) {
        final RecordModdle recordModdle = dolls.get(position);
        // A null entry is skipped, leaving the holder with whatever a previous bind put in it,
        // listener included.
        if (recordModdle != null) {
            holder.checkBox.setText(recordModdle.getGoods().getGoods_name());
            holder.textStatus.setText(TimeUtils.getTimeMillisToString(recordModdle.getTs()));
            String dollLogo = recordModdle.getGoods().getImg();
            if (!TextUtils.isEmpty(dollLogo)) {
                GlideUtil.getInstance().displayImageFromUrl(context, dollLogo, holder.imageLogo);
            } else {
                Glide.with(context).clear(holder.imageLogo);
            }
            // The old listener is dropped before the box shows this record's selection, and each
            // bind replaces it, so a recycled holder adds or removes the record it shows now.
            holder.checkBox.setOnCheckedChangeListener(null);
            // Because the listener was cleared first, restoring the state here neither adds the
            // record a second time nor removes it.
            holder.checkBox.setChecked(selectDolls.contains(recordModdle));
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        selectDolls.add(recordModdle);
                    } else {
                        selectDolls.remove(recordModdle);
                    }
                }
            });
        }
    }

    public List<RecordModdle> getSelectDolls() {
        return selectDolls;
    }

    @Override
    public int getItemCount() {
        return dolls.size();
    }

    public class PostDollViewHolder extends RecyclerView.ViewHolder {
        private AppCompatCheckBox checkBox;
        private AppCompatTextView textStatus;
        private AppCompatImageView imageLogo;

        public PostDollViewHolder(View itemView) {
            super(itemView);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.box_item_post_doll_name);
            textStatus = (AppCompatTextView) itemView.findViewById(R.id.box_item_post_doll_status);
            imageLogo = (AppCompatImageView) itemView.findViewById(R.id.box_item_post_doll_logo);
        }
    }
}
