/*
 * Lists income orders behind a header at position 0, so adapter position p shows order p-1. For
 * each order, the current user's id is compared with the order's three participant ids in turn.
 * The first match picks that participant's money as the user's share, and no match leaves a
 * placeholder. Order number, nickname, amount and share are then shown, with amount and share
 * passed through fenToYuan.
 */
package com.dordetra.catchtoy.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.IncomeOrder;
import com.dordetra.catchtoy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyIncomeAdapter extends RecyclerView.Adapter<MyIncomeAdapter.MyIncomeHolder> {

    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_ITEM = 1;
    private List<IncomeOrder> incomeOrders = new ArrayList<>();
    private Context context;
    private View header;

    public MyIncomeAdapter(Context context, View header, List<IncomeOrder> incomeOrders) {
        this.context = context;
        this.header = header;
        this.incomeOrders = incomeOrders;
    }

    public boolean isHeader(int i) {
        return i == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public MyIncomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both switch branches assign, so the returned holder is never null.
        MyIncomeHolder holder = null;
        switch (viewType) {
            case ITEM_VIEW_TYPE_HEADER:
                // The header view is reused as-is; binding skips position 0, so its holder fields
                // are never touched.
                holder = new MyIncomeHolder(header);
                break;
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_income_order, parent, false);
                holder = new MyIncomeHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyIncomeHolder holder, int position) {
        if (!isHeader(position)) {
            IncomeOrder incomeOrder = incomeOrders.get(position - 1);
            if (incomeOrder != null) {
                // User info is read fresh on every bind, so a change of user shows on the next
                // rebind.
                String userId = UserInfoHelper.getUserInfo().getId();
                String p1 = incomeOrder.getP1();
                String p2 = incomeOrder.getP2();
                String p3 = incomeOrder.getP3();
                String share = "暂无";
                // Checked in the order p1, p2, p3, so if the user appears twice the earlier slot
                // wins; TextUtils.equals also treats two nulls as equal, so a null user id matches
                // a null participant id.
                if (TextUtils.equals(userId, p1)) {
                    share = incomeOrder.getP1money();
                } else if (TextUtils.equals(userId, p2)) {
                    share = incomeOrder.getP2money();
                } else if (TextUtils.equals(userId, p3)) {
                    share = incomeOrder.getP3money();
                }
                holder.textNum.setText("订单号:" + incomeOrder.getTransaction_id());
                holder.textName.setText("用户名:" + incomeOrder.getNickname());
                holder.textSum.setText("金额:" + StringUtils.fenToYuan(incomeOrder.getProductmoney()));
                // When nothing matched, the placeholder text is what goes through fenToYuan here.
                holder.textShareBenefit.setText("分润:" + StringUtils.fenToYuan(share));

            }
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the header row.
        return incomeOrders.size() + 1;
    }

    /**
     * For the header view these lookups find whatever the header holds; only item rows ever read
     * them.
     */
    class MyIncomeHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView textNum;
        private AppCompatTextView textName;
        private AppCompatTextView textSum;
        private AppCompatTextView textShareBenefit;

        public MyIncomeHolder(View itemView) {
            super(itemView);
            textNum = (AppCompatTextView) itemView.findViewById(R.id.text_item_income_order_num);
            textName = (AppCompatTextView) itemView.findViewById(R.id.text_item_income_order_name);
            textSum = (AppCompatTextView) itemView.findViewById(R.id.text_item_income_order_sum);
            textShareBenefit = (AppCompatTextView) itemView.findViewById(R.id.text_item_income_share_benefit);
        }
    }
}
