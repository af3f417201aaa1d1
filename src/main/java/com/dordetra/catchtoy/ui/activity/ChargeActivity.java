/*
 * Shows the charge options in a three-column grid and starts payment for the one picked. onCreate
 * builds the grid around a list shared with ChargeAdapter, then asks ChargePresenter for the
 * options with the stored sign. getChargeTypeSucess refills that list and redraws the grid. The
 * pay button hands the adapter's current choice to toCharge, and every error comes back through
 * showErrorMessage as a toast.
 */
package com.dordetra.catchtoy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.adapter.ChargeAdapter;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.ChargeModdle;
import com.dordetra.catchtoy.presenter.ChargePresenter;
import com.dordetra.catchtoy.presenter.contract.ChargeCoinContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值：充值选项网格，选中一项后微信支付
 */
public class ChargeActivity extends BaseActivity<ChargePresenter> implements ChargeCoinContract.View, View.OnClickListener {
    private Context context;
    private RecyclerView recyclerView;
    private Button buttonPay;
    private ChargeAdapter adapter;
    /**
     * Shared with adapter, so it is refilled in place.
     */
    private List<ChargeModdle> list = new ArrayList<>();

    /**
     * The screen needs no extras; everything it shows is fetched in onCreate.
     */
    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, ChargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("充值");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_charge);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new ChargeAdapter(context, list);
        recyclerView.setAdapter(adapter);
        buttonPay = (Button) findViewById(R.id.button_activity_charge_pay);
        buttonPay.setOnClickListener(this);
        // Issued only after the adapter is attached, so the success callback finds adapter set.
        mPresenter.getChargeType(context, UserInfoHelper.getSign());
    }

    @Override
    protected ChargePresenter onInitLogicImpl() {
        return new ChargePresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_activity_charge_pay:
                // A null choice is refused by the presenter with "请选择充值金额".
                mPresenter.toCharge(context, adapter.getModdle());
                break;
        }
    }

    @Override
    public void showErrorMessage(String erroMsg) {
        showToast(erroMsg);
    }

    @Override
    public void getChargeTypeSucess(List<ChargeModdle> charges) {
        // Clearing first makes a repeated fetch replace the options instead of appending
        // duplicates; notifyDataSetChanged then redraws every cell, e.g. 6 options fill 2 rows of
        // 3.
        list.clear();
        list.addAll(charges);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called once the order is handed to WeChat; the coins change only when the server is paid,
     * and the screens that show them refresh on resume.
     */
    @Override
    public void toChargeSucess() {
    }
}
