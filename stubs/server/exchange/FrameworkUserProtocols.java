/*
 * The framework's user centre in the exchange stand-in, from the fw_user lines of exchange-data.txt:
 *  - SendMessage  PHONE, TYPE (3: forgotten user name, 2: forgotten password), MARKETID -> a 6-digit code "sent" to
 *        PHONE (kept in an outbox, sms(phone)); needs a user with that phone
 *  - GetUserIDByPhone  PHONE, VALIDATECODE                       -> RESULT USERID: the phone's user, once per code
 *  - UserCheckPwd  USERID                                       -> RESULT TYPE (2: security questions set, QUESTION1/2;
 *        1: none, verify by phone)
 *  - SecurityVerify  SESSIONID, PINSCODE, ANSWER1, ANSWER2      -> the session user's answers checked
 *  - ChangeSecurity  SESSIONID, PINSCODE, OLDANSWER1/2, NEWQUESTION1/2, NEWANSWER1/2 -> the questions replaced (old
 *        answers must match when some are set); later UserCheckPwd replies show them
 *  - UserChangePwd  SESSIONID, PINSCODE, OLDPASSWORD, NEWPASSWORD -> the session user's password replaced (old must match)
 *  - ResetPwd  PHONE, VALIDATECODE (a TYPE 2 code) or USERID, ANSWER1, ANSWER2; NEWPASSWORD -> the password replaced
 * The framework login (ZyhLogon, ZyhCheckPins, RegisterSecurity: ZyhTestLoginProtocols) logs these users on and registers
 * new ones (addUser); its pins check opens the session {sessionID, pinsCode} the requests above name.
 */
package exchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class FrameworkUserProtocols {
    static final long NO_USER = -41;
    static final long BAD_CODE = -42;
    static final long BAD_REQUEST = -43;
    static final long NO_SESSION = -44;
    static final long WRONG_ANSWER = -45;
    static final long WRONG_PASSWORD = -46;

    private static final Map<ExchangeServer, FrameworkUserProtocols> INSTANCES = new HashMap<>();
    private final ExchangeServer server;
    private final Random random = new Random();
    /** Codes waiting to be used: type + ":" + phone -> code. */
    private final Map<String, String> codes = new HashMap<>();
    /** Every code sent: {phone, code}, oldest first. */
    private final List<String[]> outbox = new ArrayList<>();
    /** sessionID -> {userID, pinsCode}, opened by the framework login's pins check. */
    final Map<String, String[]> sessions = new HashMap<>();
    /** userID -> {question1, answer1, question2, answer2}, from the data and then as changed. */
    private final Map<String, String[]> security = new HashMap<>();
    /** userID -> password, from the data and then as changed. */
    private final Map<String, String> passwords = new HashMap<>();

    private FrameworkUserProtocols(ExchangeServer server) {
        this.server = server;
    }

    static void register(ExchangeServer server) {
        FrameworkUserProtocols p = new FrameworkUserProtocols(server);
        synchronized (INSTANCES) {
            INSTANCES.put(server, p);
        }
        server.xmlHandlers.put("SendMessage", p::sendMessage);
        server.xmlHandlers.put("GetUserIDByPhone", p::userIdByPhone);
        server.xmlHandlers.put("UserCheckPwd", p::userCheckPwd);
        server.xmlHandlers.put("SecurityVerify", p::securityVerify);
        server.xmlHandlers.put("ChangeSecurity", p::changeSecurity);
        server.xmlHandlers.put("UserChangePwd", p::changePwd);
        server.xmlHandlers.put("ResetPwd", p::resetPwd);
        for (Map<String, String> u : server.table("fw_user")) {
            p.passwords.put(u.get("USERID"), u.get("PWD"));
            if (!u.getOrDefault("Q1", "").isEmpty()) {
                p.security.put(u.get("USERID"), new String[] {u.get("Q1"), u.get("A1"), u.get("Q2"), u.get("A2")});
            }
        }
    }

    /** The user-centre part of a running stand-in. */
    public static FrameworkUserProtocols of(ExchangeServer server) {
        synchronized (INSTANCES) {
            return INSTANCES.get(server);
        }
    }

    /** The last code sent to a phone (the SMS the user would read), or null. */
    public String sms(String phone) {
        synchronized (server) {
            for (int i = outbox.size() - 1; i >= 0; i--) {
                if (outbox.get(i)[0].equals(phone)) return outbox.get(i)[1];
            }
            return null;
        }
    }

    private Map<String, String> userByPhone(String phone) {
        for (Map<String, String> u : server.table("fw_user")) if (u.get("PHONE").equals(phone)) return u;
        return null;
    }

    private String sendMessage(ExchangeServer.Req req) {
        String phone = req.get("PHONE");
        String type = req.get("TYPE");
        if (!"3".equals(type) && !"2".equals(type)) return ExchangeServer.result(BAD_REQUEST, "短信类型不支持");
        synchronized (server) {
            if (userByPhone(phone) == null) return ExchangeServer.result(NO_USER, "该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(type + ":" + phone, code);
            outbox.add(new String[] {phone, code});
        }
        return ExchangeServer.result(0, "");
    }

    private String userIdByPhone(ExchangeServer.Req req) {
        String phone = req.get("PHONE");
        synchronized (server) {
            String code = codes.get("3:" + phone);
            if (code == null || !code.equals(req.get("VALIDATECODE"))) return ExchangeServer.result(BAD_CODE, "验证码错误");
            codes.remove("3:" + phone);
            return ExchangeServer.result(0, "", "USERID", userByPhone(phone).get("USERID"));
        }
    }

    /** The session's user, or null when SESSIONID/PINSCODE name no open session. */
    String sessionUser(ExchangeServer.Req req) {
        String[] s = sessions.get(req.get("SESSIONID"));
        return s != null && s[1].equals(req.get("PINSCODE")) ? s[0] : null;
    }

    private Map<String, String> user(String userId) {
        for (Map<String, String> u : server.table("fw_user")) if (u.get("USERID").equals(userId)) return u;
        return null;
    }

    private String userCheckPwd(ExchangeServer.Req req) {
        synchronized (server) {
            if (user(req.get("USERID")) == null) return ExchangeServer.result(NO_USER, "用户不存在");
            String[] q = security.get(req.get("USERID"));
            if (q == null) return ExchangeServer.result(0, "", "TYPE", "1");
            return ExchangeServer.result(0, "", "TYPE", "2", "QUESTION1", q[0], "QUESTION2", q[2]);
        }
    }

    private String securityVerify(ExchangeServer.Req req) {
        synchronized (server) {
            String userId = sessionUser(req);
            if (userId == null) return ExchangeServer.result(NO_SESSION, "请重新登录");
            if (!answered(userId, req)) return ExchangeServer.result(WRONG_ANSWER, "密保答案错误");
            return ExchangeServer.result(0, "");
        }
    }

    /** ANSWER1 and ANSWER2 are the user's answers. */
    private boolean answered(String userId, ExchangeServer.Req req) {
        String[] q = security.get(userId);
        return q != null && q[1].equals(req.get("ANSWER1")) && q[3].equals(req.get("ANSWER2"));
    }

    private String changeSecurity(ExchangeServer.Req req) {
        synchronized (server) {
            String userId = sessionUser(req);
            if (userId == null) return ExchangeServer.result(NO_SESSION, "请重新登录");
            String[] q = security.get(userId);
            if (q != null && (!q[1].equals(req.get("OLDANSWER1")) || !q[3].equals(req.get("OLDANSWER2")))) {
                return ExchangeServer.result(WRONG_ANSWER, "密保答案错误");
            }
            if (req.get("NEWQUESTION1").equals(req.get("NEWQUESTION2"))) return ExchangeServer.result(BAD_REQUEST, "两个密保问题不能相同");
            security.put(userId, new String[] {req.get("NEWQUESTION1"), req.get("NEWANSWER1"), req.get("NEWQUESTION2"), req.get("NEWANSWER2")});
            return ExchangeServer.result(0, "");
        }
    }

    private String changePwd(ExchangeServer.Req req) {
        synchronized (server) {
            String userId = sessionUser(req);
            if (userId == null) return ExchangeServer.result(NO_SESSION, "请重新登录");
            if (!passwords.get(userId).equals(req.get("OLDPASSWORD"))) return ExchangeServer.result(WRONG_PASSWORD, "原密码错误");
            passwords.put(userId, req.get("NEWPASSWORD"));
            return ExchangeServer.result(0, "");
        }
    }

    private String resetPwd(ExchangeServer.Req req) {
        synchronized (server) {
            String userId = req.get("USERID");
            if (!req.get("PHONE").isEmpty()) {
                String code = codes.get("2:" + req.get("PHONE"));
                if (code == null || !code.equals(req.get("VALIDATECODE"))) return ExchangeServer.result(BAD_CODE, "验证码错误");
                codes.remove("2:" + req.get("PHONE"));
                userId = userByPhone(req.get("PHONE")).get("USERID");
            } else if (!answered(userId, req)) {
                return ExchangeServer.result(WRONG_ANSWER, "密保答案错误");
            }
            passwords.put(userId, req.get("NEWPASSWORD"));
            return ExchangeServer.result(0, "");
        }
    }

    /** Adds the user of a RegisterSecurity request (USERID, PASSWORD, NAME, MAIL, QUESTION1/2, ANSWER1/2); null, or why not. */
    String addUser(ExchangeServer.Req req) {
        String userId = req.get("USERID");
        if (user(userId) != null) return "用户名已存在";
        if (req.get("QUESTION1").equals(req.get("QUESTION2"))) return "两个密保问题不能相同";
        Map<String, String> u = new HashMap<>();
        for (String k : new String[] {"USERID", "NAME", "MAIL", "PHONE"}) u.put(k, req.get(k));
        server.data.computeIfAbsent("fw_user", k -> new ArrayList<>()).add(u);
        passwords.put(userId, req.get("PASSWORD"));
        security.put(userId, new String[] {req.get("QUESTION1"), req.get("ANSWER1"), req.get("QUESTION2"), req.get("ANSWER2")});
        return null;
    }

    /** The user's current password (as the logon checks it). */
    public String password(String userId) {
        synchronized (server) {
            return passwords.get(userId);
        }
    }
}
