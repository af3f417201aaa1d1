package stubs.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.*;

/**
 * Stands in for the app's own server (Home/...): form POSTs answered as {msg, data}, msg "success"
 * or the server's message; the data is kept in StubServer's public static fields. Recharges are
 * made into prepay orders and never paid.
 */
class AppApi {

    static Object handle(String path, Map<String, String> q) {
        switch (path) {
            case "Wxinfo2sign/index":
                return login(q);
            case "Weixinpay/unifiedorder":
                return unifiedorder(q);
            case "Index/index":
                return home();
        }
        User user = userBySign(q.get("sign"));
        if (user == null) {
            return fail("签名错误，请重新登录");
        }
        switch (path) {
            case "User/details":
                return ok(userInfo(user, true));
            case "User/setpid":
                return setpid(user, q.get("pid"));
            case "User/get_sub_user": {
                List<Object> list = new ArrayList<>();
                for (User u : users) {
                    if (String.valueOf(u.pid).equals(q.get("userid"))) {
                        list.add(userInfo(u, false));
                    }
                }
                return ok(list);
            }
            case "Room/come_in_room":
                user.room = empty(q.get("room")) ? null : q.get("room");
                return ok(null);
            case "Play/index":
                return play(user, q.get("device_id"));
            case "Chat/maxid": {
                if (machine(q.get("device_id")) == null) {
                    return fail("娃娃机不存在");
                }
                int max = 0;
                for (Chat c : chats) {
                    if (c.device_id.equals(q.get("device_id"))) {
                        max = Math.max(max, c.id);
                    }
                }
                return ok(max);
            }
            case "Chat/index":
                return chatList(user, q.get("device_id"), q.get("id"));
            case "Chat/add": {
                if (machine(q.get("device_id")) == null) {
                    return fail("娃娃机不存在");
                }
                if (empty(q.get("content"))) {
                    return fail("内容不能为空");
                }
                Chat c = new Chat();
                c.id = nextId++;
                c.user_id = user.id;
                c.device_id = q.get("device_id");
                c.username = user.nickname;
                c.content = q.get("content");
                c.ts = System.currentTimeMillis();
                chats.add(c);
                return ok(null);
            }
            case "Faultlog/add": {
                if (machine(q.get("device_id")) == null) {
                    return fail("娃娃机不存在");
                }
                Fault f = new Fault();
                f.id = nextId++;
                f.user_id = user.id;
                f.device_id = q.get("device_id");
                f.content = q.get("content");
                f.ts = System.currentTimeMillis();
                faults.add(f);
                return ok(null);
            }
            case "Product/index":
                return ok(products);
            case "Operate/index": {
                endDueRounds();
                List<Object> list = new ArrayList<>();
                for (Round r : rounds) {
                    if (r.user_id == user.id && r.ended) {
                        list.add(record(String.valueOf(r.log_id), r.result, r.end, r.goods_id));
                    }
                }
                return ok(page(list, q));
            }
            case "Winning/index": {
                endDueRounds();
                List<Object> list = new ArrayList<>();
                for (Winning w : winnings) {
                    if (w.user_id == user.id) {
                        list.add(record(String.valueOf(w.id), "1", w.ts, w.goods_id));
                    }
                }
                return ok(page(list, q));
            }
            case "Order/add":
                return mail(user, q.get("winningid_str"), q.get("addressid"));
            case "Order/index":
                return ok(url("page/logistics/sign/" + user.sign));
            case "Address/index": {
                List<Object> list = new ArrayList<>();
                for (Address a : addresses) {
                    if (a.user_id == user.id) {
                        list.add(obj("id", String.valueOf(a.id), "name", a.name, "phone", a.phone, "details", a.details));
                    }
                }
                return ok(list);
            }
            case "Address/add":
            case "Address/update":
                return saveAddress(user, path.endsWith("add") ? null : q.get("id"), q);
            case "Address/delete": {
                Address a = address(user, q.get("id"));
                if (a == null) {
                    return fail("地址不存在");
                }
                addresses.remove(a);
                return ok(null);
            }
            case "Share/get_wx_share_data":
                if (!user.vip) {
                    return fail("您还不是VIP，不能分享");
                }
                return ok(obj("title", shareTitle, "description", shareDescription));
            case "Profit/index": {
                List<IncomeOrder> list = new ArrayList<>();
                String id = String.valueOf(user.id);
                for (IncomeOrder o : incomeOrders) {
                    if (id.equals(o.p1) || id.equals(o.p2) || id.equals(o.p3)) {
                        list.add(o);
                    }
                }
                return ok(obj("list", list));
            }
            case "Withdrawals/add":
                return withdraw(user, q.get("money"));
            case "Withdrawals/index": {
                List<Object> list = new ArrayList<>();
                for (Withdrawal w : withdrawals) {
                    if (w.user_id == user.id) {
                        list.add(obj("id", String.valueOf(w.id), "regdate", String.valueOf(w.regdate / 1000),
                                "status", w.status, "money", String.valueOf(w.money)));
                    }
                }
                Collections.reverse(list);
                return ok(obj("list", list));
            }
        }
        return null;
    }

    static Map<String, Object> ok(Object data) {
        return obj("msg", CODE, "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return obj("msg", msg);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Map<String, Object> userInfo(User u, boolean own) {
        Map<String, Object> map = obj("id", String.valueOf(u.id), "nickname", u.nickname, "sex", u.sex,
                "headimgurl", u.headimgurl);
        if (own) {
            map.put("sign", u.sign);
            map.put("openid", u.openid);
            map.put("gold", String.valueOf(u.gold));
            map.put("money", String.valueOf(u.money));
            map.put("profit", String.valueOf(u.profit));
            map.put("vip", u.vip ? "1" : "0");
        }
        return map;
    }

    /** Finds or makes the user of an openid; a new user has 0 coins, no money and no VIP. */
    static Object login(Map<String, String> q) {
        String openid = q.get("openid");
        if (empty(openid)) {
            return fail("openid不能为空");
        }
        User user = null;
        for (User u : users) {
            if (u.openid.equals(openid)) {
                user = u;
            }
        }
        if (user == null) {
            user = new User();
            user.id = nextId++;
            user.openid = openid;
            user.sign = randomHex(16);
            users.add(user);
        }
        if (q.containsKey("nickname")) {
            user.nickname = q.get("nickname");
            user.sex = q.get("sex");
            user.headimgurl = q.get("headimgurl");
        }
        return ok(userInfo(user, true));
    }

    static Object setpid(User user, String pid) {
        User referrer = userById(pid);
        if (referrer == null) {
            return fail("推荐人不存在");
        }
        if (referrer == user) {
            return fail("不能绑定自己");
        }
        if (user.pid != 0) {
            return fail("已绑定推荐人");
        }
        user.pid = referrer.id;
        return ok(null);
    }

    static Object home() {
        List<Object> banners = new ArrayList<>();
        for (Banner b : carousel) {
            banners.add(obj("pic", url(b.pic), "title", b.title, "targettype", b.targettype,
                    "targetvalue", url(b.targetvalue)));
        }
        List<Object> list = new ArrayList<>();
        for (Machine m : machines) {
            String status = "0".equals(m.status) && runningRound(m.device_id) != null ? "1" : m.status;
            list.add(obj("device_id", m.device_id, "goods_id", m.goods_id, "name", m.name, "img", url(m.img),
                    "status", status, "gold", String.valueOf(m.gold),
                    "stream_address_1", url("stream/" + m.device_id + "/1"),
                    "stream_address_2", url("stream/" + m.device_id + "/2")));
        }
        return ok(obj("carousel_arr", banners, "list", list));
    }

    /** Charges the machine's price and allots a round. */
    static Object play(User user, String deviceId) {
        Machine m = machine(deviceId);
        if (m == null) {
            return fail("娃娃机不存在");
        }
        if (!"0".equals(m.status) && !"1".equals(m.status)) {
            return fail("娃娃机故障，请稍后再试");
        }
        if (runningRound(deviceId) != null) {
            return fail("娃娃机正在使用中，请稍后再试");
        }
        if (user.gold < m.gold) {
            return fail("金币不足，请先充值");
        }
        user.gold -= m.gold;
        Round r = new Round();
        r.log_id = nextId++;
        r.user_id = user.id;
        r.device_id = deviceId;
        r.goods_id = m.goods_id;
        r.start = System.currentTimeMillis();
        r.time = m.time;
        rounds.add(r);
        return ok(obj("done", true, "retval", obj("log_id", r.log_id, "time", r.time)));
    }

    /** Lines sent in the room after the given id, the number of people in the room, this user's entry. */
    static Object chatList(User user, String deviceId, String afterId) {
        if (machine(deviceId) == null) {
            return fail("娃娃机不存在");
        }
        int after;
        try {
            after = Integer.parseInt(afterId);
        } catch (Exception e) {
            after = 0;
        }
        List<Object> list = new ArrayList<>();
        for (Chat c : chats) {
            if (c.device_id.equals(deviceId) && c.id > after) {
                list.add(obj("id", String.valueOf(c.id), "username", c.username, "content", c.content));
            }
        }
        int count = 0;
        for (User u : users) {
            if (deviceId.equals(u.room)) {
                count++;
            }
        }
        return ok(obj("list", list, "count", String.valueOf(count), "userinfo",
                obj("id", String.valueOf(user.id), "nickname", user.nickname, "headimgurl", user.headimgurl)));
    }

    static Map<String, Object> record(String id, String result, long ts, String goodsId) {
        Goods g = goods(goodsId);
        return obj("id", id, "operate_result", result, "ts", String.valueOf(ts / 1000), "goods",
                obj("goods_name", g == null ? "" : g.goods_name, "img", g == null ? "" : url(g.img)));
    }

    /** Newest first, page from 1. */
    static List<Object> page(List<Object> list, Map<String, String> q) {
        Collections.reverse(list);
        int page, size;
        try {
            page = Math.max(1, Integer.parseInt(q.get("page")));
            size = Math.max(1, Integer.parseInt(q.get("page_size")));
        } catch (Exception e) {
            page = 1;
            size = 50;
        }
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Mails the listed winnings ("12,15,") to one of the user's addresses; they leave the winnings. */
    static Object mail(User user, String ids, String addressId) {
        Address a = address(user, addressId);
        if (a == null) {
            return fail("收货地址不存在");
        }
        List<Winning> picked = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Winning found = null;
            for (Winning w : winnings) {
                if (w.user_id == user.id && String.valueOf(w.id).equals(id.trim())) {
                    found = w;
                }
            }
            if (found == null) {
                return fail("娃娃不存在或已邮寄");
            }
            picked.add(found);
        }
        if (picked.isEmpty()) {
            return fail("请选择要邮寄的娃娃");
        }
        MailOrder o = new MailOrder();
        o.id = nextId++;
        o.user_id = user.id;
        o.address_id = a.id;
        o.dolls.addAll(picked);
        o.ts = System.currentTimeMillis();
        orders.add(o);
        winnings.removeAll(picked);
        return ok(null);
    }

    static Address address(User user, String id) {
        for (Address a : addresses) {
            if (a.user_id == user.id && String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        return null;
    }

    static Object saveAddress(User user, String id, Map<String, String> q) {
        if (empty(q.get("name")) || empty(q.get("phone")) || empty(q.get("details"))) {
            return fail("请填写完整的收货信息");
        }
        Address a;
        if (id == null) {
            a = new Address();
            a.id = nextId++;
            a.user_id = user.id;
            addresses.add(a);
        } else {
            a = address(user, id);
            if (a == null) {
                return fail("地址不存在");
            }
        }
        a.name = q.get("name");
        a.phone = q.get("phone");
        a.details = q.get("details");
        return ok(null);
    }

    /** The amount is in yuan as typed; it is held from the user's money (fen) until decided. */
    static Object withdraw(User user, String money) {
        int fen;
        try {
            fen = new BigDecimal(money.trim()).movePointRight(2).intValueExact();
        } catch (Exception e) {
            return fail("请输入正确的提现金额");
        }
        if (fen <= 0) {
            return fail("请输入正确的提现金额");
        }
        if (fen > user.money) {
            return fail("余额不足");
        }
        user.money -= fen;
        Withdrawal w = new Withdrawal();
        w.id = nextId++;
        w.user_id = user.id;
        w.money = fen;
        w.status = "0";
        w.regdate = System.currentTimeMillis();
        withdrawals.add(w);
        return ok(null);
    }

    /** A prepay order for "userId,productId"; it is never paid. Refused with HTTP 400. */
    static Object unifiedorder(Map<String, String> q) {
        String[] attach = q.get("attach") == null ? new String[0] : q.get("attach").split(",");
        User user = attach.length == 2 ? userById(attach[0]) : null;
        Product product = null;
        for (Product p : products) {
            if (attach.length == 2 && p.id.equals(attach[1])) {
                product = p;
            }
        }
        if (user == null || product == null) {
            return Reply.text(400, "用户或充值选项不存在");
        }
        if (!product.money.equals(q.get("total_fee")) || empty(q.get("out_trade_no"))) {
            return Reply.text(400, "订单信息有误");
        }
        PayOrder o = new PayOrder();
        o.out_trade_no = q.get("out_trade_no");
        o.attach = q.get("attach");
        o.total_fee = q.get("total_fee");
        o.ip = q.get("spbill_create_ip");
        o.user_id = user.id;
        o.product_id = product.id;
        // WeChat Pay issues the prepay id from its own unified-order call; here it is made up
        // locally and no order ever reaches WeChat.
        o.prepayid = "wx" + randomHex(14);
        payOrders.add(o);
        // This partnerid is always the same fixed value; in WeChat Pay's app payment it is the
        // merchant number that WeChat Pay assigned to the account.
        String partnerid = "1000000001";
        String nonce = randomHex(16);
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = md5("appid=" + wxAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partnerid
                + "&prepayid=" + o.prepayid + "&timestamp=" + timestamp + "&key=" + wxAppSecret).toUpperCase();
        return obj("appid", wxAppId, "partnerid", partnerid, "prepayid", o.prepayid, "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", timestamp, "sign", sign);
    }
}
