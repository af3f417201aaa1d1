/*
 * Checks the home screen: the machine grid, each machine's name, price, status text and status
 * colour, the two-page carousel with its dots, that a carousel page opens a web page carrying the
 * user's sign and a machine opens its play room, and that the carousel stops turning once the
 * screen is destroyed. A round put straight into StubServer.rounds marks the second machine as in
 * use before the screen loads.
 */
package com.dordetra.catchtoy;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordetra.catchtoy.ui.activity.MainActivity;
import com.dordetra.catchtoy.ui.activity.PlayActivity;
import com.dordetra.catchtoy.ui.activity.WebviewActivity;
import com.dordetra.catchtoy.utils.ResUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestSupport {

    @Test
    public void homeShowsCarouselAndMachinesAndOpensThem() {
        // The sign is kept because the carousel page URL ends with it.
        String sign = signIn().getSign();
        StubServer.Round busy = new StubServer.Round();
        busy.device_id = "1002";
        busy.start = System.currentTimeMillis();
        // A round on device 1002 that starts now with time 600 keeps that machine shown as being
        // played throughout the test.
        busy.time = 600;
        StubServer.rounds.add(busy);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // Four items for three machines: position 0 is not a machine, so machine i sits at
        // position i + 1 below.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        PlayTest.layout(main);
        String[][] shown = {{"小熊娃娃机", "10币/次", "空闲中"}, {"兔子娃娃机", "20币/次", "抓取中"}, {"企鹅娃娃机", "30币/次", "故障机"}};
        int[] colors = {R.color.textColor_blue, R.color.textColor_red, R.color.textColor_yellow};
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder h = grid.findViewHolderForAdapterPosition(i + 1);
            TextView status = h.itemView.findViewById(R.id.text_item_grid_home_doll_status);
            assertEquals(shown[i][0], text(h.itemView, R.id.text_item_grid_home_doll_name));
            assertEquals(shown[i][1], text(h.itemView, R.id.text_item_grid_home_doll_money));
            assertEquals(shown[i][2], status.getText().toString());
            // Each status is checked by its text and its colour: blue, red and yellow for the
            // three machines.
            assertEquals(ResUtils.getColor(colors[i]), status.getCurrentTextColor());
        }
        ViewPager pager = main.findViewById(R.id.viewpager);
        LinearLayout dots = main.findViewById(R.id.layout_viewpager_pot);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        // The carousel turns by itself; once on page 1, dot 1 must be the red drawable and dot 0
        // the white one.
        waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals(R.drawable.shape_circle_point_red, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.shape_circle_point_white, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        pager.getChildAt(1).performClick();
        WebviewActivity web = next(WebviewActivity.class);
        // Page 1 is carousel 2, so the URL reads base, page/carousel/2/sign/ and then the sign.
        assertEquals(StubServer.base() + "page/carousel/2/sign/" + sign, web.getIntent().getStringExtra("url"));
        // Position 2 is the second machine, the busy one, and it still opens the play room.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layout_item_grid_doll_base).performClick();
        next(PlayActivity.class);

        // Once the screen is gone, the carousel stops turning.
        screen.pause().stop().destroy();
        int page = pager.getCurrentItem();
        long end = System.currentTimeMillis() + 3500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(page, pager.getCurrentItem());
    }
}
