/*
 * Stand-in for the sale module's servlets (gnnt.MEBS.Sale.m6): /sale-frontend-trade, -subscribe, -delivery,
 * /bill-frontend and /expand-frontend (.../mobileHttpServlet), plus the store and bill-management web pages
 * (GET /sale-web/store, /sale-web/bill). Protocol names are the ones the ReqVOs set.
 *
 * Every reply is computed from the request, the sale_* tables of exchange-data.txt and the state kept here:
 * orders (listings and picks), holdings, funds, warehouse receipts, out applications, split applications,
 * delivery addresses, delivery/transfer/trust/issue applications and direct transfers. A pick lowers the
 * listing's balance and shows up in the order and holding queries; a withdrawal takes the listing out of the
 * pending book; a registered receipt moves from the unregistered to the registered list; an address added is
 * listed and can be made default or deleted.
 *
 * Requests that carry U and SI are checked against the sessions made by `logon`; a session that is unknown
 * or belongs to another user gets the sale module's "session lost" code.
 */
package exchange;

import static exchange.ExchangeServer.el;
import static exchange.ExchangeServer.now;
import static exchange.ExchangeServer.parseLong;
import static exchange.ExchangeServer.result;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class SaleProtocols {
    /** The sale module's code for a lost session (Config.SESSION_FAIL); it asks the trade module to log in again. */
    static final long SESSION_FAIL = -102130040002L;
    static final long FAIL = -1;
    /** TransferPayDialog's code for a wrong payment password. */
    static final long WRONG_PASSWORD = -103101070307L;

    private final ExchangeServer server;
    /** Changes with every change of the pending book; sent as the pending snapshot time and the sell-commodity counter. */
    private long bookVersion = 1;
    /** Order update stamp, sent as the order query's update time. */
    private long orderStamp = 1;
    private long nextNo = 100000;

    private SaleProtocols(ExchangeServer server) {
        this.server = server;
    }

    static void register(ExchangeServer server) {
        SaleProtocols p = new SaleProtocols(server);
        Map<String, ExchangeServer.XmlHandler> h = server.xmlHandlers;
        // configuration and data load
        h.put("pending_style_query", p::pendingStyle);
        h.put("sys_time_query", r -> p.withUser(r, u -> result(0, "", "TD", now("yyyy-MM-dd"), "CT", now("yyyy-MM-dd HH:mm:ss"))));
        h.put("commodity_query", p::commodityQuery);
        h.put("mobile_system_commodity_detail_query", r -> p.list(p.rows("sale_image"), "CI", "PA"));
        // picking pending orders
        h.put("sell_commodity_query", p::sellCommodityQuery);
        h.put("pending_order_query", p::pendingOrderQuery);
        h.put("commodity_history_price_query", p::historyPrice);
        h.put("order", r -> p.withUser(r, u -> p.order(r, u)));
        h.put("order_query", r -> p.withUser(r, u -> p.orderQuery(r, u)));
        h.put("order_cancel", r -> p.withUser(r, u -> p.orderCancel(r, u)));
        h.put("holding_detail", r -> p.withUser(r, u -> p.list(p.owned("sale_holding", u, row -> parseLong(row.get("HQ")) > 0),
                "HN", "COI", "P", "OQ", "HQ", "DQ", "HF", "HT")));
        h.put("firm_info", r -> p.withUser(r, u -> p.firmInfo(u)));
        h.put("firm_sum_info", r -> p.withUser(r, u -> result(0, "", "AF", p.firm(u).get("AF"))));
        // trust, issue subscription, placements
        h.put("issue_trust_plan_query", r -> p.withUser(r, u -> p.list(p.rows("sale_trust_plan"),
                "TPI", "COI", "CON", "SD", "ED", "FR", "TP", "TPR", "OFR", "OFD")));
        h.put("trust_apply", r -> p.withUser(r, u -> p.trustApply(r, u)));
        h.put("trust_apply_query", r -> p.withUser(r, u -> p.list(p.owned("sale_trust_apply", u, null),
                "AI", "TPI", "COI", "CON", "AQ", "STA", "CT")));
        h.put("trust_trade_query", r -> p.withUser(r, u -> p.list(p.owned("sale_trust_trade", u, null),
                "TN", "PI", "COI", "CON", "SD", "ED", "TP", "TQ", "TT", "IC", "TF", "OQ")));
        h.put("issue_commodity_query", r -> p.withUser(r, u -> p.list(p.rows("sale_issue_plan"),
                "IPI", "COI", "CON", "IP", "SD", "ED", "IQ")));
        h.put("issue_order", r -> p.withUser(r, u -> p.issueOrder(r, u)));
        h.put("issue_order_query", r -> p.withUser(r, u -> p.list(p.owned("sale_issue_order", u, null),
                "AI", "IPI", "COI", "CON", "P", "AQ", "STA", "CT")));
        h.put("issue_trade_query", r -> p.withUser(r, u -> p.list(p.owned("sale_issue_trade", u, null),
                "TN", "IPI", "AI", "COI", "CN", "P", "Q", "AQ", "SD", "ED", "BS", "F", "IC", "TI")));
        h.put("issue_ratio_assign_query", r -> p.withUser(r, u -> p.list(p.owned("sale_ratio_assign", u, null),
                "AI", "RAI", "COI", "CON", "RA", "HQ", "AQ", "P", "SD", "ED")));
        h.put("issue_ratio_assign_trade_query", r -> p.withUser(r, u -> p.list(p.owned("sale_ratio_trade", u, null),
                "TN", "AI", "COI", "CON", "TP", "TQ", "TI", "PM", "F")));
        h.put("issue_spec_assign_order_query", r -> p.withUser(r, u -> p.list(p.owned("sale_spec_assign", u, null),
                "AI", "SAI", "COI", "CON", "SD", "ED", "IP", "AQ", "CT", "AP", "AF")));
        h.put("issue_spec_assign_trade_query", r -> p.withUser(r, u -> p.list(p.owned("sale_spec_trade", u, null),
                "TN", "AID", "SAI", "COI", "CON", "SD", "ED", "TP", "TQ", "TI", "PM", "F")));
        // delivery and transfer
        h.put("enable_delivery_query", r -> p.withUser(r, u -> p.enableDelivery(u)));
        h.put("commodity_warehouse_query", r -> p.withUser(r, u -> p.list(p.where("sale_warehouse", "COI", r.get("COI")), "WI", "WN", "EQ")));
        h.put("simple_delivery_fund_query", r -> p.withUser(r, u -> p.deliveryFund(r, u)));
        h.put("simple_delivery", r -> p.withUser(r, u -> p.delivery(r, u)));
        h.put("delivery_query", r -> p.withUser(r, u -> p.list(p.owned("sale_delivery", u, null),
                "DAI", "COI", "WI", "DQ", "DD", "OAT", "STA", "CT")));
        h.put("transfer_apply", r -> p.withUser(r, u -> p.transferApply(r, u)));
        h.put("transfer_query", r -> p.withUser(r, u -> p.list(p.owned("sale_transfer", u, null),
                "TAI", "COI", "Q", "TF", "STA", "CT")));
        // warehouse receipts
        h.put("register_bill_query", r -> p.withUser(r, u -> p.billList(u, "reg")));
        h.put("unregister_bill_query", r -> p.withUser(r, u -> p.billList(u, "unreg")));
        h.put("outbill_query", r -> p.withUser(r, u -> p.billList(u, "out")));
        h.put("register_bill", r -> p.withUser(r, u -> p.moveBill(r, u, "unreg", "reg", "注册成功")));
        h.put("logout_bill", r -> p.withUser(r, u -> p.moveBill(r, u, "reg", "unreg", "注销成功")));
        h.put("separate_bill", r -> p.withUser(r, u -> p.separateBill(r, u)));
        h.put("separate_bill_query", r -> p.withUser(r, u -> p.list(p.owned("sale_separate", u, row -> row.get("SBS").equals(r.get("BS"))),
                "DBII", "BII", "BRI", "WHI", "OVI", "NOVI", "NBII", "DQ", "CQ", "UN", "BT", "AT", "PT")));
        h.put("out_bill", r -> p.withUser(r, u -> p.outBill(r, u)));
        h.put("applyout_bill_query", r -> p.withUser(r, u -> p.list(p.owned("sale_out_apply", u, row -> parseLong(row.get("BS")) <= 2),
                "KEY", "OAI", "WHI", "OVI", "UN", "BII", "BRI", "IN", "BS", "DA", "PT", "CQ", "CT", "DP", "PC", "DF", "BT", "TEL", "DT")));
        h.put("log_out_bill", r -> p.withUser(r, u -> p.outApplyStep(r, u, "0,1", "4", "撤销成功")));
        h.put("confirm_dispatch_fee", r -> p.withUser(r, u -> p.outApplyStep(r, u, "1", "2", "确认成功")));
        // delivery addresses
        h.put("address_query", r -> p.withUser(r, u -> p.list(p.owned("sale_address", u, row -> !"1".equals(r.get("QD")) || "1".equals(row.get("IDAD"))),
                "ADI", "RVN", "RID", "RVP", "RVAD", "RVPC", "IDAD")));
        h.put("edit_address", r -> p.withUser(r, u -> p.editAddress(r, u)));
        h.put("delete_or_default_address", r -> p.withUser(r, u -> p.deleteOrDefaultAddress(r, u)));
        // direct transfers
        h.put("issue_transfer_query_mobile", r -> p.withUser(r, u -> p.directTransferQuery(r, u)));
        h.put("issue_transfer_revoke", r -> p.withUser(r, u -> p.directTransferStep(r, u, false)));
        h.put("issue_transfer_sure", r -> p.withUser(r, u -> p.directTransferStep(r, u, true)));
        server.server.createContext("/sale-web/", p::webPage);
    }

    // ---- helpers ----

    /** Runs the handler for the request's user, or answers "session lost" when U and SI do not match a logon. */
    private String withUser(ExchangeServer.Req req, Function<String, String> handler) {
        String owner = server.sessions.get(parseLong(req.get("SI")));
        if (owner == null || !owner.equals(req.get("U"))) {
            return result(SESSION_FAIL, "登录已失效，请重新登录");
        }
        return handler.apply(owner);
    }

    /** The live rows of a table (created empty when the data file has none). */
    private List<Map<String, String>> rows(String table) {
        return server.data.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private List<Map<String, String>> where(String table, String key, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows(table)) {
            if (value.equals(row.get(key))) out.add(row);
        }
        return out;
    }

    /** The user's rows of a table, optionally filtered. */
    private List<Map<String, String>> owned(String table, String user, java.util.function.Predicate<Map<String, String>> filter) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : where(table, "U", user)) {
            if (filter == null || filter.test(row)) out.add(row);
        }
        return out;
    }

    private Map<String, String> find(String table, String key, String value, String user) {
        for (Map<String, String> row : rows(table)) {
            if (value.equals(row.get(key)) && (user == null || user.equals(row.get("U")))) return row;
        }
        return null;
    }

    private Map<String, String> commodity(String id) {
        return find("sale_commodity", "COI", id, null);
    }

    private Map<String, String> firm(String user) {
        Map<String, String> firm = find("sale_firm", "U", user, null);
        if (firm == null) {
            firm = new LinkedHashMap<>();
            firm.put("U", user);
            firm.put("AF", "0");
            rows("sale_firm").add(firm);
        }
        return firm;
    }

    private String next() {
        return String.valueOf(++nextNo);
    }

    private static Map<String, String> row(String... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) row.put(pairs[i], pairs[i + 1]);
        return row;
    }

    private static String rec(Map<String, String> row, String... fields) {
        StringBuilder sb = new StringBuilder("<REC>");
        for (String f : fields) sb.append(el(f, row.getOrDefault(f, "")));
        return sb.append("</REC>").toString();
    }

    private static String recs(List<Map<String, String>> rows, String... fields) {
        StringBuilder sb = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> row : rows) sb.append(rec(row, fields));
        return sb.append("</RESULTLIST>").toString();
    }

    /** Success with the rows (only the named fields) and their count in TC. */
    private String list(List<Map<String, String>> rows, String... fields) {
        return result(0, "", "TC", String.valueOf(rows.size())) + recs(rows, fields);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String qty(double v) {
        return String.valueOf((long) v);
    }

    // ---- configuration and commodities ----

    /** pending_style_query: the market's mode flags; the web pages are this stand-in's own. */
    private String pendingStyle(ExchangeServer.Req req) {
        Map<String, String> style = rows("sale_style").get(0);
        return result(0, "", "SB", style.get("SB"), "HQ", style.get("HQ"), "NF", style.get("NF"), "BP", style.get("BP"),
                "SURL", server.url() + "/sale-web/store", "DURL", server.url() + "/sale-web/bill");
    }

    private String commodityQuery(ExchangeServer.Req req) {
        return withUser(req, u -> {
            List<Map<String, String>> list = req.get("COI").isEmpty() ? rows("sale_commodity") : where("sale_commodity", "COI", req.get("COI"));
            return result(0, "", "TTLREC", String.valueOf(list.size())) + recs(list, "COI", "CON", "STA", "CV");
        });
    }

    // ---- pending book ----

    private boolean open(Map<String, String> order) {
        return "1".equals(order.get("OPT")) && ("1".equals(order.get("OS")) || "2".equals(order.get("OS")))
                && num(order.get("BAL")) > 0;
    }

    /** Open listings of one side for a commodity: sells cheapest first, buys dearest first. */
    private List<Map<String, String>> book(String commodity, String side) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> o : rows("sale_order")) {
            if (open(o) && commodity.equals(o.get("COI")) && side.equals(o.get("BS"))) out.add(o);
        }
        Comparator<Map<String, String>> byPrice = Comparator.comparingDouble(o -> num(o.get("OP")));
        out.sort(("1".equals(side) ? byPrice.reversed() : byPrice).thenComparing(o -> o.get("ON")));
        return out;
    }

    /** sell_commodity_query: price ranges and quantities per commodity, only when the book changed since C. */
    private String sellCommodityQuery(ExchangeServer.Req req) {
        String counter = String.valueOf(bookVersion);
        if (counter.equals(req.get("C"))) {
            return result(0, "", "C", counter, "RP", "0");
        }
        StringBuilder sb = new StringBuilder(result(0, "", "C", counter, "RP", "1")).append("<RESULTLIST>");
        for (Map<String, String> c : rows("sale_commodity")) {
            if (!"0".equals(c.get("STA"))) continue;
            List<Map<String, String>> sells = book(c.get("COI"), "2");
            List<Map<String, String>> buys = book(c.get("COI"), "1");
            Map<String, String> info = row("COI", c.get("COI"), "CON", c.get("CON"), "MQ", c.get("MQ"),
                    "LP", sells.isEmpty() ? "0" : sells.get(0).get("OP"), "HP", sells.isEmpty() ? "0" : sells.get(sells.size() - 1).get("OP"),
                    "Q", qty(sum(sells, null)), "SLPC", sells.isEmpty() ? "0" : qty(sum(sells, sells.get(0).get("OP"))),
                    "BHP", buys.isEmpty() ? "0" : buys.get(0).get("OP"), "BLP", buys.isEmpty() ? "0" : buys.get(buys.size() - 1).get("OP"),
                    "BQ", qty(sum(buys, null)), "BHPC", buys.isEmpty() ? "0" : qty(sum(buys, buys.get(0).get("OP"))));
            sb.append(rec(info, "COI", "CON", "HP", "LP", "MQ", "Q", "BHP", "BLP", "BQ", "BHPC", "SLPC"));
        }
        return sb.append("</RESULTLIST>").toString();
    }

    /** Remaining quantity of the listings, or of those at one price. */
    private static double sum(List<Map<String, String>> orders, String price) {
        double total = 0;
        for (Map<String, String> o : orders) {
            if (price == null || num(price) == num(o.get("OP"))) total += num(o.get("BAL"));
        }
        return total;
    }

    /** pending_order_query: rows SN..EN of one side's listings as JSON, IC=0 when nothing changed since ST. */
    private String pendingOrderQuery(ExchangeServer.Req req) {
        Map<String, String> c = commodity(req.get("COI"));
        if (c == null) return result(FAIL, "商品不存在：" + req.get("COI"));
        List<Map<String, String>> listings = book(c.get("COI"), req.get("BS"));
        String snapshot = String.valueOf(bookVersion);
        long start = Math.max(parseLong(req.get("SN")), 1);
        long end = Math.min(parseLong(req.get("EN")), listings.size());
        StringBuilder data = new StringBuilder("[");
        for (long i = start; i <= end; i++) {
            Map<String, String> o = listings.get((int) i - 1);
            if (data.length() > 1) data.append(',');
            data.append("{\"ON\":\"").append(o.get("ON")).append("\",\"OP\":\"").append(o.get("OP"))
                    .append("\",\"OQ\":\"").append(o.get("OQ")).append("\",\"SQ\":\"").append(o.get("BAL"))
                    .append("\",\"BI\":\"").append(o.get("U")).append("\",\"OT\":\"").append(o.get("OT")).append("\"}");
        }
        data.append(']');
        return result(0, "", "IC", snapshot.equals(req.get("ST")) ? "0" : "1", "DATA", data.toString(), "ST", snapshot,
                "TRN", String.valueOf(listings.size()), "SN", String.valueOf(start), "COI", c.get("COI"), "CON", c.get("CON"));
    }

    /** commodity_history_price_query: FB=1 the QN days up to SD, FB=2 the days after SD. */
    private String historyPrice(ExchangeServer.Req req) {
        List<Map<String, String>> days = where("sale_history", "COI", req.get("COI"));
        days.sort(Comparator.comparing(d -> d.get("DT")));
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> d : days) {
            int cmp = d.get("DT").compareTo(req.get("SD"));
            if ("2".equals(req.get("FB")) ? cmp > 0 : cmp <= 0) out.add(d);
        }
        int max = (int) parseLong(req.get("QN"));
        if (max > 0 && out.size() > max) out = out.subList(out.size() - max, out.size());
        return list(out, "DT", "P", "Q");
    }

    /** order: picks (OPT=2) part of a listing of the other side; checks quantity, funds and holdings. */
    private String order(ExchangeServer.Req req, String user) {
        Map<String, String> listing = find("sale_order", "ON", req.get("PN"), null);
        if (listing == null || !open(listing) || !listing.get("COI").equals(req.get("COI"))) return result(FAIL, "挂单不存在或已成交");
        if (listing.get("BS").equals(req.get("BS"))) return result(FAIL, "买卖方向错误");
        if (listing.get("U").equals(user)) return result(FAIL, "不能摘自己的挂单");
        Map<String, String> c = commodity(listing.get("COI"));
        long quantity = parseLong(req.get("OQ"));
        long min = Math.max(parseLong(c.get("MQ")), 1);
        if (quantity <= 0 || quantity % min != 0) return result(FAIL, "摘牌数量必须是" + min + "的整数倍");
        if (quantity > num(listing.get("BAL"))) return result(FAIL, "摘牌数量超过挂单剩余数量");
        double price = num(listing.get("OP"));
        Map<String, String> firm = firm(user);
        Map<String, String> holding = null;
        if ("1".equals(req.get("BS"))) {
            if (num(firm.get("AF")) < price * quantity) return result(FAIL, "可用资金不足");
        } else {
            for (Map<String, String> h : owned("sale_holding", user, h -> h.get("COI").equals(c.get("COI")) && num(h.get("HQ")) >= quantity)) {
                holding = h;
            }
            if (holding == null) return result(FAIL, "持仓不足");
        }
        double balance = num(listing.get("BAL")) - quantity;
        listing.put("BAL", qty(balance));
        listing.put("OS", balance == 0 ? "3" : "2");
        listing.put("UTS", String.valueOf(++orderStamp));
        String time = now("yyyy-MM-dd HH:mm:ss");
        String orderNo = next();
        rows("sale_order").add(row("ON", orderNo, "U", user, "COI", c.get("COI"), "BS", req.get("BS"), "OP", listing.get("OP"),
                "OQ", String.valueOf(quantity), "BAL", "0", "OPT", "2", "OS", "3", "OT", time, "WDT", "", "UTS", String.valueOf(++orderStamp)));
        if ("1".equals(req.get("BS"))) {
            firm.put("AF", money(num(firm.get("AF")) - price * quantity));
            rows("sale_holding").add(row("U", user, "HN", orderNo, "COI", c.get("COI"), "P", listing.get("OP"), "OQ", String.valueOf(quantity),
                    "HQ", String.valueOf(quantity), "DQ", String.valueOf(quantity), "HF", money(price * quantity), "HT", time));
        } else {
            firm.put("AF", money(num(firm.get("AF")) + price * quantity));
            holding.put("HQ", qty(num(holding.get("HQ")) - quantity));
            holding.put("DQ", qty(Math.min(num(holding.get("DQ")), num(holding.get("HQ")))));
        }
        bookVersion++;
        return result(0, "", "ON", orderNo);
    }

    /** order_query: the user's orders changed after UT (all when UT is empty); UT of the reply is the newest stamp. */
    private String orderQuery(ExchangeServer.Req req, String user) {
        long since = parseLong(req.get("UT"));
        List<Map<String, String>> changed = owned("sale_order", user, o -> parseLong(o.get("UTS")) > since);
        return result(0, "", "UT", String.valueOf(orderStamp), "TC", String.valueOf(changed.size()))
                + recs(changed, "ON", "OT", "OS", "BS", "OPT", "COI", "OP", "OQ", "BAL", "WDT");
    }

    /** order_cancel: withdraws the user's open listing (state 4, or 5 after a partial fill). */
    private String orderCancel(ExchangeServer.Req req, String user) {
        Map<String, String> o = find("sale_order", "ON", req.get("ON"), user);
        if (o == null || !open(o)) return result(FAIL, "委托不可撤销", "AR", req.get("ON") + ":" + FAIL);
        o.put("OS", num(o.get("BAL")) == num(o.get("OQ")) ? "4" : "5");
        o.put("WDT", now("yyyy-MM-dd HH:mm:ss"));
        o.put("UTS", String.valueOf(++orderStamp));
        bookVersion++;
        return result(0, "", "AR", o.get("ON") + ":0");
    }

    private String firmInfo(String user) {
        Map<String, String> f = firm(user);
        String[] fields = {"OFF", "TF", "BHK", "SHK", "AT", "HF", "SGHK", "SGF", "SGFHK", "SGFF", "AHK", "AF", "AFHK", "AFF", "DF", "DFF", "DFHF"};
        StringBuilder sb = new StringBuilder("<RESULT>").append(el("RETCODE", 0)).append(el("MESSAGE", ""));
        for (String field : fields) {
            // AF here is the additional-issue fee (增发手续费), kept in the data as AFEE beside the available funds
            sb.append(el(field, f.getOrDefault("AF".equals(field) ? "AFEE" : field, "0")));
        }
        return sb.append("</RESULT>").toString();
    }

    // ---- trust, issue ----

    private String trustApply(ExchangeServer.Req req, String user) {
        Map<String, String> plan = find("sale_trust_plan", "TPI", req.get("TPI"), null);
        if (plan == null) return result(FAIL, "托管计划不存在：" + req.get("TPI"));
        if (parseLong(req.get("AQ")) <= 0) return result(FAIL, "申请数量必须大于0");
        rows("sale_trust_apply").add(row("U", user, "AI", next(), "TPI", plan.get("TPI"), "COI", plan.get("COI"), "CON", plan.get("CON"),
                "AQ", req.get("AQ"), "STA", "0", "CT", now("yyyy-MM-dd HH:mm:ss")));
        return result(0, "");
    }

    private String issueOrder(ExchangeServer.Req req, String user) {
        Map<String, String> plan = find("sale_issue_plan", "IPI", req.get("IPI"), null);
        if (plan == null) return result(FAIL, "发行计划不存在：" + req.get("IPI"));
        long quantity = parseLong(req.get("AQ"));
        if (quantity <= 0 || quantity > num(plan.get("IQ"))) return result(FAIL, "申购数量超过剩余发行数量");
        Map<String, String> firm = firm(user);
        double amount = quantity * num(plan.get("IP"));
        if (num(firm.get("AF")) < amount) return result(FAIL, "可用资金不足");
        firm.put("AF", money(num(firm.get("AF")) - amount));
        plan.put("IQ", qty(num(plan.get("IQ")) - quantity));
        String applyID = next();
        rows("sale_issue_order").add(row("U", user, "AI", applyID, "IPI", plan.get("IPI"), "COI", plan.get("COI"), "CON", plan.get("CON"),
                "P", plan.get("IP"), "AQ", String.valueOf(quantity), "STA", "1", "CT", now("yyyy-MM-dd HH:mm:ss")));
        return result(0, "", "AI", applyID);
    }

    // ---- delivery and transfer ----

    /** enable_delivery_query: deliverable sticks per commodity (holding's deliverable pieces x conversion). */
    private String enableDelivery(String user) {
        Map<String, Double> pieces = new LinkedHashMap<>();
        for (Map<String, String> h : owned("sale_holding", user, h -> num(h.get("DQ")) > 0)) {
            pieces.merge(h.get("COI"), num(h.get("DQ")), Double::sum);
        }
        List<Map<String, String>> out = new ArrayList<>();
        pieces.forEach((c, q) -> out.add(row("COI", c, "DQ", qty(q * num(commodity(c).get("CV"))))));
        return list(out, "COI", "DQ");
    }

    /** simple_delivery_fund_query: fees frozen for DQ pieces, from the commodity's per-piece rates. */
    private String deliveryFund(ExchangeServer.Req req, String user) {
        Map<String, String> c = commodity(req.get("COI"));
        if (c == null) return result(FAIL, "商品不存在");
        long pieces = parseLong(req.get("DQ"));
        return result(0, "", "FDF", money(pieces * num(c.get("DFEE"))), "FIF", money(pieces * num(c.get("IFEE"))),
                "FSF", money(pieces * num(c.get("SFEE"))), "FTF", money(pieces * num(c.get("TFEE"))),
                "DVF", "1".equals(req.get("OAT")) ? rows("sale_style").get(0).get("DVF") : "0");
    }

    /** simple_delivery: takes DQ pieces from the holdings and the warehouse and records the application. */
    private String delivery(ExchangeServer.Req req, String user) {
        Map<String, String> c = commodity(req.get("COI"));
        Map<String, String> warehouse = null;
        for (Map<String, String> w : where("sale_warehouse", "COI", req.get("COI"))) {
            if (w.get("WI").equals(req.get("WI"))) warehouse = w;
        }
        if (c == null || warehouse == null) return result(FAIL, "商品或仓库不存在");
        long pieces = parseLong(req.get("DQ"));
        double sticks = pieces * num(c.get("CV"));
        List<Map<String, String>> holdings = owned("sale_holding", user, h -> h.get("COI").equals(c.get("COI")) && num(h.get("DQ")) > 0);
        double deliverable = 0;
        for (Map<String, String> h : holdings) deliverable += num(h.get("DQ"));
        if (pieces <= 0 || pieces > deliverable) return result(FAIL, "可提货数量不足");
        if (sticks > num(warehouse.get("EQ"))) return result(FAIL, "仓库可提数量不足");
        double left = pieces;
        for (Map<String, String> h : holdings) {
            double take = Math.min(left, num(h.get("DQ")));
            h.put("DQ", qty(num(h.get("DQ")) - take));
            h.put("HQ", qty(num(h.get("HQ")) - take));
            left -= take;
        }
        warehouse.put("EQ", qty(num(warehouse.get("EQ")) - sticks));
        rows("sale_delivery").add(row("U", user, "DAI", next(), "COI", c.get("COI"), "WI", warehouse.get("WI"), "DQ", String.valueOf(pieces),
                "DD", req.get("DD"), "OAT", req.get("OAT"), "STA", "0", "CT", now("yyyy-MM-dd HH:mm:ss")));
        return result(0, "");
    }

    private String transferApply(ExchangeServer.Req req, String user) {
        if (commodity(req.get("COI")) == null) return result(FAIL, "商品不存在");
        long quantity = parseLong(req.get("Q"));
        double held = 0;
        for (Map<String, String> h : owned("sale_holding", user, h -> h.get("COI").equals(req.get("COI")))) held += num(h.get("HQ"));
        if (quantity <= 0 || quantity > held) return result(FAIL, "持仓不足");
        if (find("user", "U", req.get("TF"), null) == null) return result(FAIL, "受让交易商不存在：" + req.get("TF"));
        rows("sale_transfer").add(row("U", user, "TAI", next(), "COI", req.get("COI"), "Q", String.valueOf(quantity), "TF", req.get("TF"),
                "STA", "0", "CT", now("yyyy-MM-dd HH:mm:ss")));
        return result(0, "");
    }

    // ---- warehouse receipts ----

    private String billList(String user, String state) {
        List<Map<String, String>> bills = owned("sale_bill", user, b -> state.equals(b.get("ST")));
        double total = 0;
        for (Map<String, String> b : bills) total += num(b.get("CQ"));
        return result(0, "", "TC", String.valueOf(bills.size()), "TCQ", qty(total))
                + recs(bills, "BII", "OVI", "BRI", "WHI", "CQ", "FQ", "DQ", "OQ", "UN", "BT", "CT", "UT", "ISN");
    }

    /** register_bill / logout_bill: moves the user's receipt between the unregistered and the registered list. */
    private String moveBill(ExchangeServer.Req req, String user, String from, String to, String message) {
        Map<String, String> bill = find("sale_bill", "BII", req.get("BII"), user);
        if (bill == null || !from.equals(bill.get("ST"))) return result(FAIL, "仓单" + req.get("BII") + "状态不允许此操作");
        if (num(bill.get("DQ")) > 0) return result(FAIL, "仓单有拆单申请，不能操作");
        bill.put("ST", to);
        bill.put("UT", now("yyyy-MM-dd HH:mm:ss"));
        return result(0, message);
    }

    /** separate_bill: one split application per part of SBQ ("a;b"); the parts must fit in the unfrozen quantity. */
    private String separateBill(ExchangeServer.Req req, String user) {
        Map<String, String> bill = find("sale_bill", "BII", req.get("BII"), user);
        if (bill == null || !"unreg".equals(bill.get("ST"))) return result(FAIL, "仓单不存在");
        String[] parts = req.get("SBQ").split(";");
        double total = 0;
        for (String part : parts) {
            if (parseLong(part) <= 0) return result(FAIL, "拆单数量必须大于0");
            total += parseLong(part);
        }
        if (total > num(bill.get("CQ")) - num(bill.get("DQ"))) return result(FAIL, "拆单数量超过仓单可拆数量");
        bill.put("DQ", qty(num(bill.get("DQ")) + total));
        for (String part : parts) {
            rows("sale_separate").add(row("U", user, "DBII", next(), "BII", bill.get("BII"), "BRI", bill.get("BRI"), "WHI", bill.get("WHI"),
                    "OVI", bill.get("OVI"), "NOVI", "", "NBII", "", "DQ", part, "CQ", bill.get("CQ"), "UN", bill.get("UN"), "BT", bill.get("BT"),
                    "AT", now("yyyy-MM-dd HH:mm:ss"), "PT", "", "SBS", "0"));
        }
        return result(0, "拆单申请已提交");
    }

    /** out_bill: an out application for an unregistered receipt, which leaves the receipt lists meanwhile. */
    private String outBill(ExchangeServer.Req req, String user) {
        Map<String, String> bill = find("sale_bill", "BII", req.get("BII"), user);
        if (bill == null || !"unreg".equals(bill.get("ST"))) return result(FAIL, "仓单不存在");
        if (req.get("DP").isEmpty()) return result(FAIL, "提货人不能为空");
        bill.put("ST", "applying");
        rows("sale_out_apply").add(row("U", user, "KEY", String.valueOf(100000 + nextNo), "OAI", next(), "BII", bill.get("BII"),
                "BRI", bill.get("BRI"), "WHI", bill.get("WHI"), "OVI", bill.get("OVI"), "CQ", bill.get("CQ"), "UN", bill.get("UN"),
                "BT", bill.get("BT"), "DP", req.get("DP"), "IN", req.get("IN"), "TEL", req.get("TEL"), "DA", req.get("DA"), "PC", req.get("PC"),
                "DT", req.get("OAT"), "DF", "1".equals(req.get("OAT")) ? rows("sale_style").get(0).get("DVF") : "0",
                "BS", "0", "CT", now("yyyy-MM-dd HH:mm:ss"), "PT", ""));
        return result(0, "出库申请已提交");
    }

    /** log_out_bill / confirm_dispatch_fee: moves the user's out application from one of the states to the next. */
    private String outApplyStep(ExchangeServer.Req req, String user, String fromStates, String to, String message) {
        Map<String, String> apply = find("sale_out_apply", "OAI", req.get("OAI"), user);
        if (apply == null || !("," + fromStates + ",").contains("," + apply.get("BS") + ",")) return result(FAIL, "出库申请状态不允许此操作");
        apply.put("BS", to);
        apply.put("PT", now("yyyy-MM-dd HH:mm:ss"));
        if ("4".equals(to)) {
            Map<String, String> bill = find("sale_bill", "BII", apply.get("BII"), user);
            if (bill != null) bill.put("ST", "unreg");
        }
        return result(0, message);
    }

    // ---- addresses ----

    /** edit_address: OP=1 adds (the first address becomes the default), OP=2 changes the user's address ADI. */
    private String editAddress(ExchangeServer.Req req, String user) {
        if (req.get("RVN").isEmpty() || req.get("RVAD").isEmpty()) return result(FAIL, "收货人和地址不能为空");
        Map<String, String> address;
        if ("2".equals(req.get("OP"))) {
            address = find("sale_address", "ADI", req.get("ADI"), user);
            if (address == null) return result(FAIL, "地址不存在");
        } else {
            address = row("U", user, "ADI", next(), "IDAD", owned("sale_address", user, null).isEmpty() ? "1" : "0");
            rows("sale_address").add(address);
        }
        for (String f : new String[] {"RVN", "RID", "RVP", "RVAD", "RVPC"}) address.put(f, req.get(f));
        return result(0, "", "ADI", address.get("ADI"));
    }

    /** delete_or_default_address: OP=1 deletes, OP=2 makes the address the only default. */
    private String deleteOrDefaultAddress(ExchangeServer.Req req, String user) {
        Map<String, String> address = find("sale_address", "ADI", req.get("ADI"), user);
        if (address == null) return result(FAIL, "地址不存在");
        if ("1".equals(req.get("OP"))) {
            rows("sale_address").remove(address);
        } else if ("2".equals(req.get("OP"))) {
            for (Map<String, String> a : owned("sale_address", user, null)) a.put("IDAD", a == address ? "1" : "0");
        } else {
            return result(FAIL, "操作类型错误");
        }
        return result(0, "");
    }

    // ---- direct transfers ----

    private String directTransferQuery(ExchangeServer.Req req, String user) {
        List<Map<String, String>> list = owned("sale_direct_transfer", user, t -> t.get("STA").equals(req.get("TYPE")));
        // ED: payment deadline (ms), two hours from now
        return result(0, "", "ED", String.valueOf(System.currentTimeMillis() + 2 * 3600 * 1000L))
                + recs(list, "TAI", "COI", "CON", "P", "TQ", "TF", "CT", "UT", "TP", "STA");
    }

    /** issue_transfer_revoke (gives the transfer up) / issue_transfer_sure (pays it with the fund password). */
    private String directTransferStep(ExchangeServer.Req req, String user, boolean pay) {
        Map<String, String> t = find("sale_direct_transfer", "TAI", req.get("TAI"), user);
        if (t == null || !"2".equals(t.get("STA"))) return result(FAIL, "转让不是待付款状态");
        if (pay) {
            Map<String, String> firm = firm(user);
            if (!req.get("PASSWORD").equals(firm.get("FPWD"))) return result(WRONG_PASSWORD, "支付密码错误");
            double amount = num(t.get("TP")) + num(t.get("TF"));
            if (num(firm.get("AF")) < amount) return result(FAIL, "可用资金不足");
            firm.put("AF", money(num(firm.get("AF")) - amount));
            rows("sale_holding").add(row("U", user, "HN", next(), "COI", t.get("COI"), "P", t.get("P"), "OQ", t.get("TQ"), "HQ", t.get("TQ"),
                    "DQ", t.get("TQ"), "HF", t.get("TP"), "HT", now("yyyy-MM-dd HH:mm:ss")));
        }
        t.put("STA", pay ? "3" : "4");
        t.put("UT", now("yyyy-MM-dd HH:mm:ss"));
        return result(0, "");
    }

    // ---- web pages ----

    /** GET /sale-web/store or /sale-web/bill: a small page naming the user the URL carries. */
    private void webPage(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String user = "";
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("userID=")) user = pair.substring(7);
            }
        }
        String title = ex.getRequestURI().getPath().endsWith("/store") ? "商城提货" : "仓单管理";
        byte[] body = ("<html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + ExchangeServer.esc(user) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
