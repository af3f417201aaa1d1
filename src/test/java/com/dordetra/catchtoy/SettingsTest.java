/*
 * Walks the settings screen. A switch toggle is stored and read back by a new SettingActivity, and
 * the about row opens WebviewActivity on the user's about page. Logout opens the login screen,
 * clears the stored user and finishes both the settings and main screens. Logout must still work
 * from a settings screen with no main screen behind it.
 */
package com.dordetra.catchtoy;

import android.widget.Switch;

import com.dordetra.catchtoy.constant.AppConfig;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.ui.activity.LoginActivity;
import com.dordetra.catchtoy.ui.activity.SettingActivity;
import com.dordetra.catchtoy.ui.activity.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTestSupport {

    @Test
    public void switchesAreStoredAboutOpensThePageAndLogoutClosesBothScreens() {
        UserInfo user = signIn();
        // mainActivity is inherited from AppTestSupport; settings are opened from its setting row.
        mainActivity.findViewById(R.id.text_activity_main_setting).performClick();
        ActivityController<SettingActivity> screen = nextController(SettingActivity.class);
        SettingActivity settings = screen.get();
        ((Switch) settings.findViewById(R.id.swich_activity_setting_music)).performClick();

        // A fresh screen reads the stored switches: music is off after the one click, while the
        // untouched effect switch stays on.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.swich_activity_setting_music)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.swich_activity_setting_effect)).isChecked());

        settings.findViewById(R.id.text_activity_setting_about).performClick();
        WebviewActivity about = next(WebviewActivity.class);
        // The url extra is the about base url followed by the user's sign.
        assertEquals(AppConfig.BASE_URL_ABOUT + user.getSign(), about.getIntent().getStringExtra("url"));

        settings.findViewById(R.id.text_activity_setting_loginout).performClick();
        next(LoginActivity.class);
        assertNull(UserInfoHelper.getUserInfo());
        assertTrue(settings.isFinishing());
        assertTrue(mainActivity.isFinishing());

        // Restored after the process was killed, settings has no main screen to close.
        screen.pause().stop().destroy();
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.text_activity_setting_loginout).performClick();
        next(LoginActivity.class);
    }
}
