/*
 * Checks the play room's chat and watcher lists against the server: a sent line and the signed-in
 * user appear, the title counts one watcher, the hide button toggles the chat list, pausing takes
 * the user out of the room, and of seven server chat lines only the last five are listed. line()
 * reads a row by creating and binding a holder straight from the adapter, so no layout pass is
 * needed. Polling uses waitFor and RoundTest's runUntil.
 */
package com.dordetra.catchtoy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.ui.activity.PlayActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

import static com.dordetra.catchtoy.PlayTest.enter;
import static com.dordetra.catchtoy.PlayTest.shown;
import static com.dordetra.catchtoy.RoundTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChatTest extends AppTestSupport {

    /**
     * Builds and binds a holder for position i through the adapter itself, bypassing layout; a
     * chat row is itself a TextView, while a watcher row holds its name in the view found by id.
     */
    static String line(RecyclerView list, int i) {
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        View v = h.itemView;
        return ((TextView) (v instanceof TextView ? v : v.findViewById(R.id.image_item_list_watcher_name))).getText().toString();
    }

    @Test
    public void chatWatchersAndRoomReports() {
        UserInfo u = signIn();
        ActivityController<PlayActivity> room = enter(0);
        PlayActivity play = room.get();
        RecyclerView chat = play.findViewById(R.id.recyclerView_chat_list);
        RecyclerView watchers = play.findViewById(R.id.recyclerView_watcher_list);
        // Entering puts the user in room 1001 on the server; waiting for that and the single
        // watcher keeps the list from being read before the join lands.
        waitFor(() -> "1001".equals(serverUser(u).room) && watchers.getAdapter().getItemCount() == 1);
        play.findViewById(R.id.text_activity_play_chat).performClick();
        assertTrue(shown(play, R.id.layout_activity_play_input));
        ((EditText) play.findViewById(R.id.edit_activity_play_input)).setText("你好");
        play.findViewById(R.id.text_activity_play_send).performClick();
        // Sending hides the input bar at once, before the line comes back from the server.
        assertFalse(shown(play, R.id.layout_activity_play_input));
        runUntil(() -> chat.getAdapter().getItemCount() == 1);
        // A chat line is the sender's nickname, a colon and the text, for example "name:你好".
        assertEquals(u.getNickname() + ":你好", line(chat, 0));
        assertEquals(u.getNickname(), line(watchers, 0));
        assertEquals("小熊娃娃机(1人)", text(play, R.id.text_base_title_center));
        play.findViewById(R.id.text_fragment_watcher_hide).performClick();
        // Each click on hide flips the chat list between INVISIBLE and VISIBLE.
        assertEquals(View.INVISIBLE, chat.getVisibility());
        play.findViewById(R.id.text_fragment_watcher_hide).performClick();
        assertEquals(View.VISIBLE, chat.getVisibility());
        room.pause();
        // Pausing alone is enough for the server to clear the user's room; the screen is not
        // destroyed.
        waitFor(() -> serverUser(u).room == null);
    }

    @Test
    public void chatListShowsLastFiveLines() {
        signIn();
        PlayActivity play = enter(0).get();
        RecyclerView chat = play.findViewById(R.id.recyclerView_chat_list);
        // The watcher count in the title shows the room is joined before chats are added.
        waitFor(() -> text(play, R.id.text_base_title_center).endsWith("(1人)"));
        // The seven lines are added under the StubServer class lock, each with its own id from
        // nextId.
        synchronized (StubServer.class) {
            for (int i = 1; i <= 7; i++) {
                StubServer.Chat c = new StubServer.Chat();
                c.id = StubServer.nextId++;
                c.device_id = "1001";
                c.username = "客人";
                c.content = "第" + i + "句";
                StubServer.chats.add(c);
            }
        }
        runUntil(() -> chat.getAdapter().getItemCount() == 5);
        assertEquals("客人:第3句", line(chat, 0));
        assertEquals("客人:第7句", line(chat, 4));
    }
}
