/*
 * Shows the user's alliance summary: a member count from AlliancePresenter's sub-user query,
 * re-run on every resume, and an income figure read once in onCreate from cached user info. A
 * second presenter, SharePresenter, is built with this activity as its view and wires up the share
 * button, which is why this class implements both contracts. Tapping members opens SubuserActivity
 * with the loaded list, and tapping income opens MyIncomeActivity.
 */
package com.dordetra.catchtoy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.presenter.AlliancePresenter;
import com.dordetra.catchtoy.presenter.SharePresenter;
import com.dordetra.catchtoy.presenter.contract.AllianceContract;
import com.dordetra.catchtoy.presenter.contract.ShareContract;
import com.dordetra.catchtoy.utils.StringUtils;

import java.util.ArrayList;

public class AllianceActivity extends BaseActivity<AlliancePresenter> implements View.OnClickListener, ShareContract.View, AllianceContract.View {
    private Context context;
    private AppCompatButton shareButton;
    /**
     * Created in initShareDialog with this activity as its ShareContract.View, and kept
     * independent of the AlliancePresenter held in mPresenter.
     */
    private SharePresenter sharePresenter;
    private AppCompatTextView textCount, textMoney;
    private FrameLayout layoutMember, layoutList, layoutIncome;

    /**
     * getSubUserSuccess refills this list in place, and the member-tap handler reads it.
     */
    private ArrayList<UserInfo> subUsers = new ArrayList<>();

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, AllianceActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("我的联盟");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_alliance);

        shareButton = (AppCompatButton) findViewById(R.id.button_alliance_share);
        layoutMember = (FrameLayout) findViewById(R.id.layout_alliance_member);
        layoutMember.setOnClickListener(this);
        layoutList = (FrameLayout) findViewById(R.id.layout_alliance_member_list);
        layoutList.setOnClickListener(this);
        layoutList.setVisibility(View.GONE);
        layoutIncome = (FrameLayout) findViewById(R.id.layout_alliance_income);
        layoutIncome.setOnClickListener(this);
        textCount = (AppCompatTextView) findViewById(R.id.text_alliance_count);
        textMoney = (AppCompatTextView) findViewById(R.id.layout_alliance_income_money);
        // This is read only once from cached user info, so the figure does not change on resume;
        // StringUtils.fenToYuan converts the stored amount for display.
        String money = UserInfoHelper.getUserInfo().getMoney();
        textMoney.setText(StringUtils.fenToYuan(money));

        initShareDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs again on every resume, so the member count updates after the user returns
        // from other screens.
        mPresenter.getSubUser(context);
    }

    @Override
    protected AlliancePresenter onInitLogicImpl() {
        return new AlliancePresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_alliance_member:
                // An empty list, whether no members exist or the query has not answered yet, shows
                // a toast instead of opening SubuserActivity.
                if (subUsers.size() > 0) {
                    SubuserActivity.jumpTo(context, subUsers);
                } else {
                    showErrorMessage("暂无下级成员");
                }
                break;
            case R.id.layout_alliance_income:
                MyIncomeActivity.jumpTo(context);
                break;
            default:
                break;
        }
    }

    private void initShareDialog() {
        shareButton = (AppCompatButton) findViewById(R.id.button_alliance_share);
        sharePresenter = new SharePresenter(this);

        // The AppCompatButton is accepted here because the contract takes a TextView, which
        // AppCompatButton extends.
        sharePresenter.showShareButton(context, shareButton);
    }

    @Override
    public void shareCircleSucess() {

    }

    @Override
    public void showErrorMessage(String erroMsg) {
        showToast(erroMsg);
    }

    @Override
    public void shareFriendSucess() {

    }


    @Override
    public void getSubUserSuccess(ArrayList<UserInfo> subUsers) {
        // clear then addAll keeps the same list object in the field. For example, 3 sub-users set
        // the count text to 3 followed by 人.
        this.subUsers.clear();
        this.subUsers.addAll(subUsers);
        textCount.setText(this.subUsers.size() + "人");
    }
}
