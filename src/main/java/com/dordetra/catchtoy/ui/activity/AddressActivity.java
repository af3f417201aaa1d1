/*
 * Lists the user's saved addresses and re-fetches them through AddressPresenter on resume, on
 * pull-to-refresh, on scroll-state changes and after a delete. Fetched items are copied into one
 * list that AddressAdapter shares, so each result clears and refills it before notifying the
 * adapter. jumpTo keeps the opening Context in a static field, onCreate hands it to the adapter,
 * and onDestroy drops it. Adding happens in AddressManActivity, and the reload in onResume picks
 * up the result when this screen returns.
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
import android.view.View;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.adapter.AddressAdapter;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.AddressModdle;
import com.dordetra.catchtoy.presenter.AddressPresenter;
import com.dordetra.catchtoy.presenter.contract.AddressContrat;
import com.dordetra.catchtoy.utils.ResUtils;
import com.dordetra.catchtoy.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity<AddressPresenter> implements SwipeRefreshLayout.OnRefreshListener, AddressContrat.View {

    private Context context;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private AddressAdapter addressAdapter;
    /**
     * The same instance is shared with addressAdapter, so refill it in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    private List<AddressModdle> list = new ArrayList<>();

    /**
     * Holds the Context that opened this screen. jumpTo sets it, onDestroy clears it, and onCreate
     * reads it once for the adapter.
     */
    private static Context conLast;


    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, AddressActivity.class);
        context.startActivity(intent);
        // startActivity only queues the launch, so this assignment still happens before the new
        // activity's onCreate reads conLast.
        conLast = context;
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("地址");
        setTitleRightImageOnClick(R.mipmap.icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null address opens AddressManActivity in add mode. context is read when the
                // button is clicked, not when setTitle runs, so it has been set by onCreate by
                // then.
                AddressManActivity.jumpTo(context, "添加地址", null);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.base_recycleview_refresh);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.layout_recycler_view_swipe);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 12, ResUtils.getColor(R.color.colorLineWide)));
        recyclerView.setLayoutManager(layoutManager);

        addressAdapter = new AddressAdapter(context, conLast, list, mPresenter);

        recyclerView.setAdapter(addressAdapter);

        swipeLayout.setOnRefreshListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each change between idle, dragging and settling issues a fresh getAddress
                // request.
                mPresenter.getAddress(context, UserInfoHelper.getSign());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        conLast = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getAddress(context, UserInfoHelper.getSign());
    }


    @Override
    protected AddressPresenter onInitLogicImpl() {
        return new AddressPresenter(this);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once rather than when the response arrives.
        swipeLayout.setRefreshing(false);
        mPresenter.getAddress(context, UserInfoHelper.getSign());
    }

    @Override
    public void showErrorMessage(String erroMsg) {
        showToast(erroMsg);
    }

    @Override
    public void getAddressSucess(List<AddressModdle> oList) {
        // An empty result shows only a hint. The list below is still cleared, so removed addresses
        // disappear from view.
        if (oList.size() == 0) {
            showErrorMessage("暂无收货地址，请去添加吧");
        }

        list.clear();
        list.addAll(oList);
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteAddressSucess() {
        showErrorMessage("删除地址成功");
        // Re-fetches so the deleted entry drops out of the shared list.
        mPresenter.getAddress(context, UserInfoHelper.getSign());
    }

    @Override
    public void updateAddressSucess() {

    }

    @Override
    public void addAddressSucess() {

    }
}
