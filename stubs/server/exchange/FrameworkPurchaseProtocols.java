/*
 * The framework's new purchases (NewPurchaseActivity) in the exchange stand-in, from the fw_issue
 * lines of exchange-data.txt. An issue's subscription days START..END and its listing day LIST are days counted from
 * the stand-in's today, so the schedule stays current; each list is what the issues' dates make of today:
 *  - WillPurchase  SESSIONID, PINSCODE  -> RESULTLIST REC {MARKETID, SHOPCODE, SHOPNAME, FXJ, PURCHASECOUNT, RKCOUNT,
 *        SGTIME, SCRQ}: subscription not begun (START after today), by subscription day, then market
 *  - Purchasing    SESSIONID, PINSCODE  -> REC {MARKETID, SHOPCODE, SHOPNAME, FXJ, PURCHASECOUNT, STARTTIME, ENDTIME,
 *        SCRQ}: subscription open today (START <= today <= END), the soonest to close first
 *  - ListPurchase  SESSIONID, PINSCODE  -> REC {MARKETID, SHOPCODE, SHOPNAME, FXJ, OLDPRICE, LXZT, ZF, SCRQ}: listed
 *        (LIST <= today), the latest listed first; ZF = (OLDPRICE - FXJ) / FXJ in %, nothing before a first close
 * Dates are yyyy-MM-dd. All three need the session of a logged-on framework user (FrameworkUserProtocols).
 */
package exchange;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

final class FrameworkPurchaseProtocols {
    private final ExchangeServer server;

    private FrameworkPurchaseProtocols(ExchangeServer server) {
        this.server = server;
    }

    static void register(ExchangeServer server) {
        FrameworkPurchaseProtocols p = new FrameworkPurchaseProtocols(server);
        server.xmlHandlers.put("WillPurchase", req -> p.list(req, i -> day(i, "START") > 0,
                Comparator.comparingLong((Map<String, String> i) -> day(i, "START")).thenComparing(i -> i.get("MARKET")),
                i -> p.issue(i, "PURCHASECOUNT", i.get("COUNT"), "RKCOUNT", i.get("RK"), "SGTIME", date(i, "START"))));
        server.xmlHandlers.put("Purchasing", req -> p.list(req, i -> day(i, "START") <= 0 && day(i, "END") >= 0,
                Comparator.comparingLong(i -> day(i, "END")),
                i -> p.issue(i, "PURCHASECOUNT", i.get("COUNT"), "STARTTIME", date(i, "START"), "ENDTIME", date(i, "END"))));
        server.xmlHandlers.put("ListPurchase", req -> p.list(req, i -> day(i, "LIST") <= 0,
                Comparator.comparingLong((Map<String, String> i) -> day(i, "LIST")).reversed(),
                i -> p.issue(i, "OLDPRICE", i.getOrDefault("OLDPRICE", "0"), "LXZT", i.getOrDefault("LXZT", "0"), "ZF", rise(i))));
    }

    /** The day (days from today) an issue's field names. */
    private static long day(Map<String, String> issue, String field) {
        return ExchangeServer.parseLong(issue.get(field));
    }

    private static String date(Map<String, String> issue, String field) {
        return LocalDate.now().plusDays(day(issue, field)).toString();
    }

    /** The rise of the last close over the issue price, e.g. "25.50%"; "0" before the first close. */
    private static String rise(Map<String, String> issue) {
        double close = Double.parseDouble(issue.getOrDefault("OLDPRICE", "0"));
        double price = Double.parseDouble(issue.get("FXJ"));
        return close > 0 ? String.format("%.2f%%", (close - price) * 100 / price) : "0";
    }

    /** One record: the issue's market, commodity, price and listing date, then the list's own fields. */
    private Map<String, String> issue(Map<String, String> issue, String... more) {
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("MARKETID", issue.get("MARKET"));
        rec.put("SHOPCODE", issue.get("CODE"));
        rec.put("SHOPNAME", issue.get("NAME"));
        rec.put("FXJ", issue.get("FXJ"));
        for (int i = 0; i + 1 < more.length; i += 2) rec.put(more[i], more[i + 1]);
        rec.put("SCRQ", date(issue, "LIST"));
        return rec;
    }

    private String list(ExchangeServer.Req req, Predicate<Map<String, String>> today, Comparator<Map<String, String>> order,
            Function<Map<String, String>, Map<String, String>> record) {
        if (FrameworkUserProtocols.of(server).sessionUser(req) == null) {
            return ExchangeServer.result(FrameworkUserProtocols.NO_SESSION, "请重新登录");
        }
        List<Map<String, String>> issues = new ArrayList<>();
        for (Map<String, String> i : server.table("fw_issue")) if (today.test(i)) issues.add(i);
        issues.sort(order);
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> i : issues) list.append(ExchangeServer.rec(record.apply(i)));
        return ExchangeServer.result(0, "") + list.append("</RESULTLIST>");
    }
}
