/*
 * Stand-in for the exchange's M6 funds front (the bank module gnnt.MEBS.bankinterfacem6.zhyh and the
 * trade module's fund-password screen): banks and each trader's signing state, fund pools and their
 * money, fees, withdrawals, in/out money, fund-flow, transfer and signing records. Plain JDK.
 *
 * Data: the f* tables of exchange-data.txt (see the comments there). Every request must carry the
 * trader U and a session SI that `logon` handed to that trader, else RETCODE SESSION_EXPIRED (an M6
 * code the client treats as "log in again"). Passwords arrive DES-encrypted as the client's
 * bankinterfacem6 EncryptUtil does it (DES/CBC/PKCS5Padding, key and IV "CHANGEME", GBK, Base64).
 * Lists are newest first and paged by a cursor: the id of the last record of the previous page
 * ("0" = first page), RC records a page.
 */
package exchange;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class FundsProtocols {
    static final long SESSION_EXPIRED = -301100000101L;
    private static final Charset GBK = ExchangeServer.GBK;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

    private final ExchangeServer server;
    private final List<Map<String, String>> banks;
    private final List<Map<String, String>> pools;
    private final List<Map<String, String>> accounts;
    private final List<Map<String, String>> funds;
    private final List<Map<String, String>> signs;
    private final List<Map<String, String>> signFlows;
    private final List<Map<String, String>> inouts;
    private final List<Map<String, String>> flows;
    private final List<Map<String, String>> transfers;

    private FundsProtocols(ExchangeServer server) {
        this.server = server;
        banks = copy("fbank");
        pools = copy("fpool");
        // the server's own rows: the trade-account protocols reset fund passwords and read balances there
        accounts = server.table("facct");
        funds = server.table("ffund");
        signs = copy("fsign");
        signFlows = copy("fsignflow");
        inouts = copy("finout");
        flows = copy("fflow");
        transfers = copy("ftransfer");
    }

    static void register(ExchangeServer server) {
        FundsProtocols p = new FundsProtocols(server);
        Map<String, ExchangeServer.XmlHandler> h = server.xmlHandlers;
        h.put("banks_info_query", req -> p.withUser(req, p::banksInfo));
        h.put("card_type_query", req -> p.withUser(req, p::cardTypes));
        h.put("regest_info_query", req -> p.withUser(req, p::regestInfo));
        h.put("funds_pool_info_query", req -> p.withUser(req, p::fundsPools));
        h.put("funds_pool_fundinfo_query", req -> p.withUser(req, p::poolFundInfo));
        h.put("total_funds_query", req -> p.withUser(req, p::totalFunds));
        h.put("fee_query", req -> p.withUser(req, p::fee));
        h.put("out_funds", req -> p.withUser(req, p::outFunds));
        h.put("inout_fundsflow_query", req -> p.withUser(req, p::inoutFlow));
        h.put("funds_flow_query", req -> p.withUser(req, p::fundsFlow));
        h.put("transfer_fundsflow_query", req -> p.withUser(req, p::transferFlow));
        h.put("deleteregest_bankflow_query", req -> p.withUser(req, p::signFlow));
        h.put("set_primary_bankid", req -> p.withUser(req, p::setMainBank));
        h.put("execute_regest", req -> p.withUser(req, p::sign));
        h.put("cancel_regest", req -> p.withUser(req, p::cancelSign));
        h.put("change_funds_password", req -> p.withUser(req, p::changeFundPwd));
    }

    private interface UserHandler {
        String handle(ExchangeServer.Req req, String user);
    }

    /** Runs the handler for the request's trader when SI is a session of that trader. */
    private String withUser(ExchangeServer.Req req, UserHandler handler) {
        String user = req.get("U");
        if (user.isEmpty() || !user.equals(server.sessions.get(ExchangeServer.parseLong(req.get("SI"))))) {
            return ExchangeServer.result(SESSION_EXPIRED, "会话已失效，请重新登录");
        }
        return handler.handle(req, user);
    }

    // ---- queries ----

    private String banksInfo(ExchangeServer.Req req, String user) {
        List<Map<String, String>> recs = new ArrayList<>();
        for (Map<String, String> bank : banks) {
            Map<String, String> rec = pick(bank, "BankId", "BKN");
            rec.put("RegestState", signOf(user, bank.get("BankId")) != null ? "1" : "0");
            rec.putAll(pick(bank, "IMO", "STT", "ETT", "OIFP", "OIBP", "BPN"));
            recs.add(rec);
        }
        return ok("", recs);
    }

    private String cardTypes(ExchangeServer.Req req, String user) {
        List<Map<String, String>> recs = new ArrayList<>();
        for (Map<String, String> type : server.table("fcardtype")) recs.add(pick(type, "CredentTypeId", "CredentTypeNm"));
        return ok("", recs);
    }

    private String regestInfo(ExchangeServer.Req req, String user) {
        List<Map<String, String>> recs = new ArrayList<>();
        for (Map<String, String> sign : of(signs, user)) recs.add(pick(sign, "BankId", "BankCard", "MainBank"));
        return ok("", recs);
    }

    private String fundsPools(ExchangeServer.Req req, String user) {
        List<Map<String, String>> recs = new ArrayList<>();
        for (Map<String, String> fund : of(funds, user)) {
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("FundPoolId", fund.get("FPI"));
            rec.put("FundPoolNm", poolName(fund.get("FPI")));
            recs.add(rec);
        }
        return ok("", recs);
    }

    private String poolFundInfo(ExchangeServer.Req req, String user) {
        Map<String, String> fund = fundOf(user, req.get("FPID"));
        if (fund == null) return ExchangeServer.result(-11, "没有该资金池");
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("OF", money(able(fund)));
        return ok("", List.of(rec));
    }

    private String totalFunds(ExchangeServer.Req req, String user) {
        List<Map<String, String>> recs = new ArrayList<>();
        for (Map<String, String> fund : of(funds, user)) {
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("AbleMoney", money(able(fund)));
            rec.put("FreezeMoney", fund.get("FRZ"));
            rec.put("FundPoolNm", poolName(fund.get("FPI")));
            rec.put("Balance", fund.get("BAL"));
            recs.add(rec);
        }
        return ok("", recs);
    }

    private String fee(ExchangeServer.Req req, String user) {
        Map<String, String> bank = find(banks, "BankId", req.get("BI"));
        BigDecimal amount = amount(req.get("OIM"));
        if (bank == null) return ExchangeServer.result(-12, "没有该银行");
        if (amount == null) return ExchangeServer.result(-13, "金额不正确");
        return ExchangeServer.result(0, "", "FEE", money(fee(bank, amount)));
    }

    /** in/out records of the trader in the date range, of type IOTY (-1 all) and bank TBI (ALL), newest first from IID. */
    private String inoutFlow(ExchangeServer.Req req, String user) {
        List<Map<String, String>> matches = new ArrayList<>();
        for (Map<String, String> r : of(inouts, user)) {
            if (inRange(r.get("IOT"), req.get("SD"), req.get("ED"))
                    && ("-1".equals(req.get("IOTY")) || req.get("IOTY").equals(r.get("IOTY")))
                    && ("ALL".equals(req.get("TBI")) || req.get("TBI").equals(r.get("TBI")))) {
                matches.add(r);
            }
        }
        List<Map<String, String>> recs = new ArrayList<>();
        for (Map<String, String> r : page(matches, "IID", req.get("IID"), req.get("RC"))) {
            Map<String, String> rec = pick(r, "IID", "IOTY", "FPID", "IOM", "FEE", "TBI", "State", "OT", "OP", "IOT", "NOTE");
            rec.put("IOTY", "0".equals(r.get("IOTY")) ? "入金" : "出金");
            recs.add(rec);
        }
        return ok("", recs);
    }

    private String fundsFlow(ExchangeServer.Req req, String user) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> r : of(flows, user)) {
            if (r.get("FPI").equals(req.get("FPI"))) mine.add(r);
        }
        List<Map<String, String>> recs = new ArrayList<>();
        for (Map<String, String> r : page(mine, "FID", req.get("FID"), req.get("RC"))) {
            recs.add(pick(r, "FID", "SN", "SNA", "Accrual", "FundBalance", "AdditionMoney", "CreateDate"));
        }
        return ok("", recs);
    }

    private String transferFlow(ExchangeServer.Req req, String user) {
        List<Map<String, String>> matches = new ArrayList<>();
        for (Map<String, String> r : of(transfers, user)) {
            if (inRange(r.get("TT"), req.get("SD"), req.get("ED"))) matches.add(r);
        }
        List<Map<String, String>> recs = new ArrayList<>();
        for (Map<String, String> r : page(matches, "ION", req.get("ION"), req.get("RC"))) {
            recs.add(pick(r, "ION", "State", "TM", "OutSys", "OB", "TT", "InSys", "IB", "OperPersonTypeNm", "OperPerson"));
        }
        return ok("", recs);
    }

    private String signFlow(ExchangeServer.Req req, String user) {
        List<Map<String, String>> recs = new ArrayList<>();
        for (Map<String, String> r : of(signFlows, user)) {
            if (inRange(r.get("Date"), req.get("SD"), req.get("ED"))) {
                recs.add(0, pick(r, "OperType", "BankId", "BankCard", "Date", "BranchNm", "MobilePhone", "TelePhone"));
            }
        }
        return ok("", recs);
    }

    // ---- actions ----

    /** Withdrawal: lowers the pool's balance by amount and fee and records it; some banks confirm on their own page. */
    private String outFunds(ExchangeServer.Req req, String user) {
        Map<String, String> bank = find(banks, "BankId", req.get("BI"));
        Map<String, String> fund = fundOf(user, req.get("FPI"));
        BigDecimal amount = amount(req.get("OM"));
        if (bank == null || signOf(user, bank.get("BankId")) == null) return ExchangeServer.result(-21, "未与该银行签约");
        if (!"0".equals(bank.get("IMO"))) return ExchangeServer.result(-22, "该银行未开通出金");
        if (fund == null) return ExchangeServer.result(-11, "没有该资金池");
        if (amount == null) return ExchangeServer.result(-13, "金额不正确");
        if ("0".equals(bank.get("OIFP")) && !account(user).get("FPWD").equals(decrypt(req.get("FPWD")))) {
            return ExchangeServer.result(-23, "资金密码错误");
        }
        if ("0".equals(bank.get("OIBP")) && !sixDigits(decrypt(req.get("BPWD")))) {
            return ExchangeServer.result(-24, "银行密码错误");
        }
        BigDecimal fee = fee(bank, amount);
        if (amount.add(fee).compareTo(able(fund)) > 0) return ExchangeServer.result(-25, "可出资金不足（含手续费）");

        BigDecimal balance = new BigDecimal(fund.get("BAL")).subtract(amount).subtract(fee);
        fund.put("BAL", money(balance));
        boolean confirm = "1".equals(bank.get("CONFIRM"));
        String now = ExchangeServer.now("yyyy-MM-dd HH:mm:ss");
        String iid = nextId(inouts, "IID");
        Map<String, String> inout = new LinkedHashMap<>();
        inout.put("U", user);
        inout.put("IID", iid);
        inout.put("IOTY", "1");
        inout.put("FPID", fund.get("FPI"));
        inout.put("IOM", money(amount));
        inout.put("FEE", money(fee));
        inout.put("TBI", bank.get("BankId"));
        inout.put("State", confirm ? "待银行确认" : "成功");
        inout.put("OT", "交易员");
        inout.put("OP", user);
        inout.put("IOT", now);
        inout.put("NOTE", "");
        inouts.add(inout);
        Map<String, String> flow = new LinkedHashMap<>();
        flow.put("U", user);
        flow.put("FPI", fund.get("FPI"));
        flow.put("FID", nextId(flows, "FID"));
        flow.put("SN", "102");
        flow.put("SNA", "出金");
        flow.put("Accrual", money(amount.negate()));
        flow.put("FundBalance", money(balance));
        flow.put("AdditionMoney", money(fee.negate()));
        flow.put("CreateDate", now);
        flows.add(flow);
        if (!confirm) return ExchangeServer.result(0, "出金成功");
        return "<RESULT>" + ExchangeServer.el("RETCODE", 0) + ExchangeServer.el("MESSAGE", "请在银行页面确认出金")
                + ExchangeServer.el("BURL", server.url() + "/bank-confirm/" + bank.get("BankId"))
                + "<INFOLIST>" + info("IID", iid) + info("OM", money(amount)) + "</INFOLIST></RESULT>";
    }

    private String setMainBank(ExchangeServer.Req req, String user) {
        if (signOf(user, req.get("BI")) == null) return ExchangeServer.result(-21, "未与该银行签约");
        for (Map<String, String> sign : of(signs, user)) {
            sign.put("MainBank", sign.get("BankId").equals(req.get("BI")) ? "1" : "0");
        }
        return ExchangeServer.result(0, "设置成功");
    }

    /** Signs a bank card: the account name must be the trader's, the card 12 to 19 digits. */
    private String sign(ExchangeServer.Req req, String user) {
        Map<String, String> bank = find(banks, "BankId", req.get("BI"));
        if (bank == null) return ExchangeServer.result(-12, "没有该银行");
        if (signOf(user, bank.get("BankId")) != null) return ExchangeServer.result(-31, "已与该银行签约");
        if (!account(user).get("NAME").equals(req.get("AN"))) return ExchangeServer.result(-32, "户名与交易员姓名不符");
        if (req.get("CN").isEmpty()) return ExchangeServer.result(-33, "请填写证件号码");
        if (!req.get("BC").matches("\\d{12,19}")) return ExchangeServer.result(-34, "银行卡号不正确");
        Map<String, String> sign = new LinkedHashMap<>();
        sign.put("U", user);
        sign.put("BankId", bank.get("BankId"));
        sign.put("BankCard", req.get("BC"));
        sign.put("MainBank", of(signs, user).isEmpty() ? "1" : "0");
        signs.add(sign);
        signFlows.add(signFlow(user, "0", bank, req.get("BC"), req.get("MP")));
        return ExchangeServer.result(0, "签约成功");
    }

    /** Cancels a signed card; when it was the main bank, the next signed card becomes the main one. */
    private String cancelSign(ExchangeServer.Req req, String user) {
        Map<String, String> sign = signOf(user, req.get("BI"));
        if (sign == null) return ExchangeServer.result(-21, "未与该银行签约");
        signs.remove(sign);
        List<Map<String, String>> rest = of(signs, user);
        if ("1".equals(sign.get("MainBank")) && !rest.isEmpty()) rest.get(0).put("MainBank", "1");
        signFlows.add(signFlow(user, "2", find(banks, "BankId", req.get("BI")), sign.get("BankCard"), ""));
        return ExchangeServer.result(0, "解约成功");
    }

    private String changeFundPwd(ExchangeServer.Req req, String user) {
        Map<String, String> account = account(user);
        if (!account.get("FPWD").equals(decrypt(req.get("OPWD")))) return ExchangeServer.result(-41, "原资金密码错误");
        String newPwd = decrypt(req.get("NPWD"));
        if (!sixDigits(newPwd)) return ExchangeServer.result(-42, "资金密码必须是6位数字");
        account.put("FPWD", newPwd);
        return ExchangeServer.result(0, "资金密码修改成功");
    }

    // ---- helpers ----

    private List<Map<String, String>> copy(String table) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : server.table(table)) rows.add(new LinkedHashMap<>(row));
        return rows;
    }

    private static List<Map<String, String>> of(List<Map<String, String>> rows, String user) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (user.equals(row.get("U"))) mine.add(row);
        }
        return mine;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> row : rows) {
            if (row.get(key).equals(value)) return row;
        }
        return null;
    }

    private Map<String, String> signOf(String user, String bankId) {
        return find(of(signs, user), "BankId", bankId);
    }

    private Map<String, String> fundOf(String user, String poolId) {
        return find(of(funds, user), "FPI", poolId);
    }

    private Map<String, String> account(String user) {
        Map<String, String> account = find(accounts, "U", user);
        if (account == null) {
            account = new LinkedHashMap<>();
            account.put("U", user);
            account.put("NAME", "");
            account.put("FPWD", "");
            accounts.add(account);
        }
        return account;
    }

    private String poolName(String poolId) {
        Map<String, String> pool = find(pools, "FundPoolId", poolId);
        return pool == null ? poolId : pool.get("FundPoolNm");
    }

    private Map<String, String> signFlow(String user, String operType, Map<String, String> bank, String card, String mobile) {
        Map<String, String> flow = new LinkedHashMap<>();
        flow.put("U", user);
        flow.put("OperType", operType);
        flow.put("BankId", bank.get("BankId"));
        flow.put("BankCard", card);
        flow.put("Date", ExchangeServer.now("yyyy-MM-dd HH:mm:ss"));
        flow.put("BranchNm", bank.get("BKN"));
        flow.put("MobilePhone", mobile);
        flow.put("TelePhone", "");
        return flow;
    }

    /** Newest first (highest id), after the cursor id when it is not "0", at most rc records. */
    private static List<Map<String, String>> page(List<Map<String, String>> rows, String idKey, String cursor, String rc) {
        long after = ExchangeServer.parseLong(cursor);
        List<Map<String, String>> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong((Map<String, String> r) -> ExchangeServer.parseLong(r.get(idKey))).reversed());
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : sorted) {
            if (after > 0 && ExchangeServer.parseLong(r.get(idKey)) >= after) continue;
            out.add(r);
        }
        long count = ExchangeServer.parseLong(rc);
        return count > 0 && out.size() > count ? out.subList(0, (int) count) : out;
    }

    private static String nextId(List<Map<String, String>> rows, String idKey) {
        long max = 0;
        for (Map<String, String> r : rows) max = Math.max(max, ExchangeServer.parseLong(r.get(idKey)));
        return String.valueOf(max + 1);
    }

    /** Date part of "yyyy-MM-dd HH:mm:ss" within the request's "yyyy-M-d" range (an empty end is open). */
    private static boolean inRange(String time, String start, String end) {
        LocalDate day = LocalDate.parse(time.substring(0, 10));
        return (start.isEmpty() || !day.isBefore(LocalDate.parse(start, DAY)))
                && (end.isEmpty() || !day.isAfter(LocalDate.parse(end, DAY)));
    }

    private static BigDecimal able(Map<String, String> fund) {
        return new BigDecimal(fund.get("BAL")).subtract(new BigDecimal(fund.get("FRZ")));
    }

    /** max(MINFEE, amount x RATE), to the cent. */
    private static BigDecimal fee(Map<String, String> bank, BigDecimal amount) {
        BigDecimal fee = amount.multiply(new BigDecimal(bank.get("RATE"))).setScale(2, RoundingMode.HALF_UP);
        return fee.max(new BigDecimal(bank.get("MINFEE")));
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text);
            return amount.signum() > 0 ? amount : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean sixDigits(String text) {
        return text != null && text.matches("\\d{6}");
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String key : keys) out.put(key, row.getOrDefault(key, ""));
        return out;
    }

    private static String info(String key, String value) {
        return "<INFO>" + ExchangeServer.el("K", key) + ExchangeServer.el("V", value) + "</INFO>";
    }

    private static String ok(String message, List<Map<String, String>> recs) {
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> rec : recs) list.append(ExchangeServer.rec(rec));
        return ExchangeServer.result(0, message) + list.append("</RESULTLIST>");
    }

    /** The client's EncryptUtil.encode undone; null when the text is not such a cipher. */
    static String decrypt(String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            byte[] key = "CHANGEME".getBytes(GBK);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), GBK);
        } catch (Exception e) {
            return null;
        }
    }
}
