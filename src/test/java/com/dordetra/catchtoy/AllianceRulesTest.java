/*
 * Unit checks of the rules behind the alliance screens. They test which of an order's three shares
 * belongs to the stored user, how a withdrawal status maps to text and colour, how fenToYuan
 * handles bad input, and that sharing is refused to a user who is not VIP. The adapters are
 * exercised directly through bind, with no RecyclerView layout involved.
 */
package com.dordetra.catchtoy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordetra.catchtoy.adapter.MyIncomeAdapter;
import com.dordetra.catchtoy.adapter.WithdrawAdapter;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.helper.WXUserHelper;
import com.dordetra.catchtoy.modle.response.IncomeOrder;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.modle.response.Withdraw;
import com.dordetra.catchtoy.modle.response.wx.WXUserInfo;
import com.dordetra.catchtoy.ui.activity.AllianceActivity;
import com.dordetra.catchtoy.utils.ResUtils;
import com.dordetra.catchtoy.utils.StringUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.WXAppStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The branches the alliance jobs rest on. */
public class AllianceRulesTest extends AppTestSupport {

    /**
     * createViewHolder and bindViewHolder work without an attached RecyclerView; the view is
     * looked up inside the holder's own item view.
     */
    private static TextView bind(RecyclerView.Adapter adapter, int position, int id) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return (TextView) holder.itemView.findViewById(id);
    }

    /**
     * Fixed shares of 100, 50 and 25 fen, so the expected text tells which slot matched: 1.00,
     * 0.50 or 0.25.
     */
    private static IncomeOrder order(String p1, String p2, String p3) {
        IncomeOrder o = new IncomeOrder();
        o.setP1(p1);
        o.setP1money("100");
        o.setP2(p2);
        o.setP2money("50");
        o.setP3(p3);
        o.setP3money("25");
        return o;
    }

    @Test
    public void incomeShareIsThisUsersPartByP1P2P3() {
        UserInfo me = new UserInfo();
        me.setId("7");
        // The adapter compares the slots with the stored user's id, so that user must be saved
        // first.
        UserInfoHelper.insertOrReplace(me);
        List<IncomeOrder> orders = new ArrayList<>();
        orders.add(order("7", "8", "9"));
        orders.add(order("6", "7", "9"));
        orders.add(order("5", "6", "7"));
        orders.add(order("5", "6", "8"));
        orders.add(order("4", "7", "7"));
        MyIncomeAdapter adapter = new MyIncomeAdapter(RuntimeEnvironment.getApplication(),
                new FrameLayout(RuntimeEnvironment.getApplication()), orders);
        // User 7 in p1 gives 1.00, in p2 0.50, in p3 0.25 and in no slot 0.00. The last order has
        // 7 in both p2 and p3 yet gives 0.50, so the first matching slot wins and shares are not
        // added together.
        String[] shares = {"1.00", "0.50", "0.25", "0.00", "0.50"};
        for (int i = 0; i < shares.length; i++) {
            // Order i sits at position i + 1, because position 0 is not an order row.
            assertEquals("分润:" + shares[i], bind(adapter, i + 1, R.id.text_item_income_share_benefit).getText().toString());
        }
    }

    @Test
    public void withdrawStatusMapsToTextAndColour() {
        WXUserInfo profile = new WXUserInfo();
        profile.setOpenid("o1");
        profile.setNickname("小明");
        WXUserHelper.insertOrReplace(profile);
        // The unknown status 5 falls back to the same text and blue colour as status 0.
        String[][] cases = {{"0", "待审核"}, {"1", "通过"}, {"2", "拒绝"}, {"5", "待审核"}};
        int[] colours = {R.color.textColor_blue, R.color.textColor_green, R.color.textColor_red, R.color.textColor_blue};
        List<Withdraw> list = new ArrayList<>();
        for (String[] c : cases) {
            list.add(new Gson().fromJson("{\"regdate\":\"1700000000\",\"money\":\"100\",\"status\":\"" + c[0] + "\"}", Withdraw.class));
        }
        WithdrawAdapter adapter = new WithdrawAdapter(RuntimeEnvironment.getApplication(), list);
        for (int i = 0; i < cases.length; i++) {
            TextView status = bind(adapter, i, R.id.text_item_income_share_benefit);
            assertEquals("状态:" + cases[i][1], status.getText().toString());
            assertEquals(ResUtils.getColor(colours[i]), status.getCurrentTextColor());
            // Withdraw rows reuse the income row ids and hide the sum field.
            assertEquals(View.GONE, status.getRootView().findViewById(R.id.text_item_income_order_sum).getVisibility());
        }
    }

    @Test
    public void fenToYuanTurnsBadInputToZero() {
        // Null, non-numeric and empty input all give 0.00 instead of throwing. The int 5 means 5
        // fen, or 0.05, and "1234" gives 12.34.
        assertEquals("0.00", StringUtils.fenToYuan(null));
        assertEquals("0.00", StringUtils.fenToYuan("abc"));
        assertEquals("0.00", StringUtils.fenToYuan(""));
        assertEquals("0.05", StringUtils.fenToYuan(5));
        assertEquals("12.34", StringUtils.fenToYuan("1234"));
    }

    @Test
    public void shareRefusesAUserWhoIsNotVip() {
        AllianceActivity alliance = AllianceTest.openAlliance(serverUser(signIn()));
        // Cleared so that the final check proves no share request was sent.
        WXAppStandIn.lastReq = null;
        alliance.findViewById(R.id.button_alliance_share).performClick();
        // The refusal is only a toast: no share sheet opens and no request is made.
        assertEquals("您还不是VIP，您还不能分享...", toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(WXAppStandIn.lastReq);
    }
}
