/*
 * Covers signing in at start-up and through WeChat. WelcomeActivity logs in with a stored WeChat
 * profile. LoginActivity hands off to WXEntryActivity, which turns WeChat's answer into a token
 * and a profile, then logs in to StubServer before MainActivity opens. The tests cover refusals by
 * WeChat or the server, no network, an answer with another state, and the ERR_BAN answer. For
 * ERR_BAN, the exact order of requests is checked: verify, refresh, fetch the profile, then log in
 * again.
 */
package com.dordetra.catchtoy;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dordetra.catchtoy.constant.PreferencesTag;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.helper.WXTokenHelper;
import com.dordetra.catchtoy.modle.helper.WXUserHelper;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.modle.response.wx.WXUserInfo;
import com.dordetra.catchtoy.ui.activity.LoginActivity;
import com.dordetra.catchtoy.ui.activity.MainActivity;
import com.dordetra.catchtoy.ui.activity.WelcomeActivity;
import com.dordetra.catchtoy.utils.SharedPreferencesUtils;
import com.dordetra.catchtoy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAppStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestSupport {

    @Test
    public void startWithStoredProfileLogsInAndOpensMain() {
        // signIn registers the user on StubServer; the stored sign must match the server's, and a
        // new user starts with "0" gold.
        UserInfo user = signIn();
        StubServer.User onServer = serverUser(user);
        assertEquals(onServer.sign, user.getSign());
        assertEquals(StubServer.wxProfile.nickname, user.getNickname());
        assertEquals("0", user.getGold());
    }

    @Test
    public void startWithAProfileTheServerRefusesShowsWhyAndOpensLogin() {
        // The server refuses an empty openid; its message is shown as a toast while the login
        // screen opens.
        WXUserInfo profile = new WXUserInfo();
        profile.setOpenid("");
        WXUserHelper.insertOrReplace(profile);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        next(LoginActivity.class);
        assertEquals("openid不能为空", toast());
    }

    @Test
    public void startWithTheNetworkDownShowsNetException() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the start screen shows the network toast and opens nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals("网络异常，请检查网络", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wechatLoginStoresTokenProfileAndUserThenOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The click opens WXEntryActivity, which completes the login and opens MainActivity; the
        // token, the WeChat profile and the user info are then all stored.
        login.findViewById(R.id.button_activity_login_wx).performClick();
        next(WXEntryActivity.class);
        next(MainActivity.class);
        assertNotNull(WXTokenHelper.getToken().getAccess_token());
        assertEquals(StubServer.wxProfile.openid, WXUserHelper.getWXUserInfo().getOpenid());
        assertEquals(StubServer.wxProfile.openid, UserInfoHelper.getUserInfo().getOpenid());
        assertEquals(StubServer.users.get(0).sign, UserInfoHelper.getSign());
    }

    @Test
    public void refusalsOfTheWechatAndServerLoginsAreShown() {
        // The stored code is one the server counts as used and no token is saved, so the ERR_BAN
        // answer ends in the toast checked below and still leaves no token.
        SharedPreferencesUtils.putString(PreferencesTag.WXCODE, "used-code");
        StubServer.usedCodes.add("used-code");
        Robolectric.buildActivity(WXEntryActivity.class, errBan()).setup();
        waitForToast("微信授权失败");
        assertNull(WXTokenHelper.getToken());

        // An empty openid in WeChat's profile makes the server refuse the login, and that refusal
        // is shown as a toast.
        StubServer.wxProfile.openid = "";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.button_activity_login_wx).performClick();
        next(WXEntryActivity.class);
        waitForToast("openid不能为空");
    }

    @Test
    public void responseWithAnotherStateIsDropped() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.button_activity_login_wx).performClick();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // This state differs from the one the login click left pending, so the entry screen must
        // finish at once without acting.
        answer.putExtra(WXAppStandIn.EXTRA_STATE, "not-the-pending-state");
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        // Half a second of real time passes, so any late work would show up as a started screen, a
        // stored token or a request.
        idleAWhile();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(WXTokenHelper.getToken());
        assertTrue(StubServer.requests.isEmpty());
    }

    @Test
    public void errBanVerifiesRefreshesFetchesProfileAndLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.button_activity_login_wx).performClick();
        next(WXEntryActivity.class);
        // This first login ends with MainActivity started; taking that intent and clearing the
        // request log leaves only what the ERR_BAN answer causes.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        StubServer.requests.clear();
        String oldToken = WXTokenHelper.getToken().getAccess_token();

        Robolectric.buildActivity(WXEntryActivity.class, errBan()).setup();
        Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        List<String> paths = new ArrayList<>();
        for (String request : StubServer.requests) {
            // Each logged request starts with its path followed by a space, and only the path is
            // kept; a request with no space would make substring throw.
            paths.add(request.substring(0, request.indexOf(' ')));
        }
        assertEquals("[sns/auth, sns/oauth2/refresh_token, sns/userinfo, Home/Wxinfo2sign/index, Home/User/details]", paths.toString());
        // The refresh step must replace the stored access token.
        assertFalse(oldToken.equals(WXTokenHelper.getToken().getAccess_token()));
    }

    /** WeChat's answer when it bans the login request. */
    private static Intent errBan() {
        // Carries only a type and an error code, with no state extra, and is still acted on, as
        // the tests above show.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(WXAppStandIn.EXTRA_TYPE, WXAppStandIn.TYPE_AUTH)
                .putExtra(WXAppStandIn.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_BAN);
    }

    private static void idleAWhile() {
        // Waits on the wall clock, not on simulated time, until just over 500 ms have passed.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
