/*
 * Settings screen with two switches, music and sound effects, that read and write shared
 * preferences, plus rows for the about page, the address screen and logout. The switches are
 * loaded from preferences in onCreate, and each flip is written straight back. jumpTo keeps the
 * calling main screen in a static field, so that logout can finish it along with this screen after
 * wiping user data and opening login. onDestroy drops that handle once this screen is finishing.
 */
package com.dordetra.catchtoy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.constant.AppConfig;
import com.dordetra.catchtoy.constant.PreferencesTag;
import com.dordetra.catchtoy.lib.base.BasePresneter;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.utils.SharedPreferencesUtils;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Switch switchMusic, switchEffect;
    private Context context;
    private TextView textAbout, textAddress, textLoginout;
    /**
     * Set only by jumpTo and cleared in onDestroy; it is null when this screen was recreated
     * without going through jumpTo.
     */
    private static MainActivity mainActivity;
    /**
     * 启动当前Activity
     *
     * @param context 上下文
     */
    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
        // The cast requires jumpTo to be called from a MainActivity; any other context throws
        // ClassCastException after the start request has already been made.
        mainActivity=(MainActivity) context;
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("设置");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_setting);
        switchMusic = (Switch) findViewById(R.id.swich_activity_setting_music);
        switchEffect = (Switch) findViewById(R.id.swich_activity_setting_effect);
        switchMusic.setOnCheckedChangeListener(this);
        switchEffect.setOnCheckedChangeListener(this);
        textAbout = (TextView) findViewById(R.id.text_activity_setting_about);
        textAbout.setOnClickListener(this);
        textAddress = (TextView) findViewById(R.id.text_activity_setting_address);
        textAddress.setOnClickListener(this);
        textLoginout = (TextView) findViewById(R.id.text_activity_setting_loginout);
        textLoginout.setOnClickListener(this);
        // The default is true, so both switches start on when nothing has been stored yet.
        musicFlag = SharedPreferencesUtils.getBoolean(PreferencesTag.music, true);
        effectFlag = SharedPreferencesUtils.getBoolean(PreferencesTag.effect, true);
        // The listeners are already attached at this point, so a change from the unchecked default
        // fires onCheckedChanged and writes the same value back to preferences.
        switchMusic.setChecked(musicFlag);
        switchEffect.setChecked(effectFlag);


    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        // No presenter is created, because this screen makes no presenter calls.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Let go of the main screen once settings is closed.
        if (isFinishing()) {
            mainActivity = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_activity_setting_about:
                // The page address is AppConfig.BASE_URL_ABOUT with the user's sign appended
                // directly.
                WebviewActivity.jumpTo(context,"关于我们",AppConfig.BASE_URL_ABOUT+ UserInfoHelper.getSign());
                break;
            case R.id.text_activity_setting_address:
                AddressActivity.jumpTo(context);
                break;
            case R.id.text_activity_setting_loginout:
                // User data is deleted before login opens, so the login screen starts without the
                // old session.
                UserInfoHelper.deleteAll();
                LoginActivity.jumpTo(context);
                this.finish();
                // The main screen is closed as well, so backing out of login cannot return to it.
                // A screen restored after the process was killed has no handle on it.
                if (mainActivity != null) {
                    mainActivity.finish();
                }
                break;

            default:
                break;
        }

    }

    /**
     * These hold only the values read in onCreate; switch changes are saved to preferences but
     * never update these fields.
     */
    boolean musicFlag = false, effectFlag = false;

    /**
     * 设置开关监听
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.swich_activity_setting_effect:
                // Setting the state the switch already has does not fire the listener again, so
                // this does not loop; the new state is then saved under its preference key.
                switchEffect.setChecked(isChecked);
                SharedPreferencesUtils.putBoolean(PreferencesTag.effect, isChecked);
                break;
            case R.id.swich_activity_setting_music:
                switchMusic.setChecked(isChecked);
                SharedPreferencesUtils.putBoolean(PreferencesTag.music, isChecked);
                break;
        }
    }
}
