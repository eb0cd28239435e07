/*
 * The news module's part of the exchange stand-in (gnnt.MEBS.newsprodamation): the news front machine's
 * XML protocols and the pages and pictures that the news information address serves.
 *
 * XML (POST .../mobileHttpServlet, names as the module's request VOs set them):
 *   NewsMode, NewsTop, GetAD, News, ADStat            news categories, top news, ads, news pages, ad clicks (AdID, or
 *                                                     the framework's ADID of its fw_ad ads)
 *   SupportNoticeMarket, NoticeType, Notice/marketgn, notice markets, notice types, notice pages,
 *   NoticeSet, GetServerName                          push settings (kept per PinsCode), the server's name
 * Paging (News by ID, Notice by NoticeID = a market's notice number): COUNT >= 0 gives the newest items
 * above the start (at most COUNT, 10 when 0), COUNT < 0 gives |COUNT| items below it; newest first.
 *
 * Files (GET): /np-info/ the framework's protocol page (its fw_page line; the app adds the trader to the query),
 * /np-info/news/MODE/ID.html, /np-info/notice/MARKET/NUMBER.html, /np-info/ad/ID.html pages,
 * /np-info/images/NAME.png and /np-file/NAME.png small generated pictures (the colour follows the name).
 * Data: the newsmode, news, ad, noticemarket, noticetype, notice and npserver tables of exchange-data.txt.
 */
package exchange;

import static exchange.ExchangeServer.send;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class NewsProtocols {
    /** Items in a page when the request's count is 0. */
    static final int PAGE_SIZE = 10;

    private final ExchangeServer server;
    /** Ad (or top news) id -> clicks reported by ADStat. */
    private final Map<String, Integer> clicks = new HashMap<>();
    /** PinsCode -> {market ids, notice types} from NoticeSet. */
    private final Map<String, String[]> noticeSettings = new HashMap<>();

    private NewsProtocols(ExchangeServer server) {
        this.server = server;
    }

    private static final Map<ExchangeServer, NewsProtocols> INSTANCES = new HashMap<>();

    static void register(ExchangeServer server) {
        NewsProtocols p = new NewsProtocols(server);
        synchronized (INSTANCES) {
            INSTANCES.put(server, p);
        }
        server.xmlHandlers.put("NewsMode", p::newsMode);
        server.xmlHandlers.put("NewsTop", p::newsTop);
        server.xmlHandlers.put("GetAD", p::getAD);
        server.xmlHandlers.put("News", p::news);
        server.xmlHandlers.put("ADStat", p::adStat);
        server.xmlHandlers.put("SupportNoticeMarket", p::supportNoticeMarket);
        server.xmlHandlers.put("NoticeType", p::noticeType);
        server.xmlHandlers.put("Notice", p::notice);
        server.xmlHandlers.put("marketgn", p::notice);
        server.xmlHandlers.put("NoticeSet", p::noticeSet);
        server.xmlHandlers.put("GetServerName", p::serverName);
        server.server.createContext("/np-info/", p::serveInfo);
        server.server.createContext("/np-file/", p::serveFile);
    }

    /** The news part of a running stand-in (for tests that look at what it recorded). */
    public static NewsProtocols of(ExchangeServer server) {
        synchronized (INSTANCES) {
            return INSTANCES.get(server);
        }
    }

    /** Clicks that ADStat recorded for an ad or top news id. */
    public synchronized int clicks(String id) {
        return clicks.getOrDefault(id, 0);
    }

    /** The push setting stored for a device: {market ids, notice types}, or null. */
    public synchronized String[] noticeSetting(String pinsCode) {
        return noticeSettings.get(pinsCode);
    }

    // ---- news ----

    private String newsMode(ExchangeServer.Req req) {
        List<Map<String, String>> modes = new ArrayList<>(server.table("newsmode"));
        modes.sort(Comparator.comparingInt(m -> Integer.parseInt(m.get("ORDER"))));
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> m : modes) {
            list.append(ExchangeServer.rec(fields("ID", m.get("ID"), "Name", m.get("NAME"),
                    "ServerOrderId", m.get("ORDER"), "UserOrderId", m.get("ORDER"))));
        }
        return ExchangeServer.result(0, "") + list.append("</RESULTLIST>");
    }

    private String newsTop(ExchangeServer.Req req) {
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> n : server.table("news")) {
            if ("1".equals(n.get("TOP"))) {
                list.append(ExchangeServer.rec(fields("ModeID", n.get("MODE"), "ID", n.get("ID"),
                        "Title", n.get("TITLE"), "Intro", n.get("INTRO"),
                        "ImageUrl", newsImage(n), "DetailUrl", newsPage(n))));
            }
        }
        return ExchangeServer.result(0, "") + list.append("</RESULTLIST>");
    }

    private String getAD(ExchangeServer.Req req) {
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> ad : server.table("ad")) {
            Map<String, String> f = fields("Mid", ad.get("MODE"), "Id", ad.get("ID"));
            if ("list".equals(ad.get("KIND"))) f.put("Title", ad.get("TITLE"));
            f.put("ImgUrl", "images/ad" + ad.get("ID") + ".png");
            f.put("Url", server.url() + "/np-info/ad/" + ad.get("ID") + ".html");
            f.put("Opentype", ad.get("OPENTYPE"));
            String tag;
            if ("list".equals(ad.get("KIND"))) {
                f.put("Index", ad.get("INDEX"));
                tag = "LISTAD";
            } else {
                tag = "TOPAD";
            }
            StringBuilder sb = new StringBuilder("<" + tag + ">");
            f.forEach((k, v) -> sb.append(ExchangeServer.el(k, v)));
            list.append(sb).append("</").append(tag).append(">");
        }
        return ExchangeServer.result(0, "") + list.append("</RESULTLIST>");
    }

    /** News of one category around the start ID (exclusive), newest first. */
    private String news(ExchangeServer.Req req) {
        String mode = req.get("ModelID");
        if (find("newsmode", "ID", mode) == null) return ExchangeServer.result(-1, "资讯版块不存在：" + mode);
        List<Map<String, String>> items = new ArrayList<>();
        for (Map<String, String> n : server.table("news")) {
            if (mode.equals(n.get("MODE"))) items.add(n);
        }
        List<Map<String, String>> page = page(items, "ID", req.get("ID"), req.get("COUNT"));
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> n : page) {
            list.append(ExchangeServer.rec(fields("NewsID", n.get("ID"), "Title", n.get("TITLE"),
                    "Intro", n.get("INTRO"), "ImageUrl", newsImage(n), "DetailUrl", newsPage(n),
                    "CreateTime", n.get("TIME"))));
        }
        return ExchangeServer.result(0, "") + list.append("</RESULTLIST>");
    }

    /** Counts a click on an ad or a top news. */
    private synchronized String adStat(ExchangeServer.Req req) {
        String id = req.get("AdID").isEmpty() ? req.get("ADID") : req.get("AdID");
        if (find("ad", "ID", id) == null && find("news", "ID", id) == null && find("fw_ad", "ID", id) == null) {
            return ExchangeServer.result(-1, "广告不存在：" + id);
        }
        clicks.merge(id, 1, Integer::sum);
        return ExchangeServer.result(0, "");
    }

    // ---- notices ----

    private String supportNoticeMarket(ExchangeServer.Req req) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> m : server.table("noticemarket")) ids.add(m.get("ID"));
        return ExchangeServer.result(0, "", "MarketListString", String.join(",", ids));
    }

    /** All notice types, unless the client's time stamp is already the server's. */
    private String noticeType(ExchangeServer.Req req) {
        String uptime = server.table("npserver").get(0).get("TYPEUPTIME");
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        if (!uptime.equals(req.get("Uptime"))) {
            for (Map<String, String> t : server.table("noticetype")) {
                list.append(ExchangeServer.rec(fields("Name", t.get("NAME"), "Type", t.get("TYPE"))));
            }
        }
        return ExchangeServer.result(0, "", "Uptime", uptime) + list.append("</RESULTLIST>");
    }

    /** Notices of one market around the start number (exclusive), newest first. */
    private String notice(ExchangeServer.Req req) {
        String market = req.get("MarketID");
        List<Map<String, String>> items = new ArrayList<>();
        for (Map<String, String> n : server.table("notice")) {
            if (market.equals(n.get("MARKET"))) items.add(n);
        }
        if (items.isEmpty() && find("noticemarket", "ID", market) == null) {
            return ExchangeServer.result(-1, "该市场没有公告：" + market);
        }
        List<Map<String, String>> page = page(items, "NUMBER", req.get("NoticeID"), req.get("Count"));
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> n : page) {
            list.append(ExchangeServer.rec(fields("MarketID", n.get("MARKET"), "Number", n.get("NUMBER"),
                    "MarketName", n.get("MARKETNAME"), "Type", n.get("TYPE"),
                    "Url", "notice/" + n.get("MARKET") + "/" + n.get("NUMBER") + ".html",
                    "Time", n.get("TIME"), "Title", n.get("TITLE"), "NoticeID", n.get("ID"))));
        }
        return ExchangeServer.result(0, "") + list.append("</RESULTLIST>");
    }

    /** Stores a device's push markets and types ("3,7," lists); each must be known. */
    private synchronized String noticeSet(ExchangeServer.Req req) {
        String pins = req.get("PinsCode");
        if (pins.isEmpty()) return ExchangeServer.result(-1, "缺少设备码");
        for (String id : req.get("MarketID").split(",")) {
            if (!id.isEmpty() && find("noticemarket", "ID", id) == null) {
                return ExchangeServer.result(-1, "该市场不支持公告推送：" + id);
            }
        }
        for (String type : req.get("Type").split(",")) {
            if (!type.isEmpty() && find("noticetype", "TYPE", type) == null) {
                return ExchangeServer.result(-1, "公告类型不存在：" + type);
            }
        }
        noticeSettings.put(pins, new String[] {req.get("MarketID"), req.get("Type")});
        return ExchangeServer.result(0, "设置成功");
    }

    private String serverName(ExchangeServer.Req req) {
        return ExchangeServer.result(0, "", "ServerName", server.table("npserver").get(0).get("NAME"));
    }

    // ---- pages and pictures ----

    private void serveInfo(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/np-info/".length());
        String[] parts = path.split("/");
        if (path.startsWith("images/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", png(path));
            return;
        }
        Map<String, String> item = null;
        String title = null;
        String body = null;
        if (parts.length == 3 && parts[0].equals("news")) {
            item = find("news", "ID", strip(parts[2]));
            if (item != null && item.get("MODE").equals(parts[1])) {
                title = item.get("TITLE");
                body = item.get("TIME") + "<br/>" + ExchangeServer.esc(item.get("INTRO"));
            }
        } else if (parts.length == 3 && parts[0].equals("notice")) {
            for (Map<String, String> n : server.table("notice")) {
                if (n.get("MARKET").equals(parts[1]) && n.get("NUMBER").equals(strip(parts[2]))) item = n;
            }
            if (item != null) {
                title = item.get("TITLE");
                body = ExchangeServer.esc(item.get("MARKETNAME")) + " " + item.get("TIME");
            }
        } else if (path.isEmpty()) {
            item = find("fw_page", "PATH", "/np-info/");
            if (item != null) {
                title = item.get("TITLE");
                body = ExchangeServer.esc(item.get("TEXT"));
            }
        } else if (parts.length == 2 && parts[0].equals("ad")) {
            item = find("ad", "ID", strip(parts[1]));
            if (item != null) {
                title = item.get("TITLE");
                body = ExchangeServer.esc(item.get("TITLE"));
            }
        }
        if (title == null) {
            send(ex, 404, "text/html; charset=UTF-8",
                    "<html><head><title>404 Not Found</title></head><body>404 Not Found</body></html>"
                            .getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<html><head><meta charset='UTF-8'/><title>" + ExchangeServer.esc(title) + "</title></head><body><h3>"
                + ExchangeServer.esc(title) + "</h3><p>" + body + "</p></body></html>";
        send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith(".png")) {
            send(ex, 200, "image/png", png(path));
        } else {
            send(ex, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A 16x16 PNG of one colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0xFFFFFF;
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[4096];
        int len = deflater.deflate(buf);
        deflater.end();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        byte[] idat = new byte[len];
        System.arraycopy(buf, 0, idat, 0, len);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    // ---- helpers ----

    /**
     * A page of items ordered by the numeric key: count >= 0 gives the newest items above start (at most
     * count, PAGE_SIZE when 0), count < 0 gives |count| items below start; both newest first.
     */
    static List<Map<String, String>> page(List<Map<String, String>> items, String key, String start, String count) {
        long from = start.isEmpty() ? -1 : ExchangeServer.parseLong(start);
        long n = ExchangeServer.parseLong(count);
        List<Map<String, String>> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingLong((Map<String, String> m) -> Long.parseLong(m.get(key))).reversed());
        List<Map<String, String>> result = new ArrayList<>();
        if (n >= 0) {
            long max = n == 0 ? PAGE_SIZE : n;
            List<Map<String, String>> newer = new ArrayList<>();
            for (Map<String, String> m : sorted) {
                if (from < 0 || Long.parseLong(m.get(key)) > from) newer.add(m);
            }
            for (int i = 0; i < newer.size() && i < max; i++) result.add(newer.get(i));
        } else {
            for (Map<String, String> m : sorted) {
                if (result.size() >= -n) break;
                if (from < 0 || Long.parseLong(m.get(key)) < from) result.add(m);
            }
        }
        return result;
    }

    private Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> m : server.table(table)) {
            if (value.equals(m.get(key))) return m;
        }
        return null;
    }

    private static String newsImage(Map<String, String> n) {
        return "images/news" + n.get("ID") + ".png";
    }

    private static String newsPage(Map<String, String> n) {
        return "news/" + n.get("MODE") + "/" + n.get("ID") + ".html";
    }

    private static String strip(String file) {
        int dot = file.indexOf('.');
        return dot < 0 ? file : file.substring(0, dot);
    }

    private static Map<String, String> fields(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        return m;
    }
}
