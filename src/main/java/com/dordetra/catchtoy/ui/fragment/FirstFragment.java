/*
 * Shows the home screen: a two-column grid of doll entries under a full-width header that holds an
 * auto-advancing carousel with dot indicators. Each resume asks HomeMsgPresenter for data, which
 * answers through getDollListSuccess and getCarouselListSuccess. The first fills the shared
 * dollLists that HomeAdapter renders; the second rebuilds the carousel adapter and its dots. A
 * single-thread scheduler runs ViewPagerTask every 3 s off the main thread. The task computes the
 * next page into currentItem and posts to handler, which moves the ViewPager, and onPageSelected
 * then recolours the dots.
 */
package com.dordetra.catchtoy.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.adapter.HeadAdapter;
import com.dordetra.catchtoy.adapter.HomeAdapter;
import com.dordetra.catchtoy.base.BaseFragment;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.Carousel;
import com.dordetra.catchtoy.modle.response.DollList;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.presenter.HomeMsgPresenter;
import com.dordetra.catchtoy.presenter.contract.HomeMsgContract;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 描述:首页
 */
public class FirstFragment extends BaseFragment<HomeMsgPresenter> implements ViewPager.OnPageChangeListener, HomeMsgContract.View {


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_first;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The header is inflated with no parent and handed to HomeAdapter, which places it in the
        // list, so the carousel and dot row are looked up inside it rather than in rootView.
        header = getLayoutInflater().inflate(R.layout.item_grid_home_doll_header, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        viewPager = (ViewPager) header.findViewById(R.id.viewpager);
        layoutHeader = (LinearLayout) header.findViewById(R.id.layout_viewpager_pot);
        // The adapter keeps this dollLists instance, so later updates must change that list in
        // place rather than replace it.
        homeAdapter = new HomeAdapter(mContext, dollLists, header);
        GridLayoutManager lm = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(homeAdapter);
        // The header row takes every column (2) while each doll item takes one, so items pair up
        // below a full-width banner.
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return homeAdapter.isHeader(position) ? lm.getSpanCount() : 1;
            }
        });
        try {
            task = new ViewPagerTask();
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            // The first tick comes 3 s after setup, and the fixed delay counts from the end of
            // each run. A scheduling failure is only printed and leaves the carousel still.
            scheduledExecutorService.scheduleWithFixedDelay(task, 3, 3, TimeUnit.SECONDS);//每隔3s自动执行一次
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        userInfo = UserInfoHelper.getUserInfo();
        // Leads to both presenter callbacks below; the empty string is passed as-is.
        mPresenter.getHomeMsg(mContext, "");
    }

    @Override
    protected void onLoadData2Remote() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view gets its own executor in onInitView, so it stops with that view.
        scheduledExecutorService.shutdown();
    }

    @Override
    protected HomeMsgPresenter onInitLogicImpl() {
        return new HomeMsgPresenter(this);
    }

    private List<DollList> dollLists = new ArrayList<>();
    private LinearLayout layoutHeader;
    private HomeAdapter homeAdapter;
    private ViewPager viewPager;
    private ScheduledExecutorService scheduledExecutorService;
    private View header;
    private UserInfo userInfo;
    private RecyclerView recyclerView;
    private List<Carousel> carousels = new ArrayList<>();
    private int currentItem;
    private ViewPagerTask task;
    /**
     * Runs setCurrentItem on the thread that created the handler, because ViewPagerTask runs on
     * the scheduler thread and must not touch views itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(currentItem);
        }
    };

    private void addHeadAD(List<Carousel> carousel) {
        // carousels holds the count that ViewPagerTask wraps on, so it is refreshed before the
        // pager gets its new adapter.
        carousels.clear();
        carousels.addAll(carousel);
        HeadAdapter headAdapter = new HeadAdapter(mContext, carousel);
        viewPager.setAdapter(headAdapter);
        viewPager.addOnPageChangeListener(this);
        // Old dots are dropped so there is one 10x10 px dot with 5 px side margins per slide, the
        // first one red to match page 0.
        layoutHeader.removeAllViews();
        //添加原点
        for (int i = 0; i < carousel.size(); i++) {
            ImageView circleImageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(5, 0, 5, 0);
            circleImageView.setLayoutParams(params);
            if (i == 0) {
                circleImageView.setImageResource(R.drawable.shape_circle_point_red);
            } else {
                circleImageView.setImageResource(R.drawable.shape_circle_point_white);
            }
            layoutHeader.addView(circleImageView);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Auto-advance goes on from the page shown, also after a manual swipe.
        currentItem = position;
        int count = layoutHeader.getChildCount();
        for (int j = 0; j < count; j++) {
            ImageView point = (ImageView) layoutHeader.getChildAt(j);
            if (j == position) {
                point.setImageResource(R.drawable.shape_circle_point_red);
            } else {
                point.setImageResource(R.drawable.shape_circle_point_white);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            try {
                // Wraps past the last slide: with 3 slides, currentItem 2 becomes (2+1)%3 = 0.
                // Before any carousel arrives the size is 0, so the modulo throws
                // ArithmeticException, the catch below prints it, and the pager stays put.
                currentItem = (currentItem + 1) % carousels.size();
                handler.obtainMessage().sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showErrorMessage(String erroMsg) {
        showToast(erroMsg);
    }

    @Override
    public void getDollListSuccess(List<DollList> dollLists) {
        // An empty reply leaves the previous items on screen and only shows a toast.
        if (dollLists.size() > 0) {
            this.dollLists.clear();
            this.dollLists.addAll(dollLists);
            homeAdapter.notifyDataSetChanged();
        } else {
            showErrorMessage("还没有娃娃机");
        }
    }

    @Override
    public void getCarouselListSuccess(List<Carousel> carousels) {
        addHeadAD(carousels);
    }


}
