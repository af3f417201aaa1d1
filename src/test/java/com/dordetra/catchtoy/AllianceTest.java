/*
 * End-to-end Robolectric tests of the alliance screens reached from the profile tab. They cover
 * the member count and list, sharing for a VIP, the income list, and withdrawal with its records,
 * each against StubServer state set up inside the test. The helpers chain together: profileTab
 * builds MainActivity and waits until the stored user matches the server user, openAlliance clicks
 * through to AllianceActivity, and cell runs the main looper before reading a list cell. Users and
 * orders are changed directly on StubServer fields before a screen loads them.
 */
package com.dordetra.catchtoy;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.helper.WXUserHelper;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.ui.activity.AllianceActivity;
import com.dordetra.catchtoy.ui.activity.MainActivity;
import com.dordetra.catchtoy.ui.activity.MyIncomeActivity;
import com.dordetra.catchtoy.ui.activity.SubuserActivity;
import com.dordetra.catchtoy.ui.activity.WithdrawRecordActivity;
import com.dordetra.catchtoy.utils.TimeUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAppStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alliance jobs of issue 6, from the profile tab of the main screen. */
public class AllianceTest extends AppTestSupport {

    /** Back on the main screen (the stored user is refreshed), on the profile tab. */
    static MainActivity profileTab(StubServer.User me) {
        // A new MainActivity fetches the user again. The wait ties the stored money and vip flag
        // to this StubServer.User, so changes made to it before the call show up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> String.valueOf(me.money).equals(UserInfoHelper.getUserInfo().getMoney())
                && (me.vip ? "1" : "0").equals(UserInfoHelper.getUserInfo().getVip()));
        // Idling runs the work the tab switch posted, so the profile views exist before callers
        // click them.
        main.findViewById(R.id.text_activity_main_mine).performClick();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** The profile tab's "my share" row. */
    static AllianceActivity openAlliance(MainActivity main) {
        main.findViewById(R.id.layout_fragment_my_share).performClick();
        return next(AllianceActivity.class);
    }

    /**
     * Opens a fresh main screen on each call, so server changes made since the last call are
     * loaded.
     */
    static AllianceActivity openAlliance(StubServer.User me) {
        return openAlliance(profileTab(me));
    }

    /** The text of a view in a list row, once the list is laid out. */
    static String cell(RecyclerView list, int position, int id) {
        // Idling first lets pending adapter updates and layout run before the cell is read.
        shadowOf(getMainLooper()).idle();
        return text(laidOut(list, position), id);
    }

    /**
     * The pid set to the referrer's id is what makes the new user a member of the referrer's
     * alliance. Ids taken from StubServer.nextId keep openid and sign unique.
     */
    static StubServer.User subUser(StubServer.User referrer, String nickname) {
        StubServer.User u = new StubServer.User();
        u.id = StubServer.nextId++;
        u.openid = "sub" + u.id;
        u.sign = "sign" + u.id;
        u.nickname = nickname;
        u.pid = referrer.id;
        StubServer.users.add(u);
        return u;
    }

    @Test
    public void allianceCountsAndListsBoundMembers() {
        StubServer.User me = serverUser(signIn());
        // 1234 fen is shown as 12.34 on the alliance screen.
        me.money = 1234;
        MainActivity main = profileTab(me);
        AllianceActivity alliance = openAlliance(main);
        // The count arrives from the server, which is why the test waits.
        waitFor(() -> "0人".equals(text(alliance, R.id.text_alliance_count)));
        assertEquals("12.34", text(alliance, R.id.layout_alliance_income_money));
        alliance.findViewById(R.id.layout_alliance_member).performClick();
        // With no members, the member row shows a toast.
        assertEquals("暂无下级成员", toast());

        subUser(me, "小明");
        // A null nickname shows placeholder text in the list.
        subUser(me, null);
        // A new alliance screen is opened so that it fetches the count again.
        AllianceActivity again = openAlliance(main);
        waitFor(() -> "2人".equals(text(again, R.id.text_alliance_count)));
        again.findViewById(R.id.layout_alliance_member).performClick();
        // Turning the screen keeps the members.
        RecyclerView list = nextController(SubuserActivity.class).recreate().get().findViewById(R.id.recyclerView);
        assertEquals("小明", cell(list, 0, R.id.text_item_list_sub_user_name));
        assertEquals("暂无姓名", cell(list, 1, R.id.text_item_list_sub_user_name));
        // Row 1 still has its logo view even though the member has no nickname.
        assertNotNull(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_item_list_sub_user_logo));

        again.findViewById(R.id.layout_alliance_income).performClick();
        next(MyIncomeActivity.class);
    }

    @Test
    public void vipSharesToFriendAndMoments() {
        UserInfo info = signIn();
        StubServer.User me = serverUser(info);
        // Set on the server user before profileTab, which then waits until the stored vip flag is
        // "1".
        me.vip = true;
        AllianceActivity alliance = openAlliance(me);
        alliance.findViewById(R.id.button_alliance_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Cleared after the sheet shows, so lastShare sees only requests made from the sheet.
        WXAppStandIn.lastReq = null;
        // The share text comes from the server while the sheet shows.
        waitFor(() -> {
            // The click is repeated on each poll until a request carries the server's title,
            // because the text may arrive after the first click.
            sheet.findViewById(R.id.text_dialog_base_friend).performClick();
            return lastShare() != null && StubServer.shareTitle.equals(lastShare().message.title);
        });
        SendMessageToWX.Req req = lastShare();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The shared link is the server base followed by the user's id.
        assertEquals(StubServer.base() + "Home/Share/index/userid/" + me.id, req.message.mediaObject.webpageUrl);
        assertEquals(StubServer.shareDescription, req.message.description);
        // Choosing a target closes the sheet.
        assertTrue(!sheet.isShowing());

        alliance.findViewById(R.id.button_alliance_share).performClick();
        // The same sheet instance is shown again, so its view is clicked directly; the circle
        // entry sends with WXSceneTimeline.
        sheet.findViewById(R.id.text_dialog_share_circle).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastShare().scene);
        assertEquals(StubServer.shareTitle, lastShare().message.title);
    }

    @Test
    public void incomeShowsProfitBalanceAndOrders() {
        StubServer.User me = serverUser(signIn());
        // These fen amounts appear as a 25.00 balance and a profit of 18.00.
        me.money = 2500;
        me.profit = 1800;
        StubServer.User sub = subUser(me, "小红");
        StubServer.IncomeOrder o = new StubServer.IncomeOrder();
        o.transaction_id = "4200000001";
        o.userid = String.valueOf(sub.id);
        o.nickname = sub.nickname;
        // The 3000 fen order total shows as 30.00.
        o.productmoney = "3000";
        // p1 holds some other id, so this user's share comes from p2: 300 fen, shown as 3.00.
        o.p1 = String.valueOf(sub.id + 100);
        o.p1money = "600";
        o.p2 = String.valueOf(me.id);
        o.p2money = "300";
        StubServer.incomeOrders.add(o);

        AllianceActivity alliance = openAlliance(me);
        alliance.findViewById(R.id.layout_alliance_income).performClick();
        MyIncomeActivity income = next(MyIncomeActivity.class);
        RecyclerView list = income.findViewById(R.id.recyclerView);
        // Two rows: the summary at position 0 and the single order at position 1.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("18.00", cell(list, 0, R.id.text_activity_my_income_sum));
        assertEquals("当前余额 25.00", cell(list, 0, R.id.text_activity_my_income_balance));
        assertEquals("订单号:4200000001", cell(list, 1, R.id.text_item_income_order_num));
        assertEquals("用户名:小红", cell(list, 1, R.id.text_item_income_order_name));
        assertEquals("金额:30.00", cell(list, 1, R.id.text_item_income_order_sum));
        assertEquals("分润:3.00", cell(list, 1, R.id.text_item_income_share_benefit));
    }

    @Test
    public void withdrawUpToTheMoneyAndListRecords() {
        StubServer.User me = serverUser(signIn());
        me.money = 1000;
        AllianceActivity alliance = openAlliance(me);
        alliance.findViewById(R.id.layout_alliance_income).performClick();
        MyIncomeActivity income = next(MyIncomeActivity.class);
        waitForToast("没有更多的订单收益了");
        income.findViewById(R.id.text_activity_my_income_record).performClick();
        next(WithdrawRecordActivity.class);
        // A record screen with no withdrawals shows a toast; the income screen is used again
        // below.
        waitForToast("暂无记录");

        withdraw(income, "20");
        // 20 yuan is 2000 fen, more than the 1000 fen balance, so the request is refused.
        waitForToast("余额不足");
        withdraw(income, "6.5");
        waitForToast("提现申请已发送成功");
        // 6.5 yuan is 650 fen, which leaves 1000 − 650 = 350 on the server user.
        assertEquals(350, me.money);

        income.findViewById(R.id.text_activity_my_income_record).performClick();
        RecyclerView list = next(WithdrawRecordActivity.class).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // regdate is kept in milliseconds; dividing by 1000 gives the seconds the screen formats,
        // so the order number is the yyyyMMddHHmmss time.
        String secs = String.valueOf(StubServer.withdrawals.get(0).regdate / 1000);
        assertEquals("单号:" + TimeUtils.getTimeMillisToStringNoLine(secs), cell(list, 0, R.id.text_item_income_order_num));
        assertEquals("用户:" + WXUserHelper.getWXUserInfo().getNickname(), cell(list, 0, R.id.text_item_income_order_name));
        assertEquals("状态:待审核", cell(list, 0, R.id.text_item_income_share_benefit));
        // The 650 fen withdrawal shows as 6.50.
        assertEquals("金额:6.50", cell(list, 0, R.id.text_item_income_order_money));
    }

    /**
     * Opens the withdraw dialog from the income screen, types the amount in yuan and confirms. The
     * dialog closes at once, before any reply arrives.
     */
    private static void withdraw(MyIncomeActivity income, String yuan) {
        income.findViewById(R.id.text_activity_my_income_withdraw).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_dialog_withdraw_money)).setText(yuan);
        dialog.findViewById(R.id.text_dialog_withdraw_sure).performClick();
        assertTrue(!dialog.isShowing());
    }

    private static SendMessageToWX.Req lastShare() {
        // Only SendMessageToWX requests count; any other last request gives null.
        return WXAppStandIn.lastReq instanceof SendMessageToWX.Req ? (SendMessageToWX.Req) WXAppStandIn.lastReq : null;
    }
}
