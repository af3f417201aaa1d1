/*
 * Covers the main screen: the coin count in the title and its refresh on resume, switching between
 * the home and mine tabs, the coin and setting entries that open the charge and settings screens,
 * and binding a referrer from an invitation on the clipboard. The last test drives
 * SetPidUserPresenter directly and counts which texts reach the server through
 * StubServer.requests. shown() judges a tab by its fragment's added and hidden state.
 */
package com.dordetra.catchtoy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.presenter.SetPidUserPresenter;
import com.dordetra.catchtoy.presenter.contract.SetPidUserContract;
import com.dordetra.catchtoy.ui.activity.ChargeActivity;
import com.dordetra.catchtoy.ui.activity.MainActivity;
import com.dordetra.catchtoy.ui.activity.SettingActivity;
import com.dordetra.catchtoy.ui.fragment.FirstFragment;
import com.dordetra.catchtoy.ui.fragment.SecondFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.support.v4.app.Fragment;

import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTestSupport {

    @Test
    public void tabsSwitchTitleShowsCoinsRefreshedOnResumeAndOpensChargeAndSettings() {
        UserInfo user = signIn();
        // A second MainActivity is built beside the one signIn opened, so its coins come from its
        // own load of the user: 0 at first.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView coins = (TextView) main.findViewById(R.id.text_base_title_coin);
        waitFor(() -> "0".equals(coins.getText().toString()));

        // Raising gold on the server alone does not change the view; the pause and resume make the
        // screen fetch the user again, so 70 shows.
        serverUser(user).gold = 70;
        controller.pause().resume();
        waitFor(() -> "70".equals(coins.getText().toString()));

        main.findViewById(R.id.text_activity_main_mine).performClick();
        // Each tab shows its own fragment and hides the other, so both halves of the condition are
        // needed.
        waitFor(() -> shown(main, SecondFragment.class) && !shown(main, FirstFragment.class));
        main.findViewById(R.id.text_activity_main_home).performClick();
        waitFor(() -> shown(main, FirstFragment.class) && !shown(main, SecondFragment.class));

        coins.performClick();
        next(ChargeActivity.class);
        main.findViewById(R.id.text_activity_main_setting).performClick();
        next(SettingActivity.class);
    }

    @Test
    public void invitationOnTheClipboardBindsTheReferrer() {
        StubServer.User referrer = new StubServer.User();
        referrer.id = StubServer.nextId++;
        referrer.sign = "referrer-sign";
        referrer.openid = "referrer-openid";
        StubServer.users.add(referrer);
        // The invitation JSON goes on the clipboard before sign-in, and the server ends up
        // recording the referrer's id as the new user's pid.
        clip("{\"app_name\":\"zhuawawalianmeng\",\"userid\":\"" + referrer.id + "\"}");
        UserInfo user = signIn();
        waitFor(() -> serverUser(user).pid == referrer.id);
    }

    @Test
    public void setPidUserSendsOnlyJsonText() {
        signIn();
        SetPidUserPresenter presenter = new SetPidUserPresenter(mainActivity);
        // Clearing the log after sign-in leaves only the presenter's own requests to count.
        StubServer.requests.clear();
        // The plain text is dropped, while JSON is sent even with another app_name, so exactly one
        // setpid request arrives carrying the whole JSON as pid.
        presenter.setPidUser(mainActivity, "not json");
        String otherApp = "{\"app_name\":\"other\",\"userid\":\"5\"}";
        presenter.setPidUser(mainActivity, otherApp);
        waitFor(() -> StubServer.requests.size() == 1);
        assertTrue(StubServer.requests.get(0).startsWith("Home/User/setpid "));
        assertTrue(StubServer.requests.get(0).contains("pid=" + otherApp));
    }

    /**
     * Checks the first fragment of the given type; false when none is present, or when it is not
     * added or is hidden.
     */
    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return f.isAdded() && !f.isHidden();
            }
        }
        return false;
    }

    private static void clip(String text) {
        // Puts the text on the clipboard as plain text, where the app looks for an invitation
        // during sign-in.
        ClipboardManager manager = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("invite", text));
    }
}
