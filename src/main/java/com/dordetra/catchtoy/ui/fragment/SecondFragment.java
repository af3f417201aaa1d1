/*
 * Shows the second home tab: the user's avatar, sex icon and nickname, three shortcut rows that
 * open the catch-record, share and post-doll screens, and a list of caught dolls. onInitView wires
 * the views and binds RecordAdapter to the dolls list, and onLoadData2Remote fills the profile
 * from UserInfoHelper. onResume asks PostDollPresenter for the caught dolls, which come back
 * through getCatchedDollSucess. The other contract callbacks, showErrorMessage included, do
 * nothing here, so a failed request leaves the screen unchanged.
 */
package com.dordetra.catchtoy.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.constant.AppConfig;
import com.dordetra.catchtoy.adapter.RecordAdapter;
import com.dordetra.catchtoy.base.BaseFragment;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.RecordModdle;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.presenter.PostDollPresenter;
import com.dordetra.catchtoy.presenter.contract.PostDollContract;
import com.dordetra.catchtoy.ui.activity.AllianceActivity;
import com.dordetra.catchtoy.ui.activity.PostDollActivity;
import com.dordetra.catchtoy.ui.activity.RecordActivity;
import com.dordetra.catchtoy.utils.GlideUtil;
import com.dordetra.catchtoy.utils.ResUtils;
import com.dordetra.catchtoy.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：第二个主页
 */
public class SecondFragment extends BaseFragment<PostDollPresenter> implements View.OnClickListener, PostDollContract.View {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_second;
    }

    private LinearLayout layoutCatchRecord;
    private LinearLayout layoutPostDoll;
    private LinearLayout layoutMyShare;
    private AppCompatImageView imageHead;
    private AppCompatImageView imageSex;
    private AppCompatTextView textName;
    private AppCompatImageView imageRecord;
    private RecyclerView recyclerView;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        layoutCatchRecord = (LinearLayout) rootView.findViewById(R.id.layout_fragment_catch_record);
        layoutCatchRecord.setOnClickListener(this);
        layoutPostDoll = (LinearLayout) rootView.findViewById(R.id.layout_fragment_post_doll);
        layoutPostDoll.setOnClickListener(this);
        layoutMyShare = (LinearLayout) rootView.findViewById(R.id.layout_fragment_my_share);
        layoutMyShare.setOnClickListener(this);
        imageHead = (AppCompatImageView) rootView.findViewById(R.id.image_fragment_second_user_head);
        imageSex = (AppCompatImageView) rootView.findViewById(R.id.image_fragment_second_user_sex);
        textName = (AppCompatTextView) rootView.findViewById(R.id.image_fragment_second_user_name);
        imageRecord = (AppCompatImageView) rootView.findViewById(R.id.image_fragment_post_doll_no_record);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Draws a 1 px divider in the narrow line colour between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, ResUtils.getColor(R.color.colorLineNarrow)));
        recyclerView.setLayoutManager(layoutManager);
        // RecordAdapter holds this dolls instance, so getCatchedDollSucess refills that same list
        // and notifies the adapter.
        adapter = new RecordAdapter(mContext, dolls);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onLoadData2Remote() {
        info = UserInfoHelper.getUserInfo();
        // Loads the avatar from the stored head image URL, cropped to a circle.
        GlideUtil.getInstance().displayCircleImageFromUrl(mContext, info.getHeadimgurl(), imageHead);
        String sex = info.getSex();
        // "1" picks the male icon and "2" the female one. Any other value, including null
        // (TextUtils.equals returns false for it), falls back to the male icon.
        if (TextUtils.equals("1", sex)) {
            imageSex.setImageResource(R.mipmap.icon_sex_male);
        } else if (TextUtils.equals("2", sex)) {
            imageSex.setImageResource(R.mipmap.icon_sex_famale);
        } else {
            imageSex.setImageResource(R.mipmap.icon_sex_male);
        }
        textName.setText(info.getNickname());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests caught dolls on every resume, with page 1 of AppConfig.PAGE_SIZE, so the list
        // reflects changes made while other screens were in front.
        mPresenter.getCatchedDoll(mContext, UserInfoHelper.getSign(), 1, AppConfig.PAGE_SIZE);
    }

    @Override
    protected PostDollPresenter onInitLogicImpl() {
        return new PostDollPresenter(this);
    }


    @Override
    public void onClick(View v) {
        // Each shortcut row opens its screen through that activity's static jumpTo; clicks on any
        // other view do nothing.
        switch (v.getId()) {
            case R.id.layout_fragment_catch_record://抓取记录
                RecordActivity.jumpTo(mContext);
                break;
            case R.id.layout_fragment_my_share://我的分享
                AllianceActivity.jumpTo(mContext);
                break;
            case R.id.layout_fragment_post_doll://邮寄娃娃
                PostDollActivity.jumpTo(mContext);
                break;
        }
    }

    private UserInfo info;
    private List<RecordModdle> dolls = new ArrayList<>();
    private RecordAdapter adapter;


    @Override
    public void getCatchedDollSucess(List<RecordModdle> recordModdles) {
        // An empty result hides the list and shows the no-record image instead; any other size
        // shows the list and hides the image.
        if(recordModdles.size()==0){
            recyclerView.setVisibility(View.GONE);
            imageRecord.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            imageRecord.setVisibility(View.GONE);
        }
        // The list is replaced, not appended to, so repeated resumes never duplicate rows.
        dolls.clear();
        dolls.addAll(recordModdles);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void sendCatchedDollSucess() {

    }

    @Override
    public void getPostOrderSucess(String orderId) {

    }

    @Override
    public void showErrorMessage(String erroMsg) {

    }
}
