/*
 * Binds withdrawal records into an income-order row layout, filling the number, user, status and
 * amount fields and hiding the sum field. The number text is built from the record's regdate
 * through TimeUtils. The user text always shows the nickname from WXUserHelper rather than
 * anything stored on the record. The status string picks both a label and a colour, and the
 * withdrawal list is held by reference from the constructor.
 */
package com.dordetra.catchtoy.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.modle.helper.WXUserHelper;
import com.dordetra.catchtoy.modle.response.Withdraw;
import com.dordetra.catchtoy.utils.ResUtils;
import com.dordetra.catchtoy.utils.StringUtils;
import com.dordetra.catchtoy.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.WithdrawHolder> {

    private Context context;
    private List<Withdraw> withdraws = new ArrayList<>();

    public WithdrawAdapter(Context context, List<Withdraw> withdraws) {
        this.context = context;
        this.withdraws = withdraws;
    }

    @Override
    public WithdrawHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_income_order, parent, false);
        return new WithdrawHolder(view);
    }

    @Override
    public void onBindViewHolder(WithdrawHolder holder, int position) {
        Withdraw withdraw = withdraws.get(position);
        if (withdraw != null) {
            // The order number is not a stored field; it is the regdate formatted by
            // getTimeMillisToStringNoLine, so two records with the same regdate show the same
            // number.
            holder.textNum.setText("单号:" + TimeUtils.getTimeMillisToStringNoLine(withdraw.getRegdate()));
            holder.textName.setText("用户:" + WXUserHelper.getWXUserInfo().getNickname());
            // Both visibilities are set on every bind, hiding the sum and showing the amount, so a
            // recycled row always matches this use of the layout.
            holder.textSum.setVisibility(View.GONE);

            String res;
            int colorId;
            String status = withdraw.getStatus();
            // Status "0" and any unlisted value give the same blue pending-review label, while "1"
            // and "2" give green approved and red rejected labels. The colour resource is resolved
            // through ResUtils before it is applied.
            switch (status) {
                case "0":
                    res = "待审核";
                    colorId = R.color.textColor_blue;
                    break;
                case "1":
                    res = "通过";
                    colorId = R.color.textColor_green;
                    break;
                case "2":
                    res = "拒绝";
                    colorId = R.color.textColor_red;
                    break;
                default:
                    res = "待审核";
                    colorId = R.color.textColor_blue;
                    break;
            }
            holder.textShareBenefit.setTextColor(ResUtils.getColor(colorId));
            holder.textShareBenefit.setText("状态:" + res);
            holder.textMoney.setVisibility(View.VISIBLE);
            holder.textMoney.setText("金额:" + StringUtils.fenToYuan(withdraw.getMoney()));
        }
    }

    @Override
    public int getItemCount() {
        return withdraws.size();
    }

    class WithdrawHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textNum;
        private AppCompatTextView textMoney;
        private AppCompatTextView textSum;
        private AppCompatTextView textName;
        private AppCompatTextView textShareBenefit;

        public WithdrawHolder(View itemView) {
            super(itemView);
            textNum = (AppCompatTextView) itemView.findViewById(R.id.text_item_income_order_num);
            textMoney = (AppCompatTextView) itemView.findViewById(R.id.text_item_income_order_money);
            textName = (AppCompatTextView) itemView.findViewById(R.id.text_item_income_order_name);
            textSum = (AppCompatTextView) itemView.findViewById(R.id.text_item_income_order_sum);
            textShareBenefit = (AppCompatTextView) itemView.findViewById(R.id.text_item_income_share_benefit);
        }
    }
}
