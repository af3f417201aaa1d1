/*
 * Runs ActionDollPresenter with no screen. Seen records the callbacks and allot() asks for a doll
 * on device "1001". play() sends signed moves one at a time, waits for the drop, then advances
 * time until a catch result arrives. The tests check the result code the view receives for two
 * move lists, for a round the server no longer has, and for a round never played. They also check
 * that no result comes within 7900 ms of the drop, and that a request altered after signing is
 * ignored.
 */
package com.dordetra.catchtoy;

import com.dordetra.catchtoy.constant.AppConfig;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.AllotDoll;
import com.dordetra.catchtoy.presenter.ActionDollPresenter;
import com.dordetra.catchtoy.presenter.contract.ActionContract;
import com.dordetra.catchtoy.utils.MD5Utils;
import com.dordetra.catchtoy.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

import static com.dordetra.catchtoy.PlayTest.idle;
import static com.dordetra.catchtoy.PlayTest.round;
import static com.dordetra.catchtoy.PlayTest.serverSees;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** ActionDollPresenter's rounds as PlayActivity drives them, seen through a recording view. */
public class RoundTest extends AppTestSupport {

    /**
     * Keeps each result, the last allotted doll and a count of drops; the error and loading
     * callbacks are ignored.
     */
    static class Seen implements ActionContract.View {
        final List<String> results = new ArrayList<>();
        AllotDoll doll;
        int drops;

        public void actionDollSucess(String result) {
            results.add(result);
        }

        public void waiteActionDollSucess(AllotDoll allotDoll) {
            doll = allotDoll;
        }

        public void showErrorMessage(String erroMsg) {
        }

        public void dropDownSucess() {
            drops++;
        }

        public void showLoading() {
        }

        public void hideLoading() {
        }
    }

    static Map<String, String> action(String action) {
        Map<String, String> map = new HashMap<>();
        map.put("device_id", "1001");
        map.put("user_id", UserInfoHelper.getUserId());
        map.put("platform", AppConfig.plaformId);
        map.put("ts", TimeUtils.getCureentTime() + "");
        map.put("action", action);
        // sign is computed last, over every other field, so changing any field afterwards leaves a
        // sign that no longer matches.
        map.put("sign", MD5Utils.getSign(map));
        return map;
    }

    static ActionDollPresenter allot(Seen seen) {
        ActionDollPresenter p = new ActionDollPresenter(seen);
        p.waiteActionDoll(RuntimeEnvironment.getApplication(), UserInfoHelper.getSign(), "1001");
        // The allot answer comes back asynchronously; waiting for it means the presenter has a
        // round before any move is sent.
        waitFor(() -> seen.doll != null);
        return p;
    }

    /**
     * Each check first lets 100 ms pass through idle, so work the presenter has scheduled can run
     * before the condition is read.
     */
    static void runUntil(java.util.concurrent.Callable<Boolean> c) {
        waitFor(() -> {
            idle(100);
            return c.call();
        });
    }

    /** Plays the moves, drops and returns the result the view is given. */
    static String play(boolean loseRound, String... actions) throws Exception {
        Seen seen = new Seen();
        ActionDollPresenter p = allot(seen);
        for (String a : actions) {
            // Counting the round's actions before each send and waiting for one more keeps the
            // moves in order on the server.
            int n = round().actions.size();
            p.actionDoll(RuntimeEnvironment.getApplication(), action(a));
            serverSees(() -> round().actions.size() == n + 1);
        }
        // Every move list used here ends with "5", after which the view must see exactly one drop.
        waitFor(() -> seen.drops == 1);
        if (loseRound) {
            // Clearing the rounds leaves the server with no round to report for this log.
            StubServer.rounds.clear();
        }
        // No result may reach the view in the first 7900 ms; only after that is time advanced
        // until one arrives.
        idle(7900);
        assertTrue(seen.results.isEmpty());
        runUntil(() -> seen.results.size() == 1);
        return seen.results.get(0);
    }

    @Test
    public void resultPolling() throws Exception {
        serverUser(signIn()).gold = 100;
        assertEquals("1", play(false, "1", "6", "5"));
        assertEquals("2", play(false, "2", "7", "3", "8", "5"));
        assertEquals("4", play(true, "5"));
        Seen seen = new Seen();
        ActionDollPresenter p = allot(seen);
        // A fresh round, with no moves and no drop, is queried directly and yields "3".
        p.searchCatchResult(AppConfig.plaformId, seen.doll.getLog_id());
        runUntil(() -> seen.results.size() == 1);
        assertEquals("3", seen.results.get(0));
    }

    @Test
    public void requestWhoseSignDoesNotMatchIsRefused() throws Exception {
        serverUser(signIn()).gold = 10;
        Seen seen = new Seen();
        ActionDollPresenter p = allot(seen);
        Map<String, String> forged = action("5");
        // device_id changes after the sign was made, so the sign no longer matches.
        forged.put("device_id", "1002");
        p.actionDoll(RuntimeEnvironment.getApplication(), forged);
        // 100 polls of 100 ms each give the refused request ten seconds to show any effect.
        for (int i = 0; i < 100; i++) {
            runUntil(() -> true);
        }
        assertEquals(0, seen.drops);
        assertTrue(seen.results.isEmpty());
        assertFalse(round().ended);
        // The same move, signed as sent, is accepted and ends the round.
        p.actionDoll(RuntimeEnvironment.getApplication(), action("5"));
        waitFor(() -> seen.drops == 1);
        assertTrue(round().ended);
    }
}
