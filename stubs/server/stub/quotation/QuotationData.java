/*
 * Stand-in for the exchange's quotation socket service: the market model behind QuotationStandIn.
 * It reads the plain data file (format at the top of stubs/server/quotation-data.txt) and computes
 * every quote, minute line, tick and K-line from each commodity's seed with a seeded random walk,
 * so one file and one clock always give the same numbers.
 *
 * Model: a trading day is the list of its markets' trading minutes; each minute holds 1..3 ticks
 * (seconds 1..59, the day's first tick at second 0 of the open). Prices walk multiplicatively
 * (log steps, daily volatility from the seed) and are rounded to minFloat. The day before the
 * current trading day closes exactly at the seed's yesterBalance (settlement = close); older days
 * are walked backwards from there, HISTORY_DAYS weekdays deep. Open interest walks forward from
 * the seed's reserve and is pulled back towards it. The clock shows only the ticks up to its time.
 */
package stub.quotation;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

final class QuotationData {
    static final int HISTORY_DAYS = 250; // day K-lines before today
    static final int MIN5_DAYS = 10;     // days before today that keep their ticks (5-minute K-lines)

    final List<Market> markets = new ArrayList<>();
    final Map<String, String> industries = new LinkedHashMap<>();
    final Map<String, String> regions = new LinkedHashMap<>();
    String serverName = "quotation stand-in";
    int interval = 60;
    LocalDateTime fixedClock; // null: wall clock
    private final Map<String, Series> cache = new ConcurrentHashMap<>();

    static final class Market {
        String id, name;
        int type;
        final List<int[]> sections = new ArrayList<>(); // {orderID, begin HHmm, end HHmm}
        final Map<Integer, String> breeds = new LinkedHashMap<>();
        final List<Commodity> commodities = new ArrayList<>();
        int[] minutes; // minute of day at which each trading minute begins

        int firstOpen() { return sections.get(0)[1] / 100 * 60 + sections.get(0)[1] % 100; }
    }

    static final class Commodity {
        Market market;
        String id, name, minFloatText, industry, region;
        List<String> pinyin;
        float unit;
        double tick, yesterBalance, open, dailyVol;
        int status, breed, volume;
        long reserve;
    }

    /** One day of one commodity: its ticks (dropped for old days) and its totals. */
    static final class Day {
        LocalDate date;
        int[] minute, time;           // minute index, HHmmss
        double[] price, bid, ask;
        int[] vol, open, close;
        boolean[] buy;                // buyer-initiated (外盘)
        long[] reserve;               // open interest after the tick
        double o, h, l, c, money, prevClose;
        long amount, reserveStart, reserveEnd;
    }

    record Bar(long date, double o, double h, double l, double c, long amount, double money, long reserve) {}

    record Minute(int time, double price, long amount, double money, long reserve) {}

    /** A commodity's days: days[HISTORY_DAYS] is today (the current trading day). */
    record Series(Day[] days) {
        Day today() { return days[days.length - 1]; }
    }

    /** What the clock shows of today: the number of ticks and minutes already traded. */
    record Cut(Day day, int ticks, int minutes) {}

    // ---------------------------------------------------------------- file

    static QuotationData load(Path file) throws IOException {
        QuotationData d = new QuotationData();
        Map<String, Commodity> byKey = new LinkedHashMap<>();
        int no = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            no++;
            int hash = line.indexOf('#');
            String[] f = (hash >= 0 ? line.substring(0, hash) : line).trim().split("\\s+");
            if (f[0].isEmpty()) continue;
            try {
                switch (f[0]) {
                    case "clock" -> d.fixedClock = f[1].equals("now") ? null
                            : LocalDateTime.of(date(Integer.parseInt(f[1])), java.time.LocalTime.of(
                                    Integer.parseInt(f[2]) / 10000, Integer.parseInt(f[2]) / 100 % 100, Integer.parseInt(f[2]) % 100));
                    case "server" -> d.serverName = f[1];
                    case "interval" -> d.interval = Integer.parseInt(f[1]);
                    case "market" -> {
                        Market m = new Market();
                        m.id = f[1];
                        m.name = f[2];
                        m.type = Integer.parseInt(f[3]);
                        d.markets.add(m);
                    }
                    case "section" -> d.market(f[1]).sections.add(new int[]{Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4])});
                    case "breed" -> d.market(f[1]).breeds.put(Integer.parseInt(f[2]), f[3]);
                    case "industry" -> d.industries.put(f[1], f[2]);
                    case "region" -> d.regions.put(f[1], f[2]);
                    case "commodity" -> {
                        Commodity c = new Commodity();
                        c.market = d.market(f[1]);
                        c.id = f[2];
                        c.name = f[3];
                        c.pinyin = Arrays.asList(f[4].split(","));
                        c.unit = Float.parseFloat(f[5]);
                        c.minFloatText = f[6];
                        c.tick = Double.parseDouble(f[6]);
                        c.status = Integer.parseInt(f[7]);
                        c.breed = Integer.parseInt(f[8]);
                        c.industry = f[9].equals("-") ? "" : f[9];
                        c.region = f[10].equals("-") ? "" : f[10];
                        c.market.commodities.add(c);
                        byKey.put(f[1] + "/" + f[2], c);
                    }
                    case "seed" -> {
                        Commodity c = byKey.get(f[1] + "/" + f[2]);
                        c.yesterBalance = Double.parseDouble(f[3]);
                        c.open = Double.parseDouble(f[4]);
                        c.reserve = Long.parseLong(f[5]);
                        c.dailyVol = Double.parseDouble(f[6]);
                        c.volume = Integer.parseInt(f[7]);
                    }
                    default -> throw new IllegalArgumentException("unknown record " + f[0]);
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + ":" + no + ": " + line, e);
            }
        }
        for (Market m : d.markets) {
            List<Integer> mins = new ArrayList<>();
            for (int[] s : m.sections)
                for (int t = s[1] / 100 * 60 + s[1] % 100; t < s[2] / 100 * 60 + s[2] % 100; t++) mins.add(t);
            m.minutes = mins.stream().mapToInt(Integer::intValue).toArray();
        }
        return d;
    }

    Market market(String id) {
        for (Market m : markets) if (m.id.equals(id)) return m;
        throw new IllegalArgumentException("no market " + id);
    }

    Market findMarket(String id) {
        for (Market m : markets) if (m.id.equals(id)) return m;
        return null;
    }

    Commodity find(String market, String id) {
        Market m = findMarket(market);
        if (m != null) for (Commodity c : m.commodities) if (c.id.equals(id)) return c;
        return null;
    }

    List<Commodity> all() {
        List<Commodity> list = new ArrayList<>();
        for (Market m : markets) list.addAll(m.commodities);
        return list;
    }

    // ---------------------------------------------------------------- clock

    LocalDateTime now() { return fixedClock != null ? fixedClock : LocalDateTime.now(); }

    /** The latest weekday, not after the clock's date, whose first section has opened. */
    LocalDate tradeDate(Market m, LocalDateTime now) {
        LocalDate d = now.toLocalDate();
        if (now.getHour() * 60 + now.getMinute() < m.firstOpen()) d = d.minusDays(1);
        while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) d = d.minusDays(1);
        return d;
    }

    /** {yyyyMMdd, HHmmss} of the market: the clock on its trading day, else that day's close. */
    int[] marketDateTime(Market m, LocalDateTime now) {
        LocalDate t = tradeDate(m, now);
        int[] last = m.sections.get(m.sections.size() - 1);
        int time = t.equals(now.toLocalDate()) ? now.getHour() * 10000 + now.getMinute() * 100 + now.getSecond() : last[2] * 100;
        return new int[]{ymd(t), time};
    }

    static int ymd(LocalDate d) { return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth(); }

    static LocalDate date(int ymd) { return LocalDate.of(ymd / 10000, ymd / 100 % 100, ymd % 100); }

    static int hhmm(int minuteOfDay) { return minuteOfDay / 60 * 100 + minuteOfDay % 60; }

    // ---------------------------------------------------------------- the walk

    Series series(Commodity c, LocalDate today) {
        return cache.computeIfAbsent(c.market.id + "/" + c.id + "/" + today, k -> build(c, today));
    }

    private Series build(Commodity c, LocalDate today) {
        LocalDate[] dates = new LocalDate[HISTORY_DAYS + 1];
        dates[HISTORY_DAYS] = today;
        LocalDate d = today;
        for (int i = HISTORY_DAYS - 1; i >= 0; i--) {
            do d = d.minusDays(1); while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY);
            dates[i] = d;
        }
        // backwards: the day before today closes at yesterBalance
        double[] prevClose = new double[HISTORY_DAYS + 1];
        prevClose[HISTORY_DAYS] = c.yesterBalance;
        for (int i = HISTORY_DAYS - 1; i >= 0; i--)
            prevClose[i] = prevClose[i + 1] / Math.exp(walk(c, dates[i], 0, false, null));
        // forwards: the ticks, with open interest carried from day to day
        Day[] days = new Day[HISTORY_DAYS + 1];
        long reserve = c.reserve;
        for (int i = 0; i <= HISTORY_DAYS; i++) {
            Day day = new Day();
            day.date = dates[i];
            day.prevClose = prevClose[i];
            walk(c, dates[i], reserve, i == HISTORY_DAYS, day);
            reserve = day.reserveEnd;
            if (i < HISTORY_DAYS - MIN5_DAYS) { // keep the totals only
                day.minute = day.time = day.vol = day.open = day.close = null;
                day.price = day.bid = day.ask = null;
                day.reserve = null;
                day.buy = null;
            }
            days[i] = day;
        }
        return new Series(days);
    }

    /**
     * Walks one day. Without a Day to fill it only returns the log change of the close against the
     * day before (the price draws do not depend on anything else, so both passes agree).
     */
    private double walk(Commodity c, LocalDate date, long reserve, boolean today, Day day) {
        long seed = (c.market.id + "/" + c.id + "/" + ymd(date)).hashCode() * 0x9E3779B97F4A7C15L;
        Random pr = new Random(seed), fr = new Random(seed ^ 0x5DEECE66DL);
        int[] mins = c.market.minutes;
        double sigma = c.dailyVol / 100 / Math.sqrt(2.0 * mins.length);
        double x = pr.nextGaussian() * c.dailyVol / 100 * 0.3;
        if (today && c.open > 0) x = Math.log(c.open / c.yesterBalance);
        int cap = mins.length * 3;
        if (day != null) {
            day.minute = new int[cap]; day.time = new int[cap]; day.vol = new int[cap];
            day.open = new int[cap]; day.close = new int[cap]; day.reserve = new long[cap];
            day.price = new double[cap]; day.bid = new double[cap]; day.ask = new double[cap]; day.buy = new boolean[cap];
            day.h = Double.MIN_VALUE; day.l = Double.MAX_VALUE;
            day.reserveStart = reserve;
        }
        int n = 0;
        double last = day != null ? round(c, day.prevClose) : 0;
        for (int m = 0; m < mins.length; m++) {
            int ticks = 1 + pr.nextInt(3), slot = 60 / ticks;
            for (int k = 0; k < ticks; k++) {
                boolean first = m == 0 && k == 0;
                double step = first ? 0 : pr.nextGaussian() * sigma;
                x += step;
                int sec = first ? 0 : k * slot + 1 + pr.nextInt(slot - 1);
                if (day == null) continue;
                double price = Math.max(c.tick, round(c, day.prevClose * Math.exp(x)));
                int vol = 1 + fr.nextInt(2 * Math.max(1, c.volume));
                double pull = 0.5 + 0.5 * (c.reserve - reserve) / (double) Math.max(1, c.reserve);
                int open = 0;
                for (int v = 0; v < vol; v++) if (fr.nextDouble() < Math.min(0.9, Math.max(0.1, pull))) open++;
                int close = (int) Math.min(vol - open, reserve + open);
                boolean buy = price > last || price == last && fr.nextBoolean();
                reserve += open - close;
                day.minute[n] = m;
                day.time[n] = hhmm(mins[m]) * 100 + sec;
                day.price[n] = price;
                day.bid[n] = buy ? price - c.tick : price;
                day.ask[n] = buy ? price : price + c.tick;
                day.vol[n] = vol;
                day.open[n] = open;
                day.close[n] = close;
                day.buy[n] = buy;
                day.reserve[n] = reserve;
                if (n == 0) day.o = price;
                day.h = Math.max(day.h, price);
                day.l = Math.min(day.l, price);
                day.c = price;
                day.amount += vol;
                day.money += price * vol * c.unit;
                last = price;
                n++;
            }
        }
        if (day != null) {
            day.reserveEnd = reserve;
            day.minute = Arrays.copyOf(day.minute, n); day.time = Arrays.copyOf(day.time, n);
            day.vol = Arrays.copyOf(day.vol, n); day.open = Arrays.copyOf(day.open, n);
            day.close = Arrays.copyOf(day.close, n); day.reserve = Arrays.copyOf(day.reserve, n);
            day.price = Arrays.copyOf(day.price, n); day.bid = Arrays.copyOf(day.bid, n);
            day.ask = Arrays.copyOf(day.ask, n); day.buy = Arrays.copyOf(day.buy, n);
        }
        return x;
    }

    static double round(Commodity c, double price) {
        return Math.round(price / c.tick) * c.tick;
    }

    // ---------------------------------------------------------------- views of the walk
    /** The current quote of a commodity, as every quote-like reply (4, 5, 10, 19, 26, 27) needs it. */
    static final class Quote {
        Commodity c;
        int date, time, curAmount, minutes;
        double yClose, open, high, low, cur, balance, money, consignRate, amountRate, price5;
        long amount, reserve, yReserve, in, out;
        final double[] bidP = new double[5], askP = new double[5];
        final int[] bidV = new int[5], askV = new int[5];

        double change() { return cur > 0 ? cur - yClose : 0; }

        double changeRate() { return cur > 0 && yClose > 0 ? (cur - yClose) / yClose * 100 : 0; }

        /** 0 up, 1 down, 2 flat. */
        byte status() { return (byte) (change() > 0 ? 0 : change() < 0 ? 1 : 2); }

        /** The value sorted by SortNew/Sort: 0 code, 1 cur, 2 change, 3 change %, 5 volume ratio,
         *  6 money, 7 consign ratio, 9 volume, 11 turnover (volume / open interest %). */
        double value(int sortType) {
            return switch (sortType) {
                case 1 -> cur;
                case 2 -> change();
                case 3 -> changeRate();
                case 5 -> amountRate;
                case 6 -> money;
                case 7 -> consignRate;
                case 9 -> amount;
                case 11 -> reserve > 0 ? amount * 100.0 / reserve : 0;
                default -> 0;
            };
        }
    }

    Quote quote(Commodity c, LocalDateTime now) {
        Cut cut = cut(c, now);
        Day d = cut.day();
        Quote q = new Quote();
        q.c = c;
        q.date = ymd(d.date);
        q.time = cut.ticks() > 0 ? d.time[cut.ticks() - 1] : marketDateTime(c.market, now)[1];
        q.yClose = round(c, d.prevClose);
        q.yReserve = q.reserve = d.reserveStart;
        q.minutes = cut.minutes();
        double[] minuteClose = new double[Math.max(1, cut.minutes())];
        Arrays.fill(minuteClose, q.yClose);
        for (int i = 0; i < cut.ticks(); i++) {
            double p = d.price[i];
            if (i == 0) q.open = q.high = q.low = p;
            q.high = Math.max(q.high, p);
            q.low = Math.min(q.low, p);
            q.cur = p;
            q.curAmount = d.vol[i];
            q.amount += d.vol[i];
            q.money += p * d.vol[i] * c.unit;
            q.reserve = d.reserve[i];
            if (d.buy[i]) q.out += d.vol[i]; else q.in += d.vol[i];
            Arrays.fill(minuteClose, d.minute[i], minuteClose.length, p);
        }
        q.balance = q.amount > 0 ? round(c, q.money / q.amount / c.unit) : 0;
        q.price5 = minuteClose[Math.max(0, minuteClose.length - 6)];
        double bid = cut.ticks() > 0 ? d.bid[cut.ticks() - 1] : q.yClose - c.tick;
        double ask = cut.ticks() > 0 ? d.ask[cut.ticks() - 1] : q.yClose + c.tick;
        Random r = new Random((c.market.id + "/" + c.id).hashCode() * 31L + cut.ticks());
        long bids = 0, asks = 0;
        for (int k = 0; k < 5; k++) {
            q.bidP[k] = Math.max(0, bid - k * c.tick);
            q.askP[k] = ask + k * c.tick;
            bids += q.bidV[k] = 1 + r.nextInt(3 * Math.max(1, c.volume));
            asks += q.askV[k] = 1 + r.nextInt(3 * Math.max(1, c.volume));
        }
        q.consignRate = (bids - asks) * 100.0 / (bids + asks);
        Day[] days = series(c, d.date).days();
        long past = 0;
        for (int i = days.length - 6; i < days.length - 1; i++) past += days[i].amount;
        double perMinute = past / (5.0 * c.market.minutes.length);
        q.amountRate = perMinute > 0 && q.minutes > 0 ? q.amount / (double) q.minutes / perMinute : 0;
        return q;
    }


    /** Today's ticks and minutes up to the clock. */
    Cut cut(Commodity c, LocalDateTime now) {
        LocalDate t = tradeDate(c.market, now);
        Day day = series(c, t).today();
        if (!t.equals(now.toLocalDate())) return new Cut(day, day.time.length, c.market.minutes.length);
        int clock = now.getHour() * 10000 + now.getMinute() * 100 + now.getSecond();
        int ticks = 0, minutes = 0;
        while (ticks < day.time.length && day.time[ticks] <= clock) ticks++;
        int secOfDay = now.toLocalTime().toSecondOfDay();
        while (minutes < c.market.minutes.length && c.market.minutes[minutes] * 60 <= secOfDay) minutes++;
        return new Cut(day, ticks, minutes);
    }

    /** The minute line: one record per started minute, labelled by the minute's end (HHmm00). */
    List<Minute> minutes(Commodity c, Cut cut) {
        List<Minute> list = new ArrayList<>();
        Day d = cut.day();
        int i = 0;
        long amount = 0;
        double money = 0, price = round(c, d.prevClose);
        long reserve = d.reserveStart;
        for (int m = 0; m < cut.minutes(); m++) {
            for (; i < cut.ticks() && d.minute[i] == m; i++) {
                amount += d.vol[i];
                money += d.price[i] * d.vol[i] * c.unit;
                price = d.price[i];
                reserve = d.reserve[i];
            }
            list.add(new Minute(hhmm(c.market.minutes[m] + 1) * 100, price, amount, money, reserve));
        }
        return list;
    }

    /** Bars of the given ticks, grouped by minute index / width, dated date*10000 + HHmm of the group's end. */
    static List<Bar> bars(Commodity c, Day d, int ticks, int width) {
        List<Bar> list = new ArrayList<>();
        int[] mins = c.market.minutes;
        for (int i = 0; i < ticks; ) {
            int group = d.minute[i] / width, j = i;
            double h = d.price[i], l = d.price[i], money = 0;
            long amount = 0;
            for (; j < ticks && d.minute[j] / width == group; j++) {
                h = Math.max(h, d.price[j]);
                l = Math.min(l, d.price[j]);
                amount += d.vol[j];
                money += d.price[j] * d.vol[j] * c.unit;
            }
            int end = Math.min(group * width + width - 1, mins.length - 1);
            list.add(new Bar(ymd(d.date) * 10000L + hhmm(mins[end] + 1), d.price[i], h, l, d.price[j - 1], amount, money, d.reserve[j - 1]));
            i = j;
        }
        return list;
    }

    /** K-lines: type 0 day (yyyyMMdd), 1 minute and 5 five-minute (yyyyMMddHHmm), 2 month (yyyyMM). */
    List<Bar> kLine(Commodity c, int type, LocalDateTime now) {
        Cut cut = cut(c, now);
        Day[] days = series(c, cut.day().date).days();
        List<Bar> list = new ArrayList<>();
        if (type == 1) return bars(c, cut.day(), cut.ticks(), 1);
        if (type == 5) {
            for (int i = days.length - 1 - MIN5_DAYS; i < days.length - 1; i++) list.addAll(bars(c, days[i], days[i].time.length, 5));
            list.addAll(bars(c, cut.day(), cut.ticks(), 5));
            return list;
        }
        for (int i = 0; i < days.length - 1; i++) {
            Day d = days[i];
            list.add(new Bar(ymd(d.date), d.o, d.h, d.l, d.c, d.amount, d.money, d.reserveEnd));
        }
        List<Bar> today = bars(c, cut.day(), cut.ticks(), Integer.MAX_VALUE);
        for (Bar b : today) list.add(new Bar(ymd(cut.day().date), b.o(), b.h(), b.l(), b.c(), b.amount(), b.money(), b.reserve()));
        if (type != 2) return list;
        List<Bar> months = new ArrayList<>();
        for (Bar b : list) {
            long month = b.date() / 100;
            Bar p = months.isEmpty() ? null : months.get(months.size() - 1);
            if (p != null && p.date() == month)
                months.set(months.size() - 1, new Bar(month, p.o(), Math.max(p.h(), b.h()), Math.min(p.l(), b.l()), b.c(),
                        p.amount() + b.amount(), p.money() + b.money(), b.reserve()));
            else months.add(new Bar(month, b.o(), b.h(), b.l(), b.c(), b.amount(), b.money(), b.reserve()));
        }
        return months;
    }
}
