/*
 * Shows the user's withdrawal records in a list with pull-to-refresh. The presenter is asked for
 * the records on every resume and on every scroll state change. Each reply replaces the shared
 * list and redraws the adapter. A pull only hides the spinner and does not fetch anything.
 */
package com.dordetra.catchtoy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.adapter.WithdrawAdapter;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.modle.response.Withdraw;
import com.dordetra.catchtoy.presenter.WithdrawRecordPresenter;
import com.dordetra.catchtoy.presenter.contract.WithdrawRecordContract;
import com.dordetra.catchtoy.utils.ResUtils;
import com.dordetra.catchtoy.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class WithdrawRecordActivity extends BaseActivity<WithdrawRecordPresenter> implements SwipeRefreshLayout.OnRefreshListener, WithdrawRecordContract.View {
    private Context context;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private WithdrawAdapter adapter;
    /**
     * Given to the adapter by reference, so replies refill it in place instead of replacing it.
     */
    private List<Withdraw> withdraws=new ArrayList<>();
    /**
     * 启动当前Activity
     *
     * @param context 上下文
     */
    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, WithdrawRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setTitle() {
        setTitleCenter("提现记录");
        setTitleLeftImageOnClick();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.base_recycleview_refresh);
        recyclerView= (RecyclerView) this.findViewById(R.id.recyclerView);
        swipeLayout= (SwipeRefreshLayout) this.findViewById(R.id.layout_recycler_view_swipe);



        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 1, ResUtils.getColor(R.color.colorLineNarrow)));
        adapter = new WithdrawAdapter(context, withdraws);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires on each scroll state change, so a single drag-and-release can send several
                // identical requests.
                mPresenter.withdrawRecord(context);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement stops the refresh spinner.
                swipeLayout.setRefreshing(false);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the records again each time the screen returns to the front.
        mPresenter.withdrawRecord(context);
    }

    @Override
    protected WithdrawRecordPresenter onInitLogicImpl() {
        return new WithdrawRecordPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void withdrawRecordSucess(List<Withdraw> list) {
        // An empty reply shows a toast and still clears the list below, so no outdated rows
        // remain.
        if(list.size()==0){
            showErrorMessage("暂无记录");
        }
        withdraws.clear();
        withdraws.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Hides the spinner without sending a request; fresh data comes only from onResume or from
        // scrolling.
        swipeLayout.setRefreshing(false);
    }
}
