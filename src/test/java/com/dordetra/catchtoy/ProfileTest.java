/*
 * Checks MainActivity's profile tab. The tab shows the nickname and a sex icon from the WeChat
 * profile, and an empty placeholder that gives way to the caught-doll list once a catch exists.
 * Its rows open the records, post-doll and share screens.
 */
package com.dordetra.catchtoy;

import android.widget.ImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.ui.activity.AllianceActivity;
import com.dordetra.catchtoy.ui.activity.MainActivity;
import com.dordetra.catchtoy.ui.activity.PostDollActivity;
import com.dordetra.catchtoy.ui.activity.RecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestSupport {

    /**
     * Clicks one row and checks which screen it started; getNextStartedActivity removes the intent
     * it returns, so each call sees only its own click.
     */
    static void opens(View tab, int rowId, Class<?> screen) {
        tab.findViewById(rowId).performClick();
        assertEquals(screen.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileTabShowsTheUserAndTheCaughtDolls() {
        // Sex "2" must pick the female icon, compared by the resource id the drawable was created
        // from.
        StubServer.wxProfile.sex = "2";
        UserInfo user = signIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.text_activity_main_mine).performClick();
        waitFor(() -> RecordTest.profile(main.get()) != null);
        View tab = RecordTest.profile(main.get());
        assertEquals(user.getNickname(), text(tab, R.id.image_fragment_second_user_name));
        assertEquals(R.mipmap.icon_sex_famale, shadowOf(((ImageView) tab.findViewById(R.id.image_fragment_second_user_sex))
                .getDrawable()).getCreatedFromResId());
        // With no catches yet, the placeholder is visible and the list is hidden.
        waitFor(() -> tab.findViewById(R.id.image_fragment_post_doll_no_record).getVisibility() == View.VISIBLE);
        RecyclerView dolls = tab.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, dolls.getVisibility());

        PostDollTest.winning(user, "103");
        // Pausing and resuming reloads the list, which now holds the one catch, on goods 103.
        main.pause().resume();
        assertEquals("企鹅", text(row(dolls, 1, 0), R.id.text_item_list_record_mame));
        assertEquals(View.VISIBLE, dolls.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.image_fragment_post_doll_no_record).getVisibility());
        // The avatar is set later, so the test waits for a drawable rather than asserting at once.
        waitFor(() -> ((ImageView) tab.findViewById(R.id.image_fragment_second_user_head)).getDrawable() != null);

        opens(tab, R.id.layout_fragment_catch_record, RecordActivity.class);
        opens(tab, R.id.layout_fragment_post_doll, PostDollActivity.class);
        opens(tab, R.id.layout_fragment_my_share, AllianceActivity.class);
    }
}
