/*
 * Drives the recharge screen end to end: signs in, enters the first machine's room, opens the
 * charge screen from its charge button, then checks the three price cells, the toast for paying
 * with nothing chosen, the single-choice highlight and the order the server records. It builds on
 * AppTestSupport's signIn, next, text and waitFor and on PlayTest's enter, idle and layout. The
 * server is reset before each test, so the check that exactly one order exists counts only this
 * test's order.
 */
package com.dordetra.catchtoy;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.ui.activity.ChargeActivity;
import com.dordetra.catchtoy.ui.activity.PlayActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAppStandIn;

import org.junit.Test;

import stubs.server.StubServer;

import static com.dordetra.catchtoy.PlayTest.enter;
import static com.dordetra.catchtoy.PlayTest.idle;
import static com.dordetra.catchtoy.PlayTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChargeTest extends AppTestSupport {

    @Test
    public void rechargeListsOptionsAndMakesAnUnpaidOrder() {
        // The returned user's id is what ties the server's order and account back to this sign-in.
        UserInfo u = signIn();
        PlayActivity play = enter(0).get();
        play.findViewById(R.id.text_activity_play_charge).performClick();
        ChargeActivity charge = next(ChargeActivity.class);
        RecyclerView grid = charge.findViewById(R.id.recyclerView);
        // The grid fills from the server on other threads, so the test waits for all three
        // options; layout(charge) is then needed because an unlaid RecyclerView has no holders and
        // findViewHolderForAdapterPosition would return null.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        layout(charge);
        String[][] shown = {{"60", "¥6.00"}, {"320", "¥30.00"}, {"1200", "¥98.00"}};
        for (int i = 0; i < 3; i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(shown[i][0], text(cell, R.id.text_item_grid_charge_coin));
            assertEquals(shown[i][1], text(cell, R.id.text_item_grid_charge_money));
            // Only the third cell shows its status label; the other two are INVISIBLE rather than
            // GONE.
            assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE, cell.findViewById(R.id.text_item_grid_charge_status).getVisibility());
        }
        charge.findViewById(R.id.button_activity_charge_pay).performClick();
        // Paying with no cell chosen must only toast; it creates no order, which the later size()
        // == 1 wait relies on.
        assertEquals("请选择充值金额", toast());
        // The cell touched last, and only it, is drawn in the chosen colour; the 1st is paid for.
        for (int touched : new int[]{1, 2, 0}) {
            View cell = grid.findViewHolderForAdapterPosition(touched).itemView;
            // A raw down and up pair goes through the cell's own touch handling, and idle then
            // lets the pressed-state duration pass so getCurrent() below reads the settled
            // background, not the pressed one.
            cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            idle(ViewConfiguration.getPressedStateDuration());
            for (int i = 0; i < 3; i++) {
                Drawable drawn = grid.findViewHolderForAdapterPosition(i).itemView.getBackground().getCurrent();
                assertEquals(charge.getColor(i == touched ? R.color.colorChargeChosen : R.color.colorWhite),
                        ((ColorDrawable) drawn).getColor());
            }
        }
        charge.findViewById(R.id.button_activity_charge_pay).performClick();
        // Payment runs on io threads; the wait ends once the server holds one order and
        // WXAppStandIn has been handed a PayReq.
        waitFor(() -> StubServer.payOrders.size() == 1 && WXAppStandIn.lastReq instanceof PayReq);
        StubServer.PayOrder order = StubServer.payOrders.get(0);
        assertEquals(u.getId() + ",1", order.attach);
        // The last touched cell was position 0, ¥6.00, sent as total_fee in hundredths: 600.
        assertEquals("600", order.total_fee);
        assertTrue(order.out_trade_no.endsWith(u.getId()) && !order.ip.isEmpty());
        // The prepay id the server issued is the one passed into the PayReq.
        assertEquals(order.prepayid, ((PayReq) WXAppStandIn.lastReq).prepayId);
        // Making the order credits no coins: the account's gold is still 0.
        assertEquals(0, serverUser(u).gold);
    }
}
