/*
 * Shows the user's catch records in a list with pull-to-refresh. Page 1, sized by
 * AppConfig.PAGE_SIZE, is requested on every resume, on every pull, and on every change of scroll
 * state. Each reply from the presenter replaces the whole shared list and redraws the adapter, so
 * the screen never shows more than one page.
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
import com.dordetra.catchtoy.constant.AppConfig;
import com.dordetra.catchtoy.adapter.RecordAdapter;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.RecordModdle;
import com.dordetra.catchtoy.presenter.RecordPresenter;
import com.dordetra.catchtoy.presenter.contract.RecordContract;
import com.dordetra.catchtoy.utils.ResUtils;
import com.dordetra.catchtoy.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 抓取记录
 */
public class RecordActivity extends BaseActivity<RecordPresenter> implements SwipeRefreshLayout.OnRefreshListener, RecordContract.View {
    private Context context;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private RecordAdapter recordAdapter;

    /**
     * Shared by reference with recordAdapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<RecordModdle> list = new ArrayList<RecordModdle>();
    /**
     * 启动当前Activity
     *
     * @param context 上下文
     */
    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, RecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("抓取记录");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_record);
        recyclerView= (RecyclerView) this.findViewById(R.id.recyclerView);
        swipeLayout= (SwipeRefreshLayout) this.findViewById(R.id.layout_recycler_view_swipe);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 1, ResUtils.getColor(R.color.colorLineNarrow)));
        recyclerView.setLayoutManager(layoutManager);
        recordAdapter=new RecordAdapter(context,list);
        recyclerView.setAdapter(recordAdapter);
        swipeLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change, for example when dragging starts, when the
                // list settles and when it goes idle, so one fling can send several identical
                // page-1 requests.
                mPresenter.getRecord(context, UserInfoHelper.getSign(),1,AppConfig.PAGE_SIZE);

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
        // Reloads page 1 each time the screen comes back to the front.
        mPresenter.getRecord(context, UserInfoHelper.getSign(),1,AppConfig.PAGE_SIZE);
    }

    @Override
    protected RecordPresenter onInitLogicImpl() {
        return new RecordPresenter(this);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden before the request is sent, so it does not stay visible while the
        // records load.
        swipeLayout.setRefreshing(false);
        mPresenter.getRecord(context, UserInfoHelper.getSign(),1,AppConfig.PAGE_SIZE);
    }

    @Override
    public void showErrorMessage(String erroMsg) {
        showToast(erroMsg);
    }
    /**
     * 查询抓取记录成功后回调
     *
     * @param moddles 抓取记录列表
     */
    @Override
    public void getRecordSucess(List<RecordModdle> moddles) {
        // An empty result shows a toast, but the list is still cleared below, so rows from an
        // earlier reply disappear.
        if(moddles.size()==0){
            showErrorMessage("暂无抓取记录");
        }
        list.clear();
        list.addAll(moddles);
        recordAdapter.notifyDataSetChanged();
    }
}
