/*
 * Shows recharge packages as tiles with a coin amount, a VIP badge and a price converted from fen
 * to yuan. Touching any tile records its package as the current selection. The caller reads that
 * selection through getModdle, which gives null until a tile has been touched.
 */
package com.dordetra.catchtoy.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.modle.response.ChargeModdle;
import com.dordetra.catchtoy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChargeAdapter extends RecyclerView.Adapter<ChargeAdapter.ChargeViewHolder> {

    private Context context;
    private List<ChargeModdle> list = new ArrayList<>();
    /**
     * Last touched package, replaced on every touch of any tile; null until the first touch.
     */
    private ChargeModdle selectModle;

    public ChargeAdapter(Context context, List<ChargeModdle> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ChargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_charge_moeny, parent, false);
        return new ChargeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChargeViewHolder holder, final int position) {
        final ChargeModdle moddle = list.get(position);
        if (moddle != null) {
            holder.textCoin.setText(moddle.getGold());
            // TextUtils.equals accepts null, so a missing flag or any value other than "1" hides
            // the badge; INVISIBLE keeps its space so tiles stay aligned.
            if (TextUtils.equals(moddle.getBecomevip(),"1")){
                holder.textStatus.setVisibility(View.VISIBLE);
            }else{
                holder.textStatus.setVisibility(View.INVISIBLE);
            }
            holder.textMoney.setText("¥"+ StringUtils.fenToYuan(moddle.getMoney()));
            // Records the selection on any touch event, down or move alike, using the position
            // captured at bind time.
            holder.layoutParent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectModle=list.get(position);
                    // Returning false leaves the event unconsumed, so the tile's own click and
                    // pressed-state handling still run.
                    return false;
                }
            });
        }
    }

    /**
     * Returns the package last touched, or null when none has been touched yet.
     */
    public ChargeModdle getModdle(){
        return selectModle;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ChargeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layoutParent;
        private AppCompatTextView textCoin;
        private AppCompatTextView textStatus;
        private AppCompatTextView textMoney;

        public ChargeViewHolder(View itemView) {
            super(itemView);
            layoutParent = (LinearLayout) itemView.findViewById(R.id.layout_item_grid_charge_parent);
            textCoin = (AppCompatTextView) itemView.findViewById(R.id.text_item_grid_charge_coin);
            textStatus = (AppCompatTextView) itemView.findViewById(R.id.text_item_grid_charge_status);
            textMoney = (AppCompatTextView) itemView.findViewById(R.id.text_item_grid_charge_money);
        }
    }
}
