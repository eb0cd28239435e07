/*
 * Stand-in for the exchange's quotation socket service, which the app's quotation module
 * (gnnt.MEBS.QuotationF.zhyh, QuotationConnectionService) reads its quotes from. Plain JDK only.
 *
 * Plain TCP on 127.0.0.1. Frames both ways are [byte protocol][body] with no length prefix,
 * big-endian Data*Stream, writeUTF strings; the bodies follow the client's RequestVO.sendRequest
 * and ResponseVO.setValue (layouts: the QuotationF module notes, §7). On connect it pushes
 * protocol 1 (every market of its data file). It answers 0 heartbeat, 1 market list, 3 commodity
 * properties, 4 quote, 5 sort (old), 6 minute line, 7 ticks, 8 trade sections, 9 market date/time,
 * 10 market sort (old), 12 minute interval, 15/16 industry/region lists, 19 my commodities, 21
 * K-line (older bars are in HTTP history files, historyFile, which the exchange stand-in serves;
 * preFileNO names the newest), 22 server name, 25 breeds, 26 sorted window, 27 ranking;
 * 13 SetPage with page >= 0 re-sends that page's last answers every second until page -100, and a
 * market whose trading day turns gets a 14 (Clear). Every number comes from QuotationData.
 *
 * Guesses where the client leaves it open: 22 has no body; 19 with an empty list has no body (a
 * 19 not followed at once by a plausible count is taken as empty); 27 modeId 0 rise %, 1 fall %,
 * 2 swing %, 3 5-minute rise %, 4 5-minute fall %, 5 volume ratio, 6/7 consign ratio desc/asc,
 * 8 money; 10 ranks by rise %; 25 lists the breeds of the markets of the sent market type.
 *
 * Alone: javac -d target/quotation-stub stubs/server/stub/quotation/*.java
 *        java -cp target/quotation-stub stub.quotation.QuotationStandIn PORT(0 = free) DATA_FILE
 * In a test: int port = new QuotationStandIn(Paths.get("stubs/server/quotation-data.txt")).start(0);
 */
package stub.quotation;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import stub.quotation.QuotationData.Bar;
import stub.quotation.QuotationData.Commodity;
import stub.quotation.QuotationData.Cut;
import stub.quotation.QuotationData.Day;
import stub.quotation.QuotationData.Market;
import stub.quotation.QuotationData.Minute;
import stub.quotation.QuotationData.Quote;

public final class QuotationStandIn implements Closeable {
    private final QuotationData data;
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private ServerSocket server;

    public QuotationStandIn(Path dataFile) throws IOException {
        data = QuotationData.load(dataFile);
    }

    /** Listens on 127.0.0.1:port (0 = a free port) and returns the port. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon("quotation-accept", () -> {
            while (!server.isClosed()) {
                try {
                    Connection c = new Connection(server.accept());
                    connections.add(c);
                    daemon("quotation-read", c::readLoop);
                    daemon("quotation-push", c::pushLoop);
                } catch (IOException e) {
                    // closed
                }
            }
        });
        return server.getLocalPort();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Connection c : connections) c.close();
    }

    public static void main(String[] args) throws Exception {
        QuotationStandIn s = new QuotationStandIn(Paths.get(args[1]));
        System.out.println("quotation stand-in on 127.0.0.1:" + s.start(Integer.parseInt(args[0])));
        Thread.currentThread().join();
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private interface Body {
        void write(DataOutputStream o) throws IOException;
    }

    /** One parsed request, kept per protocol so that push mode can answer it again. */
    private static final class Request {
        final int protocol;
        String market = "", commodity = "", text = "";
        int a, b, c, d, breed;
        long start, end;
        byte flag, sortType, sequence;
        final List<String[]> list = new ArrayList<>();

        Request(int protocol) { this.protocol = protocol; }
    }

    private final class Connection {
        private final Socket socket;
        private final BufferedInputStream buffered;
        private final DataInputStream in;
        private final OutputStream out;
        private final Map<Integer, Request> last = new ConcurrentHashMap<>();
        private volatile int page = -100;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            buffered = new BufferedInputStream(socket.getInputStream());
            in = new DataInputStream(buffered);
            out = socket.getOutputStream();
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        void readLoop() {
            try {
                answer(new Request(1));
                while (true) {
                    Request r = read(in.readUnsignedByte());
                    if (r == null) break;
                    if (r.protocol == 13) page = r.a;
                    else answer(r);
                    if (pageProtocols(-1).contains(r.protocol)) last.put(r.protocol, r);
                }
            } catch (IOException e) {
                // client gone
            }
            close();
        }

        /** Every second: a Clear for each market whose trading day turned; in push mode the page's answers. */
        void pushLoop() {
            Map<String, LocalDate> days = new HashMap<>();
            for (Market m : data.markets) days.put(m.id, data.tradeDate(m, data.now()));
            try {
                while (!socket.isClosed()) {
                    Thread.sleep(1000);
                    LocalDateTime now = data.now();
                    for (Market m : data.markets)
                        if (!data.tradeDate(m, now).equals(days.put(m.id, data.tradeDate(m, now))))
                            send(14, o -> o.writeUTF(m.id));
                    int p = page;
                    if (p >= 0)
                        for (int protocol : pageProtocols(p)) {
                            Request r = last.get(protocol);
                            if (r != null) answer(r);
                        }
                }
            } catch (IOException | InterruptedException e) {
                close();
            }
        }

        /** The requests a page asks for (QuotationConnectionService.PAGE_*); -1: every pushable one. */
        List<Integer> pageProtocols(int page) {
            return switch (page) {
                case 0 -> List.of(26, 5);
                case 1 -> List.of(4, 6, 7, 9);
                case 2 -> List.of(4, 21, 7, 9);
                case 4 -> List.of(4, 7, 9);
                case 5 -> List.of(27, 10);
                case 7 -> List.of(19);
                default -> List.of(4, 5, 6, 7, 9, 10, 19, 21, 26, 27);
            };
        }

        /** Reads the body of a request; null for a protocol the client never sends. */
        Request read(int protocol) throws IOException {
            Request r = new Request(protocol);
            switch (protocol) {
                case 0, 1, 12, 15, 16, 22 -> { }
                case 3 -> {
                    r.market = in.readUTF();
                    r.commodity = in.readUTF();
                    r.a = in.readInt();
                    r.b = in.readInt();
                }
                case 4 -> {
                    r.market = in.readUTF();
                    r.commodity = in.readUTF();
                    r.text = in.readUTF();
                }
                case 5, 26 -> {
                    r.market = in.readUTF();
                    r.breed = protocol == 26 ? in.readInt() : -1;
                    r.sortType = in.readByte();
                    r.sequence = in.readByte();
                    r.a = in.readInt();
                    r.b = in.readInt();
                    r.c = in.readInt();
                    r.d = in.readInt();
                }
                case 6 -> {
                    r.flag = in.readByte();
                    for (int i = in.readUnsignedByte(); i > 0; i--) r.list.add(new String[]{in.readUTF(), in.readUTF()});
                    r.a = in.readInt();
                    r.b = in.readInt();
                }
                case 7 -> {
                    r.market = in.readUTF();
                    r.commodity = in.readUTF();
                    r.flag = in.readByte();
                    r.start = in.readLong();
                    r.end = in.readLong();
                    r.text = in.readUTF();
                }
                case 8, 9 -> r.market = in.readUTF();
                case 10 -> {
                    r.market = in.readUTF();
                    r.a = in.readInt();
                }
                case 13, 25 -> r.a = in.readInt();
                case 19 -> {
                    // an empty list is sent as the bare byte: no count follows
                    int n = 0;
                    if (buffered.available() >= 4) {
                        buffered.mark(4);
                        n = in.readInt();
                        if (n < 1 || n > 4096) {
                            buffered.reset();
                            n = 0;
                        }
                    }
                    for (; n > 0; n--) r.list.add(new String[]{in.readUTF(), in.readUTF()});
                }
                case 21 -> {
                    r.market = in.readUTF();
                    r.commodity = in.readUTF();
                    r.a = in.readInt();
                    r.start = in.readLong();
                }
                case 27 -> {
                    r.a = in.readInt();
                    r.b = in.readInt();
                }
                default -> {
                    System.err.println("quotation stand-in: unknown protocol " + protocol + ", closing the connection");
                    return null;
                }
            }
            return r;
        }

        private void send(int protocol, Body body) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(bytes);
            o.writeByte(protocol);
            body.write(o);
            synchronized (out) {
                out.write(bytes.toByteArray());
                out.flush();
            }
        }

        synchronized void answer(Request r) throws IOException {
            LocalDateTime now = data.now();
            Market market = data.findMarket(r.market);
            Commodity commodity = data.find(r.market, r.commodity);
            switch (r.protocol) {
                case 0 -> send(0, o -> { });
                case 1 -> send(1, o -> {
                    o.writeInt(data.markets.size());
                    for (Market m : data.markets) {
                        o.writeUTF(m.id);
                        o.writeUTF(m.name);
                        o.writeInt(m.type);
                        o.writeInt(m.commodities.size());
                    }
                    o.writeInt(data.interval);
                });
                case 3 -> properties(r, now);
                case 4 -> quote(r, commodity, now);
                case 5, 26 -> sort(r, market, now);
                case 6 -> {
                    for (String[] mc : r.list) minuteLine(r, mc[0], mc[1], now);
                }
                case 7 -> ticks(r, commodity, now);
                case 8 -> send(8, o -> {
                    o.writeUTF(r.market);
                    if (market == null) {
                        o.writeInt(0);
                        return;
                    }
                    int date = QuotationData.ymd(data.tradeDate(market, now));
                    o.writeInt(market.sections.size());
                    for (int[] s : market.sections) {
                        o.writeInt(s[0]);
                        o.writeInt(date);
                        o.writeInt(s[1]);
                        o.writeInt(date);
                        o.writeInt(s[2]);
                        o.writeInt(date);
                        o.writeInt(0);
                    }
                });
                case 9 -> send(9, o -> {
                    int[] dt = market != null ? data.marketDateTime(market, now)
                            : new int[]{QuotationData.ymd(now.toLocalDate()), now.getHour() * 10000 + now.getMinute() * 100 + now.getSecond()};
                    o.writeUTF(r.market);
                    o.writeInt(dt[0]);
                    o.writeInt(dt[1]);
                });
                case 10, 27 -> rank(r, now);
                case 12 -> send(12, o -> o.writeInt(data.interval));
                case 15, 16 -> send(r.protocol, o -> {
                    Map<String, String> dict = r.protocol == 15 ? data.industries : data.regions;
                    o.writeInt(dict.size());
                    for (Map.Entry<String, String> e : dict.entrySet()) {
                        o.writeUTF(e.getKey());
                        o.writeUTF(e.getValue());
                    }
                });
                case 19 -> send(19, o -> {
                    List<Quote> quotes = new ArrayList<>();
                    for (String[] mc : r.list) {
                        Commodity c = data.find(mc[0], mc[1]);
                        if (c != null) quotes.add(data.quote(c, now));
                    }
                    o.writeInt(quotes.size());
                    for (Quote q : quotes) row(o, q, false);
                });
                case 21 -> kLine(r, commodity, now);
                case 22 -> send(22, o -> o.writeUTF(data.serverName));
                case 25 -> send(25, o -> {
                    StringBuilder json = new StringBuilder("[");
                    boolean byType = data.markets.stream().anyMatch(m -> m.type == r.a);
                    for (Market m : data.markets) {
                        if ((byType ? m.type : tradeType(m.type)) != r.a) continue;
                        for (Map.Entry<Integer, String> b : m.breeds.entrySet())
                            json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(b.getKey())
                                    .append(",\"name\":\"").append(b.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
                    }
                    o.writeInt(r.a);
                    o.writeUTF(json.append("]").toString());
                });
                default -> { }
            }
        }

        /** 3: the commodity, or the whole market when commodity is "" (every market when both are ""). */
        private void properties(Request r, LocalDateTime now) throws IOException {
            List<Commodity> list = new ArrayList<>();
            for (Commodity c : data.all())
                if ((r.market.isEmpty() || c.market.id.equals(r.market)) && (r.commodity.isEmpty() || c.id.equals(r.commodity))) list.add(c);
            Market m = data.findMarket(r.market);
            int[] dt = data.marketDateTime(m != null ? m : data.markets.get(0), now);
            send(3, o -> {
                o.writeInt(dt[0]);
                o.writeInt(dt[1]);
                o.writeInt(list.size());
                for (Commodity c : list) {
                    o.writeUTF(c.id);
                    o.writeUTF(c.market.id);
                    o.writeFloat(c.unit);
                    o.writeUTF(c.name);
                    o.writeInt(c.status);
                    o.writeUTF(c.industry);
                    o.writeUTF(c.region);
                    o.writeInt(c.pinyin.size());
                    for (String p : c.pinyin) o.writeUTF(p);
                    o.writeInt(c.market.sections.size());
                    for (int[] s : c.market.sections) o.writeInt(s[0]);
                    o.writeFloat(Float.parseFloat(c.minFloatText));
                }
            });
        }

        private void quote(Request r, Commodity c, LocalDateTime now) throws IOException {
            Quote q = c != null ? data.quote(c, now) : new Quote();
            send(4, o -> {
                o.writeUTF(r.market);
                o.writeUTF(r.commodity);
                o.writeInt(q.date);
                o.writeInt(q.time);
                o.writeFloat((float) q.yClose);
                o.writeFloat((float) q.open);
                o.writeFloat((float) q.high);
                o.writeFloat((float) q.low);
                o.writeFloat((float) q.cur);
                o.writeLong(q.amount);
                o.writeDouble(q.money);
                o.writeInt(q.curAmount);
                o.writeFloat((float) q.consignRate);
                o.writeFloat((float) q.amountRate);
                o.writeFloat((float) q.balance);
                o.writeInt((int) q.reserve);
                o.writeFloat((float) q.yClose);
                o.writeInt((int) (q.reserve - q.yReserve));
                o.writeInt((int) q.in);
                o.writeInt((int) q.out);
                int levels = c != null ? 5 : 0;
                o.writeInt(levels);
                for (int k = 0; k < levels; k++) {
                    o.writeFloat((float) q.bidP[k]);
                    o.writeInt(q.bidV[k]);
                    o.writeFloat((float) q.askP[k]);
                    o.writeInt(q.askV[k]);
                }
                o.writeUTF("");
            });
        }

        /** The quote row of 19 (wide = false) and 26 (wide = true: the amounts are longs); 5 uses 19's. */
        private void row(DataOutputStream o, Quote q, boolean wide) throws IOException {
            o.writeUTF(q.c.market.id);
            o.writeUTF(q.c.id);
            o.writeFloat((float) q.yClose);
            o.writeFloat((float) q.yClose);
            o.writeFloat((float) q.open);
            o.writeFloat((float) q.high);
            o.writeFloat((float) q.low);
            o.writeFloat((float) q.cur);
            o.writeLong(q.amount);
            o.writeDouble(q.money);
            long[] amounts = {q.curAmount, q.reserve, q.bidV[0], q.askV[0]};
            if (wide) o.writeLong(amounts[0]); else o.writeInt((int) amounts[0]);
            o.writeFloat((float) q.consignRate);
            o.writeFloat((float) q.amountRate);
            o.writeFloat((float) q.balance);
            for (int i = 1; i < 4; i++) if (wide) o.writeLong(amounts[i]); else o.writeInt((int) amounts[i]);
            o.writeFloat((float) q.bidP[0]);
            o.writeFloat((float) q.askP[0]);
            o.writeUTF("");
        }

        private List<Quote> sorted(List<Commodity> list, int sortType, boolean descending, LocalDateTime now) {
            List<Quote> quotes = new ArrayList<>();
            for (Commodity c : list) quotes.add(data.quote(c, now));
            Comparator<Quote> byId = Comparator.comparing(q -> q.c.id);
            Comparator<Quote> order = sortType == 0 ? byId : Comparator.comparingDouble(q -> q.value(sortType));
            if (descending) order = order.reversed();
            quotes.sort(order.thenComparing(byId));
            return quotes;
        }

        /** 26 (and the old 5): the 1-based window startNum..endNum of the market sorted by sortType. */
        private void sort(Request r, Market m, LocalDateTime now) throws IOException {
            List<Commodity> list = new ArrayList<>();
            if (m != null) for (Commodity c : m.commodities) if (r.breed == -1 || c.breed == r.breed) list.add(c);
            List<Quote> all = sorted(list, r.sortType, r.sequence == 1, now);
            int from = Math.max(0, r.a - 1), to = Math.min(all.size(), r.b);
            List<Quote> window = from < to ? all.subList(from, to) : List.of();
            int[] dt = m != null ? data.marketDateTime(m, now) : new int[]{0, 0};
            send(r.protocol, o -> {
                if (r.protocol == 26) {
                    o.writeUTF(r.market);
                    o.writeInt(r.breed);
                    o.writeByte(2); // request type: a whole window with its date/time (the only kind it sends)
                    o.writeByte(r.sortType);
                    o.writeByte(r.sequence);
                    o.writeInt(r.a);
                    o.writeInt(r.b);
                    o.writeInt(all.size());
                }
                o.writeInt(window.size());
                for (Quote q : window) row(o, q, r.protocol == 26);
                if (r.protocol == 26) {
                    double money = 0;
                    long amount = 0, reserve = 0;
                    for (Quote q : all) {
                        money += q.money;
                        amount += q.amount;
                        reserve += q.reserve;
                    }
                    o.writeDouble(money);
                    o.writeLong(amount);
                    o.writeLong(reserve);
                }
                o.writeInt(dt[0]);
                o.writeInt(dt[1]);
            });
        }

        /** 27 (modeId, num) over every market and the old 10 (market or "" for all, num) by rise %. */
        private void rank(Request r, LocalDateTime now) throws IOException {
            List<Commodity> list = new ArrayList<>();
            for (Commodity c : data.all()) if (r.protocol == 27 || r.market.isEmpty() || c.market.id.equals(r.market)) list.add(c);
            int mode = r.protocol == 27 ? r.a : 0;
            List<Quote> quotes = new ArrayList<>();
            for (Commodity c : list) quotes.add(data.quote(c, now));
            Map<Quote, Double> value = new HashMap<>();
            for (Quote q : quotes)
                value.put(q, switch (mode) {
                    case 2 -> q.yClose > 0 ? (q.high - q.low) / q.yClose * 100 : 0;
                    case 3, 4 -> q.price5 > 0 && q.cur > 0 ? (q.cur - q.price5) / q.price5 * 100 : 0;
                    case 5 -> q.amountRate;
                    case 6, 7 -> q.consignRate;
                    case 8 -> q.money;
                    default -> q.changeRate();
                });
            boolean ascending = mode == 1 || mode == 4 || mode == 7;
            Comparator<Quote> order = Comparator.comparingDouble(value::get);
            quotes.sort((ascending ? order : order.reversed()).thenComparing(q -> q.c.id));
            int num = r.protocol == 27 ? r.b : r.a;
            List<Quote> top = quotes.subList(0, Math.max(0, Math.min(num, quotes.size())));
            send(r.protocol, o -> {
                if (r.protocol == 27) o.writeInt(r.a);
                o.writeInt(num);
                o.writeInt(top.size());
                for (Quote q : top) {
                    o.writeUTF(q.c.market.id);
                    o.writeUTF(q.c.id);
                    if (r.protocol == 27) o.writeUTF(q.c.name);
                    o.writeFloat((float) q.cur);
                    o.writeByte(q.status());
                    o.writeFloat(value.get(q).floatValue());
                }
            });
        }

        /** 6: the minutes from the asked one on (all for time 0); push mode then asks from the last one sent. */
        private void minuteLine(Request r, String marketID, String commodityID, LocalDateTime now) throws IOException {
            Commodity c = data.find(marketID, commodityID);
            List<Minute> list = new ArrayList<>();
            int date = 0;
            if (c != null) {
                Cut cut = data.cut(c, now);
                date = QuotationData.ymd(cut.day().date);
                for (Minute m : data.minutes(c, cut)) if (r.a != date || r.b == 0 || m.time() >= r.b) list.add(m);
            }
            int day = date;
            send(6, o -> {
                o.writeUTF(marketID);
                o.writeUTF(commodityID);
                o.writeInt(list.size());
                for (Minute m : list) {
                    o.writeInt(day);
                    o.writeInt(m.time());
                    o.writeFloat((float) m.price());
                    o.writeLong(m.amount());
                    o.writeFloat((float) (m.amount() > 0 ? m.money() / m.amount() / c.unit : m.price()));
                    o.writeInt((int) m.reserve());
                }
            });
            if (!list.isEmpty()) {
                r.a = day;
                r.b = list.get(list.size() - 1).time();
            }
        }

        /**
         * 7: ticks by number (1 = the day's first): start -1 and end N = the last N, end -1 = from
         * start on, 0/0 = all, else start..end. Push mode then asks from the next number.
         */
        private void ticks(Request r, Commodity c, LocalDateTime now) throws IOException {
            Cut cut = c != null ? data.cut(c, now) : null;
            int n = cut != null ? cut.ticks() : 0;
            long from = r.start == -1 ? n - r.end + 1 : r.start == 0 && r.end == 0 ? 1 : r.start;
            long to = r.end == -1 || r.start == -1 || r.start == 0 && r.end == 0 ? n : Math.min(r.end, n);
            int first = (int) Math.max(1, from), lastNum = (int) Math.max(first - 1, to);
            send(7, o -> {
                o.writeUTF(r.market);
                o.writeUTF(r.commodity);
                o.writeByte(r.flag);
                o.writeLong(r.start);
                o.writeLong(r.end);
                o.writeInt(lastNum - first + 1);
                if (cut == null) {
                    o.writeUTF("");
                    return;
                }
                Day d = cut.day();
                long amount = 0;
                double money = 0;
                for (int i = 0; i < lastNum; i++) {
                    amount += d.vol[i];
                    money += d.price[i] * d.vol[i] * c.unit;
                    if (i + 1 < first) continue;
                    o.writeInt(QuotationData.ymd(d.date));
                    o.writeInt(d.time[i]);
                    o.writeLong(i + 1);
                    o.writeInt((int) d.reserve[i]);
                    o.writeFloat((float) d.bid[i]);
                    o.writeFloat((float) d.price[i]);
                    o.writeFloat((float) d.ask[i]);
                    o.writeLong(amount);
                    o.writeDouble(money);
                    o.writeInt(d.open[i]);
                    o.writeInt(d.close[i]);
                    o.writeFloat((float) QuotationData.round(c, money / amount / c.unit));
                    o.writeUTF("");
                }
                o.writeUTF("");
            });
            if (lastNum >= first && (r.start == -1 || r.end == -1)) {
                r.start = lastNum + 1;
                r.end = -1;
            }
        }

        /**
         * 21: the bars dated from startTime on (all for 0) that no HTTP history file holds, with
         * preFileNO = the number of the newest history file (historyFiles); push mode then asks
         * from the last one sent.
         */
        private void kLine(Request r, Commodity c, LocalDateTime now) throws IOException {
            List<Bar> list = new ArrayList<>();
            int files = 0;
            if (c != null && (r.a == 0 || r.a == 1 || r.a == 2 || r.a == 5)) {
                List<Bar> all = data.kLine(c, r.a, now);
                List<List<Bar>> history = historyFiles(c, r.a, now);
                files = history.size();
                int held = 0;
                for (List<Bar> f : history) held += f.size();
                for (Bar b : all.subList(held, all.size())) if (b.date() >= r.start) list.add(b);
            }
            short preFileNO = (short) files;
            send(21, o -> {
                o.writeUTF(r.market);
                o.writeUTF(r.commodity);
                o.writeShort(preFileNO);
                o.writeInt(r.a);
                o.writeInt(list.size());
                for (Bar b : list) {
                    o.writeLong(b.date());
                    o.writeFloat((float) b.h());
                    o.writeFloat((float) b.l());
                    o.writeFloat((float) b.o());
                    o.writeFloat((float) b.c());
                    o.writeLong(b.amount());
                    o.writeDouble(b.money());
                    o.writeFloat((float) balance(c, b));
                    o.writeLong(b.reserve());
                }
            });
            if (!list.isEmpty()) r.start = list.get(list.size() - 1).date();
        }
    }

    /** Bars per day-line history file. */
    static final int DAY_FILE_BARS = 100;

    private static double balance(Commodity c, Bar b) {
        return b.amount() > 0 ? b.money() / b.amount() / c.unit : b.c();
    }

    /**
     * The K-line history files, numbered from 1 (oldest): type 0 (day) the days before the trading
     * day in files of DAY_FILE_BARS bars (full files only; the rest comes with protocol 21), type 5
     * (five-minute) one file per earlier day. Other types have none (month lines are not paged).
     */
    private List<List<Bar>> historyFiles(Commodity c, int type, LocalDateTime now) {
        List<List<Bar>> files = new ArrayList<>();
        if (type != 0 && type != 5) return files;
        List<Bar> all = data.kLine(c, type, now);
        long today = QuotationData.ymd(data.cut(c, now).day().date);
        if (type == 0) {
            List<Bar> past = new ArrayList<>();
            for (Bar b : all) if (b.date() < today) past.add(b);
            for (int i = 0; i + DAY_FILE_BARS <= past.size(); i += DAY_FILE_BARS) files.add(past.subList(i, i + DAY_FILE_BARS));
        } else {
            for (Bar b : all) {
                long day = b.date() / 10000;
                if (day >= today) break;
                if (files.isEmpty() || files.get(files.size() - 1).get(0).date() / 10000 != day) files.add(new ArrayList<>());
                files.get(files.size() - 1).add(b);
            }
        }
        return files;
    }

    /** The market IDs of the data file. */
    public List<String> marketIds() {
        List<String> ids = new ArrayList<>();
        for (Market m : data.markets) ids.add(m.id);
        return ids;
    }

    /** The commodity's name in its market, or null when the data file has no such commodity. */
    public String commodityName(String market, String commodity) {
        Commodity c = data.find(market, commodity);
        return c == null ? null : c.name;
    }

    /**
     * One K-line history file as the client's KLineFragment.getHistoryData reads it: gzip of int n,
     * then n x {long date, float open, high, low, close, balance, long amount, double money, long
     * reserve}. cycle is "day" or "5min" (the URL's folder); null when there is no such file.
     */
    public byte[] historyFile(String market, String commodity, String cycle, int fileNo) throws IOException {
        Commodity c = data.find(market, commodity);
        int type = "day".equals(cycle) ? 0 : "5min".equals(cycle) ? 5 : -1;
        if (c == null || type < 0) return null;
        List<List<Bar>> files = historyFiles(c, type, data.now());
        if (fileNo < 1 || fileNo > files.size()) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream o = new DataOutputStream(new GZIPOutputStream(bytes))) {
            List<Bar> bars = files.get(fileNo - 1);
            o.writeInt(bars.size());
            for (Bar b : bars) {
                o.writeLong(b.date());
                o.writeFloat((float) b.o());
                o.writeFloat((float) b.h());
                o.writeFloat((float) b.l());
                o.writeFloat((float) b.c());
                o.writeFloat((float) balance(c, b));
                o.writeLong(b.amount());
                o.writeDouble(b.money());
                o.writeLong(b.reserve());
            }
        }
        return bytes.toByteArray();
    }

    /** The app's trade type of a market type (TypeConvertUtil.quotationTypeToTradeType). */
    private static int tradeType(int marketType) {
        return switch (marketType) {
            case 2, 4 -> 1;
            case 3, 5 -> 3;
            case 1, 6 -> 4;
            default -> -1;
        };
    }
}
