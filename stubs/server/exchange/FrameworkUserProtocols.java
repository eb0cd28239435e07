/*
 * The framework's user centre in the exchange stand-in (issue framework-rest), from the fw_user lines of exchange-data.txt:
 *  - SendMessage  PHONE, TYPE (3: forgotten user name), MARKETID -> a 6-digit code "sent" to PHONE (kept in an outbox,
 *        sms(phone)); TYPE 3 needs a user with that phone
 *  - GetUserIDByPhone  PHONE, VALIDATECODE                       -> RESULT USERID: the phone's user, once per code
 *  - UserCheckPwd  USERID                                       -> RESULT TYPE (2: security questions set, QUESTION1/2;
 *        1: none, verify by phone)
 *  - SecurityVerify  SESSIONID, PINSCODE, ANSWER1, ANSWER2      -> the session user's answers checked
 *  - ChangeSecurity  SESSIONID, PINSCODE, OLDANSWER1/2, NEWQUESTION1/2, NEWANSWER1/2 -> the questions replaced (old
 *        answers must match when some are set); later UserCheckPwd replies show them
 *  - UserChangePwd  SESSIONID, PINSCODE, OLDPASSWORD, NEWPASSWORD -> the session user's password replaced (old must match)
 * Sessions: {sessionID, pinsCode} per logged-on user (openSession).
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
    /** sessionID -> {userID, pinsCode}. */
    private final Map<String, String[]> sessions = new HashMap<>();
    /** userID -> {question1, answer1, question2, answer2}, from the data and then as changed. */
    private final Map<String, String[]> security = new HashMap<>();
    private long nextSession = 9001;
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
        if (!"3".equals(type)) return ExchangeServer.result(BAD_REQUEST, "短信类型不支持");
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

    /** A session for the user as the user-centre logon opens one: {sessionID, pinsCode}. */
    public String[] openSession(String userId) {
        synchronized (server) {
            String[] session = {String.valueOf(nextSession++), "PINS" + userId};
            sessions.put(session[0], new String[] {userId, session[1]});
            return session;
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
            String[] q = security.get(userId);
            if (q == null || !q[1].equals(req.get("ANSWER1")) || !q[3].equals(req.get("ANSWER2"))) {
                return ExchangeServer.result(WRONG_ANSWER, "密保答案错误");
            }
            return ExchangeServer.result(0, "");
        }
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

    /** The user's current password (as the logon checks it). */
    public String password(String userId) {
        synchronized (server) {
            return passwords.get(userId);
        }
    }
}
