/*
 * Shows the user's caught dolls so some can be picked for posting, and links to the shipping
 * record. Each time the screen resumes, it asks the presenter for one page of caught dolls and for
 * the shipping-record address. The presenter callbacks refill the list that the adapter reads and
 * store the address. The post button passes the adapter's selected dolls to order creation and
 * closes this screen. The posted button opens a web view at the stored address.
 */
package com.dordetra.catchtoy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.adapter.PostDollAdapter;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.constant.AppConfig;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.RecordModdle;
import com.dordetra.catchtoy.presenter.PostDollPresenter;
import com.dordetra.catchtoy.presenter.contract.PostDollContract;
import com.dordetra.catchtoy.utils.ResUtils;
import com.dordetra.catchtoy.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮寄
 */
public class PostDollActivity extends BaseActivity<PostDollPresenter> implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, PostDollContract.View {
    private Context context;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private PostDollAdapter adapter;
    private AppCompatImageView imageNorecord;
    private AppCompatTextView textTopost, textPosted;
    /**
     * Stays null until getPostOrderSucess runs, so a tap on the posted button before that reply
     * arrives hands a null address to WebviewActivity.
     */
    private String postUrl;
    /**
     * The adapter is built on this same list object, so the list is only cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old rows.
     */
    private List<RecordModdle> dolls = new ArrayList<>();

    /**
     * Nothing in this class changes it, so every request asks for page 1.
     */
    private int page = 1;


    /**
     * 启动当前Activity
     *
     * @param context 上下文
     */
    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, PostDollActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("邮寄");
        setToolbarRightHide();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_post_doll);
        imageNorecord=(AppCompatImageView)findViewById(R.id.image_activity_post_doll_no_record);
        textTopost = (AppCompatTextView) findViewById(R.id.image_activity_post_doll_to_post);
        textTopost.setOnClickListener(this);
        textPosted = (AppCompatTextView) findViewById(R.id.image_activity_post_doll_to_posted);
        textPosted.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.layout_recycler_view_swipe);
        swipeLayout.setOnRefreshListener(this);


        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 1, ResUtils.getColor(R.color.colorLineNarrow)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement stops the pull-to-refresh spinner.
                swipeLayout.setRefreshing(false);
            }
        });

        adapter = new PostDollAdapter(context, dolls);
        recyclerView.setAdapter(adapter);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the web view, so the doll list and the
        // address are fetched again each time.
        mPresenter.getCatchedDoll(context, UserInfoHelper.getSign(), page, AppConfig.PAGE_SIZE);
        mPresenter.getPostOrder(context, UserInfoHelper.getSign());
    }

    @Override
    protected PostDollPresenter onInitLogicImpl() {
        return new PostDollPresenter(this);
    }


    @Override
    public void onRefresh() {
        // Only hides the spinner; a pull does not reload anything, and new data arrives only
        // through onResume.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_activity_post_doll_to_post:
                // The adapter keeps the selection, so this reads whatever rows are checked at the
                // moment of the tap.
                List<RecordModdle> selectDolls = adapter.getSelectDolls();
                if (selectDolls.size() > 0) {
                    OrderCreateActivity.jumpTo(context, selectDolls);
                    // Finishing takes this screen off the back stack, so backing out of order
                    // creation does not return here; the list reloads only when the screen is
                    // opened again.
                    this.finish();
                } else {
                    showErrorMessage("没有可以邮寄的娃娃");
                }
                break;
            case R.id.image_activity_post_doll_to_posted:
                WebviewActivity.jumpTo(context,"物流记录",postUrl);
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
    public void getCatchedDollSucess(List<RecordModdle> dollList) {
        // An empty result hides the list and shows the no-record image, and a non-empty one does
        // the reverse; the list contents are replaced in both cases.
        if (dollList.size() == 0) {
            swipeLayout.setVisibility(View.GONE);
            imageNorecord.setVisibility(View.VISIBLE);

        }else {
            swipeLayout.setVisibility(View.VISIBLE);
            imageNorecord.setVisibility(View.GONE);
        }
        // Replaces the contents in place so the adapter's reference stays valid, then redraws
        // every row.
        dolls.clear();
        dolls.addAll(dollList);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void sendCatchedDollSucess() {

    }

    @Override
    public void getPostOrderSucess(String url) {
        postUrl=url;
    }
}
