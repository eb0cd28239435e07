/*
 * The framework's rank lists in the exchange stand-in (the old home tab), from the fw_issuerank
 * and fw_timerank lines of exchange-data.txt. Both lists are the markets by MONEY (turnover), highest first.
 *  - IssueRank  COUNT (the first COUNT, all when empty or 0) -> RESULTLIST REC {MID, V price, U change (fraction of
 *        PREV, 4 places), M, Q, S state, UN (N: no previous price, so no change)}
 *  - TimeBargainRank  COUNT                                  -> RESULTLIST REC {MID, Q, M, H holding, S}
 * A negative COUNT is refused.
 */
package exchange;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FrameworkRankProtocols {
    static final long BAD_COUNT = -51;

    private final ExchangeServer server;

    private FrameworkRankProtocols(ExchangeServer server) {
        this.server = server;
    }

    static void register(ExchangeServer server) {
        FrameworkRankProtocols p = new FrameworkRankProtocols(server);
        server.xmlHandlers.put("IssueRank", p::issueRank);
        server.xmlHandlers.put("TimeBargainRank", p::timeBargainRank);
    }

    /** The table's lines by MONEY, highest first, cut to the request's COUNT; null when COUNT is negative. */
    private List<Map<String, String>> ranked(String table, ExchangeServer.Req req) {
        long count = ExchangeServer.parseLong(req.get("COUNT"));
        if (count < 0) return null;
        List<Map<String, String>> rows = new ArrayList<>(server.table(table));
        rows.sort((a, b) -> new BigDecimal(b.get("MONEY")).compareTo(new BigDecimal(a.get("MONEY"))));
        return count == 0 || count >= rows.size() ? rows : rows.subList(0, (int) count);
    }

    private String issueRank(ExchangeServer.Req req) {
        List<Map<String, String>> rows = ranked("fw_issuerank", req);
        if (rows == null) return ExchangeServer.result(BAD_COUNT, "条数不正确");
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> r : rows) {
            String prev = r.getOrDefault("PREV", "");
            String change = prev.isEmpty() ? "0" : new BigDecimal(r.get("PRICE")).subtract(new BigDecimal(prev))
                    .divide(new BigDecimal(prev), 4, RoundingMode.HALF_UP).toPlainString();
            list.append(ExchangeServer.rec(FrameworkProtocols.fields("MID", r.get("MARKET"), "V", r.get("PRICE"), "U", change, "M", r.get("MONEY"),
                    "Q", r.get("QTY"), "S", r.get("STATE"), "UN", prev.isEmpty() ? "N" : "Y")));
        }
        return ExchangeServer.result(0, "") + list.append("</RESULTLIST>");
    }

    private String timeBargainRank(ExchangeServer.Req req) {
        List<Map<String, String>> rows = ranked("fw_timerank", req);
        if (rows == null) return ExchangeServer.result(BAD_COUNT, "条数不正确");
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> r : rows) {
            list.append(ExchangeServer.rec(FrameworkProtocols.fields("MID", r.get("MARKET"), "Q", r.get("QTY"), "M", r.get("MONEY"),
                    "H", r.get("HOLD"), "S", r.get("STATE"))));
        }
        return ExchangeServer.result(0, "") + list.append("</RESULTLIST>");
    }
}
