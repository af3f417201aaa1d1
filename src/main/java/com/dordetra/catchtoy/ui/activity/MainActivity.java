/*
 * Hosts two tabs, home (FirstFragment) and mine (SecondFragment), and shows the user's gold in the
 * title bar. onCreate builds the fragment list in tab order, shows tab 0 and passes the clipboard
 * text to SetPidUserPresenter. Each onResume asks UserInfoDetailPresenter to refresh the user;
 * getUserInfoSuccess then reads the stored UserInfo and sets the coin text, whose click opens
 * ChargeActivity. Two presenters work side by side: the one from onInitLogicImpl and
 * setPidUserPresenter, built here by hand.
 */
package com.dordetra.catchtoy.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.presenter.SetPidUserPresenter;
import com.dordetra.catchtoy.presenter.UserInfoDetailPresenter;
import com.dordetra.catchtoy.presenter.contract.SetPidUserContract;
import com.dordetra.catchtoy.presenter.contract.UserInfoDetailContract;
import com.dordetra.catchtoy.ui.fragment.FirstFragment;
import com.dordetra.catchtoy.ui.fragment.SecondFragment;
import com.dordetra.catchtoy.utils.FragmentUtils;
import com.dordetra.catchtoy.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：首页和我的两个标签，标题栏显示金币
 */
public class MainActivity extends BaseActivity<UserInfoDetailPresenter>
        implements View.OnClickListener, UserInfoDetailContract.View, SetPidUserContract.View {
    private Context context;
    private TextView textHome, textMine, textSetting;
    /**
     * Positions match showTab's index, 0 for home and 1 for mine, and the order of the add calls
     * in onCreate fixes them.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private SetPidUserPresenter setPidUserPresenter;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setTitle() {
        setTitleCenter("首页");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main);
        textHome = (TextView) findViewById(R.id.text_activity_main_home);
        textMine = (TextView) findViewById(R.id.text_activity_main_mine);
        textSetting = (TextView) findViewById(R.id.text_activity_main_setting);
        textHome.setOnClickListener(this);
        textMine.setOnClickListener(this);
        textSetting.setOnClickListener(this);
        fragments.add(new FirstFragment());
        fragments.add(new SecondFragment());
        // Must follow the adds, since switchFragment shows fragments.get(0); it also sets the
        // title to 首页.
        showTab(0);

        // An invitation copied before opening the app binds this user to its referrer.
        setPidUserPresenter = new SetPidUserPresenter(this);
        setPidUserPresenter.setPidUser(context, getClipboardText());
    }

    /**
     * Returns the first clip item as plain text, or null when there is no clipboard service, no
     * clip, no items, or an item with no text such as a URI; toString drops any styling spans.
     */
    private String getClipboardText() {
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager != null ? manager.getPrimaryClip() : null;
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }

    private void showTab(int index) {
        FragmentUtils.switchFragment(this, fragments, index);
        // Only the home and mine labels change colour, because settings opens a screen rather than
        // a tab. E.g. showTab(1) marks textMine selected and textHome normal, and sets the title
        // to 我的, as any index other than 0 does.
        textHome.setTextColor(ResUtils.getColor(index == 0 ? R.color.screen_tab_selected : R.color.screen_tab_normal));
        textMine.setTextColor(ResUtils.getColor(index == 1 ? R.color.screen_tab_selected : R.color.screen_tab_normal));
        setTitleCenter(index == 0 ? "首页" : "我的");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The coins may have changed in a room or in ChargeActivity.
        mPresenter.getUserInfoBySign(context);
    }

    @Override
    protected UserInfoDetailPresenter onInitLogicImpl() {
        return new UserInfoDetailPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_activity_main_home:
                showTab(0);
                break;
            case R.id.text_activity_main_mine:
                showTab(1);
                break;
            case R.id.text_activity_main_setting:
                // Settings is a separate screen, so the current tab stays as it was.
                SettingActivity.jumpTo(this);
                break;
        }
    }

    @Override
    public void showErrorMessage(String erroMsg) {
        showToast(erroMsg);
    }

    @Override
    public void getUserInfoSuccess() {
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        // The gold string goes to the title bar unchanged, and a new click listener is built on
        // each refresh.
        setTitleRightCoinText(userInfo.getGold(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.jumpTo(context);
            }
        });
    }

    @Override
    public void setPidUserSuccess() {
    }
}
