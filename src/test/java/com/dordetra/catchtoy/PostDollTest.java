/*
 * Drives the post-a-doll flow against StubServer. Helpers seed caught dolls and addresses for the
 * signed-in user. The tests then open the profile tab, tick dolls on PostDollActivity and follow
 * them into OrderCreateActivity, the address picker and the logistics page. Each seeded record
 * takes a fresh id from StubServer.nextId, and the assertions compare those ids with the order
 * stored in StubServer.orders. The tests also check that a tick stays with its doll when rows are
 * recycled, and that an order with no dolls or no address is refused.
 */
package com.dordetra.catchtoy;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.ui.activity.AddressActivity;
import com.dordetra.catchtoy.ui.activity.MainActivity;
import com.dordetra.catchtoy.ui.activity.OrderCreateActivity;
import com.dordetra.catchtoy.ui.activity.PostDollActivity;
import com.dordetra.catchtoy.ui.activity.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostDollTest extends AppTestSupport {

    /** A doll the user caught, as the room leaves it on the stand-in. */
    static StubServer.Winning winning(UserInfo user, String goodsId) {
        StubServer.Winning w = new StubServer.Winning();
        // nextId is read and then incremented, so each record gets a distinct id that later
        // assertions can match against an order's address_id and dolls.
        w.id = StubServer.nextId++;
        // user.getId() must hold a number, or parseInt throws.
        w.user_id = Integer.parseInt(user.getId());
        w.goods_id = goodsId;
        w.ts = RecordTest.END;
        StubServer.winnings.add(w);
        return w;
    }

    /**
     * The order of calls matters: the order screen shows the user's first added address until
     * another is picked, which is why the first test expects the first name before it opens the
     * picker.
     */
    static StubServer.Address address(UserInfo user, String name, String phone, String details) {
        StubServer.Address a = new StubServer.Address();
        a.id = StubServer.nextId++;
        a.user_id = Integer.parseInt(user.getId());
        a.name = name;
        a.phone = phone;
        a.details = details;
        StubServer.addresses.add(a);
        return a;
    }

    /**
     * Opens the post-doll screen from the profile tab, so main must already show that tab, as
     * RecordTest.profileTab leaves it.
     */
    static PostDollActivity postDolls(MainActivity main) {
        RecordTest.profile(main).findViewById(R.id.layout_fragment_post_doll).performClick();
        return next(PostDollActivity.class);
    }

    @Test
    public void mailTickedDollsToAPickedAddress() {
        UserInfo user = signIn();
        StubServer.Winning bear = winning(user, "101");
        StubServer.Winning rabbit = winning(user, "102");
        address(user, "张三", "13800000001", "北京市海淀区1号");
        StubServer.Address second = address(user, "李四", "13900000002", "上海市浦东新区2号");
        MainActivity main = RecordTest.profileTab();
        PostDollActivity post = postDolls(main);
        // Rows list the latest catch first, so the bear, seeded before the rabbit, sits at index 1
        // of the two rows.
        View bearRow = row(post.findViewById(R.id.recyclerView), 2, 1);
        assertEquals("小熊", text(bearRow, R.id.box_item_post_doll_name));
        // The name view is a CompoundButton, so clicking it ticks the doll.
        bearRow.findViewById(R.id.box_item_post_doll_name).performClick();
        post.findViewById(R.id.image_activity_post_doll_to_post).performClick();
        ActivityController<OrderCreateActivity> orderScreen = nextController(OrderCreateActivity.class);
        assertTrue(post.isFinishing());
        // Turning the screen keeps the doll.
        OrderCreateActivity order = orderScreen.recreate().get();
        assertEquals(1, ((RecyclerView) order.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The address loads asynchronously; with two on file, the one added first is shown.
        waitFor(() -> "张三".equals(text(order, R.id.text_doll_order_address_name)));

        order.findViewById(R.id.layout_doll_order_address).performClick();
        AddressActivity picker = next(AddressActivity.class);
        // Index 1 of the picker's two rows is the second address added.
        row(picker.findViewById(R.id.recyclerView), 2, 1).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own, so the picker's
        // result code and intent are fed to the order screen by hand.
        shadowOf(order).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("李四", text(order, R.id.text_doll_order_address_name));
        assertEquals("13900000002", text(order, R.id.text_doll_order_address_phone));
        assertEquals("上海市浦东新区2号", text(order, R.id.text_doll_order_address_detail));

        order.findViewById(R.id.text_doll_order_address_submit).performClick();
        // The order screen finishes once StubServer has stored the order, which must carry the
        // picked address and have the bear as its first doll.
        waitFor(order::isFinishing);
        assertEquals(second.id, StubServer.orders.get(0).address_id);
        assertEquals(bear.id, StubServer.orders.get(0).dolls.get(0).id);

        // The bear now belongs to an order, so the reopened list holds just the rabbit, in one
        // row.
        PostDollActivity again = postDolls(main);
        View left = row(again.findViewById(R.id.recyclerView), 1, 0);
        assertEquals("兔子", text(left, R.id.box_item_post_doll_name));
        // A one-slot array lets the lambda hand the started intent out, since a captured local
        // must be effectively final.
        Intent[] logistics = new Intent[1];
        // The click is repeated inside waitFor until a started intent carries a url extra; each
        // getNextStartedActivity call removes the intent it returns from Robolectric's queue.
        waitFor(() -> {
            again.findViewById(R.id.image_activity_post_doll_to_posted).performClick();
            logistics[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return logistics[0].getStringExtra("url") != null;
        });
        // Built from the captured intent, the page must load the logistics url for the user's
        // sign.
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, logistics[0]).setup().get();
        assertEquals("物流记录", text(web, R.id.text_base_title_center));
        assertEquals(StubServer.base() + "page/logistics/sign/" + user.getSign(),
                shadowOf((WebView) web.findViewById(R.id.webview_activity_webview)).getLastLoadedUrl());
    }

    @Test
    public void aTickStaysWithItsDollWhenRowsAreReused() {
        UserInfo user = signIn();
        // Eight catches of the same goods, so rows differ only by position, and a misplaced tick
        // shows up only through the position check below.
        for (int i = 0; i < 8; i++) {
            winning(user, "101");
        }
        PostDollActivity post = postDolls(RecordTest.profileTab());
        RecyclerView list = post.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        layOut(list, 300);
        // Before any scroll, child 0 is adapter position 0, so this ticks the first doll.
        list.getChildAt(0).findViewById(R.id.box_item_post_doll_name).performClick();
        // 40 steps of 50 pixels scroll 2000 pixels in all. After every step, each attached row
        // must be ticked exactly when its adapter position is 0, so a rebound view never keeps the
        // tick of the doll it showed before.
        for (int step = 0; step < 40; step++) {
            list.scrollBy(0, 50);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                boolean ticked = ((CompoundButton) row.findViewById(R.id.box_item_post_doll_name)).isChecked();
                assertEquals(list.getChildAdapterPosition(row) == 0, ticked);
            }
        }
        // Only the one ticked doll reaches the order.
        post.findViewById(R.id.image_activity_post_doll_to_post).performClick();
        assertEquals(1, ((RecyclerView) next(OrderCreateActivity.class).findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void presenterRefusesNoDollsAndNoAddress() {
        UserInfo user = signIn();
        winning(user, "101");
        PostDollActivity post = postDolls(RecordTest.profileTab());
        row(post.findViewById(R.id.recyclerView), 1, 0);
        // Nothing is ticked yet, so the click yields only the toast checked below.
        post.findViewById(R.id.image_activity_post_doll_to_post).performClick();
        assertEquals("没有可以邮寄的娃娃", toast());

        row(post.findViewById(R.id.recyclerView), 1, 0).findViewById(R.id.box_item_post_doll_name).performClick();
        post.findViewById(R.id.image_activity_post_doll_to_post).performClick();
        OrderCreateActivity order = next(OrderCreateActivity.class);
        // With no address stored, the order screen warns on load, and submitting without an
        // address is refused.
        waitForToast("还没有收货地址，赶快去添加吧");
        order.findViewById(R.id.text_doll_order_address_submit).performClick();
        assertEquals("收货地址异常", toast());

        address(user, "张三", "13800000001", "北京市海淀区1号");
        // Adding an address and reopening through jumpTo with an empty doll list isolates the
        // second refusal: the address loads, but there are no dolls to send.
        OrderCreateActivity.jumpTo(order, new ArrayList<>());
        OrderCreateActivity none = next(OrderCreateActivity.class);
        waitFor(() -> "张三".equals(text(none, R.id.text_doll_order_address_name)));
        none.findViewById(R.id.text_doll_order_address_submit).performClick();
        assertEquals("没有要邮寄的娃娃", toast());
        // Neither refusal reaches StubServer as an order.
        assertTrue(StubServer.orders.isEmpty());
    }
}
