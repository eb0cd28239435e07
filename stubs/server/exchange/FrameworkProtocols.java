/*
 * The framework's (gnnt.MEBS.FrameWork.zhyh) start-chain services in the exchange stand-in, from the fw_* lines of
 * exchange-data.txt:
 *  - client_commodity_query                        -> RESULTLIST REC {CI}: the commodities the client supports
 *  - CustomMarket  MARKETID, JYMM, DEVICETYPE, HTTPTYPE
 *        JYMM must be MARKETID + today's yyyyMMdd; -> RESULTS (the market, its addresses, about texts, version),
 *        MRESULTLIST (trade modes), SRESULTLIST (trade servers), QRESULTLIST (the quotation socket stand-in)
 *  - QuotationServerInfo                           -> RESULTLIST REC {NAME, IP, SOCKETPORT, HTTPPORT}
 *  - Member  MEMBERID (<0: all), UPTIME            -> RESULT UPTIME, RESULTLIST REC: members changed after UPTIME
 *  - advert_query  PN, PS, NPI (plate)             -> RESULT TTLREC, RESULTLIST REC {ID, TITLE, PIC, URL}
 *  - mobile_commodity_detail_query  CI, SYSID      -> RESULT DA: the commodity's detail page (only supported ones)
 *  - Financing  MARKETID, UPTIME                   -> RESULTLIST REC {LID, NAME, LOGO, URL, ST, SORT}: spot contract categories
 *  - QueryScore                                    -> RESULT SCORE: memberID:score;... of the shown members (fw_member SCORE,
 *        with the ratings given since: FrameworkMemberProtocols.score)
 *  - ZyhGetAD  TYPE (3 home, 4 new purchases/rank lists) -> RESULT JSON: [{id, ajurl, imgurl}] of the fw_ad lines of TYPE
 *        (imgurl under the news pages address DS, as the app reads it)
 *  The user centre (SendMessage, GetUserIDByPhone, ...): FrameworkUserProtocols.
 * Every address in a reply is one of this stand-in's own (its URL + the data's path); the quotation servers are the
 * quotation socket stand-in set by setQuotationServer (ExchangeServer.main starts one), with HTTPPORT this stand-in's
 * port (K-line history files: QuotationProtocols). Over GET it serves the pages (/fw-web/..., from fw_page lines and
 * one per supported commodity) and files (/fw-file/images/NAME.png pictures, /fw-file/apks/NAME.apk update packages).
 */
package exchange;

import static exchange.ExchangeServer.send;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class FrameworkProtocols {
    static final long CHECK_FAILED = -31;
    static final long NO_MARKET = -32;
    static final long NO_COMMODITY = -33;

    private final ExchangeServer server;

    private FrameworkProtocols(ExchangeServer server) {
        this.server = server;
    }

    static void register(ExchangeServer server) {
        FrameworkProtocols p = new FrameworkProtocols(server);
        server.xmlHandlers.put("client_commodity_query", p::commodityQuery);
        server.xmlHandlers.put("CustomMarket", p::customMarket);
        server.xmlHandlers.put("QuotationServerInfo", p::quotationServerInfo);
        server.xmlHandlers.put("Member", p::member);
        server.xmlHandlers.put("advert_query", p::advertQuery);
        server.xmlHandlers.put("mobile_commodity_detail_query", p::commodityDetail);
        server.xmlHandlers.put("Financing", p::financing);
        server.xmlHandlers.put("QueryScore", p::queryScore);
        server.xmlHandlers.put("ZyhGetAD", p::zyhGetAD);
        FrameworkUserProtocols.register(server);
        FrameworkRankProtocols.register(server);
        FrameworkPurchaseProtocols.register(server);
        FrameworkMemberProtocols.register(server);
        server.server.createContext("/fw-web/", p::page);
        server.server.createContext("/fw-file/", p::file);
    }

    private String url(String path) {
        return path == null || path.isEmpty() ? "" : server.url() + path;
    }

    private String commodityQuery(ExchangeServer.Req req) {
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> c : server.table("fw_commodity")) list.append(ExchangeServer.rec(fields("CI", c.get("CI"))));
        return ExchangeServer.result(0, "") + list.append("</RESULTLIST>");
    }

    private String customMarket(ExchangeServer.Req req) {
        String marketId = req.get("MARKETID");
        if (!req.get("JYMM").equals(marketId + ExchangeServer.now("yyyyMMdd"))) return ExchangeServer.result(CHECK_FAILED, "校验码错误");
        Map<String, String> market = null;
        for (Map<String, String> m : server.table("fw_market")) if (m.get("ID").equals(marketId)) market = m;
        if (market == null) return ExchangeServer.result(NO_MARKET, "市场不存在");

        Map<String, String> results = new LinkedHashMap<>();
        for (String k : new String[] {"ID", "NAME", "ST", "SORT", "ISSHOW", "M6", "VERSIONNAME", "FRAMEVERSIONNO", "FORCEDUPDATE",
                "MAIL", "WEBSITE", "COPYRIGHT", "CUSTPHONE", "PUBLISHDATE", "MUPTIME"}) results.put(k, market.getOrDefault(k, ""));
        results.put("LOGO", market.getOrDefault("LOGO", ""));
        String hq = market.getOrDefault("HQ", "").replace(':', '|');
        results.put("HQI", hq);
        results.put("HQI_M6", hq);
        results.put("FILESERVER", url("/fw-file"));
        results.put("FRAMEUPDATEPATH", market.getOrDefault("FRAMEUPDATEPATH", ""));
        for (String k : new String[] {"AURL", "MURL", "DS", "IS", "UAURL", "IMURL", "KFURL", "AT", "AC"}) results.put(k, url(market.get(k)));

        StringBuilder m = new StringBuilder("<MRESULTLIST>");
        for (Map<String, String> t : server.table("fw_trademode"))
            m.append(ExchangeServer.rec(fields("TRADEMODELID", t.get("TRADEMODELID"), "NAME", t.get("NAME"), "ICOURL", "", "MODULEID", t.get("MODULEID"))));
        StringBuilder s = new StringBuilder("<SRESULTLIST>");
        for (Map<String, String> t : server.table("fw_tradeserver"))
            s.append(ExchangeServer.rec(fields("TRADENAME", t.get("TRADENAME"), "TRADEMODELID", t.get("TRADEMODELID"),
                    "TRADEURL", url(t.get("PATH")), "TRADETYPE", t.get("TRADETYPE"))));
        StringBuilder reply = new StringBuilder(ExchangeServer.result(0, ""));
        reply.append("<RESULTS>");
        results.forEach((k, v) -> reply.append(ExchangeServer.el(k, v)));
        reply.append("</RESULTS>").append(m).append("</MRESULTLIST>").append(s).append("</SRESULTLIST>");
        return reply.append("<QRESULTLIST>").append(quotationServers()).append("</QRESULTLIST>").toString();
    }

    /** The quotation socket stand-in, or nothing when none was set. */
    private String quotationServers() {
        if (server.quotationPort <= 0) return "";
        String httpPort = server.url().substring(server.url().lastIndexOf(':') + 1);
        return ExchangeServer.rec(fields("NAME", "行情服务器", "IP", server.quotationIp, "SOCKETPORT", String.valueOf(server.quotationPort),
                "HTTPPORT", httpPort, "SCHEME", "1"));
    }

    private String quotationServerInfo(ExchangeServer.Req req) {
        return ExchangeServer.result(0, "") + "<RESULTLIST>" + quotationServers() + "</RESULTLIST>";
    }

    private String member(ExchangeServer.Req req) {
        long memberId = ExchangeServer.parseLong(req.get("MEMBERID"));
        long upTime = ExchangeServer.parseLong(req.get("UPTIME"));
        long newest = 0;
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> m : server.table("fw_member")) {
            long time = ExchangeServer.parseLong(m.get("UPTIME"));
            newest = Math.max(newest, time);
            if ((memberId >= 0 && memberId != ExchangeServer.parseLong(m.get("ID"))) || time <= upTime) continue;
            Map<String, String> rec = new LinkedHashMap<>(m);
            rec.remove("UPTIME");
            rec.remove("SCORE");
            rec.put("MIDS", m.getOrDefault("MIDS", "").replace(':', '|'));
            rec.put("LOGO", "/images/member" + m.get("ID") + ".png");
            list.append(ExchangeServer.rec(rec));
        }
        return ExchangeServer.result(0, "", "UPTIME", String.valueOf(newest)) + list.append("</RESULTLIST>");
    }

    private String advertQuery(ExchangeServer.Req req) {
        List<Map<String, String>> ads = new ArrayList<>();
        for (Map<String, String> a : server.table("fw_advert")) if (a.get("PLATE").equals(req.get("NPI"))) ads.add(a);
        int pageSize = (int) ExchangeServer.parseLong(req.get("PS"));
        int pageNum = Math.max(1, (int) ExchangeServer.parseLong(req.get("PN")));
        if (pageSize <= 0) return ExchangeServer.result(-1, "每页记录数不正确");
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (int i = (pageNum - 1) * pageSize; i < Math.min(ads.size(), pageNum * pageSize); i++) {
            Map<String, String> a = ads.get(i);
            list.append(ExchangeServer.rec(fields("ID", a.get("ID"), "TITLE", a.get("TITLE"),
                    "PIC", url("/fw-file/images/advert" + a.get("ID") + ".png"), "URL", url(a.get("PATH")))));
        }
        return ExchangeServer.result(0, "", "TTLREC", String.valueOf(ads.size())) + list.append("</RESULTLIST>");
    }

    private String zyhGetAD(ExchangeServer.Req req) {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> a : server.table("fw_ad")) {
            if (!a.get("TYPE").equals(req.get("TYPE"))) continue;
            if (json.length() > 1) json.append(',');
            json.append("{\"id\":\"").append(a.get("ID")).append("\",\"ajurl\":\"").append(url(a.get("PATH")))
                    .append("\",\"imgurl\":\"").append("images/ad" + a.get("ID") + ".png").append("\"}");
        }
        return ExchangeServer.result(0, "", "JSON", json.append(']').toString());
    }

    private Map<String, String> commodity(String id) {
        for (Map<String, String> c : server.table("fw_commodity")) if (c.get("CI").equals(id)) return c;
        return null;
    }

    private String commodityDetail(ExchangeServer.Req req) {
        if (commodity(req.get("CI")) == null) return ExchangeServer.result(NO_COMMODITY, "商品" + req.get("CI") + "没有详情");
        return ExchangeServer.result(0, "", "DA", url("/fw-web/commodity/" + req.get("CI") + ".html"));
    }

    /** Financing  MARKETID, UPTIME -> RESULT UPTIME, RESULTLIST REC {LID, NAME, LOGO, URL, ST, SORT}: the market's categories changed after UPTIME. */
    private String financing(ExchangeServer.Req req) {
        long upTime = ExchangeServer.parseLong(req.get("UPTIME"));
        long newest = 0;
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> f : server.table("fw_financing")) {
            if (!f.get("MARKET").equals(req.get("MARKETID"))) continue;
            long time = ExchangeServer.parseLong(f.get("UPTIME"));
            newest = Math.max(newest, time);
            if (time <= upTime) continue;
            list.append(ExchangeServer.rec(fields("LID", f.get("LID"), "NAME", f.get("NAME"), "LOGO", "/images/financing" + f.get("LID") + ".png",
                    "URL", url(f.get("PATH")), "ST", f.get("ST"), "SORT", f.get("SORT"))));
        }
        return ExchangeServer.result(0, "", "UPTIME", String.valueOf(newest)) + list.append("</RESULTLIST>");
    }

    private String queryScore(ExchangeServer.Req req) {
        StringBuilder scores = new StringBuilder();
        for (Map<String, String> m : server.table("fw_member")) {
            if (!"Y".equals(m.get("ISSHOW")) || m.getOrDefault("SCORE", "").isEmpty()) continue;
            if (scores.length() > 0) scores.append(';');
            scores.append(m.get("ID")).append(':').append(FrameworkMemberProtocols.score(server, m));
        }
        return ExchangeServer.result(0, "", "SCORE", scores.toString());
    }

    // ---- GET ----

    private void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String title = null;
        String text = null;
        for (Map<String, String> p : server.table("fw_page")) {
            if (p.get("PATH").equals(path)) {
                title = p.get("TITLE");
                text = p.get("TEXT");
            }
        }
        if (title == null && path.startsWith("/fw-web/commodity/") && path.endsWith(".html")) {
            Map<String, String> c = commodity(path.substring("/fw-web/commodity/".length(), path.length() - 5));
            if (c != null) {
                title = "商品详情 " + c.get("CI");
                text = c.get("DETAIL");
            }
        }
        if (title == null) {
            send(ex, 404, "text/plain; charset=UTF-8", ("no page " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset='UTF-8'><title>" + ExchangeServer.esc(title) + "</title></head><body><h1>"
                + ExchangeServer.esc(title) + "</h1><p>" + ExchangeServer.esc(text == null ? "" : text) + "</p>"
                + "<p>" + ExchangeServer.esc(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery()) + "</p>"
                + "<button onclick=\"prompt(JSON.stringify({action:'close'}))\">关闭</button></body></html>";
        send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/fw-file/".length());
        if (path.startsWith("images/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", NewsProtocols.png(path));
        } else if (path.startsWith("apks/") && path.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk(path.substring(5)));
        } else {
            send(ex, 404, "text/plain; charset=UTF-8", ("no file " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An update package: a zip holding a manifest line that names the package, padded so the download shows progress. */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.txt"));
            zip.write(("package=com.hncaee.com file=" + name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.setLevel(0);
            zip.write(new byte[64 * 1024]);
        }
        return bytes.toByteArray();
    }

    static Map<String, String> fields(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        return m;
    }
}
