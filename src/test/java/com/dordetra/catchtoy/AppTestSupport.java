package com.dordetra.catchtoy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dordetra.catchtoy.modle.helper.WXUserHelper;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.modle.response.wx.WXUserInfo;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.ui.activity.MainActivity;
import com.dordetra.catchtoy.ui.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stand-in server, started once per JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /** The MainActivity that the last signIn() opened. */
    public static MainActivity mainActivity;

    @BeforeClass
    public static void startServer() {
        StubServer.start(Integer.getInteger("stub.port", 18080));
    }

    @Before
    public void resetServer() {
        StubServer.reset();
    }

    /** Runs the main looper until the condition holds; the app's requests answer on io threads. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }

    /** Waits for the app to start an activity, checks its class and starts it. */
    public static <T extends Activity> T next(Class<T> type) {
        return nextController(type).get();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** Signs in as the start job does: a stored WeChat profile, WelcomeActivity, MainActivity. */
    public static UserInfo signIn() {
        WXUserInfo profile = new WXUserInfo();
        profile.setOpenid(StubServer.wxProfile.openid);
        profile.setNickname(StubServer.wxProfile.nickname);
        profile.setSex(Integer.parseInt(StubServer.wxProfile.sex));
        profile.setHeadimgurl(StubServer.wxProfile.headimgurl);
        WXUserHelper.insertOrReplace(profile);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        mainActivity = next(MainActivity.class);
        // Its own refresh of the user has landed (the coins show), so it cannot overwrite a later one.
        waitFor(() -> mainActivity.findViewById(R.id.text_base_title_coin).getVisibility() == View.VISIBLE);
        UserInfo user = UserInfoHelper.getUserInfo();
        assertNotNull(user);
        return user;
    }

    public static StubServer.User serverUser(UserInfo user) {
        for (StubServer.User u : StubServer.users) {
            if (String.valueOf(u.id).equals(user.getId())) {
                return u;
            }
        }
        throw new AssertionError("no such user " + user.getId());
    }

    /** As next(), but hands back the controller, to resume or destroy the screen later. */
    public static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** Row i of a list, once it holds count rows, laid out as on a screen. */
    public static View row(RecyclerView list, int count, int i) {
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return laidOut(list, i);
    }

    /** Row i of the list as it holds now, laid out as on a screen. */
    public static View laidOut(RecyclerView list, int i) {
        layOut(list, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Lays the list out 1080 px wide and the given height tall. */
    public static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /** The text of a TextView in a screen or a row. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
