/*
 * Binds a list of saved shipping addresses to RecyclerView rows that show name, phone and details.
 * Whether the second context is null picks the mode. When it is null, tapping a row hands the
 * address back to the hosting AddressActivity as an OK result and closes that screen. Otherwise
 * tapping opens the edit screen, and a long press asks for confirmation before passing the address
 * to the presenter for deletion. One confirmation dialog is built per adapter and reused by every
 * row.
 */
package com.dordetra.catchtoy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.AddressModdle;
import com.dordetra.catchtoy.presenter.AddressPresenter;
import com.dordetra.catchtoy.ui.activity.AddressActivity;
import com.dordetra.catchtoy.ui.activity.AddressManActivity;
import com.dordetra.catchtoy.ui.activity.OrderCreateActivity;
import com.dordetra.catchtoy.view.MyBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.RecordViewHolder> {

    private Context context;
    /**
     * Only ever tested against null: null means pick mode and non-null means manage mode.
     */
    private Context conLast;
    /**
     * The constructor replaces this default with the caller's list itself, so the adapter shows
     * whatever that list holds when it is next notified.
     */
    private List<AddressModdle> list = new ArrayList<>();
    private MyBaseDialog dialog;
    private AddressPresenter presenter;

    public AddressAdapter(Context context, Context conLast, List<AddressModdle> list, AddressPresenter presenter) {
        this.context = context;
        this.list = list;
        // Built once here with mode 2 and shared by every row, so only one confirmation can be
        // showing at a time.
        dialog = new MyBaseDialog(context, R.style.CustomDialog, 2);
        this.presenter = presenter;
        this.conLast = conLast;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_address, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        // Final so the click listeners capture the item bound at this moment, not whatever the
        // holder shows after it is recycled.
        final AddressModdle moddle = list.get(position);
        if (moddle != null) {
            holder.textName.setText(moddle.getName());
            holder.textPhone.setText(moddle.getPhone());
            holder.textDetail.setText(moddle.getDetails());
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pick mode: the intent only carries the chosen address under the key
                    // "address" back to whoever started AddressActivity.
                    if (conLast == null) {
                        Intent intent = new Intent(context, OrderCreateActivity.class);
                        intent.putExtra("address", moddle);
                        // The cast assumes the adapter was built with an AddressActivity; any
                        // other context throws ClassCastException here.
                        AddressActivity activity = ((AddressActivity) context);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else {
                        AddressManActivity.jumpTo(context, "修改地址", moddle);
                    }
                }
            });
            // Long press is attached only in manage mode, and conLast never changes after
            // construction, so pick-mode holders never carry one.
            if (conLast != null) {
                holder.parent.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        dialog.showDialog();
                        dialog.setTextContent("您是否要删除此收货地址？");
                        // Re-set on every long press, replacing the previous listener, so the
                        // confirm button always deletes the row pressed last.
                        dialog.getTextSure().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismisDialog();
                                // The dialog is closed first; deletion runs through the presenter
                                // with the current user's sign.
                                presenter.deleteAddress(context, UserInfoHelper.getSign(), moddle);
                            }
                        });
                        // Consumed, so lifting the finger does not also click the row.
                        return true;
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout parent;
        private AppCompatTextView textName;
        private AppCompatTextView textPhone;
        private AppCompatTextView textDetail;

        public RecordViewHolder(View itemView) {
            super(itemView);
            parent = (LinearLayout) itemView.findViewById(R.id.layout_item_list_address_parent);
            textName = (AppCompatTextView) itemView.findViewById(R.id.text_item_list_address_name);
            textPhone = (AppCompatTextView) itemView.findViewById(R.id.text_item_list_address_phone);
            textDetail = (AppCompatTextView) itemView.findViewById(R.id.text_item_list_address_detail);
        }
    }
}
