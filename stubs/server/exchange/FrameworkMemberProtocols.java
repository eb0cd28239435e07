/*
 * The framework's member home and economic observation in the exchange stand-in, from the
 * fw_member lines and the fw_member_* lines of exchange-data.txt:
 *  - QueryMemberAboutOur  MEMBERID             -> RESULT JJ, KHRX, DZ, WZ: the member's about-us texts (fw_member_about;
 *        without one, JJ is the member's TITLE)
 *  - QueryOpenRange  MEMBERID                  -> RESULTLIST REC {MARKETID, MEMBERID, OPENADDRESS}: the markets of the
 *        member's MIDS with its member number there; OPENADDRESS (this stand-in's page) where fw_member_open allows
 *        opening an account online, else empty
 *  - Score  SESSIONID, PINSCODE, MEMBERID, SCORE -> a logged-on user's rating (1-5) of a shown member, once per user and
 *        member; later QueryScore replies average it in (score)
 *  - MemberNews  MEMBERID, NEWSID, COUNT        -> RESULTLIST REC {NID, TITLE, JJ, TIME, ADDR, IMG}: the member's news,
 *        newest first; COUNT >= 0 the newest above NEWSID (at most COUNT, 10 when 0), COUNT < 0 |COUNT| below NEWSID
 *        (the newest when NEWSID is empty); ADDR a page of this stand-in, IMG a picture path under its file server
 * Pages and pictures are served by FrameworkProtocols (/fw-web/, /fw-file/).
 */
package exchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FrameworkMemberProtocols {
    static final long NO_MEMBER = -51;
    static final long BAD_SCORE = -52;
    static final long SCORED = -53;
    static final int NEWS_PAGE = 10;

    private static final Map<ExchangeServer, FrameworkMemberProtocols> INSTANCES = new HashMap<>();
    private final ExchangeServer server;
    /** memberID -> {userID -> rating} given through Score. */
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>();

    private FrameworkMemberProtocols(ExchangeServer server) {
        this.server = server;
    }

    static void register(ExchangeServer server) {
        FrameworkMemberProtocols p = new FrameworkMemberProtocols(server);
        synchronized (INSTANCES) {
            INSTANCES.put(server, p);
        }
        server.xmlHandlers.put("QueryMemberAboutOur", p::about);
        server.xmlHandlers.put("QueryOpenRange", p::openRange);
        server.xmlHandlers.put("Score", p::score);
        server.xmlHandlers.put("MemberNews", p::news);
    }

    /** The member's score for QueryScore: fw_member SCORE over VOTES ratings (fw_member_votes) with the ratings given since. */
    static String score(ExchangeServer server, Map<String, String> member) {
        FrameworkMemberProtocols p;
        synchronized (INSTANCES) {
            p = INSTANCES.get(server);
        }
        synchronized (server) {
            Map<String, Integer> given = p.ratings.getOrDefault(member.get("ID"), new HashMap<>());
            if (given.isEmpty()) return member.get("SCORE");
            long votes = Math.max(1, ExchangeServer.parseLong(p.row("fw_member_votes", "ID", member.get("ID")).get("VOTES")));
            double sum = Double.parseDouble(member.get("SCORE")) * votes;
            for (int r : given.values()) sum += r;
            return String.format(java.util.Locale.ROOT, "%.1f", sum / (votes + given.size()));
        }
    }

    /** The first line of a table whose key field has the value, or an empty line. */
    private Map<String, String> row(String table, String key, String value) {
        for (Map<String, String> r : server.table(table)) if (value.equals(r.get(key))) return r;
        return new HashMap<>();
    }

    private Map<String, String> member(ExchangeServer.Req req) {
        Map<String, String> m = row("fw_member", "ID", req.get("MEMBERID"));
        return m.isEmpty() ? null : m;
    }

    private String about(ExchangeServer.Req req) {
        Map<String, String> m = member(req);
        if (m == null) return ExchangeServer.result(NO_MEMBER, "会员不存在");
        Map<String, String> a = row("fw_member_about", "ID", m.get("ID"));
        return ExchangeServer.result(0, "", "JJ", a.getOrDefault("JJ", m.get("TITLE")), "KHRX", a.getOrDefault("KHRX", ""),
                "DZ", a.getOrDefault("DZ", ""), "WZ", a.getOrDefault("WZ", ""));
    }

    private String openRange(ExchangeServer.Req req) {
        Map<String, String> m = member(req);
        if (m == null) return ExchangeServer.result(NO_MEMBER, "会员不存在");
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (String mid : m.getOrDefault("MIDS", "").split(";")) {
            String[] marketAndNo = mid.split(":");
            if (marketAndNo.length != 2) continue;
            String address = "";
            for (Map<String, String> o : server.table("fw_member_open")) {
                if (o.get("ID").equals(m.get("ID")) && o.get("MARKET").equals(marketAndNo[0])) {
                    address = server.url() + o.get("PATH") + "?MARKETID=" + marketAndNo[0] + "&MEMBERNO=" + marketAndNo[1];
                }
            }
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("MARKETID", marketAndNo[0]);
            rec.put("MEMBERID", marketAndNo[1]);
            rec.put("OPENADDRESS", address);
            list.append(ExchangeServer.rec(rec));
        }
        return ExchangeServer.result(0, "") + list.append("</RESULTLIST>");
    }

    private String score(ExchangeServer.Req req) {
        synchronized (server) {
            String userId = FrameworkUserProtocols.of(server).sessionUser(req);
            if (userId == null) return ExchangeServer.result(FrameworkUserProtocols.NO_SESSION, "请先登录");
            Map<String, String> m = member(req);
            if (m == null || !"Y".equals(m.get("ISSHOW"))) return ExchangeServer.result(NO_MEMBER, "会员不存在");
            long score = ExchangeServer.parseLong(req.get("SCORE"));
            if (score < 1 || score > 5) return ExchangeServer.result(BAD_SCORE, "评分须为1到5星");
            Map<String, Integer> given = ratings.computeIfAbsent(m.get("ID"), k -> new HashMap<>());
            if (given.containsKey(userId)) return ExchangeServer.result(SCORED, "您已评价过该会员");
            given.put(userId, (int) score);
            return ExchangeServer.result(0, "");
        }
    }

    private String news(ExchangeServer.Req req) {
        Map<String, String> m = member(req);
        if (m == null) return ExchangeServer.result(NO_MEMBER, "会员不存在");
        boolean fromStart = req.get("NEWSID").isEmpty();
        long start = ExchangeServer.parseLong(req.get("NEWSID"));
        long count = ExchangeServer.parseLong(req.get("COUNT"));
        long limit = count == 0 ? NEWS_PAGE : Math.abs(count);
        List<Map<String, String>> items = new ArrayList<>();
        for (Map<String, String> n : server.table("fw_member_news")) {
            if (!n.get("MEMBER").equals(m.get("ID"))) continue;
            long id = ExchangeServer.parseLong(n.get("NID"));
            if (fromStart || (count >= 0 ? id > start : id < start)) items.add(n);
        }
        items.sort((a, b) -> Long.compare(ExchangeServer.parseLong(b.get("NID")), ExchangeServer.parseLong(a.get("NID"))));
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map<String, String> n : items.subList(0, (int) Math.min(limit, items.size()))) {
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("NID", n.get("NID"));
            rec.put("TITLE", n.get("TITLE"));
            rec.put("JJ", n.get("JJ"));
            rec.put("TIME", n.get("TIME"));
            rec.put("ADDR", server.url() + "/fw-web/member-news.html?MEMBERID=" + n.get("MEMBER") + "&NID=" + n.get("NID"));
            rec.put("IMG", "/images/member-news" + n.get("MEMBER") + "-" + n.get("NID") + ".png");
            list.append(ExchangeServer.rec(rec));
        }
        return ExchangeServer.result(0, "") + list.append("</RESULTLIST>");
    }
}
