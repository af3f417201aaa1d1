/*
 * Shows one image per record, loaded from the record's goods image URL through GlideUtil. The list
 * is held as given, and rows simply follow its order and size.
 */
package com.dordetra.catchtoy.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.modle.response.RecordModdle;
import com.dordetra.catchtoy.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDollAdapter extends RecyclerView.Adapter<OrderDollAdapter.OrderDollHolder> {

    private Context context;
    private List<RecordModdle> dolls = new ArrayList<>();

    public OrderDollAdapter(Context context, List<RecordModdle> dolls) {
        this.context = context;
        this.dolls = dolls;
    }

    @Override
    public OrderDollHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the parent's context, while image loading uses the context passed to the
        // constructor.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_doll_image,parent,false);
        return new OrderDollHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderDollHolder holder, int position) {
        RecordModdle doll = dolls.get(position);
        if (doll != null) {
            // A null record is skipped, so a recycled holder keeps the image it showed before; the
            // goods object itself is read without a check.
            GlideUtil.getInstance().displayImageFromUrl(context,doll.getGoods().getImg(),holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return dolls.size();
    }

    public class OrderDollHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView imageView;

        public OrderDollHolder(View itemView) {
            super(itemView);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.image_item_order_doll_logo);
        }
    }
}
