/*
 * Builds a shipping order for a set of won dolls. The dolls arrive through a static list that
 * jumpTo sets; they are shown in a horizontal list and sent, with the selected address id, to
 * PostDollPresenter when the user taps submit. A separate AddressPresenter fetches the user's
 * addresses in onCreate, and the first one returned fills the address fields. Tapping the address
 * block opens AddressActivity for a result, which can replace that choice. A successful send
 * finishes the screen, and onDestroy then empties the static list.
 */
package com.dordetra.catchtoy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.adapter.OrderDollAdapter;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.AddressModdle;
import com.dordetra.catchtoy.modle.response.RecordModdle;
import com.dordetra.catchtoy.presenter.AddressPresenter;
import com.dordetra.catchtoy.presenter.PostDollPresenter;
import com.dordetra.catchtoy.presenter.contract.AddressContrat;
import com.dordetra.catchtoy.presenter.contract.PostDollContract;

import java.util.ArrayList;
import java.util.List;

public class OrderCreateActivity extends BaseActivity<PostDollPresenter>
        implements View.OnClickListener, AddressContrat.View, PostDollContract.View {

    private Context context;

    private OrderDollAdapter dollAdapter;
    /**
     * Static so that the static jumpTo can hand the list over without putting it in the intent; it
     * holds the caller's list object, not a copy.
     */
    private static List<RecordModdle> dolls = new ArrayList<>();   // 商品列表

    private AppCompatTextView textName, textPhone, textDetail; // 收货地址
    private LinearLayout layoutAddress;                        // 选择收货地址
    private RecyclerView recyclerView;                         // 已结算商品
    private AppCompatTextView textSubmit;                      // 提交订单
    // 地址相关
    private AddressPresenter addressPresenter;
    /**
     * Stays null until the address fetch or an address pick supplies an id.
     */
    private String addressId;

    private String winningid_str;                              // 中奖记录id


    public static void jumpTo(Context context, List<RecordModdle> dollList) {
        Intent intent = new Intent(context, OrderCreateActivity.class);
        context.startActivity(intent);
        // Assigning after startActivity still works when called on the main thread, because the
        // new activity's onCreate runs only after this method returns.
        dolls = dollList;
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("订单生成");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_doll_order_create);

        // 要兑换的娃娃列表
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares the static list, so the clear in onDestroy also empties the adapter's
        // data.
        dollAdapter = new OrderDollAdapter(context, dolls);
        recyclerView.setAdapter(dollAdapter);

        // 收货地址
        layoutAddress = (LinearLayout) findViewById(R.id.layout_doll_order_address);
        textName = (AppCompatTextView) findViewById(R.id.text_doll_order_address_name);
        textPhone = (AppCompatTextView) findViewById(R.id.text_doll_order_address_phone);
        textDetail = (AppCompatTextView) findViewById(R.id.text_doll_order_address_detail);
        layoutAddress.setOnClickListener(this);

        // 提交订单
        textSubmit = (AppCompatTextView) findViewById(R.id.text_doll_order_address_submit);
        textSubmit.setOnClickListener(this);

        // 访问网络获取地址列表
        addressPresenter = new AddressPresenter(this);
        // A second presenter, separate from the mPresenter returned by onInitLogicImpl; its result
        // arrives in getAddressSucess.
        addressPresenter.getAddress(context, UserInfoHelper.getSign());
    }

    @Override
    protected PostDollPresenter onInitLogicImpl() {
        return new PostDollPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared list, which is the same object the caller passed to jumpTo, once the
        // screen is closed; a screen recreated by a configuration change still reads it.
        if (isFinishing()) {
            dolls.clear();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_doll_order_address:
                Intent intent = new Intent(context, AddressActivity.class);
                // Request code 1000 is the one onActivityResult matches to read the chosen
                // address.
                startActivityForResult(intent, 1000);
                break;
            case R.id.text_doll_order_address_submit:
                // 开始生成订单
                mPresenter.sendCatchedDoll(context, UserInfoHelper.getSign(), dolls, addressId);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; if the user leaves AddressActivity without a result, data can
        // be null, and the resulting exception is caught and printed, leaving the fields
        // unchanged.
        switch (requestCode) {
            case 1000:
                try {
                    AddressModdle moddle = data.getParcelableExtra("address");
                    if (moddle != null) {
                        textName.setText(moddle.getName());
                        textPhone.setText(moddle.getPhone());
                        textDetail.setText(moddle.getDetails());
                        addressId = moddle.getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showErrorMessage(String erroMsg) {
        showToast(erroMsg);
    }

    @Override
    public void sendCatchedDollSucess() {
        // Finishing makes isFinishing() true, so onDestroy clears the shared doll list.
        finish();
    }


    @Override
    public void getPostOrderSucess(String url) {
    }

    @Override
    public void getAddressSucess(List<AddressModdle> addresses) {
        // Only the first returned address becomes the default; an empty list shows a toast asking
        // the user to add one and leaves addressId null.
        if (addresses.size() > 0){
            AddressModdle address=addresses.get(0);
            textName.setText(address.getName());
            textPhone.setText(address.getPhone());
            textDetail.setText(address.getDetails());
            addressId=address.getId();
        }else{
            showErrorMessage("还没有收货地址，赶快去添加吧");
        }
    }

    @Override
    public void updateAddressSucess() {
    }

    @Override
    public void addAddressSucess() {
    }

    @Override
    public void deleteAddressSucess() {
    }

    @Override
    public void getCatchedDollSucess(List<RecordModdle> dollList) {
    }


}
