/*
 * Answers WeChat-style OAuth calls: each code works once and yields tokens for wxProfile's openid,
 * which auth and userinfo later check.
 */
package stubs.server;

import java.util.Map;

import static stubs.server.StubServer.*;

/**
 * Stands in for WeChat's OAuth API (sns/...): a sign-in code becomes a token for the device's
 * WeChat user (StubServer.wxProfile, chosen when the server starts); each code works once.
 */
class WxApi {

    static Object handle(String path, Map<String, String> q) {
        switch (path) {
            case "oauth2/access_token": {
                if (!wxAppId.equals(q.get("appid")) || !wxAppSecret.equals(q.get("secret"))) {
                    return error(40125, "invalid appid or secret");
                }
                if (!"authorization_code".equals(q.get("grant_type"))) {
                    return error(40002, "invalid grant_type");
                }
                String code = q.get("code");
                if (code == null || code.isEmpty()) {
                    return error(40029, "invalid code");
                }
                if (!usedCodes.add(code)) {
                    return error(40163, "code been used");
                }
                String refresh = randomHex(16);
                refreshTokens.put(refresh, wxProfile.openid);
                return token(refresh, wxProfile.openid);
            }
            case "oauth2/refresh_token": {
                String openid = refreshTokens.get(q.get("refresh_token"));
                if (!wxAppId.equals(q.get("appid")) || !"refresh_token".equals(q.get("grant_type")) || openid == null) {
                    return error(40030, "invalid refresh_token");
                }
                return token(q.get("refresh_token"), openid);
            }
            case "auth":
                return valid(q) ? error(0, "ok") : error(40001, "invalid credential");
            case "userinfo":
                if (!valid(q) || !wxProfile.openid.equals(q.get("openid"))) {
                    return error(40001, "invalid credential");
                }
                return obj("openid", wxProfile.openid, "nickname", wxProfile.nickname, "sex", Integer.valueOf(wxProfile.sex),
                        "headimgurl", url(wxProfile.headimgurl), "errcode", 0);
        }
        return error(40066, "invalid url");
    }

    static Map<String, Object> error(int code, String msg) {
        return obj("errcode", code, "errmsg", msg);
    }

    /**
     * Checks only that the token is known, never its age, unlike WeChat, where access tokens lapse
     * after expires_in.
     */
    static boolean valid(Map<String, String> q) {
        String openid = accessTokens.get(q.get("access_token"));
        return openid != null && openid.equals(q.get("openid"));
    }

    static Map<String, Object> token(String refresh, String openid) {
        String access = randomHex(16);
        accessTokens.put(access, openid);
        return obj("access_token", access, "expires_in", 7200, "refresh_token", refresh, "openid", openid,
                "scope", "snsapi_userinfo", "errcode", 0);
    }
}
