/*
 * Covers the catch-record list. round() seeds ended rounds in StubServer and profileTab() opens
 * the profile tab. The tests check that RecordActivity lists the rounds latest first, with a name,
 * a time and a colored status. The list must empty on refresh once the server has no rounds. The
 * profile's doll list reuses the row layout with the status hidden. Other test classes reuse these
 * helpers and END.
 */
package com.dordetra.catchtoy;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.ui.activity.MainActivity;
import com.dordetra.catchtoy.ui.activity.RecordActivity;
import com.dordetra.catchtoy.ui.fragment.SecondFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;

public class RecordTest extends AppTestSupport {

    /**
     * A fixed time in milliseconds, shared by seeded rounds and catches, so expected dates are
     * computed rather than read from a clock.
     */
    static final long END = 1700000000000L;

    /** An ended round of the user, as the room leaves it on the stand-in. */
    static void round(UserInfo user, String goodsId, String result) {
        // Each round is on device "1001" and already ended, with start and end both at END; result
        // is the code the status text is derived from.
        StubServer.Round r = new StubServer.Round();
        r.log_id = StubServer.nextId++;
        r.user_id = Integer.parseInt(user.getId());
        r.device_id = "1001";
        r.goods_id = goodsId;
        r.start = r.end = END;
        r.ended = true;
        r.result = result;
        StubServer.rounds.add(r);
    }

    static MainActivity profileTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.text_activity_main_mine).performClick();
        // The fragment's view appears only after the tab switch, so the helper waits until
        // profile() finds it.
        waitFor(() -> profile(main) != null);
        return main;
    }

    /**
     * Returns the view of the first SecondFragment that has one, or null while none does;
     * profileTab waits on that null.
     */
    static View profile(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SecondFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void recordsListTheRoundsFromTheProfileTab() {
        UserInfo user = signIn();
        round(user, "101", "1");
        round(user, "102", "2");
        profile(profileTab()).findViewById(R.id.layout_fragment_catch_record).performClick();
        RecordActivity records = next(RecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Row 0 is the newest round, the one on goods 102 seeded second.
        View newest = row(list, 2, 0);
        assertEquals("兔子", text(newest, R.id.text_item_list_record_mame));
        // The expected text is END formatted as yyyy-MM-dd HH:mm:ss in the JVM's default time
        // zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(END)),
                text(newest, R.id.text_item_list_record_time));
        assertEquals("小熊", text(row(list, 2, 1), R.id.text_item_list_record_mame));

        // With the server list cleared, the refresh must also drop the rows already shown, not
        // only report the empty result.
        StubServer.rounds.clear();
        records.onRefresh();
        waitForToast("暂无抓取记录");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void statusTextShowsOnlyInTheRecordScreen() {
        UserInfo user = signIn();
        round(user, "101", "1");
        round(user, "102", "2");
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Row 0 is the round with result "2"; row 1 is the one with result "1".
        TextView failed = row(list, 2, 0).findViewById(R.id.text_item_list_record_status);
        TextView caught = row(list, 2, 1).findViewById(R.id.text_item_list_record_status);
        assertEquals("抓取失败", failed.getText().toString());
        assertEquals(records.getColor(R.color.textColor_red), failed.getCurrentTextColor());
        assertEquals("抓取成功", caught.getText().toString());
        assertEquals(records.getColor(R.color.textColor_green), caught.getCurrentTextColor());
        assertEquals(View.VISIBLE, caught.getVisibility());

        PostDollTest.winning(user, "103");
        RecyclerView dolls = profile(profileTab()).findViewById(R.id.recyclerView);
        // The same status view sits in the profile's doll rows but is kept INVISIBLE.
        assertEquals(View.INVISIBLE, row(dolls, 1, 0).findViewById(R.id.text_item_list_record_status).getVisibility());
    }
}
