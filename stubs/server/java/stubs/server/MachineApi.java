package stubs.server;

import java.util.Map;
import java.util.TreeMap;

import static stubs.server.StubServer.*;

/**
 * Stands in for the claw machines' server (index.php?app=doll&act=...): GET queries answered as
 * {done, retval}. Each request is signed: MD5 (lowercase hex) of its query fields except sign, app
 * and act, sorted by name and joined as k=v with '&'. Moves are recorded on the user's running
 * round, a drop (action 5) ends it, and results follow the catch rule stated in StubServer.
 */
class MachineApi {

    static Object handle(Map<String, String> q) {
        if (!"doll".equals(q.get("app"))) {
            return refuse("未知应用");
        }
        if (!signed(q)) {
            return refuse("签名错误");
        }
        if (!platform.equals(q.get("platform"))) {
            return refuse("平台错误");
        }
        String act = String.valueOf(q.get("act"));
        switch (act) {
            case "get_goods_info": {
                Goods g = goods(q.get("goods_id"));
                if (g == null) {
                    return refuse("商品不存在");
                }
                return obj("done", true, "retval", obj("goods_id", g.goods_id, "goods_name", g.goods_name,
                        "img", url(g.img), "desc", g.desc));
            }
            case "operate":
                return operate(q);
            case "operate_result": {
                endDueRounds();
                for (Round r : rounds) {
                    if (String.valueOf(r.log_id).equals(q.get("log_id"))) {
                        // A running round has no result yet: done without retval.
                        return r.ended ? obj("done", true, "retval", obj("log_id", r.log_id, "operate_result", r.result))
                                : obj("done", true);
                    }
                }
                return refuse("游戏记录不存在");
            }
        }
        return refuse("未知操作");
    }

    static Map<String, Object> refuse(String msg) {
        return obj("done", false, "msg", msg);
    }

    static boolean signed(Map<String, String> q) {
        TreeMap<String, String> sorted = new TreeMap<>(q);
        sorted.remove("sign");
        sorted.remove("app");
        sorted.remove("act");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.toString()).equals(q.get("sign"));
    }

    /** Actions 1-4 press an arrow (a move), 6-9 release it, 5 drops the claw and ends the round. */
    static Object operate(Map<String, String> q) {
        String action = String.valueOf(q.get("action"));
        if (!action.matches("[1-9]")) {
            return refuse("动作错误");
        }
        Round round = runningRound(q.get("device_id"));
        if (round == null || !String.valueOf(round.user_id).equals(q.get("user_id"))) {
            return refuse("当前没有进行中的游戏");
        }
        round.actions.add(action);
        if (action.compareTo("5") < 0) {
            round.moves++;
        } else if (action.equals("5")) {
            end(round);
        }
        return obj("done", true, "retval", obj("log_id", round.log_id, "action", action));
    }
}
