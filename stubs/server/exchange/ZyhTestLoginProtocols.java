/*
 * The modules' test logins (gnnt.MEBS.QuotationF.zhyh.test.TestLoginActivity) in the exchange stand-in:
 *  - ZyhLogon  USERID, PASSWORD, LOGONTYPE, DEVICEID  -> RETCODE session, USERID, PINSCODE (empty until the device is activated)
 *  - ZyhGetActiveCode  USERID, SESSIONID              -> 0: the user's activation code is "sent" (zyh_activecode lines)
 *  - ZyhActive  USERID, SESSIONID, ACTIVECODE, DEVICEID -> 0 and PINSCODE: the device is activated for the user
 *  - ZyhCheckPins  PINSCODE, DEVICEID                 -> RETCODE a new session for the pins' user
 *  - ZyhLogout  SESSIONID                             -> 0, the session ends
 *  - ZYHGetServer                                     -> FILESERVER, this stand-in's file path
 *  - Market  MARKETID, UPTIME                         -> RESULTLIST REC: the zyh_market lines (HQI "type|hqMarket;...")
 * Users and passwords are the "user" lines the trade logon uses.
 */
package exchange;

import java.security.SecureRandom;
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

    private String logon(ExchangeServer.Req req) {
        String userId = req.get("USERID");
        Map<String, String> user = null;
        for (Map<String, String> u : server.table("user")) if (!userId.isEmpty() && u.get("U").equals(userId)) user = u;
        if (user == null) return ExchangeServer.result(-1, "用户不存在");
        if (!user.get("PWD").equals(req.get("PASSWORD"))) return ExchangeServer.result(-2, "密码错误");
        return ExchangeServer.result(newSession(userId), "", "USERID", userId, "PINSCODE", pinsOf(userId, req.get("DEVICEID")));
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
        String code = pinsOf(user, req.get("DEVICEID"));
        if (code.isEmpty()) {
            code = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
            pins.put(code, new String[] {user, req.get("DEVICEID")});
        }
        return ExchangeServer.result(0, "", "PINSCODE", code);
    }

    private synchronized String checkPins(ExchangeServer.Req req) {
        String[] owner = pins.get(req.get("PINSCODE"));
        if (owner == null) return ExchangeServer.result(-5, "PinsCode无效");
        return ExchangeServer.result(newSession(owner[0]), "");
    }

    private String logout(ExchangeServer.Req req) {
        server.sessions.remove(ExchangeServer.parseLong(req.get("SESSIONID")));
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
