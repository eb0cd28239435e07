/*
 * Stand-in for the exchange's user centre (/uic-frontend), report (/report-frontend), message (/msv-frontend) and
 * settlement-funds (/tsf-frontend) fronts as the trade-account module (gnnt.MEBS.TransactionManagement.zhyh) uses them,
 * and for the login and session protocols of every trade-mode front (the module sends user_login, check_user and
 * user_logoff to a trade mode's own URL). Plain JDK.
 *
 * Data: the t* tables of exchange-data.txt; the login password is the PWD of the account's `user` row (the one
 * `logon` checks) and the fund password the FPWD of its `facct` row (the one the funds protocols check), so a
 * password changed here is the one every protocol checks afterwards.
 * Sessions: user_login and mobile_code_login put their session into the server's shared `sessions` map, so the sale
 * and funds protocols accept it; a new login of the same trader replaces (kicks) the earlier one.
 * SMS: every code this stand-in "sends" is kept in an outbox (sms(mobile)) and accepted once by the protocol it was
 * issued for. Passwords arrive DES-encrypted as the module's m6Encrpt EncryptUtil does it (DES/CBC/PKCS5Padding, key
 * and IV "1g6n8n8t", GBK, Base64); the fund password as the funds module does it (FundsProtocols.decrypt).
 * Standard session (the platform's own `logon` session, TradeManagementInterface.init): the market's trade modes and
 * their servers (this stand-in), challenge numbers, the login and trade encryption strings (issued for a trader whose
 * password is right, each taken once by user_login / check_user_login_broke), the broker check, the login notices
 * (logonNotices()), the binding list of post_mulit_trade_bind and the M3 asset modes of my_asset.
 * Promotion: recommendfirm_query lists the traders a trader recommended (trefer rows).
 * Pages (GET): /uic-web/agreement/T.html (terms of open_agreement_query) and /uic-web/auth.html?U=&SI=&MODULE=[&TO=]
 * (real-name auth, bank card, asset proof), whose close button asks the app's JS bridge to close the page.
 */
package exchange;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class TradeProtocols {
    /** Session codes the module treats as "log in again" (TradeLoginUtil.isTraderUserInvalid, M6). */
    static final long SESSION_INVALID = -102130040004L;
    static final long SESSION_KICKED = -102130040005L;
    /** Login failures the login page counts (three bring its picture code); NO_USER also drops a gesture user. */
    static final long WRONG_PASSWORD = -102190010001L;
    static final long NO_USER = -102190010014L;
    static final long BAD_CODE = -102190010021L;
    static final long BAD_ARGUMENT = -102190010030L;

    private static final Map<ExchangeServer, TradeProtocols> INSTANCES = new HashMap<>();

    private final ExchangeServer server;
    private final SecureRandom random = new SecureRandom();
    /** Sessions handed out by this stand-in's logins: session id -> trader. */
    private final Map<Long, String> logins = new HashMap<>();
    /** Sessions replaced by a later login of the same trader. */
    private final Set<Long> kicked = new HashSet<>();
    /** Codes waiting to be used: purpose + ":" + mobile -> code. */
    private final Map<String, String> codes = new HashMap<>();
    /** Every code sent: {mobile, code}, oldest first. */
    private final List<String[]> outbox = new ArrayList<>();
    /** Traders who confirmed their old mobile for a rebind. */
    private final Set<String> oldMobileVerified = new HashSet<>();
    /** Messages not yet fetched, per trader: {title, content, due time in ms}. */
    private final Map<String, List<String[]>> inbox = new HashMap<>();
    /** trader -> {time, ip} of the last login. */
    private final Map<String, String[]> lastLogin = new HashMap<>();
    /** Encryption strings issued by encryptstr, not yet used: string -> trader (login ones and trade ones). */
    private final Map<String, String> loginStrings = new HashMap<>();
    private final Map<String, String> tradeStrings = new HashMap<>();
    /** Platform user -> the trade accounts bound by post_mulit_trade_bind, as "market,trader". */
    private final Map<String, List<String>> bindings = new HashMap<>();
    /** Login notices received (trade_login_notice, market_logon_info), oldest first. */
    private final List<String> notices = new ArrayList<>();

    private TradeProtocols(ExchangeServer server) {
        this.server = server;
    }

    static void register(ExchangeServer server) {
        TradeProtocols p = new TradeProtocols(server);
        synchronized (INSTANCES) {
            INSTANCES.put(server, p);
        }
        Map<String, ExchangeServer.XmlHandler> h = server.xmlHandlers;
        h.put("user_login", p::userLogin);
        h.put("mobile_code_login", p::mobileCodeLogin);
        h.put("user_regist_icode", p::registCode);
        h.put("broker_agent_query", p::brokerAgents);
        h.put("open_agreement_query", p::agreement);
        h.put("get_resetpwd_icode", p::resetPwdCode);
        h.put("reset_userpwd", p::resetPwd);
        h.put("check_user", p::checkUser);
        h.put("user_logoff", p::logoff);
        h.put("verify_password", req -> p.withSession(req, p::verifyPassword));
        h.put("change_password", req -> p.withSession(req, p::changePassword));
        h.put("get_changebind_icode", req -> p.withSession(req, p::changeBindCode));
        h.put("verify_changebind_icode", req -> p.withSession(req, p::verifyOldMobile));
        h.put("mobile_changebind", req -> p.withSession(req, p::changeBind));
        h.put("reset_fundspwd_icode", req -> p.withSession(req, p::resetFundsPwdCode));
        h.put("reset_fundspwd", req -> p.withSession(req, p::resetFundsPwd));
        h.put("demise_user", req -> p.withSession(req, p::demise));
        h.put("auth_status_query", req -> p.withSession(req, p::authStatus));
        h.put("hidden_assetproof", req -> p.withSession(req, p::hideAssetProof));
        h.put("asset_data_query", req -> p.withSession(req, p::assetData));
        h.put("mobile_totalfunds_query", req -> p.withSession(req, p::totalFunds));
        h.put("message_query", req -> p.withSession(req, p::messages));
        h.put("recommendfirm_query", req -> p.withSession(req, p::recommendFirms));
        h.put("ztrademodelinfo", req -> p.withPlatform(req, p::tradeModes));
        h.put("tradeserverinfo", req -> p.withPlatform(req, p::tradeServers));
        h.put("get_number", p::number);
        h.put("encryptstr", req -> p.withPlatform(req, p::encryptStrings));
        h.put("check_user_login_broke", p::brokerCheck);
        h.put("trade_login_notice", req -> p.withPlatform(req, p::loginNotice));
        h.put("market_logon_info", req -> p.withPlatform(req, p::marketLogon));
        h.put("post_mulit_trade_bind", req -> p.withPlatform(req, p::postBindings));
        h.put("my_asset", req -> p.withPlatform(req, p::assetModes));
        server.server.createContext("/uic-web/", p::servePage);
    }

    /** The trade-account part of a running stand-in. */
    public static TradeProtocols of(ExchangeServer server) {
        synchronized (INSTANCES) {
            return INSTANCES.get(server);
        }
    }

    /** The last code sent to a mobile (the SMS the user would read), or null. */
    public String sms(String mobile) {
        synchronized (server) {
            for (int i = outbox.size() - 1; i >= 0; i--) {
                if (outbox.get(i)[0].equals(mobile)) return outbox.get(i)[1];
            }
            return null;
        }
    }

    /** The login notices the app sent (trade_login_notice, market_logon_info), e.g. "market_logon_info 1 000000172". */
    public List<String> logonNotices() {
        synchronized (server) {
            return new ArrayList<>(notices);
        }
    }

    // ---- accounts ----

    private Map<String, String> account(String trader) {
        for (Map<String, String> a : server.table("tacct")) {
            if (a.get("U").equals(trader)) return a;
        }
        return null;
    }

    /** A live account by trader id, login name or mobile. */
    private Map<String, String> findAccount(String name) {
        if (name.isEmpty()) return null;
        for (Map<String, String> a : server.table("tacct")) {
            if (!"D".equals(a.get("STATE"))
                    && (a.get("U").equals(name) || a.get("LU").equals(name) || a.get("MO").equals(name))) {
                return a;
            }
        }
        return null;
    }

    private Map<String, String> user(String trader) {
        for (Map<String, String> u : server.table("user")) {
            if (u.get("U").equals(trader)) return u;
        }
        return null;
    }

    private String password(String trader) {
        Map<String, String> u = user(trader);
        return u == null ? null : u.get("PWD");
    }

    private interface SessionHandler {
        String handle(ExchangeServer.Req req, Map<String, String> account);
    }

    /** Runs the handler when SI is a live session of trader U; answers the session codes otherwise. */
    private String withSession(ExchangeServer.Req req, SessionHandler handler) {
        long session = ExchangeServer.parseLong(req.get("SI"));
        String trader = req.get("U");
        if (!trader.isEmpty() && trader.equals(server.sessions.get(session))) {
            return handler.handle(req, account(trader));
        }
        return sessionFailure(session);
    }

    private String sessionFailure(long session) {
        if (kicked.contains(session)) {
            return ExchangeServer.result(SESSION_KICKED, "您的账号已在其他设备登录，请重新登录");
        }
        return ExchangeServer.result(SESSION_INVALID, "登录已失效，请重新登录");
    }

    // ---- login ----

    /** user_login: U is the trader id, login name or mobile; P the password (m6 DES). */
    private String userLogin(ExchangeServer.Req req) {
        Map<String, String> account = findAccount(req.get("U"));
        if (account == null) return ExchangeServer.result(NO_USER, "用户不存在");
        String given = decryptM6(req.get("P"));
        String pwd = password(account.get("U"));
        if (pwd == null || pwd.isEmpty() || !pwd.equals(given)) {
            return ExchangeServer.result(WRONG_PASSWORD, "用户名或密码错误");
        }
        // the standard session's login sends the login string encryptstr issued (IC); the no-phone login sends none
        String ic = req.get("IC");
        if (!ic.isEmpty() && !account.get("U").equals(loginStrings.remove(ic))) {
            return ExchangeServer.result(BAD_ARGUMENT, "登录加密串无效，请重新登录");
        }
        return login(account, req.ip);
    }

    /** mobile_code_login: MO with the code user_regist_icode sent; a new mobile registers under agent RMNO. */
    private String mobileCodeLogin(ExchangeServer.Req req) {
        String mobile = req.get("MO");
        if (!useCode("login", mobile, req.get("MC"))) return ExchangeServer.result(BAD_CODE, "验证码错误或已失效");
        Map<String, String> account = findAccount(mobile);
        if (account == null) {
            if (find("tagent", "CODE", req.get("RMNO")) == null) {
                return ExchangeServer.result(BAD_ARGUMENT, "请选择经纪机构");
            }
            account = register(mobile, req.get("RMNO"));
        }
        return login(account, req.ip);
    }

    private Map<String, String> register(String mobile, String agent) {
        long max = 0;
        for (Map<String, String> u : server.table("user")) max = Math.max(max, ExchangeServer.parseLong(u.get("U")));
        for (Map<String, String> a : server.table("tacct")) max = Math.max(max, ExchangeServer.parseLong(a.get("U")));
        String trader = String.format("%09d", max + 1);
        Map<String, String> user = new LinkedHashMap<>();
        user.put("U", trader);
        user.put("PWD", "");
        user.put("NAME", "");
        server.table("user").add(user);
        Map<String, String> account = new LinkedHashMap<>();
        account.put("U", trader);
        account.put("LU", mobile);
        account.put("MO", mobile);
        account.put("NAME", "");
        account.put("AUTH", "0");
        account.put("RISK", "0");
        account.put("ASSET", "0");
        account.put("CARD", "0");
        account.put("IHAP", "1");
        account.put("UT", "1");
        account.put("TYPE", "1");
        account.put("MODULE_ID", "2");
        account.put("CHGPWD", "0");
        account.put("AGENT", agent);
        account.put("STATE", "N");
        server.table("tacct").add(account);
        return account;
    }

    private String login(Map<String, String> account, String ip) {
        String trader = account.get("U");
        for (Iterator<Map.Entry<Long, String>> it = logins.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Long, String> e = it.next();
            if (e.getValue().equals(trader)) {
                server.sessions.remove(e.getKey());
                kicked.add(e.getKey());
                it.remove();
            }
        }
        long session;
        do {
            session = random.nextLong() & Long.MAX_VALUE;
        } while (session == 0 || server.sessions.containsKey(session));
        server.sessions.put(session, trader);
        logins.put(session, trader);
        long now = System.currentTimeMillis();
        List<String[]> box = inbox.computeIfAbsent(trader, k -> new ArrayList<>());
        box.clear();
        for (Map<String, String> m : server.table("tmsg")) {
            if (m.get("U").equals(trader)) {
                box.add(new String[] {m.get("BT"), m.get("CT"), String.valueOf(now + 1000 * ExchangeServer.parseLong(m.get("AFTER")))});
            }
        }
        String[] last = lastLogin.put(trader, new String[] {ExchangeServer.now("yyyy-MM-dd HH:mm:ss"), ip});
        // an account registered by mobile has no password yet: it sets one without an old one
        boolean noPassword = password(trader) == null || password(trader).isEmpty();
        boolean mustChange = noPassword || "1".equals(account.get("CHGPWD"));
        return ExchangeServer.result(session, "登录成功",
                "MODULE_ID", account.get("MODULE_ID"),
                "LAST_TIME", last == null ? "" : last[0],
                "LAST_IP", last == null ? "" : last[1],
                "CHG_PWD", mustChange ? "1" : "0",
                "NAME", account.get("NAME"),
                "INOP", noPassword ? "N" : "Y",
                "HAS_P", noPassword ? "N" : "Y",
                "U", trader,
                "RANDOM_KEY", ExchangeServer.now("yyyyMMddHHmmss") + Math.abs(random.nextInt()),
                "CFP", "0",
                "UT", account.get("UT"),
                "JSI", "",
                "MO", account.get("MO"),
                "LU", account.get("LU"));
    }

    /** check_user: whether SI is trader U's live session; MODULE_ID of the account. */
    private String checkUser(ExchangeServer.Req req) {
        long session = ExchangeServer.parseLong(req.get("SI"));
        String trader = req.get("U");
        if (!trader.isEmpty() && trader.equals(server.sessions.get(session))) {
            Map<String, String> account = account(trader);
            return ExchangeServer.result(0, "", "MODULE_ID", account == null ? "" : account.get("MODULE_ID"));
        }
        return sessionFailure(session);
    }

    /** user_logoff: ends the session (sent once per trade mode, so an ended session is not an error). */
    private String logoff(ExchangeServer.Req req) {
        long session = ExchangeServer.parseLong(req.get("SI"));
        if (req.get("U").equals(server.sessions.get(session))) {
            server.sessions.remove(session);
            logins.remove(session);
        }
        return ExchangeServer.result(0, "退出成功");
    }

    // ---- codes ----

    private String sendCode(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + mobile, code);
        outbox.add(new String[] {mobile, code});
        return code;
    }

    /** True when the code is the one sent for this purpose and mobile; a code is used once. */
    private boolean useCode(String purpose, String mobile, String code) {
        String key = purpose + ":" + mobile;
        if (code.isEmpty() || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    /** user_regist_icode: login/registration code; IN=Y when no account has this mobile. */
    private String registCode(ExchangeServer.Req req) {
        String mobile = req.get("MO");
        if (!mobile.matches("1\\d{10}")) return ExchangeServer.result(BAD_ARGUMENT, "手机号格式错误");
        sendCode("login", mobile);
        return ExchangeServer.result(0, "验证码已发送", "IN", findAccount(mobile) == null ? "Y" : "N");
    }

    private String resetPwdCode(ExchangeServer.Req req) {
        String mobile = req.get("MO");
        if (findAccount(mobile) == null) return ExchangeServer.result(NO_USER, "该手机号未注册");
        sendCode("reset", mobile);
        return ExchangeServer.result(0, "验证码已发送");
    }

    /** reset_userpwd: MO, the code get_resetpwd_icode sent, new password NPWD (m6 DES). */
    private String resetPwd(ExchangeServer.Req req) {
        String mobile = req.get("MO");
        Map<String, String> account = findAccount(mobile);
        if (account == null) return ExchangeServer.result(NO_USER, "该手机号未注册");
        if (!useCode("reset", mobile, req.get("IC"))) return ExchangeServer.result(BAD_CODE, "验证码错误或已失效");
        String pwd = decryptM6(req.get("NPWD"));
        if (pwd == null || pwd.length() < 6) return ExchangeServer.result(BAD_ARGUMENT, "密码长度为6-20位");
        user(account.get("U")).put("PWD", pwd);
        account.put("CHGPWD", "0");
        notice(account.get("U"), "安全提醒", "您的登录密码已重置");
        return ExchangeServer.result(0, "密码重置成功");
    }

    // ---- security (logged in) ----

    private String verifyPassword(ExchangeServer.Req req, Map<String, String> account) {
        if (!decryptM6(req.get("P")).equals(password(account.get("U")))) {
            return ExchangeServer.result(WRONG_PASSWORD, "密码错误");
        }
        return ExchangeServer.result(0, "");
    }

    /** change_password: OPWD may be left out only by an account that has no password yet. */
    private String changePassword(ExchangeServer.Req req, Map<String, String> account) {
        String old = decryptM6(req.get("OPWD"));
        String pwd = decryptM6(req.get("NPWD"));
        String current = password(account.get("U"));
        if (old.isEmpty()) {
            if (current != null && !current.isEmpty()) return ExchangeServer.result(BAD_ARGUMENT, "请输入原密码");
        } else if (!old.equals(current)) {
            return ExchangeServer.result(WRONG_PASSWORD, "原密码错误");
        }
        if (pwd.length() < 6) return ExchangeServer.result(BAD_ARGUMENT, "密码长度为6-20位");
        if (pwd.equals(current)) return ExchangeServer.result(BAD_ARGUMENT, "新密码不能与原密码相同");
        user(account.get("U")).put("PWD", pwd);
        account.put("CHGPWD", "0");
        notice(account.get("U"), "安全提醒", "您的登录密码已修改");
        return ExchangeServer.result(0, "密码修改成功");
    }

    /** get_changebind_icode: T=0 to the bound mobile, T=1 to a new mobile no account has. */
    private String changeBindCode(ExchangeServer.Req req, Map<String, String> account) {
        String mobile = req.get("MO");
        if ("0".equals(req.get("T"))) {
            if (!mobile.equals(account.get("MO"))) return ExchangeServer.result(BAD_ARGUMENT, "手机号与绑定手机号不一致");
        } else if (findAccount(mobile) != null) {
            return ExchangeServer.result(BAD_ARGUMENT, "该手机号已被其他账号绑定");
        }
        sendCode("bind" + req.get("T"), mobile);
        return ExchangeServer.result(0, "验证码已发送");
    }

    private String verifyOldMobile(ExchangeServer.Req req, Map<String, String> account) {
        if (!req.get("MO").equals(account.get("MO")) || !useCode("bind0", req.get("MO"), req.get("IC"))) {
            return ExchangeServer.result(BAD_CODE, "验证码错误或已失效");
        }
        oldMobileVerified.add(account.get("U"));
        return ExchangeServer.result(0, "");
    }

    private String changeBind(ExchangeServer.Req req, Map<String, String> account) {
        if (!oldMobileVerified.contains(account.get("U"))) return ExchangeServer.result(BAD_ARGUMENT, "请先验证原手机号");
        if (!useCode("bind1", req.get("MO"), req.get("IC"))) return ExchangeServer.result(BAD_CODE, "验证码错误或已失效");
        oldMobileVerified.remove(account.get("U"));
        account.put("MO", req.get("MO"));
        notice(account.get("U"), "安全提醒", "您的绑定手机已更换为" + req.get("MO"));
        return ExchangeServer.result(0, "换绑成功");
    }

    private String resetFundsPwdCode(ExchangeServer.Req req, Map<String, String> account) {
        sendCode("funds", account.get("MO"));
        return ExchangeServer.result(0, "验证码已发送");
    }

    /** reset_fundspwd: the code sent to the bound mobile, NPWD as the funds module encrypts it; sets facct's FPWD. */
    private String resetFundsPwd(ExchangeServer.Req req, Map<String, String> account) {
        if (!useCode("funds", account.get("MO"), req.get("IC"))) return ExchangeServer.result(BAD_CODE, "验证码错误或已失效");
        String pwd = FundsProtocols.decrypt(req.get("NPWD"));
        if (pwd == null || !pwd.matches("\\d{6}")) return ExchangeServer.result(BAD_ARGUMENT, "资金密码必须是6位数字");
        Map<String, String> funds = find("facct", "U", account.get("U"));
        if (funds == null) {
            funds = new LinkedHashMap<>();
            funds.put("U", account.get("U"));
            funds.put("NAME", account.get("NAME"));
            server.table("facct").add(funds);
        }
        funds.put("FPWD", pwd);
        notice(account.get("U"), "安全提醒", "您的资金密码已重置");
        return ExchangeServer.result(0, "资金密码重置成功");
    }

    /** demise_user: the account is closed; its sessions end and it can no longer log in. */
    private String demise(ExchangeServer.Req req, Map<String, String> account) {
        account.put("STATE", "D");
        server.sessions.values().removeIf(t -> t.equals(account.get("U")));
        logins.values().removeIf(t -> t.equals(account.get("U")));
        return ExchangeServer.result(0, "注销申请已受理");
    }

    // ---- account home ----

    /** auth_status_query: RST/FST/APST/BST = real name, risk, asset proof, bank card (-1 failed, 0 none, 1 reviewing, 2 done). */
    private String authStatus(ExchangeServer.Req req, Map<String, String> a) {
        return "<RESULT>" + ExchangeServer.el("RETCODE", 0) + ExchangeServer.el("ARGS", "")
                + ExchangeServer.el("RST", a.get("AUTH")) + ExchangeServer.el("FST", a.get("RISK"))
                + ExchangeServer.el("APST", a.get("ASSET")) + ExchangeServer.el("BST", a.get("CARD"))
                + ExchangeServer.el("RN", a.get("NAME")) + ExchangeServer.el("T", a.get("TYPE"))
                + ExchangeServer.el("IHAP", a.get("IHAP")) + "</RESULT>";
    }

    /** hidden_assetproof: the asset-proof hint is no longer shown (IHAP 0). */
    private String hideAssetProof(ExchangeServer.Req req, Map<String, String> a) {
        a.put("IHAP", "0");
        return ExchangeServer.result(0, "");
    }

    /** The trader's fund rows (the funds protocols' ffund table, which their withdrawals change). */
    private List<Map<String, String>> funds(String trader) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> f : server.table("ffund")) {
            if (f.get("U").equals(trader)) rows.add(f);
        }
        return rows;
    }

    private static BigDecimal dec(Map<String, String> row, String key) {
        String v = row == null ? null : row.get(key);
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private static String money(BigDecimal d) {
        return d.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** asset_data_query: equity = all pools' balances + holding value; P&L = holding float; the trader's loan. */
    private String assetData(ExchangeServer.Req req, Map<String, String> a) {
        Map<String, String> holding = find("tasset", "U", a.get("U"));
        BigDecimal equity = dec(holding, "MV");
        for (Map<String, String> f : funds(a.get("U"))) equity = equity.add(dec(f, "BAL"));
        return ExchangeServer.result(0, "", "EQ", money(equity), "TPL", money(dec(holding, "HPL")), "TL", money(dec(holding, "TL")));
    }

    /** mobile_totalfunds_query: totals over the trader's pools, one REC a pool; holdings belong to the trading pool 99. */
    private String totalFunds(ExchangeServer.Req req, Map<String, String> a) {
        Map<String, String> holding = find("tasset", "U", a.get("U"));
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal available = BigDecimal.ZERO;
        BigDecimal frozen = BigDecimal.ZERO;
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> f : funds(a.get("U"))) {
            BigDecimal free = dec(f, "BAL").subtract(dec(f, "FRZ"));
            total = total.add(dec(f, "BAL"));
            available = available.add(free);
            frozen = frozen.add(dec(f, "FRZ"));
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("FPID", f.get("FPI"));
            rec.put("OF", money(free));
            rec.put("AF", money(free));
            rec.put("FF", money(dec(f, "FRZ")));
            boolean trading = "99".equals(f.get("FPI"));
            rec.put("HPL", money(trading ? dec(holding, "HPL") : BigDecimal.ZERO));
            rec.put("MV", money(trading ? dec(holding, "MV") : BigDecimal.ZERO));
            list.append(ExchangeServer.rec(rec));
        }
        list.append("</RESULTLIST>");
        return ExchangeServer.result(0, "", "TF", money(total), "TOF", money(available), "TAF", money(available),
                "TFF", money(frozen)) + list;
    }

    /** message_query: the trader's messages that are due, each delivered once. */
    private String messages(ExchangeServer.Req req, Map<String, String> a) {
        long now = System.currentTimeMillis();
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        List<String[]> box = inbox.getOrDefault(a.get("U"), new ArrayList<>());
        for (Iterator<String[]> it = box.iterator(); it.hasNext(); ) {
            String[] m = it.next();
            if (Long.parseLong(m[2]) <= now) {
                Map<String, String> rec = new LinkedHashMap<>();
                rec.put("BT", m[0]);
                rec.put("CT", m[1]);
                list.append(ExchangeServer.rec(rec));
                it.remove();
            }
        }
        return ExchangeServer.result(0, "") + list.append("</RESULTLIST>");
    }

    /** Queues a system message that the trader's next message_query fetches. */
    private void notice(String trader, String title, String content) {
        inbox.computeIfAbsent(trader, k -> new ArrayList<>()).add(new String[] {title, content, "0"});
    }

    // ---- standard session (the platform's `logon` session) ----

    private interface PlatformHandler {
        String handle(ExchangeServer.Req req, String platformUser);
    }

    /** Runs the handler when SESSIONID is a live platform session (ExchangeServer's logon). */
    private String withPlatform(ExchangeServer.Req req, PlatformHandler handler) {
        String user = server.sessions.get(ExchangeServer.parseLong(req.get("SESSIONID")));
        if (user == null) return ExchangeServer.result(ExchangeServer.SESSION_INVALID, "会话已失效，请重新登录");
        return handler.handle(req, user);
    }

    private List<Map<String, String>> modes(String market) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> m : server.table("tmode")) {
            if (m.get("MARKET").equals(market)) rows.add(m);
        }
        return rows;
    }

    /** ztrademodelinfo: the trade modes of MARKETID. */
    private String tradeModes(ExchangeServer.Req req, String user) {
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> m : modes(req.get("MARKETID"))) {
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("TRADEMODELID", m.get("ID"));
            rec.put("NAME", m.get("NAME"));
            rec.put("ICOURL", "");
            rec.put("MODULEID", m.get("MODULE"));
            list.append(ExchangeServer.rec(rec));
        }
        return ExchangeServer.result(0, "") + list.append("</RESULTLIST>");
    }

    /** tradeserverinfo: the server of a trade mode of MARKETID, which is this stand-in. */
    private String tradeServers(ExchangeServer.Req req, String user) {
        for (Map<String, String> m : modes(req.get("MARKETID"))) {
            if (m.get("ID").equals(req.get("TRADEMODELID"))) {
                Map<String, String> rec = new LinkedHashMap<>();
                rec.put("TRADENAME", m.get("NAME"));
                rec.put("TRADEURL", server.url());
                rec.put("TRADETYPE", "0");
                return ExchangeServer.result(0, "") + "<RESULTLIST>" + ExchangeServer.rec(rec) + "</RESULTLIST>";
            }
        }
        return ExchangeServer.result(BAD_ARGUMENT, "该市场没有此交易模式");
    }

    /** get_number: a challenge number and the algorithm (0-9) to answer it with. */
    private String number(ExchangeServer.Req req) {
        long n = 1 + random.nextInt(999999);
        return ExchangeServer.result(0, "", "NUMBER", String.valueOf(n), "NUMBERTYPE", String.valueOf(random.nextInt(10)),
                "NUMBERN", String.valueOf(n), "ID", req.get("ID"));
    }

    /**
     * encryptstr: for trader JYZH (id, login name or mobile) with its password JYMM, a login string DLJMC (sent as
     * "gnnt" + Base64 with its first two characters swapped, as the module decodes it) and a trade string JYJMC.
     */
    private String encryptStrings(ExchangeServer.Req req, String user) {
        Map<String, String> account = findAccount(req.get("JYZH"));
        if (account == null) return ExchangeServer.result(NO_USER, "用户不存在");
        String pwd = password(account.get("U"));
        if (pwd == null || pwd.isEmpty() || !pwd.equals(req.get("JYMM"))) {
            return ExchangeServer.result(WRONG_PASSWORD, "用户名或密码错误");
        }
        String login = Long.toHexString(random.nextLong()) + account.get("U");
        String trade = Long.toHexString(random.nextLong()) + account.get("U");
        loginStrings.put(login, account.get("U"));
        tradeStrings.put(trade, account.get("U"));
        String b64 = Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8));
        String sent = "gnnt" + b64.charAt(1) + b64.charAt(0) + b64.substring(2);
        return ExchangeServer.result(0, "", "DLJMC", sent, "JYJMC", trade);
    }

    /** check_user_login_broke: trader U with password P and the trade string IC; BID = the account's broker member. */
    private String brokerCheck(ExchangeServer.Req req) {
        Map<String, String> account = findAccount(req.get("U"));
        if (account == null) return ExchangeServer.result(NO_USER, "用户不存在");
        if (!req.get("P").equals(password(account.get("U")))) return ExchangeServer.result(WRONG_PASSWORD, "用户名或密码错误");
        if (!account.get("U").equals(tradeStrings.remove(req.get("IC")))) {
            return ExchangeServer.result(BAD_ARGUMENT, "交易加密串无效");
        }
        return ExchangeServer.result(0, "", "BID", account.get("AGENT"));
    }

    /** trade_login_notice: trader JYZH of market SCBH logged in under its broker member JJHYDM. */
    private String loginNotice(ExchangeServer.Req req, String user) {
        Map<String, String> account = findAccount(req.get("JYZH"));
        if (account == null) return ExchangeServer.result(NO_USER, "用户不存在");
        if (!req.get("JJHYDM").equals(account.get("AGENT"))) return ExchangeServer.result(BAD_ARGUMENT, "经纪会员不符");
        notices.add("trade_login_notice " + req.get("SCBH") + " " + account.get("U") + " " + req.get("JJHYDM"));
        return ExchangeServer.result(0, "");
    }

    /** market_logon_info: trader TRADERID logged in to market MARKETID. */
    private String marketLogon(ExchangeServer.Req req, String user) {
        Map<String, String> account = findAccount(req.get("TRADERID"));
        if (account == null) return ExchangeServer.result(NO_USER, "用户不存在");
        notices.add("market_logon_info " + req.get("MARKETID") + " " + account.get("U"));
        return ExchangeServer.result(0, "");
    }

    /** post_mulit_trade_bind: BDXX "market,trader;..." replaces the platform user's bound trade accounts. */
    private String postBindings(ExchangeServer.Req req, String user) {
        List<String> bound = new ArrayList<>();
        for (String pair : req.get("BDXX").split(";")) {
            if (pair.isEmpty()) continue;
            String[] mt = pair.split(",", 2);
            if (mt.length < 2 || account(mt[1]) == null) return ExchangeServer.result(BAD_ARGUMENT, "绑定的交易账户不存在：" + pair);
            bound.add(pair);
        }
        bindings.put(user, bound);
        return ExchangeServer.result(0, "");
    }

    /** my_asset: the trade modes of market SCBH with their fund pool (ZJCBH) and the platform user's account (BH). */
    private String assetModes(ExchangeServer.Req req, String user) {
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> m : modes(req.get("SCBH"))) {
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("JYMSBH", m.get("ID"));
            rec.put("ZJCBH", m.get("POOL"));
            rec.put("BH", user);
            list.append(ExchangeServer.rec(rec));
        }
        return ExchangeServer.result(0, "") + list.append("</RESULTLIST>");
    }

    /** recommendfirm_query: the traders U recommended (trefer), page PN of PS. */
    private String recommendFirms(ExchangeServer.Req req, Map<String, String> a) {
        List<Map<String, String>> firms = new ArrayList<>();
        for (Map<String, String> r : server.table("trefer")) {
            if (r.get("U").equals(a.get("U"))) {
                Map<String, String> firm = account(r.get("RU"));
                Map<String, String> rec = new LinkedHashMap<>();
                rec.put("U", r.get("RU"));
                rec.put("N", firm == null ? "" : firm.get("NAME"));
                firms.add(rec);
            }
        }
        int size = (int) Math.max(1, ExchangeServer.parseLong(req.get("PS")));
        int from = (int) Math.max(0, (ExchangeServer.parseLong(req.get("PN")) - 1) * size);
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (int i = from; i < Math.min(firms.size(), from + size); i++) list.append(ExchangeServer.rec(firms.get(i)));
        return ExchangeServer.result(0, "") + list.append("</RESULTLIST>");
    }

    // ---- lists and pages ----

    /** broker_agent_query: the agents a new user registers under (TEXT code, RENAME name). */
    private String brokerAgents(ExchangeServer.Req req) {
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> agent : server.table("tagent")) {
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("TEXT", agent.get("CODE"));
            rec.put("RENAME", agent.get("NAME"));
            list.append(ExchangeServer.rec(rec));
        }
        return "<RESULT>" + ExchangeServer.el("RETCODE", 0) + ExchangeServer.el("ARGS", "") + "</RESULT>"
                + list.append("</RESULTLIST>");
    }

    /** open_agreement_query: T 0 the opening terms, 1 the privacy terms; URL is relative to the server. */
    private String agreement(ExchangeServer.Req req) {
        Map<String, String> terms = find("tagreement", "T", req.get("T").isEmpty() ? "0" : req.get("T"));
        if (terms == null) return ExchangeServer.result(BAD_ARGUMENT, "没有该协议");
        return ExchangeServer.result(0, "") + "<RESULTLIST>" + ExchangeServer.el("TEXT", terms.get("TITLE"))
                + ExchangeServer.el("URL", "uic-web/agreement/" + terms.get("T") + ".html") + "</RESULTLIST>";
    }

    private void servePage(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/uic-web/".length());
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String title;
        String body;
        synchronized (server) {
            if (path.startsWith("agreement/") && path.endsWith(".html")) {
                Map<String, String> terms = find("tagreement", "T", path.substring(10, path.length() - 5));
                if (terms == null) {
                    page(ex, 404, "没有该协议", "");
                    return;
                }
                title = terms.get("TITLE");
                body = "<p>" + ExchangeServer.esc(terms.get("TEXT")) + "</p>";
            } else if (path.equals("auth.html")) {
                String trader = query.getOrDefault("U", "");
                if (!trader.equals(server.sessions.get(ExchangeServer.parseLong(query.getOrDefault("SI", ""))))) {
                    page(ex, 200, "登录已失效", "<p>登录已失效，请重新登录</p>" + closeButton());
                    return;
                }
                Map<String, String> a = account(trader);
                String to = query.getOrDefault("TO", "");
                title = "2".equals(to) ? "资产证明" : "3".equals(to) ? "银行卡" : "实名认证";
                body = "<ul><li>实名认证：" + status(a.get("AUTH")) + "</li><li>风险评估：" + status(a.get("RISK"))
                        + "</li><li>资产证明：" + status(a.get("ASSET")) + "</li><li>银行卡：" + status(a.get("CARD"))
                        + "</li></ul>" + closeButton();
            } else {
                page(ex, 404, "页面不存在", "");
                return;
            }
        }
        page(ex, 200, title, body);
    }

    private static String status(String s) {
        switch (s == null ? "" : s) {
            case "2": return "已完成";
            case "1": return "审核中";
            case "-1": return "未通过";
            default: return "未完成";
        }
    }

    /** The page asks the app to close it through the JS bridge (prompt with a JSON request). */
    private static String closeButton() {
        return "<button onclick=\"prompt(JSON.stringify({action:'close',sid:'1',params:{}}))\">关闭</button>";
    }

    private static void page(HttpExchange ex, int status, String title, String body) throws IOException {
        byte[] html = ("<!DOCTYPE html><html><head><meta charset='UTF-8'><title>" + ExchangeServer.esc(title)
                + "</title></head><body><h3>" + ExchangeServer.esc(title) + "</h3>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(status, html.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(html);
        }
    }

    // ---- helpers ----

    private Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> row : server.table(table)) {
            if (value.equals(row.get(key))) return row;
        }
        return null;
    }

    /** Decrypts a password as the module's m6Encrpt EncryptUtil encrypts it; "" for an empty or bad value. */
    static String decryptM6(String text) {
        if (text == null || text.isEmpty()) return "";
        try {
            byte[] key = "1g6n8n8t".getBytes(ExchangeServer.GBK);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), ExchangeServer.GBK);
        } catch (Exception e) {
            return "";
        }
    }
}
