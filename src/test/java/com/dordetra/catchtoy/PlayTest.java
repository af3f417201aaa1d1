/*
 * Drives the play room, where a signed-in user watches two camera streams and plays rounds on a
 * machine, against StubServer. Static helpers are shared with other tests: media() registers media
 * for every stream and both sounds and records each created player, enter() goes from the home
 * grid into a room, and start() with roundStarted() begins a round and waits until the app shows
 * it. Two kinds of waiting are mixed: waitFor and idle run the app's main looper, while serverSees
 * polls only the server, so touches are checked as server requests before the app handles any
 * answer. players and StubServer state are static, and media() runs inside enter() so each room
 * starts with a fresh list.
 */
package com.dordetra.catchtoy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.ui.activity.DollDetailActivity;
import com.dordetra.catchtoy.ui.activity.MainActivity;
import com.dordetra.catchtoy.ui.activity.PlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends AppTestSupport {

    /**
     * Data source of the sound effect, matched against players by playing().
     */
    static final String EFFECT = "android.resource://com.dordetra.catchtoy/2131623936";
    /**
     * Data source of the music, matched the same way.
     */
    static final String MUSIC = "android.resource://com.dordetra.catchtoy/2131623937";
    /**
     * Filled by the create listener set in media(); cleared for each room and again in
     * soundsFollowSettings to count only new players.
     */
    static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The cameras and sounds as the device plays them: media registered for each stream URL and raw file. */
    static void media() {
        players.clear();
        // The listener is set before any player exists, so every player the app creates afterwards
        // is recorded.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
        for (StubServer.Machine m : StubServer.machines) {
            for (int cam = 1; cam <= 2; cam++) {
                // Both cameras of each machine get a 600000 ms stream with a 100 ms preparation
                // delay; the effect is 300 ms and the music 1000 ms, both prepared at once.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.base() + "stream/" + m.device_id + "/" + cam),
                        new ShadowMediaPlayer.MediaInfo(600000, 100));
            }
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(EFFECT), new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MUSIC), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        // The whole window is measured and laid out 480 wide and 4000 tall so the lists create
        // holders for their rows.
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 4000);
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs the work due in that span, which drives
        // the app's timers without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** From the home grid into the room of machine i (0-based). */
    static ActivityController<PlayActivity> enter(int i) {
        media();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // Machine i sits at position i + 1, as position 0 is not a machine, so more than i + 1
        // items must be listed.
        waitFor(() -> grid.getAdapter().getItemCount() > i + 1);
        layout(main);
        // Earlier starts are dropped so the next started activity read is the one this click
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        grid.findViewHolderForAdapterPosition(i + 1).itemView.findViewById(R.id.layout_item_grid_doll_base).performClick();
        // The click starts the room synchronously, so the intent is read at once, without waiting.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PlayActivity.class, intent).setup();
    }

    static StubServer.Round round() {
        // The round added last on the server; at least one must exist.
        return StubServer.rounds.get(StubServer.rounds.size() - 1);
    }

    /** Waits on the server alone, without running the app's looper. */
    static void serverSees(Callable<Boolean> c) throws Exception {
        // Up to 500 tries 10 ms apart, about 5 s, then one last check so a timeout fails the test.
        for (int i = 0; i < 500 && !c.call(); i++) {
            Thread.sleep(10);
        }
        assertTrue(c.call());
    }

    /** Presses and releases an arrow, each sent before the next. */
    static void arrow(PlayActivity play, int id) throws Exception {
        View v = play.findViewById(id);
        // A press and a release each add one action on the server; waiting after each keeps the
        // pair in order.
        int n = round().actions.size();
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        serverSees(() -> round().actions.size() == n + 1);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        serverSees(() -> round().actions.size() == n + 2);
    }

    static void start(PlayActivity play) {
        // The count before the click lets roundStarted tell the new round from earlier ones.
        int n = StubServer.rounds.size();
        play.findViewById(R.id.text_activity_play_start).performClick();
        roundStarted(play, n);
    }

    /** Signed in with 10 coins, in the first room, with a round started. */
    static PlayActivity roundInFirstRoom() {
        // 10 coins pay for exactly one round at the first machine's price of 10.
        serverUser(signIn()).gold = 10;
        PlayActivity play = enter(0).get();
        start(play);
        return play;
    }

    /** Waits until the app has its round n + 1: the countdown replaces the price. */
    static void roundStarted(PlayActivity play, int n) {
        // Before a round the time view shows the machine's price; once it shows anything else the
        // countdown has begun.
        waitFor(() -> StubServer.rounds.size() == n + 1 && shown(play, R.id.text_activity_play_doit)
                && !text(play, R.id.text_activity_play_time).equals(String.valueOf(StubServer.machines.get(0).gold)));
    }

    static Dialog result(int image) {
        // Waits until a dialog is showing, then checks its result image by the resource id the
        // drawable was made from.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        ImageView v = d.findViewById(R.id.image_dialog_catch_result_content);
        assertEquals(image, shadowOf(v.getDrawable()).getCreatedFromResId());
        return d;
    }

    @Test
    public void enterRoomShowsDollWatchersCamerasAndCoins() {
        UserInfo u = signIn();
        serverUser(u).gold = 50;
        PlayActivity play = enter(0).get();
        // Before any round, the time view shows the price: 10.
        assertEquals("10", text(play, R.id.text_activity_play_time));
        waitFor(() -> text(play, R.id.text_base_title_center).equals("小熊娃娃机(1人)") && text(play, R.id.text_base_title_coin).equals("50"));
        assertTrue(shown(play, R.id.image_video_logo));
        // The logo covers the video while streams prepare; after 200 ms both cameras of 1001 have
        // STARTED, and 1.5 s later the logo is hidden.
        idle(200);
        List<String> playing = new ArrayList<>();
        for (ShadowMediaPlayer p : players) {
            if (p.getState() == ShadowMediaPlayer.State.STARTED) {
                playing.add(p.getDataSource().toString());
            }
        }
        assertTrue(playing.toString(), playing.contains(DataSource.toDataSource(StubServer.base() + "stream/1001/1").toString()));
        assertTrue(playing.toString(), playing.contains(DataSource.toDataSource(StubServer.base() + "stream/1001/2").toString()));
        idle(1500);
        assertFalse(shown(play, R.id.image_video_logo));
        View front = play.findViewById(R.id.layout_view_front), side = play.findViewById(R.id.layout_view_side);
        // Width 1 hides a camera view and -1, MATCH_PARENT, fills the space; each switch swaps the
        // two.
        assertEquals(1, side.getLayoutParams().width);
        play.findViewById(R.id.image_switch_camera).performClick();
        assertEquals(1, front.getLayoutParams().width);
        assertEquals(-1, side.getLayoutParams().width);
        play.findViewById(R.id.image_switch_camera).performClick();
        assertEquals(-1, front.getLayoutParams().width);
    }

    @Test
    public void playRoundCatchAgainAndCancel() throws Exception {
        UserInfo u = signIn();
        PlayActivity play = enter(0).get();
        play.findViewById(R.id.text_activity_play_start).performClick();
        // With 0 gold the start is refused with a toast; 25 then pays for two 10-coin rounds.
        waitForToast("金币不足，请先充值");
        serverUser(u).gold = 25;
        start(play);
        assertFalse(shown(play, R.id.text_activity_play_start));
        assertTrue(shown(play, R.id.layout_activity_play_arrow));
        // 25 less the 10-coin price shows 15.
        waitFor(() -> text(play, R.id.text_base_title_coin).equals("15"));
        idle(1000);
        // After 1 s of looper time the countdown reads 29, or 28 if a second boundary also passed.
        assertTrue(text(play, R.id.text_activity_play_time).matches("2[89]"));
        arrow(play, R.id.text_activity_play_up);
        play.findViewById(R.id.text_activity_play_doit).performClick();
        serverSees(() -> round().ended);
        // The result arrives from the server on io threads, so the looper is run until the dialog
        // appears.
        RoundTest.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = result(R.mipmap.catched);
        idle(1000);
        assertTrue(((TextView) d.findViewById(R.id.text_dialog_catch_result_time)).getText().toString().matches("1[01]"));
        // Sure starts the next round at once: round index 1 is the second round, and gold falls
        // from 15 to 5.
        d.findViewById(R.id.text_dialog_catch_result_sure).performClick();
        Dialog d0 = d;
        roundStarted(play, 1);
        assertEquals(5, serverUser(u).gold);
        play.findViewById(R.id.text_activity_play_doit).performClick();
        serverSees(() -> round().ended);
        // Waits for a dialog other than the first, since the latest dialog would otherwise still
        // be d.
        RoundTest.runUntil(() -> ShadowDialog.getLatestDialog() != d0);
        Dialog d2 = result(R.mipmap.uncatched);
        // The server's results per round: 1 for the first, shown as catched, and 2 for the second,
        // shown as uncatched.
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(StubServer.rounds.get(0).result, round().result));
        // Cancel ends play: the start button shows again and the catch button hides.
        d2.findViewById(R.id.text_dialog_catch_result_cancle).performClick();
        assertTrue(shown(play, R.id.text_activity_play_start));
        assertFalse(shown(play, R.id.text_activity_play_doit));
    }

    @Test
    public void roundTimeRunsOutAsksResultAndDialogCountsDown() {
        PlayActivity play = roundInFirstRoom();
        // The app's 30 s countdown is run out on the looper, and the server round's start is moved
        // back the same 30 s so the server also treats it as over.
        idle(30000);
        round().start -= 30000;
        // No dialog at 4.9 s past the end, one at 5.0 s.
        idle(4900);
        assertEquals(null, ShadowDialog.getLatestDialog());
        idle(100);
        result(R.mipmap.uncatched);
        // The result dialog closes by itself within 12 s, and the start button shows again.
        idle(12000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(play, R.id.text_activity_play_start));
    }

    @Test
    public void actionCodesForBothCameras() throws Exception {
        PlayActivity play = roundInFirstRoom();
        int[] arrows = {R.id.text_activity_play_up, R.id.text_activity_play_down, R.id.text_activity_play_left, R.id.text_activity_play_right};
        for (int a : arrows) {
            arrow(play, a);
        }
        play.findViewById(R.id.image_switch_camera).performClick();
        for (int a : arrows) {
            arrow(play, a);
        }
        // On the first camera up, down, left and right send 2/7, 1/6, 3/8 and 4/9 as
        // press/release; after the switch they send 3/8, 4/9, 1/6 and 2/7.
        assertEquals(Arrays.asList("2", "7", "1", "6", "3", "8", "4", "9", "3", "8", "4", "9", "1", "6", "2", "7"), round().actions);

        // Moves send nothing, and a cancelled touch releases like a lift.
        View up = play.findViewById(R.id.text_activity_play_up);
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Only the press is sent so far: 17 actions.
        serverSees(() -> round().actions.size() == 17);
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL}) {
            up.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
        serverSees(() -> round().actions.size() >= 18);
        Thread.sleep(300);
        // The two moves add nothing and the cancel sends the release, so actions 16 and 17 are 3
        // and 8; the 300 ms sleep gives any extra action time to arrive.
        assertEquals(Arrays.asList("3", "8"), round().actions.subList(16, round().actions.size()));
    }

    @Test
    public void leavingTheRoomStopsTheRoundTimer() {
        serverUser(signIn()).gold = 10;
        ActivityController<PlayActivity> room = enter(0);
        start(room.get());
        // The countdown must stop with the room: its text is the same before and after 3 s of
        // looper time.
        room.pause().stop().destroy();
        String shown = text(room.get(), R.id.text_activity_play_time);
        idle(3000);
        assertEquals(shown, text(room.get(), R.id.text_activity_play_time));
    }

    @Test
    public void secondCatchTapWhileResultAwaitedSendsNothing() throws Exception {
        PlayActivity play = roundInFirstRoom();
        play.findViewById(R.id.text_activity_play_doit).performClick();
        serverSees(() -> round().ended);
        // A second catch tap while the result is awaited only toasts, so the actions hold the
        // single catch code 5.
        play.findViewById(R.id.text_activity_play_doit).performClick();
        assertEquals("正在查询抓取结果", toast());
        RoundTest.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        result(R.mipmap.uncatched);
        assertEquals(Arrays.asList("5"), round().actions);
    }

    @Test
    public void reportFault() {
        signIn();
        PlayActivity play = enter(0).get();
        play.findViewById(R.id.image_activity_play_fix).performClick();
        waitForToast("报修成功");
        // The report is stored for room 1001 with the app's fixed text.
        assertEquals("1001", StubServer.faults.get(0).device_id);
        assertEquals("此娃娃机出现问题了，不能操作...", StubServer.faults.get(0).content);
        // With the machine gone the server answers with its machine-missing text; with the server
        // stopped the toast shows the connection error.
        StubServer.machines.remove(0);
        play.findViewById(R.id.image_activity_play_fix).performClick();
        waitForToast("娃娃机不存在");
        StubServer.stop();
        try {
            play.findViewById(R.id.image_activity_play_fix).performClick();
            waitFor(() -> toast().startsWith("Failed to connect"));
        } finally {
            // The server is restarted in finally so later tests have it even when the wait fails.
            StubServer.start(Integer.getInteger("stub.port", 18080));
        }
    }

    @Test
    public void dollDetail() {
        signIn();
        // Room index 1 is the second machine, whose doll detail loads from the server.
        PlayActivity play = enter(1).get();
        play.findViewById(R.id.text_activity_play_dolldetail).performClick();
        DollDetailActivity detail = next(DollDetailActivity.class);
        waitFor(() -> text(detail, R.id.text_activity_doll_detail_name).equals("兔子"));
        assertEquals("一只白色长耳兔，高约 30 厘米", text(detail, R.id.text_activity_doll_detail_desc));
    }

    @Test
    public void soundsFollowSettings() {
        signIn();
        ActivityController<PlayActivity> room = enter(0);
        PlayActivity play = room.get();
        room.pause().resume();
        ShadowMediaPlayer music = playing(MUSIC);
        // The music is still STARTED after 1.1 s of looper time, past its 1000 ms length.
        idle(1100);
        assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
        View up = play.findViewById(R.id.text_activity_play_up);
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Pressing an arrow starts the effect sound.
        playing(EFFECT);
        room.pause();
        // With music and effects switched off in preferences, a resume and a catch tap create no
        // player, counted from a cleared list.
        com.dordetra.catchtoy.utils.SharedPreferencesUtils.putBoolean(com.dordetra.catchtoy.constant.PreferencesTag.music, false);
        com.dordetra.catchtoy.utils.SharedPreferencesUtils.putBoolean(com.dordetra.catchtoy.constant.PreferencesTag.effect, false);
        players.clear();
        room.resume();
        play.findViewById(R.id.text_activity_play_doit).performClick();
        assertEquals(0, players.size());
    }

    static ShadowMediaPlayer playing(String source) {
        // Returns the first started player whose data source is the given URI; throws when none is
        // playing.
        for (ShadowMediaPlayer p : players) {
            if (p.getState() == ShadowMediaPlayer.State.STARTED && p.getDataSource().equals(DataSource.toDataSource(source))) {
                return p;
            }
        }
        throw new AssertionError(source + " not playing");
    }
}
