package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubs.server.StubServer.*;

/**
 * Stands in for the web pages and images of the app's server: plain HTML pages (banners, about,
 * share invitation by user id, logistics) and one-colour PNGs for every image address handed out.
 */
class Pages {

    /** The page at a path, or null when there is none. */
    static String page(String path) {
        String[] parts = path.split("/");
        String sign = path.contains("/sign/") ? path.substring(path.indexOf("/sign/") + 6) : null;
        User user = userBySign(sign);
        if (path.startsWith("page/carousel/") && parts.length > 2) {
            for (Banner b : carousel) {
                if (b.targetvalue.equals("page/carousel/" + parts[2])) {
                    return html(b.title, "<p>" + esc(b.title) + "：每局按娃娃机标价扣除金币，抓中的娃娃可在“我的”中申请邮寄。</p>");
                }
            }
            return null;
        }
        if (path.startsWith("Home/About/index")) {
            return html("关于我们", "<p>在线抓娃娃：进入房间，投币开局，操控爪子抓取娃娃。</p>");
        }
        if (path.startsWith("Home/Share/index/userid/")) {
            user = userById(parts[parts.length - 1]);
            if (user == null) {
                return html("邀请", "<p>邀请已失效</p>");
            }
            return html("邀请", "<p>" + esc(user.nickname) + " 邀请您一起抓娃娃，复制下面的邀请码后打开应用：</p><pre>"
                    + esc("{\"app_name\":\"zhuawawalianmeng\",\"userid\":\"" + user.id + "\"}") + "</pre>");
        }
        if (path.startsWith("page/logistics/")) {
            if (user == null) {
                return html("物流信息", "<p>用户异常</p>");
            }
            StringBuilder body = new StringBuilder();
            for (MailOrder o : orders) {
                if (o.user_id != user.id) {
                    continue;
                }
                body.append("<h3>订单 ").append(o.id).append("：已下单，待发货</h3><ul>");
                for (Winning w : o.dolls) {
                    Goods g = goods(w.goods_id);
                    body.append("<li>").append(esc(g == null ? w.goods_id : g.goods_name)).append("</li>");
                }
                body.append("</ul>");
                for (Address a : addresses) {
                    if (a.id == o.address_id) {
                        body.append("<p>").append(esc(a.name + " " + a.phone + " " + a.details)).append("</p>");
                    }
                }
            }
            return html("物流信息", body.length() == 0 ? "<p>暂无邮寄订单</p>" : body.toString());
        }
        return null;
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 64x64 PNG of one colour picked from the image's name. */
    static byte[] png(String path) {
        int rgb = path.hashCode() & 0xffffff | 0x404040;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < 64; y++) {
                    z.write(0);
                    for (int x = 0; x < 64; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(64);
            h.writeInt(64);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(data, "IHDR", header.toByteArray());
            chunk(data, "IDAT", raw.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeInt(body.length);
        out.write(t);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }
}
