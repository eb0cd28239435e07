/*
 * The quotation module's (gnnt.MEBS.QuotationF.zhyh) HTTP services in the exchange stand-in:
 *  - the commodity comments, XML to the start info's huiba URL (…/mobileHttpServlet):
 *      ZyhCheckComment  MARKETID, COMMODITYID            -> RESULT SUPPORT (1 when the market is a comment_market)
 *      ZyhGetComment    MARKETID, COMMODITYID, TIME, COUNT -> RESULT CLEARCACHE; RESULTLIST REC {NICKNAME, CONTENT, TIME, CLIENT, TOP}
 *          COUNT > 0: the latest page (pinned first, then the COUNT newest), CLEARCACHE=1;
 *          COUNT < 0: up to -COUNT unpinned comments older than TIME, newest first
 *      ZyhComment       MARKETID, COMMODITYID, NICKNAME, USERID, PINSCODE, SESSIONID, CONTENT -> stored, shown by later queries
 *  - the K-line history files over HTTP GET: /<market>/<commodity>/day|5min/<n>.zip, made by the
 *    quotation stand-in (stub.quotation.QuotationStandIn.historyFile) from its data file (table quotation).
 *  - each commodity's F10 page over HTTP GET: /commodity/F10/<market>/<commodity>/detail.html (the app's F10 address is
 *    the quotation server's HTTP address, this stand-in), with the commodity's name from the quotation data file.
 */
package exchange;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.quotation.QuotationStandIn;

final class QuotationProtocols {
    /** Longest comment the client lets through (QuotationCommentActivity's length filter). */
    static final int MAX_COMMENT = 50;

    private final ExchangeServer server;
    private final List<Map<String, String>> comments = new ArrayList<>();

    private QuotationProtocols(ExchangeServer server) {
        this.server = server;
        for (Map<String, String> c : server.table("comment")) comments.add(new LinkedHashMap<>(c));
    }

    static void register(ExchangeServer server, Path dataFile) throws IOException {
        QuotationProtocols p = new QuotationProtocols(server);
        server.xmlHandlers.put("ZyhCheckComment", p::checkComment);
        server.xmlHandlers.put("ZyhGetComment", p::getComment);
        server.xmlHandlers.put("ZyhComment", p::comment);
        for (Map<String, String> q : server.table("quotation")) {
            QuotationStandIn quotation = new QuotationStandIn(dataFile.resolveSibling(q.get("FILE")));
            for (String market : quotation.marketIds())
                server.server.createContext("/" + market + "/", ex -> history(quotation, ex));
            server.server.createContext("/commodity/F10/", ex -> f10(quotation, ex));
        }
    }

    private boolean supports(String market) {
        for (Map<String, String> m : server.table("comment_market")) if (m.get("MARKET").equals(market)) return true;
        return false;
    }

    private String checkComment(ExchangeServer.Req req) {
        if (req.get("MARKETID").isEmpty() || req.get("COMMODITYID").isEmpty()) return ExchangeServer.result(-1, "缺少商品");
        return ExchangeServer.result(0, "", "SUPPORT", supports(req.get("MARKETID")) ? "1" : "0");
    }

    /** The commodity's comments, newest first (pinned ones too). */
    private List<Map<String, String>> commentsOf(ExchangeServer.Req req) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> c : comments)
            if (c.get("MARKET").equals(req.get("MARKETID")) && c.get("COMMODITY").equals(req.get("COMMODITYID"))) list.add(c);
        list.sort((a, b) -> Long.compare(ExchangeServer.parseLong(b.get("TIME")), ExchangeServer.parseLong(a.get("TIME"))));
        return list;
    }

    private String getComment(ExchangeServer.Req req) {
        if (!supports(req.get("MARKETID"))) return ExchangeServer.result(-2, "该商品不支持评论");
        long time = ExchangeServer.parseLong(req.get("TIME"));
        int count = (int) ExchangeServer.parseLong(req.get("COUNT"));
        List<Map<String, String>> page = new ArrayList<>();
        List<Map<String, String>> all = commentsOf(req);
        if (count > 0) {
            for (Map<String, String> c : all) if ("1".equals(c.get("TOP"))) page.add(c);
            int n = 0;
            for (Map<String, String> c : all) if (!"1".equals(c.get("TOP")) && n++ < count) page.add(c);
        } else {
            for (Map<String, String> c : all)
                if (!"1".equals(c.get("TOP")) && ExchangeServer.parseLong(c.get("TIME")) < time && page.size() < -count) page.add(c);
        }
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> c : page) {
            Map<String, String> rec = new LinkedHashMap<>();
            for (String k : new String[] {"NICKNAME", "CONTENT", "TIME", "CLIENT", "TOP"}) rec.put(k, c.get(k));
            list.append(ExchangeServer.rec(rec));
        }
        return ExchangeServer.result(0, "", "CLEARCACHE", count > 0 ? "1" : "0") + list.append("</RESULTLIST>");
    }

    private String comment(ExchangeServer.Req req) {
        String content = req.get("CONTENT");
        if (!supports(req.get("MARKETID")) || req.get("COMMODITYID").isEmpty()) return ExchangeServer.result(-2, "该商品不支持评论");
        if (req.get("USERID").isEmpty()) return ExchangeServer.result(-3, "请先登录");
        if (content.isEmpty()) return ExchangeServer.result(-4, "评论内容不能为空");
        if (content.codePointCount(0, content.length()) > MAX_COMMENT) return ExchangeServer.result(-5, "评论不能超过" + MAX_COMMENT + "字");
        long time = System.currentTimeMillis();
        for (Map<String, String> c : comments) time = Math.max(time, ExchangeServer.parseLong(c.get("TIME")) + 1);
        Map<String, String> c = new LinkedHashMap<>();
        c.put("MARKET", req.get("MARKETID"));
        c.put("COMMODITY", req.get("COMMODITYID"));
        c.put("NICKNAME", req.get("NICKNAME").isEmpty() ? req.get("USERID") : req.get("NICKNAME"));
        c.put("CONTENT", content);
        c.put("TIME", String.valueOf(time));
        c.put("CLIENT", "Android");
        c.put("TOP", "0");
        comments.add(c);
        return ExchangeServer.result(0, "");
    }

    /** GET /commodity/F10/<market>/<commodity>/detail.html */
    private static void f10(QuotationStandIn quotation, HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        String name = parts.length == 6 && "detail.html".equals(parts[5]) ? quotation.commodityName(parts[3], parts[4]) : null;
        if (name == null) {
            ExchangeServer.send(ex, 404, "text/plain; charset=UTF-8", "no commodity".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String title = ExchangeServer.esc(name + "（" + parts[4] + "）F10");
        ExchangeServer.send(ex, 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset='UTF-8'><title>" + title
                + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** GET /<market>/<commodity>/<day|5min>/<n>.zip */
    private static void history(QuotationStandIn quotation, HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        byte[] file = null;
        if ("GET".equals(ex.getRequestMethod()) && parts.length == 5 && parts[4].matches("\\d+\\.zip"))
            file = quotation.historyFile(parts[1], parts[2], parts[3], Integer.parseInt(parts[4].substring(0, parts[4].length() - 4)));
        if (file == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(200, file.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(file);
        }
    }
}
