/*
 * The framework's user centre in the exchange stand-in (issue framework-rest), from the fw_user lines of exchange-data.txt:
 *  - SendMessage  PHONE, TYPE (3: forgotten user name), MARKETID -> a 6-digit code "sent" to PHONE (kept in an outbox,
 *        sms(phone)); TYPE 3 needs a user with that phone
 *  - GetUserIDByPhone  PHONE, VALIDATECODE                       -> RESULT USERID: the phone's user, once per code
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

    private static final Map<ExchangeServer, FrameworkUserProtocols> INSTANCES = new HashMap<>();
    private final ExchangeServer server;
    private final Random random = new Random();
    /** Codes waiting to be used: type + ":" + phone -> code. */
    private final Map<String, String> codes = new HashMap<>();
    /** Every code sent: {phone, code}, oldest first. */
    private final List<String[]> outbox = new ArrayList<>();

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
}
