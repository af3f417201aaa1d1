/*
 * Shows the user's income screen. A header holds the total profit and the current balance, both
 * read once from UserInfoHelper. Below it is a vertical list of IncomeOrder entries that
 * MyIncomePresenter fetches. The presenter is asked for orders in onResume and on every
 * scroll-state change, and returns them through getIncomeorderSuccess, which refills the orders
 * list the adapter was built with. Two buttons open the withdrawal record screen or ask the
 * presenter to start a withdrawal, and presenter errors appear as toasts.
 */
package com.dordetra.catchtoy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.adapter.MyIncomeAdapter;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.IncomeOrder;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.presenter.MyIncomePresenter;
import com.dordetra.catchtoy.presenter.contract.MyIncomeContract;
import com.dordetra.catchtoy.utils.ResUtils;
import com.dordetra.catchtoy.utils.StringUtils;
import com.dordetra.catchtoy.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class MyIncomeActivity extends BaseActivity<MyIncomePresenter>
        implements SwipeRefreshLayout.OnRefreshListener,
        MyIncomeContract.View, View.OnClickListener {

    /**
     * Set to the activity itself in onCreate and reused for inflation, presenter calls and
     * navigation.
     */
    private Context context;

    private View headView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private MyIncomeAdapter adapter;
    /**
     * The adapter holds this same list object, so it must be changed in place, never reassigned,
     * or the adapter stops seeing new data.
     */
    private List<IncomeOrder> orders = new ArrayList<>();

    private AppCompatTextView textSum, textBalance, textRecord, textWithdraw;

    private UserInfo userInfo;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, MyIncomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setTitle() {
        setTitleCenter("我的收益");
        setTitleLeftImageOnClick();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_my_income);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.layout_recycler_view_swipe);
        // The header is inflated without a parent and handed to the adapter together with orders,
        // rather than being placed in the activity layout.
        headView = LayoutInflater.from(context).inflate(R.layout.layout_head_income, null);

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(context,
                LinearLayoutManager.VERTICAL, 1, ResUtils.getColor(R.color.colorLineNarrow)));
        adapter = new MyIncomeAdapter(context, headView, orders);
        recyclerView.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll-state change (drag start, settling, idle) requests a fresh page of
                // orders, and the result replaces the whole list rather than being appended.
                mPresenter.getIncomeorder(context);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement hides the pull-to-refresh spinner.
                swipeLayout.setRefreshing(false);
            }

        });

        textSum = (AppCompatTextView) headView.findViewById(R.id.text_activity_my_income_sum);
        ViewGroup.LayoutParams params = textSum.getLayoutParams();
        // Sets the sum text's width to the first value returned by getScreenWH.
        params.width = ResUtils.getScreenWH()[0];
        textSum.setLayoutParams(params);
        textBalance = (AppCompatTextView) headView.findViewById(R.id.text_activity_my_income_balance);


        // These two views come from the activity layout, not the header, so they stay outside the
        // scrolling list.
        textRecord = (AppCompatTextView) findViewById(R.id.text_activity_my_income_record);
        textWithdraw = (AppCompatTextView) findViewById(R.id.text_activity_my_income_withdraw);
        textRecord.setOnClickListener(this);
        textWithdraw.setOnClickListener(this);

        // Balance and profit are read only here, so returning to this screen through onResume
        // reloads the order list but not these two figures; both amounts go through fenToYuan
        // before display.
        userInfo = UserInfoHelper.getUserInfo();
        textBalance.setText("当前余额 " + StringUtils.fenToYuan(userInfo.getMoney()));
        textSum.setText(StringUtils.fenToYuan(userInfo.getProfit()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again each time the user comes back, for example from the
        // withdrawal record screen.
        mPresenter.getIncomeorder(context);
    }

    @Override
    protected MyIncomePresenter onInitLogicImpl() {
        return new MyIncomePresenter(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only hides the spinner and requests nothing; loading is driven by
        // onResume and scrolling.
        swipeLayout.setRefreshing(false);

    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void toWithdrawSuccess() {
    }

    @Override
    public void getIncomeorderSuccess(List<IncomeOrder> list) {
        // An empty result shows a toast and still clears the list, so three shown orders followed
        // by an empty reply leave zero rows.
        if (list.size() == 0) {
            showErrorMessage("没有更多的订单收益了");
        }
        orders.clear();
        orders.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_activity_my_income_record:
                WithdrawRecordActivity.jumpTo(context);
                break;
            case R.id.text_activity_my_income_withdraw:
                // The withdrawal itself is left to the presenter; its success callback,
                // toWithdrawSuccess, does nothing on this screen.
                mPresenter.toWithdraw(context);
                break;
        }
    }
}
