/*
 * The modules' test logins (gnnt.MEBS.QuotationF.zhyh.test.TestLoginActivity) and the framework's own login
 * (gnnt.MEBS.FrameWork.zhyh.activity.LoginActivity, ActivateActivity, RegisterSecurityActivity) in the exchange stand-in:
 *  - ZyhLogon  USERID, PASSWORD, LOGONTYPE, DEVICEID  -> RETCODE session, USERID, NAME, PHONE, MAIL, PINSCODE (empty until
 *        the device is activated); USERID is a "user" line's U, or a user-centre user (fw_user lines, FrameworkUserProtocols'
 *        passwords) by user name (LOGONTYPE 1) or phone (2)
 *  - ZyhGetActiveCode  USERID, SESSIONID              -> 0: the user's activation code is "sent" (zyh_activecode lines)
 *  - ZyhActive  USERID, SESSIONID, ACTIVECODE, DEVICEID -> 0 and PINSCODE: the device is activated for the user
 *  - ZyhCheckPins  PINSCODE, DEVICEID                 -> RETCODE a new session for the pins' user (also a user-centre
 *        session of FrameworkUserProtocols), USERID, NAME, PHONE, MAIL
 *  - ZyhLogout  SESSIONID                             -> 0, the session ends
 *  - RegisterSecurity  USERID, PASSWORD, NAME, MAIL, QUESTION1/2, ANSWER1/2, DEVICEID -> 0 and PINSCODE of the new
 *        user-centre user on this device
 *  - ZYHGetServer                                     -> FILESERVER, this stand-in's file path
 *  - Market  MARKETID, UPTIME                         -> RESULTLIST REC: the zyh_market lines (HQI "type|hqMarket;...")
 * Users and passwords are the "user" lines the trade logon uses, and the user-centre users.
 */
package exchange;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class ZyhTestLoginProtocols {
    private final ExchangeServer server;
    private final SecureRandom random = new SecureRandom();
    /** pins code -> {user id, device id} */
    private final Map<String, String[]> pins = new HashMap<>();

    private ZyhTestLoginProtocols(ExchangeServer server) {
        this.server = server;
    }

    static void register(ExchangeServer server) {
        ZyhTestLoginProtocols p = new ZyhTestLoginProtocols(server);
        server.xmlHandlers.put("ZyhLogon", p::logon);
        server.xmlHandlers.put("ZyhGetActiveCode", p::getActiveCode);
        server.xmlHandlers.put("ZyhActive", p::active);
        server.xmlHandlers.put("ZyhCheckPins", p::checkPins);
        server.xmlHandlers.put("ZyhLogout", p::logout);
        server.xmlHandlers.put("RegisterSecurity", p::registerSecurity);
        server.xmlHandlers.put("ZYHGetServer", req -> ExchangeServer.result(0, "", "FILESERVER", server.url() + "/fw-file"));
        server.xmlHandlers.put("Market", p::market);
    }

    private synchronized long newSession(String userId) {
        long id;
        do {
            id = random.nextLong() & Long.MAX_VALUE;
        } while (id == 0 || server.sessions.containsKey(id));
        server.sessions.put(id, userId);
        return id;
    }

    private String pinsOf(String userId, String deviceId) {
        for (Map.Entry<String, String[]> e : pins.entrySet()) {
            if (e.getValue()[0].equals(userId) && e.getValue()[1].equals(deviceId)) return e.getKey();
        }
        return "";
    }

    /** A "user" line by U, or a fw_user line by USERID (or PHONE when logonType is 2); null when none. */
    private Map<String, String> account(String key, String logonType) {
        if (key.isEmpty()) return null;
        for (Map<String, String> u : server.table("user")) if (u.get("U").equals(key)) return u;
        for (Map<String, String> u : server.table("fw_user")) if (key.equals(u.get("2".equals(logonType) ? "PHONE" : "USERID"))) return u;
        return null;
    }

    /** USERID, NAME, PHONE, MAIL of the account. */
    private static String[] info(Map<String, String> user) {
        return new String[] {"USERID", user.getOrDefault("USERID", user.get("U")), "NAME", user.getOrDefault("NAME", ""),
                "PHONE", user.getOrDefault("PHONE", ""), "MAIL", user.getOrDefault("MAIL", "")};
    }

    private String logon(ExchangeServer.Req req) {
        Map<String, String> user = account(req.get("USERID"), req.get("LOGONTYPE"));
        if (user == null) return ExchangeServer.result(-1, "用户不存在");
        String userId = info(user)[1];
        String password = user.containsKey("U") ? user.get("PWD") : FrameworkUserProtocols.of(server).password(userId);
        if (!password.equals(req.get("PASSWORD"))) return ExchangeServer.result(-2, "密码错误");
        String[] reply = Arrays.copyOf(info(user), 10);
        reply[8] = "PINSCODE";
        reply[9] = pinsOf(userId, req.get("DEVICEID"));
        return ExchangeServer.result(newSession(userId), "", reply);
    }

    private String sessionUser(ExchangeServer.Req req) {
        String user = server.sessions.get(ExchangeServer.parseLong(req.get("SESSIONID")));
        return user != null && user.equals(req.get("USERID")) ? user : null;
    }

    private String activeCode(String userId) {
        for (Map<String, String> c : server.table("zyh_activecode")) if (c.get("U").equals(userId)) return c.get("CODE");
        return null;
    }

    private String getActiveCode(ExchangeServer.Req req) {
        String user = sessionUser(req);
        if (user == null) return ExchangeServer.result(ExchangeServer.SESSION_INVALID, "会话无效");
        if (activeCode(user) == null) return ExchangeServer.result(-3, "用户未绑定手机");
        return ExchangeServer.result(0, "");
    }

    private synchronized String active(ExchangeServer.Req req) {
        String user = sessionUser(req);
        if (user == null) return ExchangeServer.result(ExchangeServer.SESSION_INVALID, "会话无效");
        if (!req.get("ACTIVECODE").equals(activeCode(user))) return ExchangeServer.result(-4, "验证码错误");
        return ExchangeServer.result(0, "", "PINSCODE", pinsFor(user, req.get("DEVICEID")));
    }

    /** The user's pins code on the device, made when it has none. */
    private String pinsFor(String user, String deviceId) {
        String code = pinsOf(user, deviceId);
        if (code.isEmpty()) {
            code = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
            pins.put(code, new String[] {user, deviceId});
        }
        return code;
    }

    private synchronized String registerSecurity(ExchangeServer.Req req) {
        String refused = FrameworkUserProtocols.of(server).addUser(req);
        if (refused != null) return ExchangeServer.result(-6, refused);
        return ExchangeServer.result(0, "", "PINSCODE", pinsFor(req.get("USERID"), req.get("DEVICEID")));
    }

    private synchronized String checkPins(ExchangeServer.Req req) {
        String[] owner = pins.get(req.get("PINSCODE"));
        if (owner == null) return ExchangeServer.result(-5, "PinsCode无效");
        long session = newSession(owner[0]);
        FrameworkUserProtocols.of(server).sessions.put(String.valueOf(session), new String[] {owner[0], req.get("PINSCODE")});
        return ExchangeServer.result(session, "", info(account(owner[0], "1")));
    }

    private String logout(ExchangeServer.Req req) {
        server.sessions.remove(ExchangeServer.parseLong(req.get("SESSIONID")));
        FrameworkUserProtocols.of(server).sessions.remove(req.get("SESSIONID"));
        return ExchangeServer.result(0, "");
    }

    private String market(ExchangeServer.Req req) {
        long marketId = ExchangeServer.parseLong(req.get("MARKETID"));
        long upTime = ExchangeServer.parseLong(req.get("UPTIME"));
        long newest = 0;
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> m : server.table("zyh_market")) {
            long time = ExchangeServer.parseLong(m.get("MUPTIME"));
            newest = Math.max(newest, time);
            if ((marketId >= 0 && marketId != ExchangeServer.parseLong(m.get("ID"))) || time <= upTime) continue;
            Map<String, String> rec = new LinkedHashMap<>();
            for (String k : new String[] {"ID", "NAME", "ST", "SORT", "ISSHOW"}) rec.put(k, m.getOrDefault(k, ""));
            rec.put("LOGO", server.url() + "/fw-file" + m.getOrDefault("LOGO", ""));
            rec.put("HQI", m.getOrDefault("HQ", "").replace(':', '|'));
            list.append(ExchangeServer.rec(rec));
        }
        return ExchangeServer.result(0, "", "UPTIME", String.valueOf(newest)) + list.append("</RESULTLIST>");
    }
}
